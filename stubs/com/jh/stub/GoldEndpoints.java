/* Part of the platform stand-in (see PlatformStub): gold earn items, new earn methods, recharge (billing: always unpaid). */
package com.jh.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class GoldEndpoints {
	private GoldEndpoints() {
	}

	static void register() {
		PlatformStub.route("Pelmedor.AMP.FSP.SV.EarnMethodSV.svc/GetEarnItems", (req, ex) -> {
			JsonArray items = new JsonArray();
			for (JsonObject item : items(req)) {
				JsonObject tuple = new JsonObject();
				tuple.addProperty("m_Item1", PlatformStub.str(item, "Code"));
				tuple.addProperty("m_Item2", PlatformStub.str(item, "Name"));
				tuple.addProperty("m_Item4", PlatformStub.str(item, "Url"));
				items.add(tuple);
			}
			JsonObject answer = new JsonObject();
			answer.add("Data", items);
			return answer;
		});
		PlatformStub.route("Pelmedor.AMP.FSP.SV.EarnMethodSV.svc/GetNoUsedEarnMethods", (req, ex) -> {
			JsonArray codes = new JsonArray();
			for (JsonObject item : items(req)) {
				if (!item.getAsJsonArray("UsedBy").contains(req.get("userId"))) {
					codes.add(item.get("Code"));
				}
			}
			return codes;
		});
		PlatformStub.route("Pelmedor.AMP.FSP.SV.GoldAccountSV.svc/Recharge", (req, ex) -> {
			JsonObject answer = new JsonObject();
			answer.addProperty("UserId", PlatformStub.str(req, "userId"));
			answer.addProperty("IsPaid", false);
			return answer;
		});
	}

	/** The earn items of the request's app. */
	private static List<JsonObject> items(JsonObject req) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : PlatformStub.data().getAsJsonArray("earnItems")) {
			if (PlatformStub.str(e.getAsJsonObject(), "AppId").equals(PlatformStub.str(req, "appId"))) {
				items.add(e.getAsJsonObject());
			}
		}
		return items;
	}
}
