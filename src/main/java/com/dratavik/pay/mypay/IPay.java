/*
 * Payment contract: lifecycle hooks mirroring an Activity's, plus pay for a quantity of one item.
 */
package com.dratavik.pay.mypay;

import android.app.Activity;

public interface IPay {

	public void onCreate(Activity activity);
	
	public void onDestroy();
	
	public void onStart();
	
	public void onStop();
	
	public void onResume();
	
	public void onPause();
	
	public void pay(String sku, String name, float price, int count);
}
