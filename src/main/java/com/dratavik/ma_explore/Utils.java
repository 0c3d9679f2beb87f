/*
 * Static helpers that read the app's own package information and download the bytes at a URL.
 */
package com.dratavik.ma_explore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class Utils {

	/**
	 * The manifest's meta-data value for key, or null when there is none.
	 */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares none, and toString turns numeric or
			// boolean values into text.
			Object value = ai.metaData == null ? null : ai.metaData.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Returns the installed package's versionCode, or 0 when the package can't be found.
	 */
	public static int GetAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * The body at url; blocks, so it is called from a background task.
	 */
	public static byte[] download(String url) throws IOException {
		URLConnection conn = new URL(url).openConnection();
		// Both timeouts are 10 s; a connect or read that stalls longer throws
		// SocketTimeoutException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads 4 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			// The stream is closed even when reading throws, and the exception still reaches the
			// caller.
			in.close();
		}
	}
}
