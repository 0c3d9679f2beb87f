/*
 * Callback that receives a payment outcome as an int: zero for success, negative codes from -1000
 * down for cancel and other failures.
 */
package com.dratavik.pay.mypay;

public interface IPayCallBack {

	//	支付成功
	public static final int PAYMENT_SUCCESS                  =  0;
	//	支付取消
	public static final int PAYMENT_ERROR_PAY_CANCEL         = -1000;
	//	支付失败
	public static final int PAYMENT_ERROR_PAY_FAILURE        = -1001;
	//	支付重复
	public static final int PAYMENT_ERROR_PAY_REPEAT         = -1002;
	//	action被执行
	public static final int PAYMENT_ERROR_ACTION_EXECUTED    = -1003;

	public void OnPayResult( int result );
}
