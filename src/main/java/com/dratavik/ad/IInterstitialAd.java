/*
 * Every method except isReady takes the host activity, and the on* methods match the activity's
 * own lifecycle callbacks, back press included.
 */
package com.dratavik.ad;

import android.app.Activity;

/**
 * A full-screen ad that follows the activity's lifecycle.
 */
public interface IInterstitialAd {
	void initInterstitialAd(Activity activity);

	boolean isReady();

	void showInterstitialAd(Activity activity);

	void hideInterstitialAd(Activity activity);

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onBackPressed(Activity activity);
}
