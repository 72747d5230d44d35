/*
 * Wraps one SQLiteOpenHelper. excute queues a TranctionTask on a single worker thread, so queued
 * transactions run one at a time in the order they were submitted. update and delete run right
 * away on the calling thread.
 */
package com.jh.persistence.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jh.app.util.ConcurrenceExcutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs database work of one helper: transaction tasks one after another on a worker, update and
 * delete at once.
 */
public class DBExecutorHelper {
	private final SQLiteOpenHelper helper;
	private final ExecutorService executor = Executors.newSingleThreadExecutor(ConcurrenceExcutor.DAEMON);

	/** Called on the worker once its transaction has committed. */
	public interface FinishDBTask {
		void finish(Object obj);
	}

	public abstract class TranctionTask {
		private final FinishDBTask finishTask;

		public TranctionTask(FinishDBTask finishTask) {
			this.finishTask = finishTask;
		}

		public abstract void excuteTranction(SQLiteDatabase db) throws Exception;
	}

	public DBExecutorHelper(SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	public void excute(final TranctionTask task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				SQLiteDatabase db = helper.getWritableDatabase();
				db.beginTransaction();
				try {
					task.excuteTranction(db);
					db.setTransactionSuccessful();
				} catch (Exception e) {
					Log.w("DBExecutorHelper", e);
					// The finally block ends the transaction without it being marked successful,
					// which rolls back all the task's changes. finishTask is then skipped, so a
					// caller learns of the failure only from the log.
					return;
				} finally {
					db.endTransaction();
				}
				if (task.finishTask != null) {
					// Runs on the worker thread and always receives null.
					task.finishTask.finish(null);
				}
			}
		});
	}

	/**
	 * Unlike excute, update and delete run synchronously on the caller's thread and return the
	 * number of rows affected.
	 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return helper.getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return helper.getWritableDatabase().delete(table, whereClause, whereArgs);
	}
}
