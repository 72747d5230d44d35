package com.jh.news.v4.newui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jh.news.R;
import com.jh.news.com.utils.NewsApplication;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.news.model.INewsArriveForHomePaperActivityOnly;
import com.jh.news.news.view.HomeButtonView;
import com.jh.news.v4.HomePaperActivity;
import com.jh.news.v4.PartDTO;
import com.jh.news.v4.PartListDBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home of the grid layout: the paper's first-level parts, each with a red dot while news under
 * it is unseen. A part opens its own home.
 */
public class HomeActivityGrid extends Activity implements INewsArriveForHomePaperActivityOnly {
	private String paperId;
	private List<PartDTO> parts = new ArrayList<PartDTO>();
	private final Set<String> arrived = Collections.synchronizedSet(new HashSet<String>());
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_grid);
		paperId = NewsApplication.getDefaultNewsId();
		((TextView) findViewById(R.id.tv_title)).setText(NewsApplication.getDefaultNewspaperName());
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return parts.size();
			}

			@Override
			public Object getItem(int position) {
				return parts.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				String partId = parts.get(position).getPartId();
				HomeButtonView button = new HomeButtonView(HomeActivityGrid.this, parts.get(position).getPartName());
				button.setMinimumHeight(getResources().getDisplayMetrics().widthPixels / 3);
				button.setVisiblePoint(arrived.contains(partId)
						|| !RedPointManagement.getInstance().getLevelTwoState(partId).isEmpty() ? View.VISIBLE : View.GONE);
				return button;
			}
		};
		GridView grid = (GridView) findViewById(R.id.home_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HomeActivityGrid.this, HomePaperActivity.class);
				intent.putExtra("paperId", parts.get(position).getPartId());
				intent.putExtra("title", parts.get(position).getPartName());
				startActivity(intent);
			}
		});
		NewsApplication.getInstance().setFristPartNewsAddResult(new IAddResult() {
			@Override
			public void success(Object object) {
				showParts();
			}

			@Override
			public void fail(Object object) {
				showParts();
			}
		});
		if (getSharedPreferences("startinitactivity", Context.MODE_PRIVATE).getBoolean("finish_firstParts", false)) {
			showParts();
		}
	}

	private void showParts() {
		parts = PartListDBHelper.getInstance().getPartListDTO(paperId).getPartList();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		arrived.clear();
		NewsApplication.getInstance().setmINewsArrive(this);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		if (NewsApplication.getInstance().getmINewsArrive() == this) {
			NewsApplication.getInstance().setmINewsArrive(null);
		}
		super.onDestroy();
	}

	@Override
	public void hasNewsForHomePaperActivityOnly(String firstPartId, String partId) {
		arrived.add(firstPartId);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}
}
