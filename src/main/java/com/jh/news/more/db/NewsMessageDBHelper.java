/*
 * Stores pushed messages in a single-table SQLite database and keeps an unread flag in preferences
 * of the same name. getInstance hands out one helper per application context. insert appends a row
 * stamped with the current time, and setUserPreferences records whether unread messages wait.
 */
package com.jh.news.more.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.news.news.model.NewsMessage;

/** Pushed messages that are not news, kept for the message list. */
public class NewsMessageDBHelper extends SQLiteOpenHelper {
	public static final String TABLE = "newsmessage";
	private static NewsMessageDBHelper instance;
	private final Context context;

	private NewsMessageDBHelper(Context context) {
		super(context, "newsmessage.db", null, 1);
		this.context = context;
	}

	public static synchronized NewsMessageDBHelper getInstance(Context context) {
		// Rebuilt when the application context differs, and always built from the application
		// context, not the caller's.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new NewsMessageDBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (msgid TEXT, content TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void insert(NewsMessage message) {
		ContentValues values = new ContentValues();
		values.put("msgid", message.getId());
		values.put("content", message.getContent());
		// The stored time is when the row was written, in epoch milliseconds, not when the message
		// was sent.
		values.put("time", System.currentTimeMillis());
		getWritableDatabase().insert(TABLE, null, values);
	}

	/** 1 when unread messages are waiting, 0 once they were read. */
	public static void setUserPreferences(Context context, int value) {
		context.getSharedPreferences(TABLE, Context.MODE_PRIVATE).edit().putInt("unread", value).commit();
	}
}
