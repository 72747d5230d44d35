/*
 * Queues uploads on one worker thread, so they run one at a time in submission order, and keeps
 * their futures so it can count or cancel those not yet finished.
 */
package com.jh.common.upload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Runs uploads one after another and knows which are still pending. */
public class UpLoadService {
	private static final UpLoadService INSTANCE = new UpLoadService();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final List<Future<?>> tasks = new ArrayList<Future<?>>();

	public static UpLoadService getInstance() {
		return INSTANCE;
	}

	public synchronized void upload(Runnable upload) {
		tasks.add(executor.submit(upload));
	}

	public synchronized int getTaskSize() {
		// Finished, failed and cancelled futures all count as done and are dropped first: with
		// three submitted and one finished, this returns 2.
		for (Iterator<Future<?>> it = tasks.iterator(); it.hasNext();) {
			if (it.next().isDone()) {
				it.remove();
			}
		}
		return tasks.size();
	}

	public synchronized void cancelAll() {
		for (Future<?> task : tasks) {
			task.cancel(true);
		}
		tasks.clear();
	}
}
