/*
 * Chooses the service paths for update checks, share content and start-page images. When the
 * approval flag from approvaladdress.xml is on, each path comes from that file, otherwise a fixed
 * path is used, and either is appended to the APP address from AddressConfig. init must run before
 * the getters, since appMaps is only filled there.
 */
package com.jh.common.app.application;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class ApprovalAddress {

    private static ApprovalAddress config = new ApprovalAddress();
    /**
     * Starts false and is only ever set to true, by init.
     */
    private boolean approvalFlag = false;
    HashMap<String, String> appMaps;
    
    private ApprovalAddress(){
        
    }
    
    public boolean isApprovalFlag() {
        return approvalFlag;
    }
    public String getUpdateUrl(){
        String updateUrl = null;
        if(approvalFlag){
            updateUrl = AddressConfig.getInstance().getAPPAddress() + appMaps.get("updateUrl");
        } else {
            updateUrl = AddressConfig.getInstance().getAPPAddress() + "Pelmedor.AMP.App.SV.AppManagerSV.svc/CheckIsUpdate";
        }
        return updateUrl;
    }
    
    public String getGetShareUrl(){
        String getShareContentUrl = null; 
        if(approvalFlag){
            getShareContentUrl = AddressConfig.getInstance().getAPPAddress() + appMaps.get("getshareUrl");
        } else {
            getShareContentUrl = AddressConfig.getInstance().getAPPAddress() + "Pelmedor.AMP.App.BP.AppManagerBP.svc/GetAppShareContentInfos";
        }
        return getShareContentUrl;
    }
    
    public String getGetFaceUrl(){
        String getFaceUrl = null;
        if(approvalFlag){
            getFaceUrl = AddressConfig.getInstance().getAPPAddress() + appMaps.get("getappFaceUrl");
        } else {
            getFaceUrl = AddressConfig.getInstance().getAPPAddress() + "Pelmedor.AMP.App.BP.AppManagerBP.svc/GetAppPackFaceStartImg";
        }
        return getFaceUrl;
    }
    
    public static ApprovalAddress getInstance(){
        return config;
    }
    public void init(Context context){
        appMaps = AppSystem.getInstance().readXMLListFromAssets("approvaladdress.xml",
                "note");
        String approvalValue = appMaps.get("approvalFlag");
        // Only the value "1", in any case, turns the flag on; a missing entry, an empty value or
        // "0" leaves it as it was.
        if (!TextUtils.isEmpty(approvalValue) && approvalValue.equalsIgnoreCase("1")) {
            approvalFlag = true;
        }
    }
}
