/*
 * Checks the online config's rule for hiding ads, as MainActivity applies it after
 * unityNotifyImReady. By default the config loads, ads stay on, and an interstitial shows at once
 * and again on showInter. A matching channel or an item for this package sets s_NotShowAd, and
 * then neither an interstitial nor a native ad appears. A failed fetch leaves s_OnlineConfigInited
 * false and shows no dialog. The last test reads a native ad item's parts by name.
 */
package com.dratavik.ma_explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.dratavik.OnlineConfig.OnlineConfigFetcherTask;
import com.server.standin.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The online config's hide rule through unityNotifyImReady, the interstitial and the native ads.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {

	/**
	 * Launches, tells the activity Unity is ready, and lets Host.settle run, so the config fetch
	 * and any first interstitial have happened before the assertions.
	 */
	private static MainActivity imReady() throws Exception {
		MainActivity activity = Host.launch(new Intent(Intent.ACTION_MAIN)).get();
		activity.unityNotifyImReady();
		Host.settle();
		return activity;
	}

	private static boolean adShown() {
		// Any top dialog holding the text "Ad" counts as a shown interstitial.
		Dialog dialog = Host.topDialog();
		return dialog != null && Host.texts(dialog.getWindow().getDecorView()).contains("Ad");
	}

	@Test
	public void versionAloneKeepsAdsAndTheFirstInterstitialShows() throws Exception {
		MainActivity activity = imReady();
		assertTrue(OnlineConfigFetcherTask.s_OnlineConfigInited);
		assertFalse(OnlineConfigFetcherTask.s_NotShowAd);
		assertTrue(adShown());

		// Closing through the Close button leaves no ad; showInter must then show one again.
		Host.click(Host.topDialog().getWindow().getDecorView(), "Close");
		assertFalse(adShown());
		activity.showInter();
		Host.settle();
		assertTrue(adShown());
	}

	@Test
	public void versionAndChannelOfTheCommonItemHideAds() throws Exception {
		// The channel setting is changed before launch; the test expects the served common item to
		// match it together with the app version.
		Host.setting("UMENG_CHANNEL", "huawei");
		MainActivity activity = imReady();
		assertTrue(OnlineConfigFetcherTask.s_NotShowAd);
		assertFalse(adShown());
		activity.showInter();
		activity.showNativeAd(MainActivity.NATIVEAD_TYPE_WIN);
		Host.settle();
		assertFalse(adShown());
	}

	@Test
	public void thisPackagesItemHidesAds() throws Exception {
		Host.setting("online_config_url", StubServer.URL + "config_package.json");
		imReady();
		assertTrue(OnlineConfigFetcherTask.s_NotShowAd);
	}

	@Test
	public void failedFetchLeavesTheConfigToLoadAgain() throws Exception {
		// With the config URL dead, the flag stays false and no interstitial dialog appears at
		// all.
		Host.setting("online_config_url", Host.DEAD_URL);
		imReady();
		assertFalse(OnlineConfigFetcherTask.s_OnlineConfigInited);
		assertNull(Host.topDialog());
	}

	@Test
	public void nativeAdTypeNamesGiveTheItemsParts() throws Exception {
		MainActivity activity = Host.launch(new Intent(Intent.ACTION_MAIN)).get();
		// The test expects the first item handed out to be Rocket Run. A name with no matching
		// part, such as "price", gives an empty string, not null.
		int index = activity.UnityGetOneNativeAdId();
		assertTrue(index >= 0);
		assertEquals("Rocket Run", activity.UnityGetOneNativeAdType(index, "title"));
		assertEquals("Fly as far as you can", activity.UnityGetOneNativeAdType(index, "description"));
		assertEquals("https://ads.example/rocket/icon.png", activity.UnityGetOneNativeAdType(index, "iconUrl"));
		assertEquals("https://ads.example/rocket/cover.png", activity.UnityGetOneNativeAdType(index, "coverUrl"));
		assertEquals("", activity.UnityGetOneNativeAdType(index, "price"));
	}
}
