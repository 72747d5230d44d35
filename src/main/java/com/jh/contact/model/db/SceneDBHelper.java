/*
 * Stores and reads scene rows in the contact_scene SQLite table through one shared helper and a
 * DBExecutorHelper that is built on first use. Reads run inside executor tasks. They hand their
 * SceneDTO results to the caller's finish task, cast to QueryCallBack, instead of returning them.
 * Writes either upsert by scene_type inside a task, or go straight through the executor's update
 * and delete calls. getInstance must run before any other method, because the executor wraps the
 * static helper and locks on the stored context.
 */
package com.jh.contact.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jh.contact.domain.SceneDTO;
import com.jh.contact.util.Constants;
import com.jh.persistence.db.DBExecutorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景专用dbHelper.
 */
public class SceneDBHelper extends ContactBaseHelper {
	/**
	 * Set by the first getInstance call to the application context. It is also the lock in
	 * getExcutor, so it must be set before any read or write.
	 */
	private static Context mContext = null;
	private static SceneDBHelper helper = null;

	private SceneDBHelper(Context context) {
		super(context);
	}

	/**
	 * Built once from the singleton helper and shared by every read and write in this class.
	 */
	private static DBExecutorHelper excutor;

	private static DBExecutorHelper getExcutor() {
		if (excutor != null) {
			return excutor;
		} else {
			// The second null check inside the lock stops two threads from each building an
			// executor.
			synchronized (mContext) {
				if (excutor == null) {
					excutor = new DBExecutorHelper(helper);
				}
				return excutor;
			}
		}
	}

	/**
	 * Keeps the application context rather than the caller's, so the singleton does not hold on to
	 * an Activity.
	 */
	public static SceneDBHelper getInstance(Context context) {
		if (helper == null) {
			mContext = context.getApplicationContext();
			helper = new SceneDBHelper(mContext);
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
	}

	public void getAllScenes(final DBExecutorHelper.FinishDBTask finishTask) {
		DBExecutorHelper dbExcutor = getExcutor();
		// Each call gets a fresh list. It is filled inside the task and handed to the callback
		// only after the cursor loop ends.
		final List<SceneDTO> scenes = new ArrayList<SceneDTO>();

		dbExcutor.excute(dbExcutor.new TranctionTask(
				finishTask) {
			@Override
			public void excuteTranction(SQLiteDatabase dbwriter)
					throws Exception {
				String sql = "select * from contact_scene";
				Cursor cursor = dbwriter.rawQuery(sql, null);
				SceneDTO scene;
				while (cursor.moveToNext()) {
					scene = new SceneDTO();

					scene.setSceneName(cursor.getString(cursor
							.getColumnIndex(Constants.SCENE_NAME)));
					scene.setSceneType(cursor.getString(cursor
							.getColumnIndex(Constants.SCENE_TYPE)));
					// Flags are stored as integers. Only 1 reads as true, so 0 or any other value
					// gives false.
					scene.setRead(cursor.getInt(cursor
							.getColumnIndex(Constants.ISREAD)) == 1);
					scene.setHasGetUserHead(cursor.getInt(cursor
							.getColumnIndex("success_get_head_url")) == 1);

					scenes.add(scene);
				}
				@SuppressWarnings("unchecked")
				QueryCallBack<List<SceneDTO>> dbCallBack = (QueryCallBack<List<SceneDTO>>) finishTask;
				dbCallBack.setData(scenes);
				cursor.close();
			}
		});

	}
	

	public void getSceneById(final String sceneType, final DBExecutorHelper.FinishDBTask finishTask) {
		DBExecutorHelper dbExcutor = getExcutor();

		dbExcutor.excute(dbExcutor.new TranctionTask(
				finishTask) {
			@Override
			public void excuteTranction(SQLiteDatabase dbwriter)
					throws Exception {
				String sql = "select * from contact_scene"
						+ " where " + Constants.SCENE_TYPE + " = ?";
				Cursor cursor = dbwriter.rawQuery(sql, new String[] { sceneType });

				// One object is reused across rows. With several matches the last row wins, and
				// with none the callback receives a SceneDTO whose setters were never called.
				SceneDTO scene = new SceneDTO();
				while (cursor.moveToNext()) {
					scene.setSceneName(cursor.getString(cursor
							.getColumnIndex(Constants.SCENE_NAME)));
					scene.setSceneType(cursor.getString(cursor
							.getColumnIndex(Constants.SCENE_TYPE)));
					scene.setRead(cursor.getInt(cursor
							.getColumnIndex(Constants.ISREAD)) == 1);
					scene.setHasGetUserHead(cursor.getInt(cursor
							.getColumnIndex("success_get_head_url")) == 1);
				}
				@SuppressWarnings("unchecked")
				QueryCallBack<SceneDTO> dbCallBack = (QueryCallBack<SceneDTO>) finishTask;
				dbCallBack.setData(scene);
				cursor.close();
			}
		});

	}

	public void insert(final SceneDTO scene) {
		DBExecutorHelper dbExcutor = getExcutor();

		dbExcutor.excute(dbExcutor.new TranctionTask(
				null) {
			@Override
			public void excuteTranction(SQLiteDatabase dbwriter)
					throws Exception {
				insertOrUpdate(scene, dbwriter);
			}
		});

	}

	/**
	 * scene_type acts as the row key. Saving a scene whose type already exists overwrites its name
	 * and read flag, so two saves of system_msg leave one row.
	 */
	private void insertOrUpdate(final SceneDTO scene, SQLiteDatabase dbwriter) {
		// 先查询该场景是否存在，存在则修改，不存在则新增
		String[] columns = { "scene_type" };
		String selection = "scene_type" + "=?";
		String[] selectionArgs = { scene.getSceneType() };
		Cursor cursor = dbwriter.query("contact_scene", columns,
				selection, selectionArgs, null, null, null, null);
		// 数据的容器
		ContentValues values = initValue(scene);

		if (cursor.getCount() > 0) {
			// 修改
			String selectionUpdate = "scene_type" + "=?";
			String[] selectionArgsUpdate = { scene.getSceneType() };
			dbwriter.update("contact_scene", values,
					selectionUpdate, selectionArgsUpdate);
		} else {
			// 添加
			dbwriter.insert("contact_scene", null, values);
		}
		cursor.close();
	}

	public void insertAll(final List<SceneDTO> scenes) {
		// A null list does nothing. All upserts for one list share a single task.
		if (scenes != null) {
			DBExecutorHelper dbExcutor = getExcutor();
			dbExcutor.excute(dbExcutor.new TranctionTask(
					null) {
				@Override
				public void excuteTranction(SQLiteDatabase dbwriter)
						throws Exception {
					for (SceneDTO scene : scenes) {
						insertOrUpdate(scene, dbwriter);
					}
				}
			});
		}
	}
	
	/**
	 * 清除联系人、广告、系统消息以外的所有场景后写入新的场景列表
	 */
	public void insertAllAfterClearDB(final List<SceneDTO> scenes) {
		if (scenes != null) {
			DBExecutorHelper dbExcutor = getExcutor();
			dbExcutor.excute(dbExcutor.new TranctionTask(
					null) {
				@Override
				public void excuteTranction(SQLiteDatabase dbwriter)
						throws Exception {
					//清除联系人、广告、系统消息以外的所有场景
					String whereClause =Constants.SCENE_TYPE + " != ? and "+Constants.SCENE_TYPE + " != ? and "+Constants.SCENE_TYPE + " != ?";
					String[] whereArgs = {Constants.SCENE_TYPE_CONTACT,Constants.SCENE_TYPE_AD,Constants.SCENE_TYPE_SYS};
					// Rows of the three fixed types survive the delete and are updated in place if
					// the new list contains them. Every other scene type is rebuilt only from the
					// list.
					dbwriter.delete("contact_scene", whereClause, whereArgs);
					for (SceneDTO scene : scenes) {
						insertOrUpdate(scene, dbwriter);
					}
				}
			});
		}
	}

	/**
	 * Goes through the executor's update directly rather than a task. If no row has that type,
	 * nothing is written, unlike insert.
	 */
	public void update(SceneDTO scene) {
		DBExecutorHelper dbExcutor = getExcutor();

		ContentValues values = initValue(scene);
		String selectionUpdate = "scene_type" + "=?";
		String[] selectionArgsUpdate = { scene.getSceneType() };
		dbExcutor.update("contact_scene", values, selectionUpdate,
				selectionArgsUpdate);

	}

	public void updateRead(String sceneType, boolean b) {
		DBExecutorHelper dbExcutor = getExcutor();

		ContentValues values = new ContentValues();
		// Only the read column changes; the name and the head flag keep their stored values.
		values.put("isread", (b ? 1 : 0));

		String selectionUpdate = "scene_type" + "=?";
		String[] selectionArgsUpdate = { sceneType };
		dbExcutor.update("contact_scene", values, selectionUpdate,
				selectionArgsUpdate);

	}

	public void updateHeadUrlFlag(String sceneType, boolean hasGetHeadUrl) {
		DBExecutorHelper dbExcutor = getExcutor();

		ContentValues values = new ContentValues();
		values.put("success_get_head_url", (hasGetHeadUrl ? 1 : 0));

		String selectionUpdate = "scene_type" + "=?";
		String[] selectionArgsUpdate = { sceneType };
		dbExcutor.update("contact_scene", values, selectionUpdate,
				selectionArgsUpdate);

	}

	public void deleteScene(SceneDTO scene) {
		DBExecutorHelper dbExcutor = getExcutor();
		String whereClause = "scene_type" + " =? ";
		String[] whereArgs = { scene.getSceneType() };
		dbExcutor.delete("contact_scene", whereClause, whereArgs);
	}

	public void clearDB() {
		DBExecutorHelper dbExcutor = getExcutor();
		// A null where clause removes every row, including the three fixed scene types.
		dbExcutor.delete("contact_scene", null, null);
	}

	/**
	 * success_get_head_url is left out, so an upsert on an existing row keeps its head flag. Only
	 * updateHeadUrlFlag changes that flag.
	 */
	private ContentValues initValue(SceneDTO scene) {
		// 数据的容器
		ContentValues values = new ContentValues();
		values.put("scene_name", scene.getSceneName());
		values.put("isread", (scene.isRead() ? 1 : 0));
		values.put("scene_type", scene.getSceneType());
		return values;
	}
}
