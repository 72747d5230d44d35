/*
 * SQLite store of load-balancer domains, one row per domain, keyed by biz code and user id stored
 * as TEXT. getInstance keeps one helper bound to the application context. SwitchIP reads every
 * domain of a code through queryDomainsByBizCode, sends them to the service, then writes the
 * answer through saveDomains. All three methods are synchronized on the helper, so the
 * delete-and-insert in saveDomains cannot interleave with a query through the same instance.
 */
package com.jh.net.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.net.bean.DomainInfoCDTO;
import com.jh.net.bean.ResultDTO;

import java.util.ArrayList;
import java.util.List;

/** The domains the load balancer gave for each biz code and user. */
public class SwitchIpDBHelper extends SQLiteOpenHelper {
	private static final String TABLE = "switch_ip";
	private static SwitchIpDBHelper instance;
	private final Context context;

	private SwitchIpDBHelper(Context context) {
		super(context, "switchip.db", null, 1);
		this.context = context;
	}

	/** One helper per application context. */
	public static synchronized SwitchIpDBHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Compares by identity, so a different application context object replaces the helper.
		if (instance == null || instance.context != app) {
			instance = new SwitchIpDBHelper(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// bizcode is TEXT and ints are written through String.valueOf, so queries must pass the
		// code as a string: 12 is stored and matched as "12".
		db.execSQL("CREATE TABLE " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, bizcode TEXT, userid TEXT, domain TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The first domain stored for the code and user, or null. */
	public synchronized String queryValidDomainByBizCode(String bizCode, String userId) {
		// Sorting by _id with a limit of "1" returns the earliest inserted row. Right after
		// saveDomains, that is the first result of the list it saved.
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "domain" },
				"bizcode = ? AND userid = ?", new String[] { bizCode, userId }, null, null, "_id", "1");
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** Every domain stored for the code, whoever it was stored for. */
	public synchronized List<DomainInfoCDTO> queryDomainsByBizCode(int bizCode) {
		List<DomainInfoCDTO> domains = new ArrayList<DomainInfoCDTO>();
		// distinct is true, so a domain stored for two users appears once. ResponseCode is not set
		// here and stays 0.
		Cursor cursor = getReadableDatabase().query(true, TABLE, new String[] { "domain" }, "bizcode = ?",
				new String[] { String.valueOf(bizCode) }, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				DomainInfoCDTO dto = new DomainInfoCDTO();
				dto.setDomain(cursor.getString(0));
				domains.add(dto);
			}
		} finally {
			cursor.close();
		}
		return domains;
	}

	/** Replaces the domains of the code and user with the given ones. */
	public synchronized void saveDomains(int bizCode, String userId, List<ResultDTO> results) {
		String code = String.valueOf(bizCode);
		SQLiteDatabase db = getWritableDatabase();
		// The delete and inserts commit together. If anything throws, endTransaction runs without
		// setTransactionSuccessful, so the old rows stay.
		db.beginTransaction();
		try {
			// Only this user's rows for the code are removed; rows of other users for the same
			// code remain.
			db.delete(TABLE, "bizcode = ? AND userid = ?", new String[] { code, userId });
			for (ResultDTO result : results) {
				ContentValues values = new ContentValues();
				values.put("bizcode", code);
				values.put("userid", userId);
				values.put("domain", result.getDomain());
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
