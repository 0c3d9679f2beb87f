package com.yylgame.supermaker.mi;

import android.app.Activity;

import com.billing.standin.BillingService;
import com.dratavik.pay.mypay.IPay;
import com.dratavik.pay.mypay.IPayCallBack;
import com.unity3d.player.UnityPlayer;

/**
 * Hands an order to the billing service and tells Unity its result as "sku:result", the result
 * being one of the IPayCallBack codes.
 */
public class PayManager implements IPay, IPayCallBack {
	private Activity mActivity;
	private String mSku;

	@Override
	public void onCreate(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void pay(String sku, String name, float price, int count) {
		mSku = sku;
		BillingService.getInstance().pay(mActivity, sku, name, price, count, this);
	}

	@Override
	public void OnPayResult(int result) {
		UnityPlayer.UnitySendMessage("payListener", "notifyPayResult", mSku + ":" + result);
	}
}
