package com.xiaomi.account.openauth;

import android.app.Activity;
import android.content.Context;

import com.dratavik.ma_explore.Utils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi account SDK, a sign-in service: startGetAccessToken grants a token at
 * once, and callOpenApi fetches the API path from the server at the "xiaomi_open_api" meta-data
 * setting (the stub server) with that token.
 */
public class XiaomiOAuthorize {
	public XiaomiOAuthorize setAppId(long appId) {
		return this;
	}

	public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
		return this;
	}

	public XiaomiOAuthorize setScope(int[] scopes) {
		return this;
	}

	public XiaomiOAuthorize setKeepCookies(boolean keepCookies) {
		return this;
	}

	public XiaomiOAuthorize setSkipConfirm(boolean skipConfirm) {
		return this;
	}

	public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
		final XiaomiOAuthResults results = new XiaomiOAuthResults(UUID.randomUUID().toString(),
				UUID.randomUUID().toString(), "HmacSHA1");
		return new XiaomiOAuthFuture<XiaomiOAuthResults>() {
			@Override
			public XiaomiOAuthResults getResult() {
				return results;
			}
		};
	}

	public XiaomiOAuthFuture<String> callOpenApi(final Context context, final long appId,
			final String path, final String accessToken, String macKey, String macAlgorithm) {
		return new XiaomiOAuthFuture<String>() {
			@Override
			public String getResult() throws IOException {
				return new String(Utils.download(Utils.getMetaValue(context, "xiaomi_open_api")
						+ path + "?clientId=" + appId + "&token="
						+ URLEncoder.encode(accessToken, "UTF-8")), "UTF-8");
			}
		};
	}
}
