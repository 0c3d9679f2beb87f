package com.dratavik.ad;

/**
 * A native ad shown by the Android side for one of MainActivity's NATIVEAD_TYPE_* places.
 */
public abstract class INativeAdBridgeAbs {
	public abstract void showNativeAd(int type);

	public abstract void hideNativeAd(int type);

	public abstract void resume();

	public abstract void pause();

	public abstract void destroy();
}
