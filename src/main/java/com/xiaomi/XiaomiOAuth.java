/*
 * Signs a user in with Xiaomi OAuth and passes the profile to Unity. DoXiaomiOAuth clears state
 * and starts a token request. waitAndShowFutureResult waits on each future in an AsyncTask and
 * hands the outcome, as text, to showResult on the UI thread. showResult then issues the profile
 * call and, once that returns, parses its JSON and sends it to the Unity object. The results and
 * isOAuthed fields carry state between the two passes.
 */
package com.xiaomi;

import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import java.io.IOException;

public class XiaomiOAuth {

	Activity activity;
	public static final long appId = 0L;
	public static final String redirectUri = "https://login.example/auth/xiaomi-login-callback";
	private static final String TAG = "XiaomiOAuth";
	XiaomiOAuthResults results;
	boolean isOAuthed;
	private AsyncTask waitResultTask;
	
	public XiaomiOAuth(Activity activity) {
		this.activity = activity;
	}
	
	public void DoXiaomiOAuth() {
		XiaomiOAuthFuture<XiaomiOAuthResults> future;
		int[] scopes = new int[] { 1 };
		boolean skipConfirm = true;
		results = null;
		isOAuthed = false;
		future = new XiaomiOAuthorize()
		.setAppId(appId).setRedirectUrl(redirectUri)
		.setScope(scopes).setKeepCookies(true)
		.setSkipConfirm(skipConfirm).startGetAccessToken(activity);
		
		waitAndShowFutureResult(future);
	}
	
	private <V> void waitAndShowFutureResult(final XiaomiOAuthFuture<V> future) {
		
		// getResult blocks until the future completes, so it runs in doInBackground; a caught
		// exception is kept in e and null is returned for onPostExecute to check.
		waitResultTask = new AsyncTask<Void, Void, V>() {
			Exception e;

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected V doInBackground(Void... params) {
				V ret = null;
				try {
					ret = future.getResult();
				} catch (IOException e1) {
					e = e1;
				} catch (OperationCanceledException e1) {
					e = e1;
				} catch (XMAuthericationException e1) {
					e = e1;
				}
				return ret;
			}

			@Override
			protected void onPostExecute(V result) {
				if (result != null) {
					// Only the token future yields XiaomiOAuthResults; the profile future yields a
					// String, so results keeps the token through the second pass.
					if (result instanceof XiaomiOAuthResults) {
						results = (XiaomiOAuthResults) result;
					}
					showResult(result.toString());
				} else if (e != null) {
					showResult(e.toString());
				} else {
					showResult("done and ... get no result :(");
				}

			}
		}.execute();
	}
	
	private void showResult(String result) {
		
		Log.v(TAG, "showResult:"+result);
			// Runs in two passes. The first good token result makes the profile call once, guarded
			// by isOAuthed, and the next result is treated as profile JSON. An errored token
			// result stops here. DoXiaomiOAuth clears both, so each login starts again.
			if (results != null && !results.hasError()) {
				if (!isOAuthed) {
					isOAuthed = true;
					String uri = "/user/profile";
					// at this point, we have true "access_token", and can access some user profile
					XiaomiOAuthFuture<String> future2 = new XiaomiOAuthorize().callOpenApi(
							this.activity,
							appId,
							uri,
							results.getAccessToken(),
							results.getMacKey(),
							results.getMacAlgorithm()
					);
					waitAndShowFutureResult(future2);
				}else {
					try {
						Gson gson = new Gson();
						// Any parse failure or missing data object is caught below and only
						// logged, so Unity receives no message in that case.
						XiaoMiLoginData data = gson.fromJson(result, XiaoMiLoginData.class);
						Log.v(TAG,"showResult json:"+ data.toString());
						// Example: nick Ann and photo URL u give "Ann*u*" followed by the email.
						String backStr = data.getDisplayName()+"*"+data.getPhotoUrl()+"*"+data.getEmail();
						UnityPlayer.UnitySendMessage("UtilPrefab","notifyLoginSuccess",backStr);
					}catch (Exception e){
						Log.v(TAG,"showResult Exception:"+ e.getMessage());
						e.printStackTrace();
					}
				}

			}
	}
		
}
