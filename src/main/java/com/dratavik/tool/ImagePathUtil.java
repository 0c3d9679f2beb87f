package com.dratavik.tool;

import android.content.Context;

import java.io.File;

public class ImagePathUtil {
	/**
	 * Where the image at url is cached: a file in the app's own storage named from the URL.
	 */
	public static String localPathForHttpImage(Context context, String url) {
		File dir = new File(context.getFilesDir(), "images");
		return new File(dir, url.replaceAll("[^A-Za-z0-9._-]", "_")).getAbsolutePath();
	}
}
