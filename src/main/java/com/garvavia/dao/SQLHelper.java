/*
 * One process-wide SQLiteOpenHelper for the channel table, created lazily on the first
 * getInstance.
 */
package com.garvavia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLHelper extends SQLiteOpenHelper {
	public static final String TABLE_CHANNEL = "channel";
	private static SQLHelper instance;

	private SQLHelper(Context context) {
		// Version 1; onCreate builds the table only when the database file is new.
		super(context, "database.db", null, 1);
	}

	/**
	 * synchronized so threads calling at once get the same instance; the application context is
	 * kept so no activity is held.
	 */
	public static synchronized SQLHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SQLHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// selected is 1 for the user's channels and 0 for the others; orderId keeps their order.
		db.execSQL("CREATE TABLE " + TABLE_CHANNEL
				+ " (id INTEGER, name TEXT, orderId INTEGER, selected INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
