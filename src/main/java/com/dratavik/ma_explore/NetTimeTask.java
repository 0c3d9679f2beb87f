package com.dratavik.ma_explore;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Reads the time from the Date header of the URL it is executed with and hands it to the listener
 * on the UI thread, or -1 when the request fails or carries no date.
 */
public class NetTimeTask extends AsyncTask<String, Void, Long> {
	private ITimeGetListener mListener;

	public NetTimeTask(ITimeGetListener listener) {
		mListener = listener;
	}

	@Override
	protected Long doInBackground(String... params) {
		try {
			URLConnection conn = new URL(params[0]).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.connect();
			long date = conn.getDate();
			return date > 0 ? date : -1L;
		} catch (IOException e) {
			return -1L;
		}
	}

	@Override
	protected void onPostExecute(Long time) {
		mListener.curNetTime(time);
	}
}
