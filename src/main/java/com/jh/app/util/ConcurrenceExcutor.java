/*
 * Each submitted task is recorded in a shared list, prepared on the main thread, run on a worker
 * of the chosen executor, then removed from the list and finished on the main thread with success
 * or fail followed by end. Because results always come back through the main-thread handler, task
 * callbacks may touch views. The list lets hasTask check whether a task of the same class is still
 * pending; an entry stays from submission until its result is posted.
 */
package com.jh.app.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs BaseTasks: addTask on a pool of n workers, appendTask one after another in the order added.
 */
public class ConcurrenceExcutor {
	private static ConcurrenceExcutor instance;
	private final ExecutorService pool;
	private final ExecutorService queue;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BaseTask> tasks = new ArrayList<BaseTask>();

	public ConcurrenceExcutor(int threads) {
		// Workers are daemon threads, so idle workers do not keep the process alive.
		pool = Executors.newFixedThreadPool(threads, DAEMON);
		queue = Executors.newSingleThreadExecutor(DAEMON);
	}

	public static synchronized ConcurrenceExcutor getInstance() {
		if (instance == null) {
			// The shared instance has five pool workers; ImageLoader builds its own instance with
			// three.
			instance = new ConcurrenceExcutor(5);
		}
		return instance;
	}

	public void addTask(BaseTask task) {
		submit(pool, task);
	}

	public void appendTask(BaseTask task) {
		submit(queue, task);
	}

	/** True while a task of the same class is queued or running. */
	public boolean hasTask(BaseTask task) {
		synchronized (tasks) {
			for (BaseTask t : tasks) {
				if (t.getClass() == task.getClass()) {
					return true;
				}
			}
		}
		return false;
	}

	public void executeTaskIfNotExist(BaseTask task) {
		if (!hasTask(task)) {
			addTask(task);
		}
	}

	private void submit(final ExecutorService executor, final BaseTask task) {
		synchronized (tasks) {
			// Added before prepareTask runs, so hasTask already sees the task while it waits for
			// the main thread.
			tasks.add(task);
		}
		onMain(new Runnable() {
			@Override
			public void run() {
				task.prepareTask();
				// Queuing only after prepareTask means doTask never starts before preparation,
				// e.g. before a loading dialog is shown.
				executor.execute(new Runnable() {
					@Override
					public void run() {
						String error = null;
						boolean ok = true;
						try {
							task.doTask();
						} catch (Exception e) {
							// Any exception fails the task, and its message, which may be null,
							// goes to fail.
							Log.w("ConcurrenceExcutor", task.getClass().getName(), e);
							ok = false;
							error = e.getMessage();
						}
						final boolean success = ok;
						final String message = error;
						handler.post(new Runnable() {
							@Override
							public void run() {
								synchronized (tasks) {
									// Removed before the callbacks, so a success or fail that
									// submits a task of the same class through
									// executeTaskIfNotExist is not blocked by this one.
									tasks.remove(task);
								}
								if (success) {
									task.success();
								} else {
									task.fail(message);
								}
								task.end();
							}
						});
					}
				});
			}
		});
	}

	private void onMain(Runnable r) {
		// Called on the main thread, prepareTask runs synchronously inside addTask or appendTask.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			handler.post(r);
		}
	}

	public static final ThreadFactory DAEMON = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "jh-worker");
			t.setDaemon(true);
			return t;
		}
	};
}
