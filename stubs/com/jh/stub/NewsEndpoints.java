/*
 * Part of the platform stand-in (see PlatformStub): the news service (a paper's or a first-level
 * part's parts, a part's
 * news pages, part-list changes, authors, the gold check of gold-limited news: billing, always
 * unpaid) and the ad slots (a plain ad stand-in), from the "papers" and "ads" data.
 */
package com.jh.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class NewsEndpoints {
	private static final String NEWS = "Pelmedor.AMP.News.SV.AppNews4SV.svc/";
	private static final String ZERO = "00000000-0000-0000-0000-000000000000";
	private static final Pattern DATE = Pattern.compile("/Date\\((-?\\d+).*");

	private NewsEndpoints() {
	}

	static void register() {
		PlatformStub.route(NEWS + "QueryPartList", (req, ex) -> {
			JsonObject paper = parent(PlatformStub.str(req, "paperId"));
			JsonObject answer = new JsonObject();
			answer.addProperty("PaperId", PlatformStub.str(req, "paperId"));
			JsonArray parts = new JsonArray();
			if (paper != null) {
				answer.addProperty("ModifyTime", date(PlatformStub.str(paper, "ModifyTime")));
				for (JsonElement part : paper.getAsJsonArray("Parts")) {
					JsonObject dto = part(part.getAsJsonObject());
					if (parts.size() == 0) {
						dto.add("HotSpot", hots(part.getAsJsonObject()));
						dto.add("DefaultNews", page(part.getAsJsonObject(), 1, 0, 20));
					}
					parts.add(dto);
				}
			}
			answer.add("PartList", parts);
			return answer;
		});
		PlatformStub.route(NEWS + "QueryPartNews", (req, ex) -> {
			JsonObject query = PlatformStub.dto(req);
			JsonObject answer = new JsonObject();
			answer.addProperty("PartId", PlatformStub.str(query, "PartId"));
			JsonObject part = find("Parts", "PartId", PlatformStub.str(query, "PartId"));
			if (part != null) {
				answer.add("HotSpot", hots(part));
				answer.add("DefaultNews", page(part, query.get("Type").getAsInt(), millis(PlatformStub.str(query, "Time")),
						query.get("PageSize").getAsInt()));
			}
			return answer;
		});
		PlatformStub.route(NEWS + "QueryChangedParts", (req, ex) -> {
			JsonObject query = PlatformStub.dto(req);
			JsonObject paper = parent(PlatformStub.str(query, "ParentId"));
			JsonObject answer = new JsonObject();
			if (paper != null && millis(date(PlatformStub.str(paper, "ModifyTime"))) > millis(
					PlatformStub.str(query, "ModifyTime"))) {
				answer.addProperty("PaperId", PlatformStub.str(query, "ParentId"));
				answer.addProperty("ModifyTime", date(PlatformStub.str(paper, "ModifyTime")));
				JsonArray parts = new JsonArray();
				for (JsonElement part : paper.getAsJsonArray("Parts")) {
					parts.add(part(part.getAsJsonObject()));
				}
				answer.add("PartList", parts);
			}
			return answer;
		});
		PlatformStub.route("Pelmedor.AMP.News.SV.AppNews2SV.svc/GetAuthorsByNewsId", (req, ex) -> {
			JsonObject news = find("News", "NewsId", PlatformStub.str(req, "newsId"));
			JsonObject answer = new JsonObject();
			answer.addProperty("IsSuccess", news != null && news.has("AuthorId"));
			if (news != null && news.has("AuthorId")) {
				JsonObject author = new JsonObject();
				author.add("UserId", news.get("AuthorId"));
				answer.add("Data", author);
			}
			return answer;
		});
		PlatformStub.route(NEWS + "CheckNewsGold", (req, ex) -> {
			JsonObject news = find("News", "NewsId", PlatformStub.str(req, "newsId"));
			JsonObject answer = new JsonObject();
			answer.addProperty("IsSuccess", news != null);
			answer.addProperty("IsPaid", false);
			return answer;
		});
		PlatformStub.route("Pelmedor.AMP.ADM.SV.AdvertiseSV.svc/GetSlotAdvertises", (req, ex) -> {
			JsonObject query = PlatformStub.dto(req);
			int count = query.get("Count").getAsInt();
			int skip = (query.get("PageIndex").getAsInt() - 1) * count;
			JsonArray ads = new JsonArray();
			for (JsonElement ad : PlatformStub.data().getAsJsonArray("ads")) {
				if (ad.getAsJsonObject().get("ProductType").equals(query.get("ProductType")) && skip-- <= 0
						&& ads.size() < count) {
					ads.add(ad);
				}
			}
			return ads;
		});
	}

	/**
	 * The paper of that id, or the first-level part of that id with its second-level "Parts" and the
	 * paper's "ModifyTime".
	 */
	private static JsonObject parent(String id) {
		for (JsonElement paper : PlatformStub.data().getAsJsonArray("papers")) {
			if (PlatformStub.str(paper.getAsJsonObject(), "PaperId").equalsIgnoreCase(id)) {
				return paper.getAsJsonObject();
			}
			for (JsonElement part : paper.getAsJsonObject().getAsJsonArray("Parts")) {
				if (PlatformStub.str(part.getAsJsonObject(), "PartId").equalsIgnoreCase(id)) {
					JsonObject home = new JsonObject();
					home.add("ModifyTime", paper.getAsJsonObject().get("ModifyTime"));
					home.add("Parts", part.getAsJsonObject().get("Parts"));
					return home;
				}
			}
		}
		return null;
	}

	/** The first part (list "Parts") or news item (list "News"), of any level, whose key is id. */
	private static JsonObject find(String list, String key, String id) {
		List<JsonElement> parts = new ArrayList<JsonElement>();
		for (JsonElement paper : PlatformStub.data().getAsJsonArray("papers")) {
			for (JsonElement part : paper.getAsJsonObject().getAsJsonArray("Parts")) {
				parts.add(part);
				part.getAsJsonObject().getAsJsonArray("Parts").forEach(parts::add);
			}
		}
		for (JsonElement part : parts) {
			List<JsonElement> items = new ArrayList<JsonElement>();
			if ("Parts".equals(list)) {
				items.add(part);
			} else {
				part.getAsJsonObject().getAsJsonArray("News").forEach(items::add);
			}
			for (JsonElement item : items) {
				if (PlatformStub.str(item.getAsJsonObject(), key).equalsIgnoreCase(id)) {
					return item.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private static JsonObject part(JsonObject part) {
		JsonObject dto = new JsonObject();
		for (String key : new String[] { "PartId", "PartName", "Order", "OrderStatus" }) {
			dto.add(key, part.get(key));
		}
		return dto;
	}

	private static JsonArray hots(JsonObject part) {
		JsonArray hots = new JsonArray();
		for (JsonElement hot : part.getAsJsonArray("HotSpot")) {
			JsonObject news = find("News", "NewsId", PlatformStub.str(hot.getAsJsonObject(), "NewsId"));
			JsonObject dto = new JsonObject();
			dto.add("NewsId", news.get("NewsId"));
			dto.add("NewsTitle", news.get("Title"));
			dto.add("HotSpotPhoto", hot.getAsJsonObject().get("HotSpotPhoto"));
			dto.addProperty("ADId", ZERO);
			limits(news, dto);
			hots.add(dto);
		}
		return hots;
	}

	/**
	 * A page of the part's news, pinned items first, each group newest first: type 1 the first
	 * page, 0 the pinned and those newer than time, 2 the unpinned older than time.
	 */
	private static JsonArray page(JsonObject part, int type, long time, int size) throws Exception {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement item : part.getAsJsonArray("News")) {
			JsonObject news = item.getAsJsonObject();
			boolean top = news.get("OnTop").getAsInt() == 1;
			long created = millis(date(PlatformStub.str(news, "CreatedDate")));
			if (type == 1 || type == 0 && (top || created > time) || type == 2 && !top && created < time) {
				rows.add(news);
			}
		}
		rows.sort((a, b) -> a.get("OnTop").getAsInt() != b.get("OnTop").getAsInt()
				? b.get("OnTop").getAsInt() - a.get("OnTop").getAsInt()
				: PlatformStub.str(b, "CreatedDate").compareTo(PlatformStub.str(a, "CreatedDate")));
		JsonArray page = new JsonArray();
		for (JsonObject news : rows.subList(0, Math.min(size, rows.size()))) {
			JsonObject dto = new JsonObject();
			for (String key : new String[] { "NewsId", "Title", "Content", "OnTop", "PicMinMore", "NewsPhoto",
					"PublishMethod" }) {
				dto.add(key, news.get(key));
			}
			dto.addProperty("CreatedDate", date(PlatformStub.str(news, "CreatedDate")));
			limits(news, dto);
			page.add(dto);
		}
		return page;
	}

	/** The authority and gold groups, which the app reads as JSON text. */
	private static void limits(JsonObject news, JsonObject dto) {
		for (String key : new String[] { "AuthorityGroup", "Gold" }) {
			if (news.has(key)) {
				dto.addProperty(key, news.get(key).toString());
			}
		}
	}

	/** "yyyy-MM-dd HH:mm" (UTC) of the data as the services write dates. */
	private static String date(String text) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return "/Date(" + format.parse(text).getTime() + ")/";
	}

	private static long millis(String date) {
		Matcher m = DATE.matcher(date);
		return m.matches() ? Long.parseLong(m.group(1)) : 0;
	}
}
