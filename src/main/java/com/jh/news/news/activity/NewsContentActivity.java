/*
 * Builds the intents that open one news item and shows that item. startNewsContentActivity picks
 * the item at a position in a list and starts this activity for a result, carrying that position.
 * onCreate loads the page into a WebView, records the item as read in PartListDBHelper and sets
 * the result at once. The caller therefore gets the id and position however the user leaves.
 */
package com.jh.news.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jh.news.R;
import com.jh.news.com.utils.HttpUtil;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartListDBHelper;

import java.util.List;

/**
 * Shows one news page (URL_NEWS_BROWSER + id) under its title, marks the item read and answers
 * RESULT_OK with newsID and newsPosition.
 */
public class NewsContentActivity extends Activity {

	public static Intent getIntent(Context context, String newsId, String partName, String from, String title,
			String partId) {
		return new Intent(context, NewsContentActivity.class).putExtra("newsId", newsId)
				.putExtra("partName", partName).putExtra("from", from).putExtra("title", title)
				.putExtra("partId", partId);
	}

	public static void startNewsContentActivity(Activity activity, List<ReturnNewsDTO> news, int position,
			String partId, String from, int requestCode) {
		// Throws IndexOutOfBoundsException when position is outside the list.
		ReturnNewsDTO item = news.get(position);
		activity.startActivityForResult(getIntent(activity, item.getNewsId(), "", from, item.getTitle(), partId)
				.putExtra("newsPosition", position), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_page);
		String newsId = getIntent().getStringExtra("newsId");
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.iv_retu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView web = new WebView(this);
		((ViewGroup) findViewById(R.id.page_content)).addView(web);
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing it
		// to a browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(HttpUtil.URL_NEWS_BROWSER + newsId);
		PartListDBHelper.getInstance().setNewsModifyType(newsId, PartListDBHelper.NEWS_READ);
		// newsPosition falls back to 0 when the intent came from getIntent alone, without a
		// position extra.
		setResult(RESULT_OK, new Intent().putExtra("newsID", newsId)
				.putExtra("newsPosition", getIntent().getIntExtra("newsPosition", 0)));
	}
}
