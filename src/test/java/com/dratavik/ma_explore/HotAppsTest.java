package com.dratavik.ma_explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.List;

/**
 * The maker's other apps and the install reward, through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HotAppsTest {
	/**
	 * The application shadow records activities started from any context. getNextStartedActivity
	 * removes and returns them one at a time, oldest first, so each assertion reads the start that
	 * followed the call before it.
	 */
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	@Test
	public void loadedListGivesCachedImagesAndServedSettings() throws Exception {
		MainActivity activity = Host.launch(new Intent(Intent.ACTION_MAIN)).get();
		assertTrue(new File(activity.unityGetHotAppIconPath()).isFile());
		assertTrue(new File(activity.unityGetInsertAdImagePath()).isFile());
		assertTrue(activity.unityIsChrist());
		assertEquals(30, activity.unityAdPercent());
	}

	@Test
	public void withoutTheListThereAreNoPathsAndTheDefaults() throws Exception {
		// The setting is changed before launch, so the app is expected to get no list from this
		// URL; the assertions below check the empty defaults that follow.
		Host.setting("app_push_url", Host.DEAD_URL);
		MainActivity activity = Host.launch(new Intent(Intent.ACTION_MAIN)).get();
		assertNull(activity.unityGetHotAppIconPath());
		assertNull(activity.unityGetInsertAdImagePath());
		assertFalse(activity.unityIsChrist());
		assertEquals(0, activity.unityAdPercent());
		// Even a tap on the single hot app must start nothing without a list; a null from
		// getNextStartedActivity means no start was recorded.
		activity.unityOnMyOneHotApp();
		Host.settle();
		assertNull(app.getNextStartedActivity());
	}

	@Test
	public void hotAppsOpenTheirStorePages() throws Exception {
		MainActivity activity = Host.launch(new Intent(Intent.ACTION_MAIN)).get();
		activity.unityOnMyOneHotApp();
		Host.settle();
		assertEquals("market://details?id=com.example.rocketrun",
				app.getNextStartedActivity().getDataString());

		activity.unityShowHotApps();
		Host.settle();
		// The dialog's texts hold its title and both app names. Clicking "Puzzle Garden" must
		// start that app's own page; Rocket Run's start was already taken off the queue above.
		List<String> texts = Host.texts(Host.topDialog().getWindow().getDecorView());
		assertTrue(texts.containsAll(List.of("Hot apps", "Rocket Run", "Puzzle Garden")));
		Host.click(Host.topDialog().getWindow().getDecorView(), "Puzzle Garden");
		Host.settle();
		assertEquals("market://details?id=com.example.puzzlegarden",
				app.getNextStartedActivity().getDataString());
	}

	@Test
	public void installingAPromotedAppRewardsIt() throws Exception {
		MainActivity activity = Host.launch(new Intent(Intent.ACTION_MAIN)).get();
		// A package outside the list is added first and must bring no reward message; only
		// com.example.puzzlegarden should. The reward appears as object payListener, method
		// notifyRewardInstallSuccess, argument diamond:30, and as 30 under "diamond" in the
		// "install_reward" preferences.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
				Uri.parse("package:com.example.other")));
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
				Uri.parse("package:com.example.puzzlegarden")));
		Host.settle();
		List<String> messages = Host.unityMessages();
		assertTrue(messages.contains("payListener.notifyRewardInstallSuccess(diamond:30)"));
		assertEquals(30, activity.getSharedPreferences("install_reward", 0).getInt("diamond", 0));
	}
}
