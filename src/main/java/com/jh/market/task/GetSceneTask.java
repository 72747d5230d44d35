/*
 * Keeps the local scene list in step with the server. getScenes queues a background job that first
 * seeds three default scenes when the database holds none. It then waits two seconds and, if the
 * network is up, resolves the app owner and queues a GetSceneTask for it. doTask posts appId and
 * subId and keeps the raw reply. success then parses it and, in another queued task, carries read
 * flags over from the stored scenes. Finally it hands the merged list to the callback and writes
 * it back to the database. Errors in the request end in fail, which forwards to the callback.
 */
package com.jh.market.task;

import android.os.SystemClock;
import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.org.AppIdOwnerIdTypeDTO;
import com.jh.common.org.GetOrgAndCreator;
import com.jh.common.org.GetOrgAndCreatorCallBack;
import com.jh.contact.domain.SceneDTO;
import com.jh.contact.model.db.QueryCallBack;
import com.jh.contact.model.db.SceneDBHelper;
import com.jh.contact.task.ICallBack;
import com.jh.contact.util.HttpUtils;
import com.jh.contact.util.NetUtils;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;

import java.util.List;

public class GetSceneTask extends BaseTask{
	private ICallBack<List<SceneDTO>> callBack;
	/**
	 * Written by doTask and read by success. scenes is filled in success and later read inside the
	 * nested task.
	 */
	private String result;
	private List<SceneDTO> scenes;
	private String appMaster;

	public GetSceneTask(String appMaster, ICallBack<List<SceneDTO>> iCallBack) {
		this.appMaster = appMaster;	
		callBack = iCallBack;
	}
	@Override
	public void doTask() throws JHException {
		try {
			JHHttpClient client = ContextDTO.getNoValidateClient();
			// With appId "a" and appMaster "b" the body becomes {"appId":"a","subId":"b"}.
			result = client.request(HttpUtils.GET_SCENES, "{\"appId\":\"" + AppSystem.getInstance().getAppId() + "\",\"subId\":\""+appMaster+"\"}");
		} catch (Exception e) {
			e.printStackTrace();
			// A request error is turned into a failure here, so the callback's fail method runs.
			fail("");
		}
	
	}
	public void success() {
		super.success();
		// An empty reply, unparsable JSON or a missing Content list ends here silently, with no
		// callback.
		if(!TextUtils.isEmpty(result)){
			RetDTO retDTO = GsonUtil.parseMessage(result, RetDTO.class);
			if(retDTO != null){
				scenes = retDTO.Content;
				if(scenes != null){
					ConcurrenceExcutor.getInstance().appendTask(new BaseTask() {
						@Override
						public void doTask() throws JHException {
							SceneDBHelper.getInstance(getContext()).getAllScenes(new QueryCallBack<List<SceneDTO>>() {
								@Override
								public void finish(Object obj) {
									List<SceneDTO> dbSceneDTOs = getData();
									for(SceneDTO sceneDTO : scenes){
										// Matching uses SceneDTO.equals. If the server returns A
										// and B while the database holds A as unread, A stays
										// unread and the new B starts as read.
										int index = dbSceneDTOs.indexOf(sceneDTO);
										if(index >= 0){
											sceneDTO.setRead(dbSceneDTOs.get(index).isRead());
										}else{
											//初次默认已读
											sceneDTO.setRead(true);
										}
									}
									// The callback sees the merged list before the database is
									// rewritten.
									if(callBack != null){
										callBack.success(scenes);
									}
									SceneDBHelper.getInstance(getContext()).insertAllAfterClearDB(scenes);
								}
							});
						}
					});
				}
			}
		}
	}
	@Override
	public void fail(String strMsg) {
		super.fail(strMsg);
		if(callBack != null){
			callBack.fail(scenes);
		}
	}
	
	public static void getScenes(){
		ConcurrenceExcutor.getInstance().appendTask(new BaseTask() {
			@Override
			public void doTask() throws JHException {
				SceneDBHelper.getInstance(AppSystem.getInstance().getContext()).getAllScenes(new QueryCallBack<List<SceneDTO>>() {
					@Override
					public void finish(Object obj) {
						List<SceneDTO> sceneDTOs = getData();
						// Seeding happens only when no scene is stored, so existing read flags are
						// never reset here.
						if(sceneDTOs.size() == 0){//初始化默认会话
							SceneDTO defaultScene = new SceneDTO();
							defaultScene.setSceneType("1920af7d-2aae-416c-a5e7-bcd108f91455");
							defaultScene.setSceneName("在线");
							defaultScene.setRead(true);
							SceneDTO advertise = new SceneDTO();
							advertise.setSceneType("20e19515-81a9-4e43-9c62-5fb3dd4e3895");
							advertise.setSceneName("精确营销");
							advertise.setRead(true);
							SceneDTO system = new SceneDTO();
							system.setHasGetUserHead(true);
							system.setSceneName("系统消息");
							system.setSceneType("system_msg");
							system.setRead(true);
							
							SceneDBHelper.getInstance(getContext()).insert(defaultScene);
							SceneDBHelper.getInstance(getContext()).insert(advertise);
							SceneDBHelper.getInstance(getContext()).insert(system);
						}
					}
				});
				// Blocks this executor task for 2000 ms before the network check.
				SystemClock.sleep(2000);
				if(NetUtils.isNetworkConnected(AppSystem.getInstance().getContext())){
					GetOrgAndCreatorCallBack getOrgAndCreatorCallBack = new GetOrgAndCreatorCallBack() {
						
						@Override
						public void success(AppIdOwnerIdTypeDTO appIdOwnerIdTypeDTO, String creatorId,
								boolean isFromLocal) {
							String appMaster = "";
							 // Owner type 0 sends the owner id as subId, and any other type sends
							 // the creator id.
							 if (appIdOwnerIdTypeDTO.getOwnerType() == 0) {
								 appMaster = appIdOwnerIdTypeDTO.getOwnerId();
							 }else {
								 appMaster = creatorId;
							 }
							 // Without this, string concatenation in doTask would send the text
							 // "null" as subId.
							 if (appMaster == null) {
								 appMaster = "";
							 }
							 // No callback is passed, so this refresh only updates the database.
							 ConcurrenceExcutor.getInstance().appendTask(new GetSceneTask(appMaster, null));
						}
						
						@Override
						public void fail() {}
					};
					 new GetOrgAndCreator(getOrgAndCreatorCallBack).start();
				}
			}
		});
	}
	
	/**
	 * Gson fills Content by field name, so the JSON key must be exactly "Content".
	 */
	class RetDTO{
		List<SceneDTO> Content;
	}
}
