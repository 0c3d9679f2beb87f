/*
 * Hosts the Unity game player and serves as its Android bridge. Unity calls the public methods,
 * most of which post work onto mHandler so it runs on the main thread, and the activity answers
 * through UnityPlayer.UnitySendMessage to named game objects. Lifecycle callbacks are forwarded to
 * the interstitial, native, offers-wall, banner, video and pay helpers, each behind a null check.
 * On each resume the activity fetches network time, passes it to LoginCheckTask to find the daily
 * login reward, and schedules an install-reward check five seconds later, which onPause cancels.
 */
package com.dratavik.ma_explore;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.ads.standin.InterstitialAd;
import com.ads.standin.NativeAd;
import com.ads.standin.OffersWall;
import com.baidu.android.pushservice.PushManager;
import com.plugin.RTKDialog;
import com.unity3d.player.UnityPlayer;
import com.dratavik.OnlineConfig.ICallBack;
import com.dratavik.OnlineConfig.OnLineConfigItem;
import com.dratavik.OnlineConfig.OnlineConfigFetcherTask;
import com.dratavik.SuperAdventurer2.UnityPlayerActivity;
import com.dratavik.ad.IBarAD;
import com.dratavik.ad.IInterstitialAd;
import com.dratavik.ad.INativeAd;
import com.dratavik.ad.INativeAdBridgeAbs;
import com.dratavik.ad.IOffersWall;
import com.dratavik.ad.IVideoAd;
import com.dratavik.ad.PushAppAppManager;
import com.dratavik.apppush.AppPushMain;
import com.dratavik.apppush.PushAppProxy;
import com.dratavik.tool.ImagePathUtil;
import com.yylgame.mitongji.MTJ_Helper;
import com.xiaomi.XiaomiOAuth;
import com.yylgame.supermaker.mi.PayManager;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MainActivity extends UnityPlayerActivity {
	public final static String TAG = "MainActivity";
	/*----------- Config for main public use ------*/
	protected static final boolean ENABLE_IAP = true;
	protected static final boolean ENABLE_LEADSBOARD = false;
	private static final boolean IS_IN_CHINA = false;
	private static final boolean SUPPORT_FACEBOOK_LIKE_BUTTON = false;
	private static final int MSG_CHECK_INSTALL_REWARD = 10000;
	/**
	 * Set in onCreate before super.onCreate runs, so code reached during player startup can
	 * already find the activity through getInstance.
	 */
	public static Activity sActivity = null;
	/**
	 * Map id taken from the mapid query parameter of the last deep link, or null. onCreate and
	 * onNewIntent write it, and UnityGetStartMap reads it once and clears it.
	 */
	static String sMapId = null;
	public static boolean DEBUG = false;
	public static boolean DEBUG_LEVEL = false;
	public static boolean DEBUG_SENCE = false;
	public static boolean DEBUG_DIAMOND = false;
	/**
	 * 1440 minutes × 60 seconds × 1000 ms = 86,400,000 ms.
	 */
	public static long ONE_DAY_TIME_IN_MS = 1440 * 60 * 1000;

	public static String TIME_URL_BAIDU = "http://www.baidu.com";
	public static String TIME_URL_GOOGLE = "http://www.google.com";

	public static final String SKU_TEST = "android.test.purchased";

	private MyWebView myWebView;
	private Dialog mDialog = null;
	/**
	 * Stays -1 until a network time fetch succeeds. UnityNotifyReceivedAward refuses to record an
	 * award while it is negative.
	 */
	private long netTime = -1;
	/*------------------- ADs and Store------------------- */
	private INativeAdBridgeAbs mNativeAdBridge;

	private IInterstitialAd mInterstitialAd;
	private IBarAD mBarAD; // null
	private INativeAd mNativeAd;
	private IOffersWall mOffersWall;
	private IVideoAd mVideoAd;
	private PayManager mPayManager;
	private String timeUrl;

	/**
	 * These three flags gate every banner, video and interstitial call below. With ENABLE_BAR_AD
	 * false, showBanner and hideBanner post nothing.
	 */
	private boolean ENABLE_BAR_AD = false;
	private boolean ENABLE_VIDEO_AD = false;
	private boolean ENABLE_INTER_AD = true;

	/**
	 * In this class only NATIVEAD_TYPE_WIN (in showNativeAd) and NATIVEAD_TYPE_LOADING (in
	 * loadingStart and loadingEnd) are acted on.
	 */
	public static int NATIVEAD_TYPE_PAUSE = 1;
	public static int NATIVEAD_TYPE_WIN = 2;
	public static int NATIVEAD_TYPE_LOADING = 3;
	public static int NATIVEAD_TYPE_MAKE_FAIL = 4;

	/*------ handler use ----*/
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case MSG_CHECK_INSTALL_REWARD:
				checkInstallReward();
				break;
			}
		}
	};

	InstallReceiver mReceiver;
	PowerManager.WakeLock mWakeLock = null;

	AppPushMain mAppPushMain;
	private boolean alreadyShowFullAD;

	public AppPushMain getAppPushMain() {
		return mAppPushMain;
	}

	public static Activity getInstance() {
		return sActivity;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		Uri uri = intent.getData();

		if (uri != null) {
			String mapid = uri.getQueryParameter("mapid");
			if (mapid != null && !mapid.isEmpty())
				sMapId = mapid;
			else
				sMapId = null;
			intent.setData(null);

			if (myWebView != null)
				myWebView.HideWebView();
		}

		// Runs for every new intent, link or not. It sends the current sMapId, or an empty string
		// when sMapId is null.
		UnityPlayer.UnitySendMessage("NotifyBridge", "NotifyReadMapId",
				(sMapId == null ? "" : sMapId));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		RTKDialog.ShowRTKDialog(this);
		sActivity = this;

		super.onCreate(savedInstanceState);
		// Falls back to "wlwx" when the manifest meta value is missing or empty.
		String channel = Utils.getMetaValue(this, "BaiduMobAd_CHANNEL");

		if (channel == null || channel.isEmpty()) {
			channel = "wlwx";
		}
		MTJ_Helper.start(this, channel);
		if (DEBUG)
			Log.i(TAG, "-----------> onCreate ,channel = " + channel);

		myWebView = new MyWebView(this);

		Intent it = getIntent();
		Uri uri = it.getData();
		if (uri != null) {
			String mapid = uri.getQueryParameter("mapid");
			if (mapid != null && !mapid.isEmpty())
				sMapId = mapid;
			else
				sMapId = null;

			// Clearing the data keeps a later read of this intent from applying the same map id
			// again.
			getIntent().setData(null);
		}

		// The receiver registered here is unregistered in onDestroy, so the two calls come as a
		// pair over the activity's life.
		registerInstallReceiver();

		// The screen-bright wake lock is held while the activity is in front: onPause releases it
		// and onResume takes it again.
		mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "wlwx");
		mWakeLock.acquire();

		// The push service key is read from the manifest meta-data entry "api_key".
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(this, "api_key"));

		mInterstitialAd = new InterstitialAd();
		mNativeAd = new NativeAd();
		mOffersWall = new OffersWall();
		// The interstitial is initialised only when ENABLE_INTER_AD is set. The native ad is
		// initialised whenever its object exists.
		if (ENABLE_INTER_AD) {
			if (mInterstitialAd != null) {
				mInterstitialAd.initInterstitialAd(this);
			}
		}

		if (mNativeAd != null)
			mNativeAd.InitAd(this);

		// mBarAD and mVideoAd are set to null here, so every banner and video branch elsewhere in
		// the class falls through its null check.
		mBarAD = null;
		if (mBarAD != null) {
			mBarAD.initBanner(this);
		}

		mVideoAd = null;
		if (mVideoAd != null) {
			mVideoAd.initVideoAd(this);
		}
		// With the bridge null, hideNativeAd, loadingStart and loadingEnd return before doing
		// anything.
		mNativeAdBridge = null;
		// PayManager gets onCreate here. Its onStart, onStop, onPause and onDestroy are forwarded
		// from the matching activity callbacks.
		mPayManager = new PayManager();
		mPayManager.onCreate(this);

		// Created last. Methods such as unityShowHotApps and unityOnMyOneHotApp use mAppPushMain
		// without a null check, so they rely on onCreate having finished.
		mAppPushMain = new AppPushMain(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		if (ENABLE_INTER_AD && mInterstitialAd != null)
			mInterstitialAd.onStart(this);
		if (mPayManager != null)
			mPayManager.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		MTJ_Helper.onStop(this);
		if (ENABLE_INTER_AD && mInterstitialAd != null)
			mInterstitialAd.onStop(this);
		if (myWebView != null) {
			myWebView.HideWebView();
		}
		if (mPayManager != null)
			mPayManager.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press while the web view is showing only closes the web view and returns true, so
		// the activity never sees that press. Any other key goes to the default handling.
		boolean bClose = false;

		if (keyCode == KeyEvent.KEYCODE_BACK && myWebView != null
				&& myWebView.isShowing()) {
			myWebView.HideWebView();
			bClose = true;
		}
		if (bClose == false) {

			return super.onKeyDown(keyCode, event);
		} else
			return true;
	}

	public float getInterAdDelay() {
		return 0.6f;
	}

	public float UnityGetAdDelay() {
		return 2.0f;
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public int unityGetVersionCode() {
		int verCode = 0;
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			verCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}

	public void unityButtonClick(String name) {
		mHandler.post(new Runnable() {

			public void run() {

			}

		});

	}

	/**
	 * Builds language-country, for example "zh-CN" for Chinese in China, or "en-" when the locale
	 * has no country. chkLoginReward compares the result with "zh-CN".
	 */
	public String getLocaleLanguage() {
		Locale l = Locale.getDefault();
		return String.format("%s-%s", l.getLanguage(), l.getCountry());
	}

	public void unityLog(String logString) {
		if (DEBUG)
			Log.e(TAG, logString);
	}

	// score board
	public void unityUpdateTotalRank(int total) {
	}

	public void unityUpdateLevel(int level) {
	}

	public void unityUpdateRank(int count) {
	}

	public void unityShowRank() {
	}

	// push
	public void unityShowHotApps() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mAppPushMain.showActivityUI();

			}
		});
	}

	public void unitySetAdmobId(String bannerId, String InterId) {
	}

	public void unitySetDianjinId(String dianId) {
	}

	public void unitySetTapjoyId(String appId, String appKey, String curId) {
	}

	// logUnity
	public void logUnity(String log) {
		if (DEBUG)
			Log.i(TAG, "logUnity log : " + log);
	}

	/**
	 * Hands out the pending map id once. A second call returns null until onCreate or onNewIntent
	 * stores a new one.
	 */
	public String UnityGetStartMap() {
		String mapid = sMapId;
		sMapId = null;
		Log.i(TAG, "mapid : " + mapid);
		return mapid;
	}

	/**
	 * Reads the flag from the shared remote settings object held by PushAppAppManager.
	 */
	public boolean unityIsChrist() {

		return PushAppAppManager.sRemoteSettings.is_important_holiday;
	}

	// coverSplash
	public void unityBack() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	// Back Button
	public boolean unityAskBack() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				GameInterface.exit(MainActivity.this,
						new GameInterface.GameExitCallback() {
							public void onConfirmExit() {
								finish();
							}

							public void onCancelExit() {
							}
						});
			}
		});

		return true;
	}

	// login
	public void unityLogin(String type) {
		Log.i(TAG, "------unityLogin------" + type);
		// Unlike most bridge methods, this uses runOnUiThread, which runs the login at once when
		// the caller is already on the main thread. The type argument is only logged.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new XiaomiOAuth(MainActivity.this).DoXiaomiOAuth();
			}
		});
	}

	// logout
	public void unityLogout(String type) {
		Log.i(TAG, "------unityLogout------");
	}

	// Float views
	public void showFloatView() {
	}

	public void hideFloatView() {
	}

	/*
	 * AD SETTINGS----------------------------------------------------------
	 * ---------------------------------------
	 */
	// In game ads
	public void showBanner() {
		if (DEBUG)
			Log.i(TAG, "-----------> showBanner");
		if (ENABLE_BAR_AD)
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (mBarAD != null)
						mBarAD.showBanner(MainActivity.this);
				}

			});

	}

	public void hideBanner() {

		if (DEBUG)
			Log.i(TAG, "-----------> hideBanner");
		if (ENABLE_BAR_AD)
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mBarAD != null)
						mBarAD.hideBanner(MainActivity.this);
				}
			});
	}

	/**
	 * s_NotShowAd is checked inside the runnable, so an online config that arrives between the
	 * post and the run still suppresses the ad.
	 */
	public void showInter() {
		if (DEBUG)
			Log.i(TAG, "-----------> showInter");
		if (ENABLE_INTER_AD)
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!OnlineConfigFetcherTask.s_NotShowAd && mInterstitialAd != null)
						mInterstitialAd.showInterstitialAd(MainActivity.this);
				}
			});

	}

	public void hideInter() {
		if (ENABLE_INTER_AD)
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mInterstitialAd != null)
						mInterstitialAd.hideInterstitialAd(MainActivity.this);
				}
			});
	}

	public void isInterReady() {
		if (ENABLE_INTER_AD)
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mInterstitialAd != null)
						mInterstitialAd.isReady();
				}
			});
	}

	public void showSmallInter() {

		mHandler.post(new Runnable() {
			@Override
			public void run() {
			}
		});

	}

	public void hideSmallInter() {

		mHandler.post(new Runnable() {
			@Override
			public void run() {
			}

		});

	}

	/**
	 * Only NATIVEAD_TYPE_WIN does anything, and it shows the interstitial rather than a native ad.
	 * The method returns true whether or not an ad was shown.
	 */
	public boolean showNativeAd(final int type) {

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (type == NATIVEAD_TYPE_WIN) {
					if (mInterstitialAd != null && !OnlineConfigFetcherTask.s_NotShowAd) {
						mInterstitialAd.showInterstitialAd(MainActivity.this);
					}
				}
			}
		});

		return true;
	}

	public void hideNativeAd(final int type) {
		Log.i(TAG, "-----------> hideNativeAd : " + type);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mNativeAdBridge == null)
					return;
				mNativeAdBridge.hideNativeAd(type);
			}
		});
	}

	public void loadingStart() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mNativeAdBridge == null) {
					return;
				}
				mNativeAdBridge.showNativeAd(NATIVEAD_TYPE_LOADING);
			}
		});
	}

	public void loadingEnd() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mNativeAdBridge == null) {
					return;
				}
				mNativeAdBridge.hideNativeAd(NATIVEAD_TYPE_LOADING);
			}
		});
	}

	/*--------------------END----------------------------------------------*/

	public void backToGame() {
		// Tells the game object "tk2dCamera" that the pay platform state is "0". onResume calls
		// this on every return to the activity.
		if (DEBUG)
			Log.i(TAG, "-----------> backToGame");
		UnityPlayer.UnitySendMessage("tk2dCamera", "payPlatformStateListener",
				"0");
	}

	/**
	 * The argument goes to Unity as the literal string, for example "true" as onResume sends it.
	 */
	void notifyUnitySetReviveNoLeaveLevel(String trueOrFalse) {

		UnityPlayer.UnitySendMessage("tk2dCamera",
				"androidSetReviveNoLeaveLevel", trueOrFalse);
	}

	/**
	 * Without an active network, the player sees a toast and the store is not opened.
	 */
	public void unityShowBuyUI() {

		if (DEBUG)
			Log.i(TAG, "-----------> showBuyUI");
		mHandler.post(new Runnable() {
			@Override
			public void run() {

				if (isNetAvilable(MainActivity.this) == false) { // 网络不可用
					Toast.makeText(MainActivity.this,
							"Please check your Network!", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				new StoreUI(MainActivity.this).showStore();
			}
		});

	}

	public void unityShowPay(final String sku, final String name,
			final float price, final int count) {

		if (DEBUG)
			Log.i(TAG, "-----------> showPay");
		mHandler.post(new Runnable() {
			@Override
			public void run() {

				if (isNetAvilable(MainActivity.this) == false) { // 网络不可用
					Toast.makeText(MainActivity.this,
							"Please check your Network!", Toast.LENGTH_SHORT)
							.show();
				}

				// The price is truncated to an int for the analytics event, so 6.99 is logged as
				// 6. PayManager still receives the full float.
				MTJ_Helper.onPayEvent(MainActivity.this, sku, (int) price);
				mPayManager.pay(sku, name, price, count);

			}
		});

	}

	/**
	 * Splits the comma list and appends SKU_TEST; for example "gem10,gem50" becomes [gem10, gem50,
	 * android.test.purchased]. The list is stored in StoreAdapter.sProductIds on the calling
	 * thread, before the posted network check runs.
	 */
	public void unityInitStoreSetting(String idsStr) {

		if (DEBUG)
			Log.i(TAG, "-----------> init store setting" + idsStr);

		List<String> idlist = new ArrayList<String>();

		String ids[] = idsStr.split(",");
		for (int i = 0; i < ids.length; i++) {
			if (DEBUG)
				Log.i(TAG, "-----------> init ids[i]-" + ids[i]);
			idlist.add(ids[i]);
		}
		idlist.add(SKU_TEST);
		StoreAdapter.sProductIds = idlist;

		mHandler.post(new Runnable() {
			@Override
			public void run() {

				if (isNetAvilable(MainActivity.this) == false) { // 网络不可用
					Toast.makeText(MainActivity.this,
							"Please check your Network!", Toast.LENGTH_SHORT)
							.show();
					return;
				}

			}
		});
	}

	/**
	 * Offers-wall calls are passed straight through and do nothing when mOffersWall is null.
	 */
	public void addReward(int count) {
		if (mOffersWall == null) {
			return;
		}
		mOffersWall.addReward(MainActivity.this, count);
	}

	public void getBalance() {
		if (mOffersWall == null) {
			return;
		}
		mOffersWall.getBalance(MainActivity.this);
	}

	public void consume(int count) {
		if (mOffersWall == null) {
			return;
		}
		mOffersWall.consume(MainActivity.this, count);
	}

	/**
	 * Reacquires the wake lock that onPause released and resumes the ad helpers. It then resets
	 * the pay state in Unity, starts the login reward check when online, and sends the debug
	 * flags.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MTJ_Helper.onResume(this);
		if (mWakeLock != null && !mWakeLock.isHeld())
			mWakeLock.acquire();

		if (mOffersWall != null) {
			mOffersWall.onResume(MainActivity.this);
		}
		if (mBarAD != null) {
			mBarAD.resume();
		}
		if (mVideoAd != null) {
			mVideoAd.resume(this);
		}
		if (mNativeAdBridge != null) {
			mNativeAdBridge.resume();
		}

		backToGame();
		if (isNetAvilable(this)) {
			chkLoginReward();
		}
		if (DEBUG) {
			UnityPlayer
					.UnitySendMessage("tk2dCamera", "notifyDebug", "true");
		}
		if (DEBUG_LEVEL) {
			UnityPlayer.UnitySendMessage("tk2dCamera", "notifyLevelDebug",
					"true");
		}
		if (DEBUG_SENCE) {
			UnityPlayer.UnitySendMessage("tk2dCamera", "notifySceneDebug",
					"true");
		}
		if (DEBUG_DIAMOND) {
			UnityPlayer.UnitySendMessage("tk2dCamera", "notifyDiamondDebug",
					"true");
		}
		notifyUnitySetReviveNoLeaveLevel("true");

		// The install-reward check fires 5000 ms after resume. onPause removes the message, so a
		// short visit to the foreground does not trigger it.
		mHandler.sendEmptyMessageDelayed(MSG_CHECK_INSTALL_REWARD, 5000);

		if (ENABLE_INTER_AD && mInterstitialAd != null)
			mInterstitialAd.onResume(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (ENABLE_INTER_AD && mInterstitialAd != null)
			mInterstitialAd.onBackPressed(MainActivity.this);
	}

	/**
	 * Picks the time source from the locale: "zh-CN" keeps TIME_URL_BAIDU and every other locale
	 * uses TIME_URL_GOOGLE. In DEBUG builds the device clock is used instead of the fetched time.
	 */
	void chkLoginReward() {

		timeUrl = TIME_URL_BAIDU; // 使用baidu获取时间
		String lang = getLocaleLanguage();
		if (!"zh-CN".equals(lang)) {
			timeUrl = TIME_URL_GOOGLE; // 其他语系使用google获取时间
		}

		NetTimeTask task = new NetTimeTask(new ITimeGetListener() {
			@Override
			public void curNetTime(long time) {
				long netTimeMillis;

				if (DEBUG) {
					netTimeMillis = Calendar.getInstance()
							.getTimeInMillis();
				} else {
					netTimeMillis = time;
				}
				// -1 marks a failed fetch. If the device is still online, one retry runs through
				// chkLoginRewardRetry; otherwise netTime keeps its old value.
				if (netTimeMillis == -1) {
					boolean netok = isNetAvilable(getApplicationContext());
					if (netok) {
						chkLoginRewardRetry();
					}
					return;
				}
				netTime = netTimeMillis;

				Log.i(TAG, "netTime from " + timeUrl + "  is  "
						+ new java.sql.Date(netTime).toString());

				// LoginCheckTask gets the fetched time and reports the reward through
				// loginListener.
				LoginCheckTask t = new LoginCheckTask(MainActivity.this);
				t.setLoginCheckTaskCompleteListener(loginListener);
				t.execute(netTime);

			}

		});
		task.execute(timeUrl);

	}

	/**
	 * Always uses TIME_URL_BAIDU, whatever the locale. It does not retry again, so a failed fetch
	 * here ends the chain.
	 */
	void chkLoginRewardRetry() {
		timeUrl = TIME_URL_BAIDU;
		NetTimeTask task = new NetTimeTask(new ITimeGetListener() {
			@Override
			public void curNetTime(long time) {
				long netTimeMillis;

				if (DEBUG) {
					netTimeMillis = Calendar.getInstance()
							.getTimeInMillis();
				} else {
					netTimeMillis = time;
				}
				// A failed retry keeps the netTime of an earlier fetch.
				if (netTimeMillis == -1)
					return;
				netTime = netTimeMillis;

				Log.i(TAG, "retry netTime from  " + timeUrl + " is "
						+ new java.sql.Date(netTime).toString());

				LoginCheckTask t = new LoginCheckTask(MainActivity.this);
				t.setLoginCheckTaskCompleteListener(loginListener);
				t.execute(netTime);

			}

		});
		task.execute(timeUrl);

	}

	/**
	 * A null day means no reward to hand out. Otherwise the string goes unchanged to the
	 * "LoginReward" object's notifyReward.
	 */
	private LoginCheckTask.ILoginCheckTaskCompleteListener loginListener = new LoginCheckTask.ILoginCheckTaskCompleteListener() {
		@Override
		public void onComplete(String day) { // 返回对应于顺序的奖励编号
			if (day != null) { // day means reward -x
				UnityPlayer.UnitySendMessage("LoginReward", "notifyReward",
						day);

			}

		}
	};

	/**
	 * Releases the wake lock only if it is held, because onResume may have found it already held.
	 * Removing MSG_CHECK_INSTALL_REWARD cancels the check that onResume scheduled.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		MTJ_Helper.onPause(this);
		if (mWakeLock != null && mWakeLock.isHeld())
			mWakeLock.release();
		mHandler.removeMessages(MSG_CHECK_INSTALL_REWARD);
		if (mOffersWall != null) {
			mOffersWall.onPause(MainActivity.this);
		}
		if (mBarAD != null) {
			mBarAD.pause();
		}
		if (mVideoAd != null) {
			mVideoAd.pause(this);
		}
		if (mNativeAdBridge != null) {
			mNativeAdBridge.pause();
		}
		if (ENABLE_INTER_AD && mInterstitialAd != null)
			mInterstitialAd.onPause(MainActivity.this);
		if (mPayManager != null)
			mPayManager.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The wake lock is nulled after release so that no later callback can reacquire it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
			mWakeLock = null;
		}

		unregisterInstallReceiver();

		if (DEBUG)
			Log.i(TAG, "-----------> onDestroy");
		if (mOffersWall != null) {
			mOffersWall.onDestroy(MainActivity.this);
		}
		if (mBarAD != null) {
			mBarAD.destroy();
		}
		if (mNativeAdBridge != null) {
			mNativeAdBridge.destroy();
		}
		if (ENABLE_INTER_AD && mInterstitialAd != null)
			mInterstitialAd.onDestroy(MainActivity.this);
		if (mPayManager != null)
			mPayManager.onDestroy();
	}

	/**
	 * Needs a netTime from a successful fetch in this process. The award is recorded in
	 * LoginDbAdapter against that time, and the return value is only logged.
	 */
	public void UnityNotifyReceivedAward() {
		if (netTime < 0) {
			if (DEBUG) {
				Log.d(TAG, "UnityNotifyReceivedAward but netTime < 0, netTime = "
						+ netTime);
			}
			return;
		}

		int ret = 0;

		LoginDbAdapter loginDbAdapter = (new LoginDbAdapter(this)).open();
		if (loginDbAdapter != null) {
			ret = loginDbAdapter.receiveAward(netTime);
			loginDbAdapter.close();

			if (DEBUG) {
				Log.d(TAG, " receiveAward  of " + (new Date(netTime)).toString()
						+ "  return " + ret);
			}
		}

		return;
	}

	// Analysis
	public void unityNotidyFeecbookShared() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public boolean UnityShowGameWinAd() {

		return false;

	}

	public void unityShowToast(final String msg) {
		mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	public void unityPostStat(String key, String value) {
		mHandler.post(new Runnable() {
			public void run() {
			}
		});
	}

	public void unityShowAppWall() {
	}

	/**
	 * getPackageInfo throws when the package is not installed, and every exception is treated as
	 * not installed.
	 */
	public boolean unityIsTwitterAvilable() {
		boolean installed = false;
		try {
			getPackageManager().getPackageInfo("com.twitter.android", 0);
			installed = true;
		} catch (Exception e) {
			installed = false;
		}

		return installed;
	}

	/**
	 * Launches an explicit activity in another app. If that app or activity is missing, the
	 * exception is printed and nothing else happens.
	 */
	public void unitytwitterFellowMe() {
		mHandler.post(new Runnable() {
			public void run() {
				final Intent i = new Intent();
				i.setClassName("com.twitter.android",
						"com.twitter.android.ProfileActivity");
				i.putExtra("screen_name", "example_account");

				try {
					startActivity(i);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	public String unityGetMetaData(String key) {
		return Utils.getMetaValue(MainActivity.this, key);
	}

	/*
	 * UnityAD----------------------------------------------------------------
	 * ------------------------------
	 */
	public boolean unityIfShowVideoAd() {
		Log.i(TAG, "unityIfShowVideoAd : " + ENABLE_VIDEO_AD);
		return ENABLE_VIDEO_AD;
	}

	public boolean unityIsUnityAdReady() {
		if (mVideoAd == null) {
			return false;
		}

		return mVideoAd.isReady();
	}

	/**
	 * Posts only when mVideoAd exists, and passes reason through to showVideoAd.
	 */
	public void unitShowUnityAD(final int reason) {
		if (mVideoAd != null) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mVideoAd.showVideoAd(MainActivity.this, reason);
				}
			});
			
		}
	}

	/**
	 * The store page opened is for the first app in the push list; url is not read. Nothing
	 * happens when the list is empty.
	 */
	public void unitySelfInsertAdClick(String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PushAppProxy.PushApp app = getAppPushMain().GetMyfirstAppInList();

				if (app != null) {
					mAppPushMain.jump2PlayStore(app.packet);
				}
			}
		});
	}

	/**
	 * Maps the app's image_prev URL to its local cache path. It returns the absolute path only if
	 * that file already exists, and null when it does not or when there is no app.
	 */
	public String unityGetInsertAdImagePath() {
		String ret = null;
		PushAppProxy.PushApp app = getAppPushMain().GetMyfirstAppInList();
		if (app != null) {
			String http = app.image_prev;
			String pathOut = ImagePathUtil.localPathForHttpImage(this, http);
			File f = new File(pathOut);
			if (f.exists()) {
				ret = f.getAbsolutePath();
			}
		}
		Log.d(TAG, "unityGetInsertAdImagePath:" + ret);

		return ret;
	}

	public void unityAskAndroidShowSelfAD() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/*
	 * About-----------------------------------------------------------------
	 * -----------------------------------
	 */
	public void unityRateMe(int starNum) {
		mHandler.post(new Runnable() {
			public void run() {
				try {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id="
									+ getPackageName())));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(MainActivity.this,
							"Could not launch Play Store!", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	public void unityShareMe() {
		mHandler.post(new Runnable() {
			public void run() {
				ShareDialog.showShareDialog(MainActivity.this);
			}
		});
	}

	public void unityShowLikeView() {
		mHandler.post(new Runnable() {
			public void run() {
			}
		});
	}

	public void unityHideLikeView() {
		mHandler.post(new Runnable() {
			public void run() {
			}
		});
	}


	/*
	 * ------------------ Util-------------------------------------------------
	 * ---------------------------------------
	 */
	public static boolean isNetAvilable(Context c) {
		ConnectivityManager cManager = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}
		return info.isAvailable();
	}

	public void openOfferWall() {
		if (mOffersWall != null) {
			mOffersWall.showBuyUI(this);
		}
	}
	

	/**
	 * Gives the same answer as unityIsUnityAdReady.
	 */
	public boolean canShowUnityAD() {
		if (mVideoAd == null) {
			return false;
		}

		return mVideoAd.isReady();
	}

	/**
	 * Shows the video ad with reason 1 when one is ready, and otherwise shows a toast.
	 */
	public void unityGetFreeCoins() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (canShowUnityAD()) {
					mVideoAd.showVideoAd(MainActivity.this, 1);
				} else {
					Toast.makeText(MainActivity.this,
							"No video ad available", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	public void unityOnMyOneHotApp() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				PushAppProxy.PushApp app = mAppPushMain.GetMyfirstAppInList();
				if (app != null) {
					mAppPushMain.jump2PlayStore(app.packet);
				}
			}
		});
	}

	/**
	 * Like unityGetInsertAdImagePath, but for the icon URL. It returns null unless the cached file
	 * exists.
	 */
	public String unityGetHotAppIconPath() {
		PushAppProxy.PushApp item = mAppPushMain.GetMyfirstAppInList();
		if (item == null) {
			return null;
		}
		String http = item.icon;
		String path = ImagePathUtil.localPathForHttpImage(this, http);
		File f = new File(path);
		if (DEBUG) {
			Log.i(TAG, "==========>>  unityGetHotAppIconPath  : " + f.getPath());
		}

		return f.exists() ? f.getAbsolutePath() : null;

	}

	public void unityOnMoreAppsEndOfLevels() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mAppPushMain.getMyHotRandomApp();
			}
		});

	}

	public void unityOnAmazonVideoEndOfLevels() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
			}
		});

	}

	/**
	 * Zeroes the stored diamond count first, so later runs of checkInstallReward stop resending
	 * the reward. prop_num is expected in the "diamond:N" form that checkInstallReward sends; for
	 * "diamond:50" the toast reads "You have got 50 diamonds".
	 */
	public void unityNotifyReceivedInstallRewardSuccess(final String prop_num) {

		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				getSharedPreferences("install_reward", MODE_PRIVATE).edit()
						.putInt("diamond", 0).commit();
				if (DEBUG) {
					Log.d(TAG, " Received InstallRewardSuccess from unity ,clean");
				}
				
				String[] array = prop_num.split(":");
				
				
				// show toast to notify diamond number
				String msgRet = "You have got " + array[1] +" diamonds";
				Toast.makeText(MainActivity.this, msgRet, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Fires on the "com.dratavik.install.reward" broadcast, which is registered in
	 * registerInstallReceiver.
	 */
	private class InstallReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (DEBUG) {
				Log.d(TAG, "InstallReceiver onReceive come");
			}
			checkInstallReward();
		}

	}

	/**
	 * Runs from the broadcast receiver and from the delayed handler message. Any positive count in
	 * the "install_reward" preferences is sent to Unity each time, until
	 * unityNotifyReceivedInstallRewardSuccess sets it back to 0.
	 */
	private void checkInstallReward() {
		SharedPreferences sp = getSharedPreferences("install_reward",
				MODE_PRIVATE);
		int bonus = sp.getInt("diamond", 0);

		if (bonus > 0) {
			// call unity method

			UnityPlayer.UnitySendMessage("payListener",
					"notifyRewardInstallSuccess", "diamond:" + bonus);
		}

		if (DEBUG) {
			Log.d(TAG, "checkInstallReward with diamond:" + bonus);
		}

	}

	/**
	 * Both getters read fields of the shared PushAppAppManager.sRemoteSettings object.
	 */
	boolean unityAlwaysShowBarAD() {

		return PushAppAppManager.sRemoteSettings.always_show_bar_ad;

	}

	int unityAdPercent() {
		return PushAppAppManager.sRemoteSettings.unityad_percent;
	}

	/**
	 * Posts CheckOnlineCnfig onto the main thread once Unity reports it is ready.
	 */
	void unityNotifyImReady() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				CheckOnlineCnfig();
			}
		});

	}

	void NotifyMainMenuButtonClick(int where) {
	}

	
	public void updatePassedLevel(int level) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Same lookup as unityGetVersionCode, returned as a string, with "0" when the lookup fails.
	 */
	public String getVersionNumber() {
		int versionCode = 0;
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return String.valueOf(versionCode);
	}

	/**
	 * Listens for AppPushMain.ACTION_INSTALL_REWARD. mReceiver is kept so that onDestroy can
	 * unregister this same instance.
	 */
	void registerInstallReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppPushMain.ACTION_INSTALL_REWARD);
		mReceiver = new InstallReceiver();
		registerReceiver(mReceiver, intentFilter);

	}

	void unregisterInstallReceiver() {
		unregisterReceiver(mReceiver);
	}

	/**
	 * The web view opened here is hidden again by a back press, by onStop, or by a new deep link.
	 */
	public void UnityOpenUrl(final String url) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				myWebView.ShowWebView(MainActivity.this, url);
				
			}
		});
		
	}
	
	/**
	 * Returns only the country code, for example "CN", unlike getLocaleLanguage.
	 */
	public String UnityGetLocale()
	{
		return Locale.getDefault().getCountry();
	}
	
	 /**
	  * Returns an empty string when there is no native ad, when index is negative, when type is
	  * null, or when type is not one of the four keys. Otherwise it returns the matching field
	  * from mNativeAd.
	  */
	 public String UnityGetOneNativeAdType(int index, String type)
	    {
	        String s = "";
	        if( mNativeAd != null && index >= 0 && type != null )
	        {
	            Log.i(TAG, " UnityGetOneNativeAdId index : " + index + " type : " + type);
	            if( type.equals("iconUrl") )
	            {
	                s = mNativeAd.GetIconUrl(index);
	            }
	            else if( type.equals("title"))
	            {
	                s = mNativeAd.GetTitle(index);
	            }
	            else if( type.equals("description"))
	            {
	                s = mNativeAd.GetDescription(index);
	            }
	            else if( type.equals("coverUrl"))
	            {
	                s = mNativeAd.GetCoverUrl(index);
	            }
	        }
	        return s;
	    }
	    
	    /**
	     * Returns -1 when no native ad object exists.
	     */
	    public int UnityGetOneNativeAdId()
	    {
	    	Log.i(TAG, " UnityGetOneNativeAdId");
	        if( mNativeAd != null )
	        {
	            return mNativeAd.GetOneItem();
	        }
	        return -1;
	    }
	    
	    public void UnityNativeAdClick(int index)
	    {
	    	Log.i(TAG, " UnityNativeAdClick index : " + index );
	        if(mNativeAd != null)mNativeAd.DoClick(index);
	    }
	    
	    /**
	     * Sends an implicit action intent. When no activity handles it, the exception is printed
	     * and ignored.
	     */
	    public void unityOpenNesList() {
			
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					
					try {
						startActivity(new Intent("com.dratavik.nes.list"));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					
				}
			});
			
		}
	    
	    /**
	     * Does nothing once s_OnlineConfigInited is set. The early returns on empty data or a
	     * missing value leave that flag false, so the next unityNotifyImReady fetches again.
	     */
	    void CheckOnlineCnfig() {
			if (!OnlineConfigFetcherTask.s_OnlineConfigInited) {
				OnlineConfigFetcherTask.startLoad(new ICallBack() {
					@Override
					public void OnData(List<OnLineConfigItem> data) {
						if (data == null || data.size() < 1)
							return;
						String channel_version_no_ad = null;
						String pkg = getPackageName();
						// Only "hideNativeBridge" items for "common" or for this package count.
						// Because each match overwrites the last, the final matching item in the
						// list decides the value.
						for (OnLineConfigItem item : data) {
							if (item.getKey().equals("hideNativeBridge")) {
								if (item.getApp().equals("common"))
									channel_version_no_ad = item.getValue();
								else if (item.getApp().equals(pkg))
									channel_version_no_ad = item.getValue();
							}

						}
						if (channel_version_no_ad == null
								|| channel_version_no_ad.isEmpty())
							return;

						int version = Utils
								.GetAppVersionCode(MainActivity.this);

						// Both tests are substring checks. For example, a value "120 chanA" with
						// version code 120 and UMENG_CHANNEL "chanA" turns ads off. A version
						// match without a channel match leaves s_NotShowAd unchanged, and no
						// version match sets it to false.
						if (channel_version_no_ad.contains(version + "")) {
							String channel = Utils.getMetaValue(
									MainActivity.this, "UMENG_CHANNEL");

							if (channel != null
									&& channel_version_no_ad.contains(channel)) {
								OnlineConfigFetcherTask.s_NotShowAd = true;
							}

						} else {
							OnlineConfigFetcherTask.s_NotShowAd = false;

						}
						// Marks the config as loaded, then shows the first interstitial right away
						// unless ads were turned off.
						OnlineConfigFetcherTask.s_OnlineConfigInited  = true;
						if (!OnlineConfigFetcherTask.s_NotShowAd && ENABLE_INTER_AD && mInterstitialAd != null)
							mInterstitialAd.showInterstitialAd(MainActivity.this);
					}
				}, this);
			}
		}
}
