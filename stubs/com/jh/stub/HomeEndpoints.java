/*
 * Part of the platform stand-in (see PlatformStub): what the home screen and start ask besides the
 * news lists. The app's share id comes from the data's "home.shareApps" (app id -> share app id);
 * the online count is the number of clients (by their ApplicationContext header) that asked for it
 * in the last ten minutes.
 */
package com.jh.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.HashMap;
import java.util.Map;

final class HomeEndpoints {
	private static final Map<String, Map<String, Long>> seen = new HashMap<String, Map<String, Long>>();

	private HomeEndpoints() {
	}

	static void register() {
		PlatformStub.route("Pelmedor.AMP.App.BP.AppManagerBP.svc/GetAppShareContentInfos", new PlatformStub.Endpoint() {
			@Override
			public Object answer(JsonObject request, HttpExchange exchange) {
				String appId = PlatformStub.str(request, "appId");
				JsonObject answer = new JsonObject();
				answer.addProperty("ShareAppId", PlatformStub.data().getAsJsonObject("home")
						.getAsJsonObject("shareApps").get(appId).getAsString());
				return answer;
			}
		});
		PlatformStub.route("pelmedor.amp.dss.sv.dsssv.svc/getonlinenumber", new PlatformStub.Endpoint() {
			@Override
			public Object answer(JsonObject request, HttpExchange exchange) {
				long now = System.currentTimeMillis();
				int count = 0;
				synchronized (seen) {
					Map<String, Long> clients = seen.get(PlatformStub.str(request, "appId"));
					if (clients == null) {
						clients = new HashMap<String, Long>();
						seen.put(PlatformStub.str(request, "appId"), clients);
					}
					clients.put(String.valueOf(exchange.getRequestHeaders().getFirst("ApplicationContext")), now);
					for (Long time : clients.values()) {
						if (now - time < 600000) {
							count++;
						}
					}
				}
				JsonObject answer = new JsonObject();
				answer.addProperty("Code", 200);
				answer.addProperty("Data", count);
				return answer;
			}
		});
	}
}
