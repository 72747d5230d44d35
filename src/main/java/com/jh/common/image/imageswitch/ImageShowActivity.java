/*
 * startViewPic copies the URL list into the intent, and onCreate builds the whole screen in code:
 * a white counter title above a pager that fills the rest, on a black background. Each page gets a
 * new ImageView loaded at full size over a transparent default, and that view is removed from the
 * pager when the page is destroyed. The title shows the 1-based page number over the count and is
 * set both at start and on every page change.
 */
package com.jh.common.image.imageswitch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the given images one page each, starting at the given position, with "n / count" above.
 */
public class ImageShowActivity extends Activity {
	private static final String URLS = "urls";
	private static final String POSITION = "position";

	public static void startViewPic(Activity activity, List<String> urls, int position) {
		Intent intent = new Intent(activity, ImageShowActivity.class);
		// Copied into an ArrayList because the extra takes that type; a null list throws here.
		intent.putStringArrayListExtra(URLS, new ArrayList<String>(urls));
		intent.putExtra(POSITION, position);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<String> urls = getIntent().getStringArrayListExtra(URLS);
		final TextView title = new TextView(this);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		title.setPadding(0, 24, 0, 24);
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImageShowActivity.this);
				// A width and height of 0 turn off ImageLoader's downsampling, so each page
				// decodes the full image.
				ImageLoader.load(ImageShowActivity.this, image, urls.get(position),
						android.R.color.transparent, 0, 0);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Matches the add in instantiateItem; the adapter keeps no other reference to page
				// views.
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				title.setText((position + 1) + " / " + urls.size());
			}
		});
		int position = getIntent().getIntExtra(POSITION, 0);
		pager.setCurrentItem(position);
		// Set here as well because the listener only hears changes, and a start at page 0 changes
		// nothing; e.g. position 2 with 5 URLs shows 3 / 5.
		title.setText((position + 1) + " / " + urls.size());
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		root.addView(title);
		// A height of 0 with weight 1 gives the pager all the height left below the title.
		root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}
}
