package com.ads.standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.dratavik.ad.IOffersWall;

/**
 * Stand-in for the ad network's offers wall: keeps a points balance that addReward and consume
 * change, and that showBuyUI and getBalance show.
 */
public class OffersWall implements IOffersWall {
	private int mPoints;

	@Override
	public void showBuyUI(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("Offers wall")
				.setMessage("Points: " + mPoints).setPositiveButton("OK", null).show();
	}

	@Override
	public void addReward(Activity activity, int count) {
		mPoints += count;
	}

	@Override
	public void consume(Activity activity, int count) {
		mPoints -= count;
	}

	@Override
	public void getBalance(Activity activity) {
		Toast.makeText(activity, "Points: " + mPoints, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}
}
