/*
 * Loads the owner's organisation profile synchronously. execute() first runs
 * GetOwerTypeTask.doTask to get the owner type and id. It then asks one of two organisation
 * services depending on the type, keeps the raw JSON in orgString and parses it into orgInfo. Any
 * exception is printed and rethrown as a bare JHException, so callers learn only that the lookup
 * failed. The getters are meant to be read after execute().
 */
package com.jh.common.org;

import android.text.TextUtils;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;

public class GetOwnerAndOrgInfo {
    protected AppIdOwnerIdTypeDTO ownerInfo;
    protected OrgInfoDto orgInfo;
    private String orgString=null;


    public AppIdOwnerIdTypeDTO getOwnerInfo() {
        return ownerInfo;
    }

    public OrgInfoDto getOrgInfo() {
        return orgInfo;
    }


    public String getOrgString() {
        return orgString;
    }

    public void execute(){
        try {
            GetOwerTypeTask task=new GetOwerTypeTask();
            task.doTask();
            ownerInfo=task.getTypeDTO();

            JHHttpClient webClient = ContextDTO.getWebClient();
            // Type 0 queries the CBC service by SubId, and every other type queries the EBC
            // service by orgId; both use the owner id.
            if (ownerInfo.getOwnerType() == 0) {
                orgString = webClient.request(AddressConfig.getInstance()
                                .getCBCAddress()
                                + "Pelmedor.AMP.CBC.SV.OrganizationSV.svc/GetOrgInfoBySubId",
                        "{\"SubId\":\"" + ownerInfo.getOwnerId() + "\"}");
            } else {
                orgString = webClient
                        .request(AddressConfig.getInstance().getAddress("EBCAddress")
                                        + "/Pelmedor.AMP.EBC.SV.OrganizationQuerySV.svc/GetOrgBaseInfoById",
                                "{\"orgId\":\"" + ownerInfo.getOwnerId() + "\"}");
            }

            if (!TextUtils.isEmpty(orgString)) {
                orgInfo = GsonUtil.parseMessage(orgString,
                        OrgInfoDto.class);

                String logoUrl = orgInfo.getLogoUrl();
                if (!TextUtils.isEmpty(logoUrl) && !logoUrl.startsWith("http://") && !logoUrl.startsWith("https://")) {
                    orgInfo.setLogoUrl(AddressConfig.getInstance().getFileServerAddress()
                            + "Pelmedor.JAP.BaseApp.FileServer.UI/FileManage//GetImageThumbnail?imgURL=" + orgInfo.getLogoUrl() + "&width=100&height=100");
                }

            }



        } catch (Exception e) {
            e.printStackTrace();
            throw new JHException();
        }
    }
}
