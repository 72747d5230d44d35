package com.jh.market.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.app.util.BaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.org.AppIdOwnerIdTypeDTO;
import com.jh.common.org.GetOrgAndCreator;
import com.jh.common.org.GetOrgAndCreatorCallBack;
import com.jh.contact.ContactActivity;
import com.jh.contact.ContactDetailActivity;
import com.jh.contact.domain.AdvertiseMessageDto;
import com.jh.contact.domain.ContactDTO;
import com.jh.contact.domain.MessageBody;
import com.jh.contact.domain.SceneDTO;
import com.jh.contact.model.db.QueryCallBack;
import com.jh.contact.model.db.SceneDBHelper;
import com.jh.contact.service.MessageControler;
import com.jh.contact.service.MessageObserver;
import com.jh.contact.task.ICallBack;
import com.jh.contact.util.AdvertiseSetting;
import com.jh.contact.util.NetUtils;
import com.jh.contact.util.NotificationUtilAdviews;
import com.jh.exception.JHException;
import com.jh.market.R;
import com.jh.market.adapter.SceneListAdapter;
import com.jh.market.callback.AdvertiseMessageHandler;
import com.jh.market.callback.MessageManager;
import com.jh.market.task.GetSceneTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketMainActivity extends BaseCollectActivity implements
		AdvertiseMessageHandler, MessageObserver, View.OnClickListener {
	private ListView mLvSceneList;
	private SceneListAdapter mAdapter;
	private Context mContext;
	private BaseToastV mToast;

	private Map<String, Boolean> isSceneTypeRead = new HashMap<String, Boolean>();
	private TextView mTvTitle;
	private View mBtBack;
	private SceneDTO contactScene;
	private SceneDTO adScene;
	private SceneDTO sysScene;
	private List<SceneDTO> scenes;

	private SceneDTO serviceScene;

	private Handler mHandler = new Handler() {
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene_list);
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText("消息");
		mLvSceneList = (ListView) findViewById(R.id.lv_scene_list);
		mBtBack = findViewById(R.id.iv_retu);
	}

	private void initData() {
		mBtBack.setOnClickListener(this);
		mAdapter = new SceneListAdapter(mContext);
		// Keeps the adapter's own list so that changes here show up after notifyDataSetChanged
		// without handing a new list to the adapter.
		scenes = mAdapter.getScenes();
		showCache();

		mLvSceneList.setAdapter(mAdapter);
		mLvSceneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position indexes the same list object the adapter renders, since it was taken
				// from the adapter in initData.
				SceneDTO scene = scenes.get(position);
				// The read flag is set in memory for the immediate redraw and persisted separately
				// in the background by updateScene.
				scene.setRead(true);
				mAdapter.notifyDataSetChanged();

				updateScene(scene);

				Intent intent = new Intent();
				String sceneType = scene.getSceneType();
				Class clazz = ContactActivity.class;
				// The advertising scene opens its own list screen, the system scene opens a detail
				// screen for a synthetic contact, and every other type opens the contact screen.
				if ("20e19515-81a9-4e43-9c62-5fb3dd4e3895".equals(sceneType)) {
					clazz = AdvertisiterListActivity.class;
				} else if ("system_msg".equals(sceneType)) {
					clazz = ContactDetailActivity.class;
					ContactDTO contactDTO = new ContactDTO();
					contactDTO.setUserid("system_msg");
					contactDTO.setName("系统消息");
					intent.putExtra("ContactDTO", contactDTO);
				}
				intent.setClass(mContext, clazz);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("scene_type", sceneType);
				intent.putExtra("scene_name", scene.getSceneName());
				intent.putExtra("scene_has_get_head", scene.isHasGetUserHead());
				startActivity(intent);
			}
		});

		mToast = BaseToastV.getInstance(mContext);
		// Registration here is balanced by removal in onDestroy; without it the singletons would
		// keep this activity alive and call into it after it is gone.
		MessageControler.getInstance().addObserver(this);
		MessageManager.getInstance().addHandler(this);
	}

	/**
	 * 显示缓存 ，然后更新
	 */
	private void showCache() {
		// Collects the scene whose type is the fixed contact identifier so both the cached pass
		// and the network refresh can put it at the head of the list.
		final List<SceneDTO> temps = new ArrayList<SceneDTO>();
		SceneDBHelper.getInstance(mContext).getAllScenes(
				new QueryCallBack<List<SceneDTO>>() {
					@Override
					public void finish(Object result) {
						temps.clear();
						// The query result is read from the callback's own data rather than the
						// result parameter; the list may be filled off the UI thread, so it is
						// only touched inside posts to the handler.
						final List<SceneDTO> data = getData();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// Builds the displayed order from the cache: contact scene first,
								// then every other scene in cache order, then the advertising
								// scene, then the system message scene last.
								for (int i = 0; i < data.size(); i++) {
									if ("1920af7d-2aae-416c-a5e7-bcd108f91455"
											.equals(data.get(i).getSceneType())) {
										temps.add(data.get(i));
										contactScene = data.get(i);
									} else if ("20e19515-81a9-4e43-9c62-5fb3dd4e3895"
											.equals(data.get(i).getSceneType())) {
										adScene = data.get(i);
									} else if ("system_msg"
											.equals(data.get(i).getSceneType())) {
										sysScene = data.get(i);
									} else {
										scenes.add(data.get(i));
										// Only the last unrecognised scene stays in this field;
										// earlier ones are overwritten.
										serviceScene = data.get(i);
									}
								}
								scenes.addAll(0, temps);
								if (adScene != null) {
									scenes.add(adScene);
								}
								if (sysScene != null) {
									scenes.add(sysScene);
								}

								mAdapter.notifyDataSetChanged();
							}
						});

						ICallBack<List<SceneDTO>> callBack = new ICallBack<List<SceneDTO>>() {

							@Override
							public void success(List<SceneDTO> t) {
								mHandler.post(new Runnable() {
									@Override
									public void run() {

										// The network result replaces the cached service scenes
										// entirely, but the contact, advertising and system scenes
										// from the cache keep their positions at the two ends.
										scenes.clear();
										scenes.addAll(0, temps);
										// An empty or null response leaves only the fixed scenes
										// rather than keeping the cached service scenes.
										if (t != null && t.size() > 0) {
											scenes.addAll(t);
										}
										if (adScene != null) {
											scenes.add(adScene);
										}
										if (sysScene != null) {
											scenes.add(sysScene);
										}
										mAdapter.notifyDataSetChanged();
									}
								});
							}

							@Override
							public void fail(List<SceneDTO> t) {
							}
						};
						// With no connection the cached list is all that is shown; no refresh is
						// attempted and nothing retries later.
						if (NetUtils.isNetworkConnected(AppSystem.getInstance()
								.getContext())) {
							GetOrgAndCreatorCallBack getOrgAndCreatorCallBack = new GetOrgAndCreatorCallBack() {

								@Override
								public void success(AppIdOwnerIdTypeDTO typeDTO,
										String creatorId, boolean fromlocal) {
									// An owner type of 0 uses the owner id as the scene owner, any
									// other type uses the creator id; a null id becomes an empty
									// string before the task is queued.
									String appMaster = "";
									if (typeDTO.getOwnerType() == 0) {
										appMaster = typeDTO.getOwnerId();
									} else {
										appMaster = creatorId;
									}
									appMaster = appMaster == null ? "" : appMaster;
									ConcurrenceExcutor.getInstance()
											.appendTask(
													new GetSceneTask(appMaster,
															callBack));
								}

								@Override
								public void fail() {

								}
							};
							GetOrgAndCreator getOrgAndCreator = new GetOrgAndCreator(
									getOrgAndCreatorCallBack);
							getOrgAndCreator.start();
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		if (v == mBtBack) {
			onBackPressed();
		}
	}

	private void startSceneActivity(SceneDTO scene, Class clazz,
			ContactDTO contactDTO) {
		scene.setRead(true);
		updateScene(scene);

		Intent intent = new Intent();
		String sceneType = scene.getSceneType();
		if ("system_msg".equals(sceneType)) {
			intent.putExtra("ContactDTO", contactDTO);
		}
		intent.setClass(mContext, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("scene_type", sceneType);
		intent.putExtra("scene_name", scene.getSceneName());
		intent.putExtra("scene_has_get_head", scene.isHasGetUserHead());
		startActivity(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String sceneId = intent.getStringExtra("scene_type");
		// Marks only the first scene whose type matches the incoming extra; a null or unknown
		// extra changes nothing.
		for (final SceneDTO dto : scenes) {
			String sceneType = dto.getSceneType();
			if (sceneType != null && sceneType.equals(sceneId)) {
				dto.setRead(true);
				updateScene(dto);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();
					}
				});
				break;
			}
		}
	}

	private void exit() {
		ActivityManager aManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = aManager
				.getRunningTasks(2);
		// Asks for the two top tasks; when this activity is alone in its task, the configured home
		// class is started so that leaving does not drop the user out of the app. A class name
		// that cannot be loaded is ignored and the activity still finishes.
		if (runningTaskInfos == null || runningTaskInfos.get(0).numActivities <= 1) {
			String homePaper = AdvertiseSetting.getInstance(this)
					.getHomePaper();
			if (!TextUtils.isEmpty(homePaper)) {
				Class userAppClass;
				try {
					userAppClass = Class.forName(homePaper);
					Intent userIntent = new Intent();
					userIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					userIntent.setClass(this, userAppClass);
					startActivity(userIntent);
				} catch (ClassNotFoundException e) {
				}
			}
		}
		finish();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageControler.getInstance().removeObserver(this);
		MessageManager.getInstance().removeHandler(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		NotificationUtilAdviews.getInstance().cancelNotification();
	}

	@Override
	public boolean onMessage(final List<MessageBody> messages) {
		AdvertiseSetting.getInstance(AppSystem.getInstance().getContext())
				.setHasNewMessage(ContextDTO.getCurrentUserId(), true);
		// The scenes are looked at on the UI thread, where the posts that refill them run.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
		for (final SceneDTO dto : scenes) {
			String sceneType = dto.getSceneType();
			// Only the scene type of the first message in the batch is checked, so an empty list
			// would throw here.
			if (sceneType != null
					&& sceneType.equals(messages.get(0).getSceneType())) {
				dto.setRead(false);
				updateScene(dto);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();
					}
				});
				break;
			}
		}
			}
		});

		// Returns false in every case, including when a scene was updated.
		return false;
	}

	/**
	 * Runs the database write on the shared executor, so the in-memory read flag changes before it
	 * is stored and the write order follows queue order.
	 */
	private void updateScene(final SceneDTO scene) {
		ConcurrenceExcutor.getInstance().appendTask(new BaseTask() {

			@Override
			public void doTask() throws JHException {
				SceneDBHelper.getInstance(mContext).updateRead(
						scene.getSceneType(), scene.isRead());
			}
		});
	}

	@Override
	public boolean hasMessage(AdvertiseMessageDto dto) {
		AdvertiseSetting.getInstance(AppSystem.getInstance().getContext())
				.setHasNewMessage(ContextDTO.getCurrentUserId(), true);
		// the advertising scene is only known once the cached scenes are loaded
		if (adScene == null) {
			return false;
		}
		adScene.setRead(false);
		// Posted through the handler because the callback may arrive off the UI thread.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		});

		updateScene(adScene);
		return false;
	}

}
