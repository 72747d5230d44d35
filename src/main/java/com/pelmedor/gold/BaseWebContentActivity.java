package com.pelmedor.gold;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the page of the "url" extra, titled by the "name" extra. */
public class BaseWebContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		// Gives the view its own client, so links followed in the page load in this WebView and
		// not in a browser.
		web.setWebViewClient(new WebViewClient());
		GoldMainActivity.setScreen(this, getIntent().getStringExtra("name")).addView(web);
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
