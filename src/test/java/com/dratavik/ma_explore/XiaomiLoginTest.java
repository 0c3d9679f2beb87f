/*
 * Checks the Xiaomi login from unityLogin("mi") or XiaomiOAuth.DoXiaomiOAuth to the
 * UtilPrefab.notifyLoginSuccess message. The message carries the nickname and icon URL from the
 * profile served under StubServer.URL. A second DoXiaomiOAuth on the same instance must tell the
 * profile again, and a profile answer without data tells nothing.
 */
package com.dratavik.ma_explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.server.standin.StubServer;
import com.xiaomi.XiaomiOAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The Xiaomi login, from unityLogin through XiaomiOAuth to the profile Unity is told.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaomiLoginTest {

	private static List<String> logins() {
		return Host.unityMessages("UtilPrefab.notifyLoginSuccess(");
	}

	@Test
	public void loginTellsUnityTheServedProfile() throws Exception {
		MainActivity activity = Host.launch(new Intent(Intent.ACTION_MAIN)).get();
		activity.unityLogin("mi");
		Host.settle();
		// The expected argument is the nickname and the icon URL, each followed by '*'.
		assertEquals(List.of("UtilPrefab.notifyLoginSuccess(nick*" + StubServer.URL
				+ "img/rocketrun_icon.png*)"), logins());
	}

	@Test
	public void secondLoginOnTheSameInstanceTellsTheProfileAgain() throws Exception {
		XiaomiOAuth oauth = new XiaomiOAuth(Host.launch(new Intent(Intent.ACTION_MAIN)).get());
		oauth.DoXiaomiOAuth();
		Host.settle();
		oauth.DoXiaomiOAuth();
		Host.settle();
		assertEquals(2, logins().size());
	}

	@Test
	public void profileWithoutDataTellsNothing() throws Exception {
		// callOpenApi appends its API path to this setting, so the profile is fetched from the
		// xiaomi-nodata path instead.
		Host.setting("xiaomi_open_api", StubServer.URL + "xiaomi-nodata");
		MainActivity activity = Host.launch(new Intent(Intent.ACTION_MAIN)).get();
		activity.unityLogin("mi");
		Host.settle();
		assertTrue(logins().isEmpty());
	}
}
