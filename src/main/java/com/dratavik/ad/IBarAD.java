/*
 * Setup, show and hide take the host activity; resume, pause and destroy take nothing.
 */
package com.dratavik.ad;

import android.app.Activity;

/**
 * A banner ad.
 */
public interface IBarAD {
	void initBanner(Activity activity);

	void showBanner(Activity activity);

	void hideBanner(Activity activity);

	void resume();

	void pause();

	void destroy();
}
