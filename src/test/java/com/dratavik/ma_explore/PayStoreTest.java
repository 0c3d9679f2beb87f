/*
 * Checks paying through MainActivity.unityShowPay, whose result reaches Unity as
 * payListener.notifyPayResult(sku:code). It also checks the store dialog built from
 * unityInitStoreSetting and unityShowBuyUI. The default BillingService answers
 * PAYMENT_ERROR_PAY_FAILURE, and the unpaid test expects code -1001. The paid test swaps the
 * singleton for one that answers PAYMENT_SUCCESS and expects 0. Without an active network, the
 * store only toasts.
 */
package com.dratavik.ma_explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.billing.standin.BillingService;
import com.dratavik.pay.mypay.IPayCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Pay through PayManager and the billing stand-in, and the store dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PayStoreTest {

	@Test
	public void unpaidOrderReportsFailure() throws Exception {
		MainActivity activity = Host.launch(new Intent(Intent.ACTION_MAIN)).get();
		activity.unityShowPay("gem10", "Gems", 0.99f, 1);
		Host.settle();
		assertTrue(Host.unityMessages().contains("payListener.notifyPayResult(gem10:-1001)"));
	}

	@Test
	public void paidOrderReportsSuccess() throws Exception {
		BillingService unpaid = BillingService.getInstance();
		// getInstance returns the private static sInstance, so replacing it through reflection
		// makes every pay in this test succeed; finally puts the original back so later tests get
		// the unpaid answer.
		ReflectionHelpers.setStaticField(BillingService.class, "sInstance", new BillingService() {
			@Override
			public void pay(Activity activity, String sku, String name, float price, int count,
					IPayCallBack callBack) {
				callBack.OnPayResult(IPayCallBack.PAYMENT_SUCCESS);
			}
		});
		try {
			MainActivity activity = Host.launch(new Intent(Intent.ACTION_MAIN)).get();
			activity.unityShowPay("gem10", "Gems", 0.99f, 1);
			Host.settle();
			assertTrue(Host.unityMessages().contains("payListener.notifyPayResult(gem10:0)"));
		} finally {
			ReflectionHelpers.setStaticField(BillingService.class, "sInstance", unpaid);
		}
	}

	@Test
	public void storeListsTheProductsAndATapClosesIt() throws Exception {
		MainActivity activity = Host.launch(new Intent(Intent.ACTION_MAIN)).get();
		// Products are given as one comma-separated string; the store is expected to list "a" and
		// "b" and also SKU_TEST under its "Store" title.
		activity.unityInitStoreSetting("a,b");
		activity.unityShowBuyUI();
		Host.settle();
		Dialog store = Host.topDialog();
		List<String> texts = Host.texts(store.getWindow().getDecorView());
		assertTrue(texts.containsAll(List.of("Store", "a", "b", MainActivity.SKU_TEST)));
		// Tapping a product is expected to dismiss the store dialog.
		assertTrue(Host.click(store.getWindow().getDecorView(), "b"));
		Host.settle();
		assertFalse(store.isShowing());
	}

	@Test
	public void storeWithoutNetworkOnlyToasts() throws Exception {
		MainActivity activity = Host.launch(new Intent(Intent.ACTION_MAIN)).get();
		// With no active network info, the connectivity manager reports no network, so
		// unityShowBuyUI must show no dialog and only the toast.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		activity.unityShowBuyUI();
		Host.settle();
		assertNull(Host.topDialog());
		assertEquals("Please check your Network!", ShadowToast.getTextOfLatestToast());
	}
}
