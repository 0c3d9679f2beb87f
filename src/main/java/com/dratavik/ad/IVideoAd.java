package com.dratavik.ad;

import android.app.Activity;

/**
 * A rewarded video ad.
 */
public interface IVideoAd {
	/**
	 * Setup, show, resume and pause take the activity; showVideoAd also takes an int reason.
	 */
	void initVideoAd(Activity activity);

	boolean isReady();

	void showVideoAd(Activity activity, int reason);

	void resume(Activity activity);

	void pause(Activity activity);
}
