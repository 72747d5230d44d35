/*
 * One SQLite file, collect.db at schema version 1, shared through a single instance bound to the
 * application context. Each saved record becomes one JSON text row in login_info, where the
 * autoincrement key keeps the order of inserts.
 */
package com.jh.common.collect;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.login.ILoginService;
import com.jh.util.GsonUtil;

/** The collected data kept on the device until it is sent: here, the login and error records. */
public class DBCollectOperation extends SQLiteOpenHelper {
	private static DBCollectOperation instance;

	private DBCollectOperation(Context context) {
		super(context, "collect.db", null, 1);
	}

	public static synchronized DBCollectOperation getInstance(Context context) {
		if (instance == null) {
			instance = new DBCollectOperation(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE login_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, info TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Synchronized on the instance so saves from several threads go in one at a time; the whole
	 * record is stored as a single JSON string.
	 */
	public synchronized void saveLoginInfo(ILoginService.LoginInfoDTO info) {
		ContentValues values = new ContentValues();
		values.put("info", GsonUtil.format(info));
		getWritableDatabase().insert("login_info", null, values);
	}
}
