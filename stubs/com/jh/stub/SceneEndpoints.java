/*
 * Part of the platform stand-in (see PlatformStub): message scenes and ad replies. Stands in for the
 * app service's scene query (the service scenes of an app and its owner, from the "scenes" data) and
 * the ad service's reply intake, which takes replies to the ad messages it sent ("adMessages").
 */
package com.jh.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class SceneEndpoints {
	private SceneEndpoints() {
	}

	static void register() {
		PlatformStub.route("Pelmedor.AMP.App.SV.SceneSV.svc/GetServiceScenes", (req, ex) -> {
			JsonArray content = new JsonArray();
			for (JsonElement e : PlatformStub.data().getAsJsonArray("scenes")) {
				JsonObject s = e.getAsJsonObject();
				if (PlatformStub.str(s, "AppId").equals(PlatformStub.str(req, "appId"))
						&& PlatformStub.str(s, "SubId").equals(PlatformStub.str(req, "subId"))) {
					JsonObject scene = new JsonObject();
					scene.addProperty("sceneType", PlatformStub.str(s, "SceneType"));
					scene.addProperty("sceneName", PlatformStub.str(s, "SceneName"));
					content.add(scene);
				}
			}
			JsonObject answer = new JsonObject();
			answer.add("Content", content);
			return answer;
		});
		PlatformStub.route("Pelmedor.AMP.ADM.SV.AdMessageSV.svc/Reply", (req, ex) -> {
			JsonObject dto = PlatformStub.dto(req);
			boolean known = false;
			for (JsonElement e : PlatformStub.data().getAsJsonArray("adMessages")) {
				known |= PlatformStub.str(e.getAsJsonObject(), "msgid").equals(PlatformStub.str(dto, "msgId"));
			}
			JsonObject answer = new JsonObject();
			answer.addProperty("IsSuccess", known);
			answer.addProperty("Message", known ? "" : "unknown message");
			return answer;
		});
	}
}
