/*
 * Holds one lazily created SQLite helper for column.db, opened with the context that AppSystem
 * provides.
 */
package com.jh.news.news.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.app.application.AppSystem;

/** The columns database; closed when the application terminates. */
public class ColumnDBHelper extends SQLiteOpenHelper {
	private static ColumnDBHelper instance;

	private ColumnDBHelper() {
		// AppSystem must already hold a context when getInstance first runs.
		super(AppSystem.getInstance().getContext(), "column.db", null, 1);
	}

	public static synchronized ColumnDBHelper getInstance() {
		if (instance == null) {
			instance = new ColumnDBHelper();
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * After close, a later getWritableDatabase or getReadableDatabase on the same instance reopens
	 * the database.
	 */
	public void shutdown() {
		close();
	}
}
