package com.yylgame.mitongji;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the statistics service: logs each event with its values under the tag "MTJ".
 */
public class MTJ_Helper {
	private static final String TAG = "MTJ";

	public static void start(Context context, String channel) {
		Log.i(TAG, "start channel " + channel);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public static void onStop(Context context) {
		Log.i(TAG, "onStop");
	}

	public static void onPayEvent(Context context, String sku, int price) {
		Log.i(TAG, "onPayEvent " + sku + " " + price);
	}
}
