/*
 * Shows a full-screen web page over an activity's own content, with a close button that takes it
 * away. ShowWebView builds a FrameLayout overlay on its first call and adds it to the activity
 * along with the inflated page-and-button layout. On each call it re-attaches that layout and
 * loads the given URL through InitWebView. HideWebView only empties the overlay, so the frame, web
 * view and settings are reused by the next show, and showing records which of the two ran last.
 */
package com.dratavik.ma_explore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.yylgame.supermaker.mi.R;

public class MyWebView {
	public MyWebView(Context context) {
	}

	private FrameLayout layout;
	private WebView webView;
	private boolean showing = false;
	private View myViews;
	
	public void ShowWebView(Activity context,String homeUrl){
		
		// The overlay and inflated views are made only on the first call; later calls reuse them,
		// so the activity never gets a second frame.
		if(layout==null){
			layout = new FrameLayout(context);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			lp.gravity=Gravity.CENTER;
			context.addContentView(layout, lp);
			myViews=context.getLayoutInflater().inflate(R.layout.my_webview, null);
			webView=myViews.findViewById(R.id.webview);
			Button closeButton = myViews.findViewById(R.id.close);
			closeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					HideWebView();
				}
			});
		}
		// Clearing first means two shows in a row still attach the inflated layout once, not as a
		// second child.
		layout.removeAllViews();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layout.addView(myViews , lp);
		InitWebView(homeUrl);
		showing=true;
	}
	
	@SuppressLint("NewApi")
	private void InitWebView(String homeUrl) {
		if (myViews == null) {
			HideWebView();
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			webView.getSettings().setLoadsImagesAutomatically(true);
		}else{
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// URLs starting with "http" (https too) load in this same view, and the wlwx-makemap
		// scheme goes to whatever activity handles it through ACTION_VIEW. Any other URL returns
		// false, so the WebView loads it itself.
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String uris) {
				boolean ret=false;
				Log.i("MyWebView", "load uri: " + uris);
				Uri uri = Uri.parse(uris);
				if (uri.toString().startsWith("http")) {
					view.loadUrl(uri.toString());
					ret=true;
				} else if("wlwx-makemap".equals(uri.getScheme())){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(uri);
					webView.getContext().startActivity(intent);
					ret=true;
				}
				return ret;
			}
		});
		webView.loadUrl(homeUrl);
	}

	public void HideWebView() {
		// The views stay held in fields, so the next ShowWebView can add them back without
		// inflating again.
		if (layout != null)
			layout.removeAllViews();// 隐藏界面
		showing=false;
	}
	public boolean isShowing(){
		return showing;
	}
	
}
