/*
 * Opens a web page named by a CusTomTable in a titled screen and lets that page ask the user for
 * files. startHtmlActivity packs the table's URL and name as extras, and onCreate reads them back
 * and loads the URL in a JavaScript-enabled WebView. When the page opens a file input, the chooser
 * callback keeps the WebView's callback and starts the chooser intent. onActivityResult then hands
 * the picked URIs to that callback and clears it.
 */
package com.jh.news.more.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jh.news.R;
import com.jh.paymentcomponentinterface.model.CusTomTable;

/** A web page that may upload the user's files (the contribution page). */
public class UploadChromeClient extends Activity {
	/**
	 * Request code that ties the chooser's result back to the pending file callback.
	 */
	private static final int CHOOSE_FILE = 1;
	private ValueCallback<Uri[]> filesCallback;

	public static void startHtmlActivity(Context context, CusTomTable table) {
		Intent intent = new Intent(context, UploadChromeClient.class);
		intent.putExtra("url", table.getHrefUrl());
		intent.putExtra("name", table.getName());
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_page);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("name"));
		findViewById(R.id.iv_retu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
				// Kept until onActivityResult; returning true tells the WebView that this activity
				// will answer it.
				filesCallback = callback;
				startActivityForResult(params.createIntent(), CHOOSE_FILE);
				return true;
			}
		});
		((FrameLayout) findViewById(R.id.page_content)).addView(web);
		web.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CHOOSE_FILE && filesCallback != null) {
			filesCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
			// Cleared so a later result with the same code cannot answer the callback twice;
			// parseResult gives null for a cancelled pick.
			filesCallback = null;
		}
	}
}
