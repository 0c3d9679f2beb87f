package com.dratavik.ad;

/**
 * The remote settings that come with the maker's app list (AppPushMain); defaults until loaded.
 */
public class PushAppAppManager {
	public static RemoteSettings sRemoteSettings = new RemoteSettings();

	public static class RemoteSettings {
		public boolean is_important_holiday = false;
		public boolean always_show_bar_ad = false;
		public int unityad_percent = 0;
	}
}
