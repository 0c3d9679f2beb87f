package com.ads.standin;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavik.ad.IInterstitialAd;

/**
 * Stand-in for the ad network's interstitial: a plain full-screen dialog marked "Ad" with a close
 * button, ready once initialised.
 */
public class InterstitialAd implements IInterstitialAd {
	private boolean mReady;
	private Dialog mDialog;

	@Override
	public void initInterstitialAd(Activity activity) {
		mReady = true;
	}

	@Override
	public boolean isReady() {
		return mReady;
	}

	@Override
	public void showInterstitialAd(Activity activity) {
		if (!mReady || (mDialog != null && mDialog.isShowing()))
			return;
		mDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView label = new TextView(activity);
		label.setText("Ad");
		label.setTextSize(48);
		label.setTextColor(Color.WHITE);
		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		layout.addView(label);
		layout.addView(close);
		mDialog.setContentView(layout);
		mDialog.show();
	}

	@Override
	public void hideInterstitialAd(Activity activity) {
		if (mDialog != null)
			mDialog.dismiss();
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
		hideInterstitialAd(activity);
	}

	@Override
	public void onBackPressed(Activity activity) {
	}
}
