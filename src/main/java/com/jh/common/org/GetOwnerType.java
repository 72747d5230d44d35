/*
 * Fetches the owner type and id on a background task and keeps the last good result in
 * SharedPreferencesUtil as JSON. A successful fetch is saved and then reported with fromLocal
 * false. A failed one falls back to the saved JSON and reports it with fromLocal true, or calls
 * fail() when nothing is cached.
 */
package com.jh.common.org;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.util.GsonUtil;

/**
 * 获取owner type & owner id，失败时使用本地缓存
 */
public class GetOwnerType {
	private IGetOwnerTypeCallBack callBack;
	private Context context;

	public GetOwnerType(Context context, IGetOwnerTypeCallBack callBack) {
		super();
		this.context = context;
		this.callBack = callBack;
	}

	public void start() {
		GetOwerTypeTask task=new GetOwerTypeTask(){


			@Override
			public void fail(String errorMessage) {
				String ownerString=SharedPreferencesUtil.getInstance().getOwnerInfo();
				AppIdOwnerIdTypeDTO ownerInfo=null;
				if(!TextUtils.isEmpty(ownerString)){
					ownerInfo= GsonUtil.parseMessage(ownerString,AppIdOwnerIdTypeDTO.class);
				}


				if (callBack != null) {
					// ownerInfo stays null when the cache is empty, and that case is reported as
					// fail().
					if (ownerInfo != null) {
						callBack.success(ownerInfo,true);
					} else {
						callBack.fail();
					}

				}
			}

			@Override
			public void success() {
				super.success();
				SharedPreferencesUtil.getInstance().saveOwnerInfo(GsonUtil.format(getTypeDTO()));
				if (callBack != null) {
					callBack.success(getTypeDTO(),false);
				}
			}
		};
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(task);

	}

}
