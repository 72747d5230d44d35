package com.jh.news.v4;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.app.application.AppSystem;
import com.jh.news.news.model.HotSpotNewsDTO;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache of the papers' part lists, each part's news and hot spots (kept as JSON in list order),
 * and the modify type of news items (4 once read).
 */
public class PartListDBHelper extends SQLiteOpenHelper {
	public static final int NEWS_READ = 4;
	private static PartListDBHelper instance;
	private final Context context;

	private PartListDBHelper(Context context) {
		super(context, "partlist.db", null, 1);
		this.context = context;
	}

	public static synchronized PartListDBHelper getInstance() {
		Context context = AppSystem.getInstance().getContext();
		if (instance == null || instance.context != context) {
			instance = new PartListDBHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE part (paperId TEXT, partId TEXT, idx INTEGER, partName TEXT, ord INTEGER, orderStatus INTEGER)");
		db.execSQL("CREATE TABLE news (partId TEXT, idx INTEGER, json TEXT)");
		db.execSQL("CREATE TABLE hot (partId TEXT, idx INTEGER, json TEXT)");
		db.execSQL("CREATE TABLE newsstate (newsId TEXT PRIMARY KEY, modifyType INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void insertPartList(PartListDTO dto) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("part", "paperId = ?", new String[] { dto.getPaperId() });
			List<PartDTO> parts = dto.getPartList();
			for (int i = 0; parts != null && i < parts.size(); i++) {
				PartDTO part = parts.get(i);
				ContentValues values = new ContentValues();
				values.put("paperId", dto.getPaperId());
				values.put("partId", part.getPartId());
				values.put("idx", i);
				values.put("partName", part.getPartName());
				values.put("ord", part.getOrder());
				values.put("orderStatus", part.getOrderStatus());
				db.insert("part", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** The paper's stored parts, in order, each with its stored news and hot spots. */
	public synchronized PartListDTO getPartListDTO(String paperId) {
		PartListDTO dto = new PartListDTO();
		dto.setPaperId(paperId);
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT partId, partName, ord, orderStatus FROM part WHERE paperId = ? ORDER BY idx",
				new String[] { paperId });
		try {
			while (c.moveToNext()) {
				dto.getPartList().add(part(c));
			}
		} finally {
			c.close();
		}
		return dto;
	}

	/** A stored part with its news and hot spots, or null when no part of that id is stored. */
	public synchronized PartDTO getPartDTO(String partId) {
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT partId, partName, ord, orderStatus FROM part WHERE partId = ?", new String[] { partId });
		try {
			return c.moveToFirst() ? part(c) : null;
		} finally {
			c.close();
		}
	}

	private PartDTO part(Cursor c) {
		PartDTO part = new PartDTO();
		part.setPartId(c.getString(0));
		part.setPartName(c.getString(1));
		part.setOrder(c.getInt(2));
		part.setOrderStatus(c.getInt(3));
		part.setDefaultNews(read("news", part.getPartId(), ReturnNewsDTO.class));
		part.setHotSpot(read("hot", part.getPartId(), HotSpotNewsDTO.class));
		return part;
	}

	private <T> List<T> read(String table, String partId, Class<T> type) {
		List<T> list = new ArrayList<T>();
		Cursor c = getReadableDatabase().rawQuery("SELECT json FROM " + table + " WHERE partId = ? ORDER BY idx",
				new String[] { partId });
		try {
			while (c.moveToNext()) {
				list.add(GsonUtil.parseMessage(c.getString(0), type));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void insertNewsIntoPart(List<ReturnNewsDTO> news, String partId) {
		write("news", news, partId);
	}

	public void insertHotNewsIntoPart(List<HotSpotNewsDTO> hots, String partId) {
		write("hot", hots, partId);
	}

	private synchronized void write(String table, List<?> items, String partId) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(table, "partId = ?", new String[] { partId });
			for (int i = 0; items != null && i < items.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("partId", partId);
				values.put("idx", i);
				values.put("json", GsonUtil.format(items.get(i)));
				db.insert(table, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized int getNewsModifyType(String newsId) {
		Cursor c = getReadableDatabase().rawQuery("SELECT modifyType FROM newsstate WHERE newsId = ?",
				new String[] { String.valueOf(newsId) });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	public synchronized void setNewsModifyType(String newsId, int type) {
		ContentValues values = new ContentValues();
		values.put("newsId", newsId);
		values.put("modifyType", type);
		getWritableDatabase().insertWithOnConflict("newsstate", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
