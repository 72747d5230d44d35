/*
 * Resolves the app owner and, for non-zero owner types, its creator id on a background task, then
 * reports both to a GetOrgAndCreatorCallBack. start() queues a BaseTask whose doTask runs
 * GetOwnerTypeAndId synchronously and caches any non-empty creator id in SharedPreferencesUtil. On
 * success the fresh values go out with fromLocal false. On failure the task pairs owner info,
 * taken from the cached JSON if needed, with the cached creator id and reports fromLocal true, or
 * calls fail() when no owner info is available.
 */
package com.jh.common.org;

import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.exception.JHException;
import com.jh.util.GsonUtil;

/**
 * 获取cbc的org和creator 封装
 *
 */
public class GetOrgAndCreator {
    private GetOrgAndCreatorCallBack callBack;

    public GetOrgAndCreator(GetOrgAndCreatorCallBack callBack) {
        super();
        this.callBack = callBack;
    }

    public void start() {
        ConcurrenceExcutor.getInstance().executeTaskIfNotExist(createTask());
    }

    private BaseTask createTask() {
        return new BaseTask() {
            protected AppIdOwnerIdTypeDTO ownerInfo;
            private String creatorIdString;

            @Override
            public void doTask() throws JHException {
                GetOwnerTypeAndId task = new GetOwnerTypeAndId();
                task.execute();
                ownerInfo = task.getOwnerInfo();
                creatorIdString = task.getCreatorIdString();
                // Only a non-empty id is saved, so a type-0 owner, for which GetOwnerTypeAndId
                // leaves the id null, never overwrites an earlier cached creator id.
                if (!TextUtils.isEmpty(creatorIdString)) {
                    SharedPreferencesUtil.getInstance().saveCreatorId(creatorIdString);
                }
            }

            @Override
            public void fail(String errorMessage) {
                super.fail(errorMessage);
                boolean fromlocal = true;
                // ownerInfo is assigned only after GetOwnerTypeAndId.execute returns, so when that
                // call throws it is still null here and the cached owner JSON is the only source.
                if (ownerInfo == null) {
                    String ownerString = SharedPreferencesUtil.getInstance().getOwnerInfo();
                    if (!TextUtils.isEmpty(ownerString)) {
                        ownerInfo = GsonUtil.parseMessage(ownerString, AppIdOwnerIdTypeDTO.class);
                    }
                }
                if (ownerInfo != null) {
                    // Type-0 owners never get a creator id from GetOwnerTypeAndId, so null is
                    // passed instead of the cached value.
                    if (ownerInfo.getOwnerType() == 0) {
                        if (callBack != null) {
                            callBack.success(ownerInfo, null, fromlocal);
                        }
                    } else {
                        String cachedCreatorId = SharedPreferencesUtil.getInstance().getCreatorId();
                        if (callBack != null) {
                            callBack.success(ownerInfo, cachedCreatorId, fromlocal);
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.fail();
                    }
                }
            }

            @Override
            public void success() {
                super.success();
                if (callBack != null) {
                    callBack.success(ownerInfo, creatorIdString, false);
                }
            }

        };
    }
}
