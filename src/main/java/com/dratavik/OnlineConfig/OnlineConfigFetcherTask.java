package com.dratavik.OnlineConfig;

import android.content.Context;
import android.os.AsyncTask;

import com.dratavik.ma_explore.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Fetches the online config, a JSON array of {app, key, value}, from the "online_config_url"
 * setting, and hands the items to the callback on the UI thread, or null when the fetch fails.
 */
public class OnlineConfigFetcherTask extends AsyncTask<String, Void, List<OnLineConfigItem>> {
	public static boolean s_NotShowAd = false;
	public static boolean s_OnlineConfigInited = false;

	private ICallBack mCallBack;

	private OnlineConfigFetcherTask(ICallBack callBack) {
		mCallBack = callBack;
	}

	public static void startLoad(ICallBack callBack, Context context) {
		new OnlineConfigFetcherTask(callBack).execute(Utils.getMetaValue(context,
				"online_config_url"));
	}

	@Override
	protected List<OnLineConfigItem> doInBackground(String... params) {
		try {
			return new Gson().fromJson(new String(Utils.download(params[0]), "UTF-8"),
					new TypeToken<List<OnLineConfigItem>>() {
					}.getType());
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<OnLineConfigItem> items) {
		mCallBack.OnData(items);
	}
}
