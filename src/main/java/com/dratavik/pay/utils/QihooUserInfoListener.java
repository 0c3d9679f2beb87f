/*
 * Callback handed a QihooUserInfo once user information is obtained.
 */
package com.dratavik.pay.utils;

public interface QihooUserInfoListener {
    public void onGotUserInfo(QihooUserInfo userInfo);
}
