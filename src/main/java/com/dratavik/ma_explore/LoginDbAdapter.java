/*
 * Stores login times, in epoch milliseconds, in one SQLite table through SQLiteOpenHelper. Every
 * query method needs a successful open first, and close releases the helper. The day lookups bind
 * dayOf's two bounds into DAY. receiveAward marks every row of a day as rewarded, and isRewarded
 * is true when any row of that day is marked.
 */
package com.dratavik.ma_explore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;

/**
 * The login days: one row a login, with its time and whether that day's reward was received.
 * Lookups by time cover the whole calendar day of that time.
 */
public class LoginDbAdapter {
	private static final String DATABASE_NAME = "login.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "login_items";
	public static final String KEY_ROWID = "_id";
	public static final String KEY_TIME = "time";
	public static final String KEY_REWARDED = "rewarded";
	/**
	 * The range is half-open, [start, end), so a login exactly at midnight counts for the new day
	 * and two days never share a row.
	 */
	private static final String DAY = KEY_TIME + " >= ? AND " + KEY_TIME + " < ?";

	private final Context mContext;
	private DatabaseHelper mDbHelper;
	/**
	 * Set only by a successful open; every query method below reads it.
	 */
	private SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// rewarded defaults to 0, so addLoginItem supplies only the time.
			db.execSQL("CREATE TABLE " + TABLE + " (" + KEY_ROWID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_TIME
					+ " INTEGER NOT NULL, " + KEY_REWARDED
					+ " INTEGER NOT NULL DEFAULT 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops every stored login and creates the table again.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}

	public LoginDbAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Returns this adapter, or null when the database can't be opened.
	 */
	public LoginDbAdapter open() {
		try {
			mDbHelper = new DatabaseHelper(mContext);
			mDb = mDbHelper.getWritableDatabase();
			return this;
		} catch (SQLException e) {
			// getWritableDatabase's SQLiteException is a subclass of SQLException, so failures to
			// open or create the database end up here.
			return null;
		}
	}

	public void close() {
		mDbHelper.close();
	}

	public long addLoginItem(long time) {
		ContentValues values = new ContentValues();
		values.put(KEY_TIME, time);
		// Returns the new row id, or -1 when the insert fails.
		return mDb.insert(TABLE, null, values);
	}

	public Cursor fetchLoginItemsAtTime(long time) {
		// The caller gets an open cursor and must close it.
		return mDb.query(TABLE, null, DAY, dayOf(time), null, null, null);
	}

	public int deleteLoginItemsBeforeTime(long time) {
		// The comparison is strict, so a row stamped exactly at time is kept; the method returns
		// how many rows were removed.
		return mDb.delete(TABLE, KEY_TIME + " < ?",
				new String[] { String.valueOf(time) });
	}

	public void deleteAllItems() {
		mDb.delete(TABLE, null, null);
	}

	public boolean isRewarded(long time) {
		Cursor cursor = mDb.query(TABLE, null, DAY + " AND " + KEY_REWARDED
				+ " = 1", dayOf(time), null, null, null);
		try {
			// One rewarded row is enough, even when the same day also has rows that are not
			// rewarded.
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	public int receiveAward(long time) {
		ContentValues values = new ContentValues();
		values.put(KEY_REWARDED, 1);
		// Returns the number of rows marked; 0 means no login was recorded that day.
		return mDb.update(TABLE, values, DAY, dayOf(time));
	}

	/**
	 * The start and the end of time's calendar day, as the arguments of DAY.
	 */
	private static String[] dayOf(long time) {
		// Uses the device's default time zone, so the day bounds are local midnights: a time of
		// 10:30 gives that day's 00:00 and the next day's 00:00.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long start = c.getTimeInMillis();
		// Adding a calendar day, instead of a fixed 86,400,000 ms, keeps the end at midnight on
		// daylight-saving days that last 23 or 25 hours.
		c.add(Calendar.DAY_OF_MONTH, 1);
		return new String[] { String.valueOf(start),
				String.valueOf(c.getTimeInMillis()) };
	}
}
