/*
 * Shows a share menu as a dialog whose size is clamped to the screen, with at most one menu open
 * at a time through the static sShareDialog. showShareDialog runs on the UI thread, makes a
 * ShareDialog and calls showDialog. showDialog inflates the share_main layout, wires its three
 * buttons to one click listener and sizes the window. Each way the dialog closes, by a button or
 * by the dismiss listener, clears sShareDialog so a later call can open a new one.
 */
package com.dratavik.ma_explore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.yylgame.supermaker.mi.R;

public class ShareDialog {
	private Button mGoogleButton;
	private Button mMoreButton;
	private Button mCancelButton;
	public Context mContext;
	public Dialog mDialog = null;
	
	private static ShareDialog sShareDialog = null;

	public ShareDialog(Context context) {
		mContext = context;
	}

	public static void showShareDialog(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A call while a dialog is open does nothing. If showDialog throws, the reference
				// is reset so the next call can try again. A dialog of a destroyed activity is
				// never dismissed, so it no longer counts.
				if (sShareDialog == null || ((Activity) sShareDialog.mContext).isDestroyed()) {
					sShareDialog = new ShareDialog(activity);
					try {
						sShareDialog.showDialog();
					} catch (Exception e) {
						sShareDialog = null;
					}
				}
			}
		});
	}

	public void showDialog() {
		mDialog = new Dialog(mContext,com.xiaomi.login.R.style.Dialog_transparent);
		// This listener also covers closes that skip dismissShareDialog, such as the back key, so
		// the static reference is reset there too.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				sShareDialog = null;
			}
		});
		View view = LayoutInflater.from(mContext).inflate(R.layout.share_main, null);
		mGoogleButton = view.findViewById(R.id.share_google);
		mMoreButton = view.findViewById(R.id.share_more);
		mCancelButton = view.findViewById(R.id.share_cancel);
		mGoogleButton.setOnClickListener(mClickListener);
		mMoreButton.setOnClickListener(mClickListener);
		mCancelButton.setOnClickListener(mClickListener);
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT );
		mDialog.setContentView(view,params);
		mDialog.show();
		
		// The target is 350 by 200 dp in pixels: at density 2.0 that is 700 by 400 px.
		int w=dip2px(mContext,350);
		int h=dip2px(mContext,200);
		
		DisplayMetrics dm = new DisplayMetrics(); 
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidthPx = dm.widthPixels;
		int screenHeightPx = dm.heightPixels;
		// Each side is capped at the screen size, so with density 2.0 on a 600 px wide screen the
		// width becomes 600 while the height stays 400. Zero metrics leave the dp-based sizes as
		// they are.
		if(screenWidthPx>0&&screenHeightPx>0){
			if(screenWidthPx<w){
				w=screenWidthPx;
			}
			if(screenHeightPx<h){
				h=screenHeightPx;
			}
		}

		mDialog.getWindow().setLayout(w,h);
	}
	
	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 3 dp at
	 * density 1.33 gives 3.99 plus 0.5, which casts to 4 rather than 3.
	 */
	public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(mContext==null)return;
			switch (v.getId()) {
			case R.id.share_google:
				try {
					dismissShareDialog();
				} catch (Exception e) {
					Toast.makeText(mContext,"You can't share by Google+,please select more!",Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.share_more:
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				intent.putExtra(Intent.EXTRA_SUBJECT, "Good game");
				// The shared text carries a store link built from this app's package name at run
				// time.
				intent.putExtra(Intent.EXTRA_TEXT,"I like this game.  \n " + "https://play.google.com/store/apps/details?id="+ mContext.getPackageName());
				
				// startActivity throws when no app takes the intent; the toast reports that, and
				// the dialog closes either way.
				try {
					mContext.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(mContext,"None app to accpet share message! ",Toast.LENGTH_SHORT).show();
				}
				dismissShareDialog();
				break;
			case R.id.share_cancel:
				dismissShareDialog();
				break;

			}
		}
	};
	
	/**
	 * Clearing both mDialog and the static reference lets showShareDialog open a fresh menu. A
	 * repeated call does nothing because mDialog is then null.
	 */
	private void dismissShareDialog(){
		if(mDialog!=null){
			mDialog.dismiss();
			mDialog = null;
			sShareDialog = null;
		}
	}
}
