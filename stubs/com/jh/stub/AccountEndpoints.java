/*
 * Part of the platform stand-in (see PlatformStub): a plain sign-in service (auth codes sent as SMS,
 * which here means written to PlatformStub.log; registration; sign-in) and the owner and
 * organisation services. Accounts start from platform-data.json "accounts" and registered ones are
 * kept in memory; owners and organisations are read from "owners" and "orgs".
 */
package com.jh.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountEndpoints {
	public static final String AUTH_CODE = "Pelmedor.AMP.CBC.SV.UserSV.svc/NewAccountGenAuthCodePhoneWithPic";
	public static final String REGISTER = "Pelmedor.AMP.CBC.SV.UserSV.svc/RegisterWithAuthCode";
	public static final int ACCOUNT_TAKEN = 1;
	public static final int WRONG_CODE = 2;
	public static final int WRONG_PASSWORD = 3;
	private static final Map<String, JsonObject> accounts = new ConcurrentHashMap<String, JsonObject>();
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final Random random = new Random();

	private AccountEndpoints() {
	}

	static void register() {
		for (JsonElement e : PlatformStub.data().getAsJsonArray("accounts")) {
			accounts.put(PlatformStub.str(e.getAsJsonObject(), "Account"), e.getAsJsonObject());
		}
		PlatformStub.route(AUTH_CODE, AccountEndpoints::authCode);
		PlatformStub.route(REGISTER, AccountEndpoints::registerAccount);
		PlatformStub.route("Pelmedor.AMP.CBC.SV.UserSV.svc/Login", (req, ex) -> {
			JsonObject account = accounts.get(PlatformStub.str(req, "Account"));
			if (account == null || !PlatformStub.str(account, "Password").equals(PlatformStub.str(req, "Password"))) {
				return result(false, "账号或密码错误", WRONG_PASSWORD);
			}
			JsonObject answer = result(true, "登录成功", 0);
			answer.add("UserId", account.get("UserId"));
			answer.add("UserName", account.get("UserName"));
			answer.addProperty("SessionId", UUID.randomUUID().toString());
			return answer;
		});
		PlatformStub.route("Pelmedor.AMP.App.SV.AppManagerSV.svc/GetAppOwnerType",
				(req, ex) -> find("owners", "AppId", PlatformStub.str(req, "appId")));
		PlatformStub.route("Pelmedor.AMP.CBC.SV.OrganizationSV.svc/GetOrgInfoBySubId",
				(req, ex) -> orEmpty(find("orgs", "SubId", PlatformStub.str(req, "SubId"))));
		PlatformStub.route("Pelmedor.AMP.EBC.SV.OrganizationQuerySV.svc/GetOrgBaseInfoById",
				(req, ex) -> orEmpty(find("orgs", "Id", PlatformStub.str(req, "orgId"))));
		PlatformStub.route("Pelmedor.AMP.EBC.SV.OrganizationQuerySV.svc/GetOrgForeignInfoById", (req, ex) -> {
			JsonObject org = find("orgs", "Id", PlatformStub.str(req, "orgId"));
			if (org == null) {
				return "";
			}
			JsonObject answer = new JsonObject();
			answer.add("SubId", org.get("SubId"));
			return answer;
		});
	}

	/** Sends a new code to a phone number that has no account. */
	public static Object authCode(JsonObject req, HttpExchange ex) {
		String phone = PlatformStub.str(req, "Phone");
		if (accounts.containsKey(phone)) {
			return result(false, "该手机号已注册", ACCOUNT_TAKEN);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		PlatformStub.log.add("SMS " + phone + " " + code);
		return result(true, "验证码已发送", 0);
	}

	/** Opens an account for the phone number the code was sent to. */
	public static Object registerAccount(JsonObject req, HttpExchange ex) {
		String account = PlatformStub.str(req, "Account");
		if (accounts.containsKey(account)) {
			return result(false, "该账号已存在", ACCOUNT_TAKEN);
		}
		String code = codes.get(account);
		if (code == null || !code.equals(PlatformStub.str(req, "AuthCode"))) {
			return result(false, "验证码错误", WRONG_CODE);
		}
		codes.remove(account);
		JsonObject user = new JsonObject();
		user.addProperty("Account", account);
		user.addProperty("Password", PlatformStub.str(req, "Password"));
		user.addProperty("UserId", UUID.randomUUID().toString());
		user.addProperty("UserName", account);
		accounts.put(account, user);
		return result(true, "注册成功", 0);
	}

	private static JsonObject result(boolean success, String message, int statusCode) {
		JsonObject answer = new JsonObject();
		answer.addProperty("IsSuccess", success);
		answer.addProperty("Message", message);
		answer.addProperty("StatusCode", statusCode);
		return answer;
	}

	private static JsonObject find(String key, String field, String value) {
		for (JsonElement e : PlatformStub.data().getAsJsonArray(key)) {
			if (PlatformStub.str(e.getAsJsonObject(), field).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static Object orEmpty(JsonObject o) {
		return o == null ? "" : o;
	}
}
