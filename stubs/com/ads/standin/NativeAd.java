package com.ads.standin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.dratavik.ad.INativeAd;

/**
 * Stand-in for the ad network's native ads: a few plain items, handed out in turn; a click opens
 * the item's link.
 */
public class NativeAd implements INativeAd {
	/** Title, description, icon URL, cover URL and link of each item. */
	private static final String[][] ITEMS = {
			{ "Rocket Run", "Fly as far as you can", "https://ads.example/rocket/icon.png",
					"https://ads.example/rocket/cover.png", "https://ads.example/rocket" },
			{ "Puzzle Garden", "Grow flowers with puzzles", "https://ads.example/garden/icon.png",
					"https://ads.example/garden/cover.png", "https://ads.example/garden" } };

	private Activity mActivity;
	private int mNext;

	@Override
	public void InitAd(Activity activity) {
		mActivity = activity;
	}

	@Override
	public int GetOneItem() {
		if (mActivity == null)
			return -1;
		int index = mNext;
		mNext = (mNext + 1) % ITEMS.length;
		return index;
	}

	@Override
	public String GetTitle(int index) {
		return ITEMS[index][0];
	}

	@Override
	public String GetDescription(int index) {
		return ITEMS[index][1];
	}

	@Override
	public String GetIconUrl(int index) {
		return ITEMS[index][2];
	}

	@Override
	public String GetCoverUrl(int index) {
		return ITEMS[index][3];
	}

	@Override
	public void DoClick(int index) {
		try {
			mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ITEMS[index][4])));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
