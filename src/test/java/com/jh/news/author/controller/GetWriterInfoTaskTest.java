/*
 * Runs GetWriterInfoTask on ConcurrenceExcutor and reads the author id it sets: a known news id
 * gives its author and an unknown one gives null, and with the platform server stopped the known
 * id also gives null and the loading dialog ends closed.
 */
package com.jh.news.author.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.jh.TestSupport;
import com.jh.news.NewsTests;
import com.jh.app.util.BaseActivity;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.stub.PlatformStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetWriterInfoTaskTest {
	private static String run(BaseActivity activity, String newsId) throws Exception {
		final GetWriterInfoTask task = new GetWriterInfoTask(activity, newsId, "loading");
		ConcurrenceExcutor.getInstance().appendTask(task);
		// Polls until the executor no longer holds the task, and only then reads its result.
		TestSupport.waitFor(() -> !ConcurrenceExcutor.getInstance().hasTask(task));
		return task.getAuthorId();
	}

	@Test
	public void setsTheAuthorOfANewsItemAndNullOnFailure() throws Exception {
		NewsTests.start();
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		assertEquals("9a8b7c6d-0000-4000-8000-000000000001", run(activity, "b1000000-0000-4000-8000-000000000002"));
		assertNull(run(activity, "b1000000-0000-4000-8000-00000000ffff"));
		PlatformStub.stop();
		assertNull(run(activity, "b1000000-0000-4000-8000-000000000002"));
		// The loading dialog is closed even after a failed request.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
