/*
 * Callback for an HTTP request: the response string, or cancellation.
 */
package com.dratavik.pay.utils;

public interface SdkHttpListener {
    public void onResponse(String response);
    public void onCancelled();
}
