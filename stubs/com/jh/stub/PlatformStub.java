/*
 * Stand-in for the platform's web services (the WCF ".svc" endpoints of CBC, EBC, APP, News, Gold,
 * BTP, the load balancer, ads and the rest). One small HTTP server on 127.0.0.1:PORT; ipfile.xml
 * points every address id at it. Each endpoint computes its answer from the request, the data in
 * platform-data.json and its own memory. Ads, billing and sign-in are plain stand-ins; billing
 * answers unpaid.
 */
package com.jh.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PlatformStub {
	public static final int PORT = 18080;
	public static final Gson GSON = new Gson();

	/** One service path: answers the request body (JSON) with a JSON body. */
	public interface Endpoint {
		Object answer(JsonObject request, HttpExchange exchange) throws Exception;
	}

	private static final Map<String, Endpoint> routes = new ConcurrentHashMap<String, Endpoint>();
	/** Every request served, path and body, in order: what a real server would log. */
	public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private static HttpServer server;
	private static JsonObject data;

	private PlatformStub() {
	}

	/** Starts the server once; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		data = JsonParser.parseReader(new InputStreamReader(
				PlatformStub.class.getResourceAsStream("/platform-data.json"), StandardCharsets.UTF_8))
				.getAsJsonObject();
		AccountEndpoints.register();
		BalanceEndpoints.register();
		SceneEndpoints.register();
		PayEndpoints.register();
		GoldEndpoints.register();
		NewsEndpoints.register();
		HomeEndpoints.register();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", PlatformStub::serve);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Registers the endpoint for a path such as "Pelmedor.AMP.CBC.SV.UserSV.svc/RegisterWithAuthCode". */
	public static void route(String path, Endpoint endpoint) {
		routes.put(path, endpoint);
	}

	/** The stand-in's data file, one JSON object. */
	public static JsonObject data() {
		return data;
	}

	private static void serve(HttpExchange exchange) {
		try {
			// CBC and News sit under /CBC/ and /News/ because their callers also append "/Pelmedor...",
			// and a request path that starts with "//" is refused by HttpServer before it reaches a handler.
			String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/(CBC/|News/)?", "");
			String body = read(exchange.getRequestBody());
			log.add(path + " " + body);
			Endpoint endpoint = routes.get(path);
			if (endpoint == null) {
				reply(exchange, 404, "");
				return;
			}
			JsonObject request = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject()
					: new JsonObject();
			Object answer = endpoint.answer(request, exchange);
			reply(exchange, 200, answer instanceof String ? (String) answer : GSON.toJson(answer));
		} catch (Exception e) {
			reply(exchange, 500, String.valueOf(e));
		}
	}

	public static void reply(HttpExchange exchange, int status, String text) {
		try {
			byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception ignored) {
			exchange.close();
		}
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	/** The request's "dto" object when it is wrapped in one, else the request itself. */
	public static JsonObject dto(JsonObject request) {
		JsonElement dto = request.get("dto");
		return dto != null && dto.isJsonObject() ? dto.getAsJsonObject() : request;
	}

	/** A string member, or "" when absent. */
	public static String str(JsonObject o, String name) {
		JsonElement e = o == null ? null : o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
