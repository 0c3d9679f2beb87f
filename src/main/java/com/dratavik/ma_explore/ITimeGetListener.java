package com.dratavik.ma_explore;

public interface ITimeGetListener {
	/**
	 * The network time in ms, or -1 when it could not be had.
	 */
	void curNetTime(long time);
}
