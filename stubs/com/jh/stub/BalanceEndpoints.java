/*
 * Part of the platform stand-in (see PlatformStub): the load balancer (LoaddingSV). For the biz code
 * of the request it answers the first domain of platform-data.json "domains" that the request does
 * not report failing (a ResponseCode of 400 or more), as a ResultDTO list; none for an unknown code.
 */
package com.jh.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

final class BalanceEndpoints {
	private BalanceEndpoints() {
	}

	static void register() {
		PlatformStub.route("Pelmedor.AMP.NLB.SV.LoaddingSV.svc/Do", (req, ex) -> {
			JsonObject dto = PlatformStub.dto(req);
			Set<String> failing = new HashSet<String>();
			JsonArray known = dto.getAsJsonArray("DomainInfo");
			for (int i = 0; known != null && i < known.size(); i++) {
				JsonObject info = known.get(i).getAsJsonObject();
				if (info.has("ResponseCode") && info.get("ResponseCode").getAsInt() >= 400) {
					failing.add(PlatformStub.str(info, "Domain"));
				}
			}
			JsonArray answer = new JsonArray();
			for (JsonElement e : PlatformStub.data().getAsJsonArray("domains")) {
				JsonObject entry = e.getAsJsonObject();
				if (!PlatformStub.str(entry, "BizCode").equals(PlatformStub.str(dto, "BizCode"))) {
					continue;
				}
				for (JsonElement domain : entry.getAsJsonArray("Domains")) {
					if (answer.size() == 0 && !failing.contains(domain.getAsString())) {
						JsonObject result = new JsonObject();
						result.add("Domain", domain);
						answer.add(result);
					}
				}
			}
			return answer;
		});
	}
}
