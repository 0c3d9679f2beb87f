package com.dratavik.OnlineConfig;

import java.util.List;

public interface ICallBack {
	/**
	 * The online config items, or null when the fetch failed.
	 */
	void OnData(List<OnLineConfigItem> data);
}
