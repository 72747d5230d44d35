/*
 * Starts the app: it clears the part-loading flags, then queues a background fetch of the default
 * paper's part list, which it stores in PartListDBHelper. It opens the home screen at once and
 * finishes without waiting. When the fetch ends, finishLoad marks both first and second parts done
 * with the same outcome. If the application holds an add-result callback, finishLoad also tells
 * that callback.
 */
package com.jh.news.start.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.news.com.utils.NewsApplication;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.v4.HomePaperActivity;
import com.jh.news.v4.HttpRequestUtil;
import com.jh.news.v4.PartListDBHelper;
import com.jh.news.v4.PartListDTO;
import com.jh.news.v4.newui.HomeActivityGrid;

/**
 * The launcher: starts fetching the paper's parts, opens the home of the layout (the paper's home
 * for layout 0, else the grid of its parts) and finishes. The home waits for the fetch through the
 * "startinitactivity" preferences and the application's add-result callback.
 */
public class InitAcitivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String paperId = NewsApplication.getDefaultNewsId();
		final SharedPreferences prefs = getSharedPreferences("startinitactivity", Context.MODE_PRIVATE);
		// Reset before the task is queued, so a home screen that reads these flags sees loading in
		// progress and not an earlier run's result.
		prefs.edit().putBoolean("finish_firstParts", false).putBoolean("finish_secondParts", false).commit();
		ConcurrenceExcutor.getInstance().appendTask(new BaseTask() {
			@Override
			public void doTask() throws JHException {
				try {
					PartListDTO parts = HttpRequestUtil.getPartListDTO(paperId);
					if (parts == null) {
						// A null list is raised as a JHException, like an uninitialised context
						// below, so nothing is stored.
						throw new JHException("no parts");
					}
					parts.setPaperId(paperId);
					PartListDBHelper.getInstance().insertPartList(parts);
				} catch (ContextDTO.UnInitiateException e) {
					throw new JHException(e.toString());
				}
			}

			@Override
			public void success() {
				finishLoad(prefs, true);
			}

			@Override
			public void fail(String errorMessage) {
				finishLoad(prefs, false);
			}
		});
		// Any layoutType other than the text 0, including a missing value, opens the grid home.
		boolean grid = !"0".equals(AppSystem.getInstance().readXMLFromAssets("appId.xml", "layoutType"));
		startActivity(new Intent(this, grid ? HomeActivityGrid.class : HomePaperActivity.class));
		finish();
	}

	private static void finishLoad(SharedPreferences prefs, boolean success) {
		prefs.edit().putBoolean("finish_firstParts", true).putBoolean("isFirstPartsSuccess", success)
				.putBoolean("finish_secondParts", true).putBoolean("isSecondPartsSuccess", success).commit();
		// When no callback is held, only the preferences record the result.
		IAddResult result = NewsApplication.getInstance().getFristPartNewsAddResult();
		if (result == null) {
			return;
		}
		if (success) {
			result.success(null);
		} else {
			result.fail(null);
		}
	}
}
