/*
 * Background task that asks the app service for the package URL of one app id. On success it
 * queues that URL with the system DownloadManager, using the app id as the title. doTask stores
 * the parsed URL for success to use. A web client that is not set up, or a reply that does not
 * parse to a non-empty string, fails the task and calls ILoadFail.
 */
package com.jh.paymentcomponent.web;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;

/** Asks the app service for an app's package URL and hands it to the DownloadManager. */
public class LoadAppTask extends BaseTask {
	public interface ILoadFail {
		void appLoadFail();
	}

	private final Context context;
	private final String appId;
	private final ILoadFail loadFail;
	private String url;

	public LoadAppTask(Context context, String appId, ILoadFail loadFail) {
		this.context = context;
		this.appId = appId;
		this.loadFail = loadFail;
	}

	@Override
	public void doTask() throws JHException {
		try {
			String answer = ContextDTO.getWebClient().request(AddressConfig.getInstance().getAPPAddress()
					+ "Pelmedor.AMP.App.SV.AppManagerSV.svc/GetAppPackageUrl", "{\"appId\":\"" + appId + "\"}");
			// GsonUtil returns null for JSON it cannot parse, and the empty check below turns that
			// into a failure.
			url = GsonUtil.parseMessage(answer, String.class);
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e.getMessage());
		}
		if (TextUtils.isEmpty(url)) {
			throw new JHException("no package");
		}
	}

	@Override
	public void success() {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(new DownloadManager.Request(Uri.parse(url)).setTitle(appId));
	}

	@Override
	public void fail(String errorMessage) {
		loadFail.appLoadFail();
	}
}
