/*
 * Static helpers that open a non-cancelable progress dialog, change its title and message, and
 * close it. A show that throws returns null instead, and setText and dismiss skip a null dialog,
 * so a caller can pass on whatever show returned.
 */
package com.dratavik.pay.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressUtil {

	/**
	 * Title and message are resource ids here; the message is looked up through getText.
	 */
	public static ProgressDialog show(Context mContext, int title, int message) {
		ProgressDialog progressDialog = null;
		try {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setTitle(title);
			progressDialog.setMessage(mContext.getText(message));
			// The back key can't cancel the dialog, so it stays until dismiss is called.
			progressDialog.setCancelable(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			progressDialog = null;
		}
		return progressDialog;
	}

	public static ProgressDialog show(Context mContext, String title,
			String message) {
		ProgressDialog progressDialog = null;
		try {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.setCancelable(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			progressDialog = null;
		}
		return progressDialog;
	}

	public static void setText(ProgressDialog progressDialog, String title,
			String message) {
		if (progressDialog != null) {
			if (title != null) {
				progressDialog.setTitle(title);
			}
			if (message != null) {
				progressDialog.setMessage(message);
			}
		}
	}

	public static void dismiss(ProgressDialog dialog) {
		// Only a dialog still showing and attached to a window is dismissed; an exception from
		// dismiss is printed and not rethrown.
		if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static ProgressDialog show(Context mContext, int title, int message,
			DialogInterface.OnCancelListener onCancelListener) {
		ProgressDialog progressDialog = null;
		try {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setTitle(title);
			progressDialog.setMessage(mContext.getText(message));
			progressDialog.setCancelable(false);
			// Since the dialog isn't cancelable, this listener runs only when cancel is called on
			// the dialog in code.
			progressDialog.setOnCancelListener(onCancelListener);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			progressDialog = null;
		}
		return progressDialog;
	}

	public static void setText(ProgressDialog progressDialog, String title,
			String message, DialogInterface.OnCancelListener onCancelListener) {
		if (progressDialog != null) {
			// A null listener keeps any listener already set, just as a null title or message
			// keeps the current text.
			if (onCancelListener != null)
				progressDialog.setOnCancelListener(onCancelListener);

			if (title != null)
				progressDialog.setTitle(title);
			if (message != null)
				progressDialog.setMessage(message);
		}
	}
}
