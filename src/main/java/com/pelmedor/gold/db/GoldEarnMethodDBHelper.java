/*
 * Stores earn items in one SQLite table keyed by code, with name and url. insertItems writes a
 * batch in one transaction, replacing any row with the same code. getWebAppByAppCode reads one row
 * back as a GoldTupleDTO, or null. getInstance keeps one helper and builds a new one whenever
 * AppSystem's context changes.
 */
package com.pelmedor.gold.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.app.application.AppSystem;
import com.pelmedor.gold.dto.GoldTupleDTO;

import java.util.List;

/** The earn items fetched from the gold service, by code. */
public class GoldEarnMethodDBHelper extends SQLiteOpenHelper {
	private static final String TABLE = "earnmethod";
	private static GoldEarnMethodDBHelper instance;
	private final Context context;

	private GoldEarnMethodDBHelper(Context context) {
		super(context, "goldearnmethod.db", null, 1);
		this.context = context;
	}

	/** One helper per application context (AppSystem's). */
	public static synchronized GoldEarnMethodDBHelper getInstance() {
		Context context = AppSystem.getInstance().getContext();
		// Compared by reference, so a different context object gets a helper bound to it rather
		// than one holding the old context.
		if (instance == null || instance.context != context) {
			instance = new GoldEarnMethodDBHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// COLLATE NOCASE on the key makes both the lookup and the replace-on-conflict ignore case,
		// so codes "ABC" and "abc" share one row.
		db.execSQL("CREATE TABLE " + TABLE + " (code TEXT PRIMARY KEY COLLATE NOCASE, name TEXT, url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public GoldTupleDTO getWebAppByAppCode(String code) {
		Cursor c = getReadableDatabase().rawQuery("SELECT code, name, url FROM " + TABLE + " WHERE code = ?",
				new String[] { code });
		try {
			// Columns are read by position in SELECT order. With no match, moveToFirst is false
			// and null is returned, and finally closes the cursor in both cases.
			return c.moveToFirst() ? new GoldTupleDTO(c.getString(0), c.getString(1), c.getString(2)) : null;
		} finally {
			c.close();
		}
	}

	public void insertItems(List<GoldTupleDTO> items) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (GoldTupleDTO item : items) {
				ContentValues values = new ContentValues();
				values.put("code", item.getM_Item1());
				values.put("name", item.getM_Item2());
				// Only items 1, 2 and 4 are stored; getWebAppByAppCode builds its result from
				// these three columns.
				values.put("url", item.getM_Item4());
				db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Without this call, endTransaction rolls back, so an exception in the loop stores
			// none of the batch.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
