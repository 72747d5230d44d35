package com.jh.app.util;

/**
 * A task run for an activity: its loading text shows from prepareTask until the task ends.
 */
public abstract class BaseActivityTask extends BaseTask {
	private BaseActivity activity;
	private String message;

	/**
	 * The activity is held for the task's whole run and must not be null.
	 */
	public BaseActivityTask(BaseActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void prepareTask(Void... params) {
		activity.showLoading(message);
	}

	@Override
	public void end() {
		// end follows both success and fail, so the dialog hides either way.
		activity.hideLoading();
	}
}
