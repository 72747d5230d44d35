/*
 * Synchronously resolves the owner type and id. For every non-zero owner type it also reads the
 * organisation's creator id from the SubId field of the EBC service's reply, while type-0 owners
 * leave the creator id null. Any failure, including a reply without SubId, is printed and rethrown
 * as a bare JHException.
 */
package com.jh.common.org;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;

import org.json.JSONObject;

public class GetOwnerTypeAndId {
	protected AppIdOwnerIdTypeDTO ownerInfo;

	private String creatorIdString;

	public AppIdOwnerIdTypeDTO getOwnerInfo() {
		return ownerInfo;
	}

	public void execute() {
		try {
			GetOwerTypeTask task = new GetOwerTypeTask();
			task.doTask();
			ownerInfo = task.getTypeDTO();
			JHHttpClient webClient = ContextDTO.getWebClient();
			if (ownerInfo.getOwnerType() != 0) {

				String orgString = webClient.request(AddressConfig.getInstance().getAddress("EBCAddress")
								+ "/Pelmedor.AMP.EBC.SV.OrganizationQuerySV.svc/GetOrgForeignInfoById",
						"{\"orgId\":\"" + ownerInfo.getOwnerId() + "\"}");
				JSONObject object = new JSONObject(orgString);

				creatorIdString = object.getString("SubId");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new JHException();
		}
	}

	public String getCreatorIdString() {
		return creatorIdString;
	}
}
