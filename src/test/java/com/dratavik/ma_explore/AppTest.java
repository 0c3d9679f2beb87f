/*
 * Robolectric tests that start MainActivity through Host, which points the time URLs at the stub
 * server, resets the shared ad state and settles the looper and background tasks. Unity calls are
 * checked through Host.unityMessages, started activities through the shadow application's queue,
 * and dialogs by clicking their button text with Host.click.
 */
package com.dratavik.ma_explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dratavik.pay.utils.ProgressUtil;
import com.server.standin.StubServer;
import com.unity3d.player.UnityPlayer;
import com.yylgame.supermaker.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Launch, map links, the web view, share, rate, exit and the install reward, through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Shadow of the test application; it gives the registered receivers and the queue of started
	 * activities, and getNextStartedActivity takes one intent off that queue on each call.
	 */
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	@Test
	public void launchShowsTheUnityViewAndRegistersTheInstallReceiver() throws Exception {
		ActivityController<MainActivity> controller = Host.launch(new Intent(Intent.ACTION_MAIN));
		MainActivity activity = controller.get();
		// The wake lock is held while the activity is resumed and released on pause, checked
		// across one pause and resume.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The Unity player must be the first child of the content view.
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		// A receiver answers the install reward action that AppPushMain broadcasts.
		assertFalse(app.getReceiversForIntent(new Intent("com.dratavik.install.reward")).isEmpty());
		// Launching tells Unity the pay platform state, with the argument 0.
		assertTrue(Host.unityMessages().contains("tk2dCamera.payPlatformStateListener(0)"));
	}

	@Test
	public void mapIdComesFromTheLaunchIntentAndFromNewIntentsOnce() throws Exception {
		ActivityController<MainActivity> controller = Host.launch(new Intent(Intent.ACTION_VIEW,
				Uri.parse("wlwx-makemap://open?mapid=42")));
		assertEquals("42", controller.get().UnityGetStartMap());
		// The map id is handed out once; a second read returns null.
		assertNull(controller.get().UnityGetStartMap());

		// A later link reaches the running activity as a new intent, so Unity is told the id and
		// one more read returns it.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wlwx-makemap://open?mapid=7")));
		assertTrue(Host.unityMessages().contains("NotifyBridge.NotifyReadMapId(7)"));
		assertEquals("7", controller.get().UnityGetStartMap());
		assertNull(controller.get().UnityGetStartMap());
	}

	@Test
	public void webViewShowsTheUrlHandsMapLinksBackAndHidesOnBack() throws Exception {
		ActivityController<MainActivity> controller = Host.launch(new Intent(Intent.ACTION_MAIN));
		MainActivity activity = controller.get();
		// A page on the stub server, so loading it needs no outside network.
		String url = StubServer.URL + "index.html";
		activity.UnityOpenUrl(url);
		// Runs the work UnityOpenUrl posted to the main looper before the web view is looked up.
		Host.settle();
		WebView webView = activity.findViewById(R.id.webview);
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());

		// A map link in the page opens MainActivity again, which gets it as a new intent.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
				"wlwx-makemap://open?mapid=3");
		Intent link = app.getNextStartedActivity();
		// The started intent for the link must resolve to MainActivity itself.
		ResolveInfo target = activity.getPackageManager().resolveActivity(link, 0);
		assertEquals(MainActivity.class.getName(), target.activityInfo.name);
		controller.newIntent(link);
		assertTrue(Host.unityMessages().contains("NotifyBridge.NotifyReadMapId(3)"));
		// Handing a map link back also removes the web view.
		assertNull(activity.findViewById(R.id.webview));

		activity.UnityOpenUrl(url);
		Host.settle();
		// Back is consumed while the web view is shown: it closes the view and the activity keeps
		// running.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertNull(activity.findViewById(R.id.webview));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void shareDialogAndShareMainOfferTheStoreLink() throws Exception {
		MainActivity activity = Host.launch(new Intent(Intent.ACTION_MAIN)).get();
		activity.unityShareMe();
		Host.settle();
		Dialog dialog = Host.topDialog();
		// Clicking More starts a send intent and dismisses the share dialog.
		assertTrue(Host.click(dialog.getWindow().getDecorView(), "More"));
		assertShared(app.getNextStartedActivity());
		assertFalse(dialog.isShowing());

		ShareMain share = Robolectric.buildActivity(ShareMain.class).setup().get();
		// In ShareMain, share_more sends the same link and finishes the activity, and share_cancel
		// finishes without starting anything.
		share.findViewById(R.id.share_more).performClick();
		assertShared(app.getNextStartedActivity());
		assertTrue(share.isFinishing());
		share = Robolectric.buildActivity(ShareMain.class).setup().get();
		share.findViewById(R.id.share_cancel).performClick();
		assertNull(app.getNextStartedActivity());
		assertTrue(share.isFinishing());

		// A dialog left open by a destroyed activity doesn't block the next one.
		ActivityController<MainActivity> controller = Host.launch(new Intent(Intent.ACTION_MAIN));
		controller.get().unityShareMe();
		Host.settle();
		Dialog left = Host.topDialog();
		// The destroyed activity's dialog is left behind, so the next activity's share dialog must
		// be a different one on top.
		controller.pause().stop().destroy();
		Host.launch(new Intent(Intent.ACTION_MAIN)).get().unityShareMe();
		Host.settle();
		assertNotSame(left, Host.topDialog());
	}

	/**
	 * Expects a send intent whose text ends with the app's Play Store link.
	 */
	private static void assertShared(Intent intent) {
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"https://play.google.com/store/apps/details?id=com.yylgame.supermaker.mi"));
	}

	@Test
	public void rateMeOpensTheStorePage() throws Exception {
		MainActivity activity = Host.launch(new Intent(Intent.ACTION_MAIN)).get();
		activity.unityRateMe(5);
		Host.settle();
		Intent intent = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Rating must open a view intent on the market details link for this package.
		assertEquals("market://details?id=com.yylgame.supermaker.mi", intent.getDataString());
	}

	@Test
	public void askBackFinishesOnlyWhenConfirmed() throws Exception {
		MainActivity activity = Host.launch(new Intent(Intent.ACTION_MAIN)).get();
		// unityAskBack returns true and asks through a dialog: Cancel keeps the activity, and Exit
		// finishes it.
		assertTrue(activity.unityAskBack());
		Host.settle();
		assertTrue(Host.click(Host.topDialog().getWindow().getDecorView(), "Cancel"));
		Host.settle();
		assertFalse(activity.isFinishing());

		activity.unityAskBack();
		Host.settle();
		assertTrue(Host.click(Host.topDialog().getWindow().getDecorView(), "Exit"));
		Host.settle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void storedInstallBonusReachesUnityUntilItIsReceived() throws Exception {
		MainActivity activity = Host.launch(new Intent(Intent.ACTION_MAIN)).get();
		// Stores a bonus of 20 directly, as InstallReceiver would after an install, then sends the
		// same broadcast.
		activity.getSharedPreferences("install_reward", 0).edit().putInt("diamond", 20).commit();
		activity.sendBroadcast(new Intent("com.dratavik.install.reward"));
		Host.settle();
		// Unity gets the stored bonus as "diamond:20".
		assertTrue(Host.unityMessages().contains("payListener.notifyRewardInstallSuccess(diamond:20)"));

		// Unity's receipt sets the stored bonus back to 0 and shows a toast with the amount.
		activity.unityNotifyReceivedInstallRewardSuccess("diamond:20");
		Host.settle();
		assertEquals(0, activity.getSharedPreferences("install_reward", 0).getInt("diamond", -1));
		assertEquals("You have got 20 diamonds", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void progressUtilShowsUpdatesAndDismisses() throws Exception {
		MainActivity activity = Host.launch(new Intent(Intent.ACTION_MAIN)).get();
		ProgressDialog dialog = ProgressUtil.show(activity, "Paying", "Please wait");
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		// Passing null as the title keeps "Paying" and changes only the message.
		ProgressUtil.setText(dialog, null, "Almost done");
		ShadowProgressDialog shadow = shadowOf(dialog);
		assertEquals("Paying", shadow.getTitle());
		assertEquals("Almost done", shadow.getMessage());
		ProgressUtil.dismiss(dialog);
		assertFalse(dialog.isShowing());
	}
}
