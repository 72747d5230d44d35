/* Part of the platform stand-in (see PlatformStub): store info, Alipay merchant info, order status, gold account password, bind phone, app packages, ad submits. */
package com.jh.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PayEndpoints {
	private static KeyPair merchantKey;
	private static final Map<String, String> payPasswords = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> orderPayTypes = new ConcurrentHashMap<String, String>();
	private static final List<JsonObject> adSubmits = new CopyOnWriteArrayList<JsonObject>();

	private PayEndpoints() {
	}

	/** The merchants' RSA key pair, made when the stand-in starts; the Alipay stand-in verifies with it. */
	public static KeyPair merchantKey() {
		return merchantKey;
	}

	static void register() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		merchantKey = generator.generateKeyPair();
		PlatformStub.route("Pelmedor.AMP.BTP.SV.StoreSV.svc/GetStoreInfoByAppId", (req, ex) -> {
			JsonObject store = store(PlatformStub.str(req, "appId"));
			if (store == null) {
				return "null";
			}
			Map<String, String> owner = new HashMap<String, String>();
			owner.put("OwnerId", PlatformStub.str(store, "OwnerId"));
			owner.put("Name", PlatformStub.str(store, "Name"));
			return owner;
		});
		PlatformStub.route("Pelmedor.AMP.BTP.SV.PaymentsSV.svc/GetAlipayInfo", (req, ex) -> {
			JsonObject store = store(PlatformStub.str(req, "appId"));
			if (store == null) {
				return "null";
			}
			Map<String, String> info = new HashMap<String, String>();
			info.put("AliPayPartnerId", PlatformStub.str(store, "AliPayPartnerId"));
			info.put("AliPaySeller", PlatformStub.str(store, "AliPaySeller"));
			info.put("AliPayPrivateKey", Base64.getEncoder().encodeToString(merchantKey.getPrivate().getEncoded()));
			return info;
		});
		PlatformStub.route("Pelmedor.AMP.BTP.SV.OrderSV.svc/NotifyOrderStatus", (req, ex) -> {
			String orderId = PlatformStub.str(req, "orderId");
			if (orderId.isEmpty() || store(PlatformStub.str(req, "appId")) == null) {
				return "2";
			}
			orderPayTypes.put(orderId, PlatformStub.str(req, "payType"));
			return "1";
		});
		PlatformStub.route("Pelmedor.AMP.FSP.SV.GoldAccountSV.svc/HasPassword",
				(req, ex) -> String.valueOf(payPasswords.containsKey(signedInUser(ex))));
		PlatformStub.route("Pelmedor.AMP.FSP.SV.GoldAccountSV.svc/ChangePassword", (req, ex) -> {
			JsonObject dto = PlatformStub.dto(req);
			String user = PlatformStub.str(dto, "UserId");
			user = user.isEmpty() ? signedInUser(ex) : user;
			String oldPwd = payPasswords.containsKey(user) ? payPasswords.get(user) : "";
			String newPwd = PlatformStub.str(dto, "NewPwd");
			boolean ok = !newPwd.isEmpty() && oldPwd.equals(PlatformStub.str(dto, "OldPwd"));
			if (ok) {
				payPasswords.put(user, newPwd);
			}
			return result(ok, ok ? "" : "原密码不对");
		});
		PlatformStub.route("Pelmedor.AMP.CBC.SV.UserSV.svc/CheckBindPhone",
				(req, ex) -> String.valueOf(signedInUser(ex).length() > 0));
		PlatformStub.route("Pelmedor.AMP.App.SV.AppManagerSV.svc/GetAppPackageUrl", (req, ex) -> {
			String appId = PlatformStub.str(req, "appId");
			return PlatformStub.GSON.toJson(appId.isEmpty() ? ""
					: "http://127.0.0.1:" + PlatformStub.PORT + "/AppPackage/Download?appId=" + appId);
		});
		PlatformStub.route("AppPackage/Download", (req, ex) -> "package of " + ex.getRequestURI().getQuery());
		PlatformStub.route("Pelmedor.AMP.ADM.SV.AdvertiseSV.svc/SubmitAdvertise", (req, ex) -> {
			adSubmits.add(PlatformStub.dto(req));
			boolean ok = !PlatformStub.str(PlatformStub.dto(req), "ADId").isEmpty();
			return result(ok, ok ? "" : "没有这条广告");
		});
	}

	private static JsonObject store(String appId) {
		for (JsonElement e : PlatformStub.data().getAsJsonArray("stores")) {
			if (PlatformStub.str(e.getAsJsonObject(), "AppId").equalsIgnoreCase(appId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * The user of the ApplicationContext header; the password and bind-phone endpoints refuse a
	 * request without one.
	 */
	private static String signedInUser(HttpExchange ex) throws Exception {
		String header = ex.getRequestHeaders().getFirst("ApplicationContext");
		String user = header == null ? "" : PlatformStub.str(JsonParser.parseString(
				new String(Base64.getMimeDecoder().decode(header), StandardCharsets.UTF_8)).getAsJsonObject(), "UserId");
		if (user.isEmpty()) {
			throw new Exception("not signed in");
		}
		return user;
	}

	private static Map<String, Object> result(boolean ok, String message) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("IsSuccess", ok);
		result.put("Message", message);
		return result;
	}
}
