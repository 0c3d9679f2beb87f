package com.dratavik.ad;

import android.app.Activity;

/**
 * An offers wall that keeps the player's points.
 */
public interface IOffersWall {
	void showBuyUI(Activity activity);

	void addReward(Activity activity, int count);

	void consume(Activity activity, int count);

	void getBalance(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onDestroy(Activity activity);
}
