package com.billing.standin;

import android.app.Activity;
import android.util.Log;

import com.dratavik.pay.mypay.IPayCallBack;

/**
 * Stand-in for the billing service: takes the order and answers unpaid
 * (PAYMENT_ERROR_PAY_FAILURE).
 */
public class BillingService {
	private static BillingService sInstance = new BillingService();

	public static BillingService getInstance() {
		return sInstance;
	}

	public void pay(Activity activity, String sku, String name, float price, int count,
			IPayCallBack callBack) {
		Log.i("BillingService", "order " + sku + " (" + name + ") " + price + " x " + count);
		callBack.OnPayResult(IPayCallBack.PAYMENT_ERROR_PAY_FAILURE);
	}
}
