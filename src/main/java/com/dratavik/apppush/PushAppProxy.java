package com.dratavik.apppush;

import java.util.ArrayList;
import java.util.List;

/**
 * The maker's other apps, as the remote document lists them; empty until it is loaded.
 */
public class PushAppProxy {
	public static class PushApp {
		public String packet;
		public String name;
		public String icon;
		public String image_prev;
		/** Diamonds given when the app is installed. */
		public int reward;
	}

	private List<PushApp> mApps = new ArrayList<PushApp>();

	public List<PushApp> getApps() {
		return mApps;
	}

	public void setApps(List<PushApp> apps) {
		mApps = apps;
	}
}
