package com.dratavik.OnlineConfig;

/**
 * One item of the online config: a key and its value for an app (a package name, or "common").
 */
public class OnLineConfigItem {
	private String app;
	private String key;
	private String value;

	public String getApp() {
		return app;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
