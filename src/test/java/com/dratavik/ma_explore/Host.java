package com.dratavik.ma_explore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavik.OnlineConfig.OnlineConfigFetcherTask;
import com.dratavik.ad.PushAppAppManager;
import com.server.standin.StubServer;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the app under Robolectric as Android would, for the launcher and the tests: the stub
 * server, MainActivity's launch, the main looper and background tasks, and what Unity was told.
 */
public class Host {
	/** A server address where nothing answers. */
	public static final String DEAD_URL = "http://127.0.0.1:9/";

	/** Background tasks not yet done. */
	private static final AtomicInteger running = new AtomicInteger();

	/** Runs each AsyncTask on the background pool, counted in running. */
	private static final Executor BACKGROUND = new Executor() {
		@Override
		public void execute(final Runnable task) {
			running.incrementAndGet();
			AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					try {
						task.run();
					} finally {
						running.decrementAndGet();
					}
				}
			});
		}
	};

	public static ActivityController<MainActivity> launch(Intent intent) throws Exception {
		StubServer.start();
		ShadowPausedAsyncTask.overrideExecutor(BACKGROUND);
		MainActivity.TIME_URL_BAIDU = StubServer.URL;
		MainActivity.TIME_URL_GOOGLE = StubServer.URL;
		OnlineConfigFetcherTask.s_NotShowAd = false;
		OnlineConfigFetcherTask.s_OnlineConfigInited = false;
		PushAppAppManager.sRemoteSettings = new PushAppAppManager.RemoteSettings();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(
				MainActivity.class, intent).setup();
		settle();
		return controller;
	}

	/** Runs the main looper until it and the background tasks are idle. */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle())
				return;
			Thread.sleep(10);
		}
	}

	/** Sets a manifest meta-data setting. */
	public static void setting(String key, String value) {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(pkg).applicationInfo.metaData.putString(key, value);
	}

	/** Each UnitySendMessage so far, as "object.method(arg)". */
	public static List<String> unityMessages() {
		return unityMessages("");
	}

	/** Each UnitySendMessage so far that starts with prefix. */
	public static List<String> unityMessages(String prefix) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG))
			if (item.msg.startsWith(prefix))
				messages.add(item.msg);
		return messages;
	}

	/** The dialog on top, or null. */
	public static Dialog topDialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--)
			if (dialogs.get(i).isShowing())
				return dialogs.get(i);
		return null;
	}

	/** The texts that a view shows, list rows included, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts, null);
		return texts;
	}

	/**
	 * Clicks the button or list row with that text below root; false when there is none.
	 */
	public static boolean click(View root, String text) {
		return collect(root, new ArrayList<String>(), text);
	}

	private static boolean collect(View view, List<String> texts, String click) {
		if (view.getVisibility() != View.VISIBLE)
			return false;
		if (view instanceof ListView) {
			ListView listView = (ListView) view;
			Adapter adapter = listView.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, listView);
				List<String> rowTexts = texts(row);
				texts.addAll(rowTexts);
				if (click != null && rowTexts.contains(click)) {
					listView.performItemClick(row, i, adapter.getItemId(i));
					return true;
				}
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				if (collect(group.getChildAt(i), texts, click))
					return true;
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String text = ((TextView) view).getText().toString();
			texts.add(text);
			if (text.equals(click) && view.isClickable()) {
				view.performClick();
				return true;
			}
		}
		return false;
	}
}
