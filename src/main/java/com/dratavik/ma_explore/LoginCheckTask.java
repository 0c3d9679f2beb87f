package com.dratavik.ma_explore;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import java.sql.Date;
import java.util.Calendar;

/**
 * Records today's login in the local db and, if today's reward is not marked as received, counts
 * consecutive login days back from today. The count reaches the listener as a string; otherwise
 * nothing is delivered.
 */
public class LoginCheckTask extends AsyncTask<Long, Integer, String>
{
	private static final String TAG = "LoginCheckTask";

	Context mContext;

	public ILoginCheckTaskCompleteListener getLoginCheckTaskCompleteListener() {
		return mLoginCheckTaskCompleteListener;
	}

	public void setLoginCheckTaskCompleteListener(
			ILoginCheckTaskCompleteListener mLoginCheckTaskCompleteListener) {
		this.mLoginCheckTaskCompleteListener = mLoginCheckTaskCompleteListener;
	}

	ILoginCheckTaskCompleteListener mLoginCheckTaskCompleteListener;

	public LoginCheckTask(Context context) {
		mContext = context;
	}

	public interface ILoginCheckTaskCompleteListener
	{
		// login days result: !null means today not received reward, 
		//                    null means today's received already.
		void onComplete(String result);
	};

	// 第一个参数是doInBackground的变参列表 类型 Long
	//第三个是返回类型 String
	@Override
	protected String doInBackground(Long... params)
	{
		// params[0] is the network time in ms. A negative value means it could not be fetched, so
		// nothing is recorded and the listener is not called.
		long netTime = params[0];
		
		if (netTime < 0) {
			if (MainActivity.DEBUG) {
				Log.d(TAG, " NetTimeTask " 
						+ "  return < 0 , maybe network not avilable");
			}
			return null;
		} 

		// open ok:
		LoginDbAdapter loginDbAdapter = new LoginDbAdapter(mContext).open();
		if ( loginDbAdapter == null) {
			return null;
		} else {
			java.sql.Date d = new Date(netTime);
			
			if (MainActivity.DEBUG) {
				Log.d(TAG, "baidu NetTimeTask return: " 
						+ d.toString() 
						+ " , Calendar time:" + Calendar.getInstance().getTime());
			}

			// first: check if need to delete before 7 days item from db
			long delete7ItemTime = 	MainActivity.ONE_DAY_TIME_IN_MS * 7;
			// Items older than seven days are dropped, counted from network time rather than the
			// device clock.
			int deleteRow = loginDbAdapter.deleteLoginItemsBeforeTime(netTime-delete7ItemTime);
			if (MainActivity.DEBUG) {
				Log.d(TAG, "delete " + deleteRow + " items  before 7 day: "
						+ new java.sql.Date(netTime-delete7ItemTime).toString());
			}
			
			// check if save today item
			Cursor todayCursor = loginDbAdapter.fetchLoginItemsAtTime(netTime);
			// At most one item is added per call, and only when none exists for today.
			if (todayCursor.getCount() > 0 ) {
				if (MainActivity.DEBUG) {
					Log.d(TAG, "today logined count > 0 ");
				}
			} else {
				// add today
				long rowid = loginDbAdapter.addLoginItem(netTime);
				if (MainActivity.DEBUG) {
					Log.d(TAG, "record today login time: " + rowid);
				}
			}
			if (todayCursor != null) {
				todayCursor.close();
			}
			// check if today's login reward hasnot been received
			if(!loginDbAdapter.isRewarded(netTime)) {
				if (MainActivity.DEBUG) {
					Log.d(TAG, "today's reward have *NOT* received");
				}
				// check if continue login for days
				int count = 0;
				// find continue count from today back to 6 days probly:
				for (int i = 0; i < 7; i++) {
					long backDays = MainActivity.ONE_DAY_TIME_IN_MS * i;
					Cursor cursor = loginDbAdapter.fetchLoginItemsAtTime(netTime - backDays); 
					if (cursor.getCount() == 0) {
						cursor.close();
						break;
					} else {
						count++;
					}
					cursor.close();
				}
				// if count is 7 
				// delete all items, record today again and reset count to 1
				if (count >= 7) {
					loginDbAdapter.deleteAllItems();
					loginDbAdapter.addLoginItem(netTime);
					count = 1; // means today.
				}
				Log.d(TAG, "continue login days: " + count);
				loginDbAdapter.close();
				
				return String.valueOf(count);
			} else {
				if (MainActivity.DEBUG) {
					Log.d(TAG, "today's reward have received");
				}
			}

			loginDbAdapter.close();
		}
		return null;
	}

	/**
	 * 任务完成后回调监听器
	 */
	@Override
	protected void onPostExecute(String result)
	{
		// A null result is not forwarded. That covers no network time, no db, or a reward already
		// received today.
		if (result != null && mLoginCheckTaskCompleteListener != null) {
			mLoginCheckTaskCompleteListener.onComplete(result);
		} 
	}
}
