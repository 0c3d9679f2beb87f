package com.dratavik.apppush;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavik.ad.PushAppAppManager;
import com.dratavik.ma_explore.Utils;
import com.dratavik.tool.ImagePathUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * Promotes the maker's other apps. The list and the remote settings come from the document at the
 * "app_push_url" setting, loaded in the background; each app's images are cached at their
 * ImagePathUtil paths. Installing a listed app adds its reward to the "install_reward" bonus.
 */
public class AppPushMain {
	private static final String TAG = "AppPushMain";
	public static final String ACTION_INSTALL_REWARD = "com.dratavik.install.reward";

	private Activity mActivity;
	private PushAppProxy mProxy = new PushAppProxy();
	private Random mRandom = new Random();

	/** The remote document. */
	private static class Document {
		PushAppAppManager.RemoteSettings settings;
		List<PushAppProxy.PushApp> apps;
	}

	public AppPushMain(Activity activity) {
		mActivity = activity;
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		activity.registerReceiver(new InstallReceiver(), filter);
		new LoadTask().execute(Utils.getMetaValue(activity, "app_push_url"));
	}

	private class LoadTask extends AsyncTask<String, Void, Document> {
		@Override
		protected Document doInBackground(String... params) {
			try {
				Document doc = new Gson().fromJson(
						new String(Utils.download(params[0]), "UTF-8"), Document.class);
				for (PushAppProxy.PushApp app : doc.apps) {
					cacheImage(app.icon);
					cacheImage(app.image_prev);
				}
				return doc;
			} catch (Exception e) {
				Log.w(TAG, "app list not loaded: " + e);
				return null;
			}
		}

		private void cacheImage(String url) throws IOException {
			File file = new File(ImagePathUtil.localPathForHttpImage(mActivity, url));
			if (file.exists())
				return;
			byte[] data = Utils.download(url);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		}

		@Override
		protected void onPostExecute(Document doc) {
			if (doc == null)
				return;
			if (doc.settings != null)
				PushAppAppManager.sRemoteSettings = doc.settings;
			mProxy.setApps(doc.apps);
		}
	}

	/**
	 * A list dialog of the apps, each with its name and icon; a tap opens its store page.
	 */
	public void showActivityUI() {
		final List<PushAppProxy.PushApp> apps = mProxy.getApps();
		ArrayAdapter<PushAppProxy.PushApp> adapter = new ArrayAdapter<PushAppProxy.PushApp>(
				mActivity, android.R.layout.simple_list_item_1, apps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				PushAppProxy.PushApp app = getItem(position);
				view.setText(app.name);
				Drawable icon = Drawable.createFromPath(ImagePathUtil
						.localPathForHttpImage(mActivity, app.icon));
				view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
				return view;
			}
		};
		new AlertDialog.Builder(mActivity).setTitle("Hot apps")
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						jump2PlayStore(apps.get(which).packet);
					}
				}).show();
	}

	/**
	 * The first app of the list, or null while there is no list.
	 */
	public PushAppProxy.PushApp GetMyfirstAppInList() {
		List<PushAppProxy.PushApp> apps = mProxy.getApps();
		return apps.isEmpty() ? null : apps.get(0);
	}

	/**
	 * Opens a random app's store page and returns the app, or null while there is no list.
	 */
	public PushAppProxy.PushApp getMyHotRandomApp() {
		List<PushAppProxy.PushApp> apps = mProxy.getApps();
		if (apps.isEmpty())
			return null;
		PushAppProxy.PushApp app = apps.get(mRandom.nextInt(apps.size()));
		jump2PlayStore(app.packet);
		return app;
	}

	public void jump2PlayStore(String packet) {
		try {
			mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packet)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mActivity, "Could not launch Play Store!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A listed app was installed: its reward is added to the stored bonus, which MainActivity
	 * hands to Unity on the ACTION_INSTALL_REWARD broadcast.
	 */
	private class InstallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String packet = intent.getData().getSchemeSpecificPart();
			for (PushAppProxy.PushApp app : mProxy.getApps()) {
				if (app.packet.equals(packet) && app.reward > 0) {
					SharedPreferences sp = context.getSharedPreferences("install_reward",
							Context.MODE_PRIVATE);
					sp.edit().putInt("diamond", sp.getInt("diamond", 0) + app.reward).commit();
					context.sendBroadcast(new Intent(ACTION_INSTALL_REWARD));
				}
			}
		}
	}
}
