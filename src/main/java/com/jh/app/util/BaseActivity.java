package com.jh.app.util;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/**
 * Activity base: runs tasks on the shared executor and shows a loading dialog while asked to.
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * One dialog is reused across calls, so only the latest message shows.
	 */
	private ProgressDialog loading;

	public void excuteTask(BaseTask task) {
		ConcurrenceExcutor.getInstance().addTask(task);
	}

	public void showLoading(String message) {
		// Showing a dialog on a finishing activity is skipped.
		if (isFinishing()) {
			return;
		}
		if (loading == null) {
			loading = new ProgressDialog(this);
		}
		loading.setMessage(message);
		loading.show();
	}

	public void hideLoading() {
		// May be called when nothing was ever shown.
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}
}
