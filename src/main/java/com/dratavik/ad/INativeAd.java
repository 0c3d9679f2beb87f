package com.dratavik.ad;

import android.app.Activity;

/**
 * Native ad items that Unity draws itself, each found by its index.
 */
public interface INativeAd {
	void InitAd(Activity activity);

	/**
	 * The index of an item to show, or -1 when there is none.
	 */
	int GetOneItem();

	String GetTitle(int index);

	String GetDescription(int index);

	String GetIconUrl(int index);

	String GetCoverUrl(int index);

	void DoClick(int index);
}
