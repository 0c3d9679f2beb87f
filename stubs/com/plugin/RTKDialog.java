package com.plugin;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for a plug-in's start-up dialog: only logs.
 */
public class RTKDialog {
	public static void ShowRTKDialog(Activity activity) {
		Log.i("RTKDialog", "ShowRTKDialog " + activity.getLocalClassName());
	}
}
