/*
 * Activity-bound task that loads organisation info through GetOwnerAndOrgInfo while showing a
 * progress message, and routes the outcome to an IGetOrgInfo callback.
 */
package com.jh.common.org;

import android.text.TextUtils;

import com.jh.app.util.BaseActivity;
import com.jh.app.util.BaseActivityTask;
import com.jh.common.test.R;
import com.jh.exception.JHException;

public class GetOwnerTask extends BaseActivityTask{
    private String orgString = null;
    private IGetOrgInfo callBack;
    protected AppIdOwnerIdTypeDTO ownerInfo;
    protected OrgInfoDto orgInfo;

    public GetOwnerTask(BaseActivity activity, IGetOrgInfo callBack) {
        super(activity, activity.getString(R.string.get_fabu_infoing));
        this.callBack = callBack;
    }


    @Override
    public void doTask() throws JHException {
        GetOwnerAndOrgInfo task=new GetOwnerAndOrgInfo();
        task.execute();
        ownerInfo=task.getOwnerInfo();
        orgString=task.getOrgString();
        orgInfo=task.getOrgInfo();

    }

    @Override
    public void success() {
        super.success();
        if (callBack != null) {
            // An empty or null raw response means no organisation came back and is reported
            // through noContent(); otherwise the parsed orgInfo is passed on.
            if (TextUtils.isEmpty(orgString)) {
                callBack.noContent();
            } else {
                callBack.success(orgInfo);
            }
        }
    }

    @Override
    public void fail(String errorMessage) {
        super.fail(errorMessage);
        // The error message is not forwarded; the callback only learns that the lookup failed.
        if (callBack != null) {
            callBack.fail();
        }
    }
}
