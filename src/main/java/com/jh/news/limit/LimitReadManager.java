/*
 * clickToReadNews reads both limit lists from the item's JSON, treating a null or empty list as no
 * limit, then checks in order: no limit opens the item, no login opens LoginActivity, failed
 * membership shows a toast, and no gold limit opens the item. A gold limit starts a background
 * task that posts newsId and userId to CheckNewsGold through ContextDTO's web client. Its success
 * opens the item when the answer is paid and otherwise shows a price toast. Every open path calls
 * the callback, so setNewsLimitReadCallback must be called before clickToReadNews.
 */
package com.jh.news.limit;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.exception.JHException;
import com.jh.news.R;
import com.jh.news.com.utils.HttpUtil;
import com.jh.news.limit.dto.GoldLimitGroupItem;
import com.jh.news.limit.dto.JurisdictionLimitGroupItem;
import com.jh.news.limit.impl.NewsLimitReadCallbackImpl;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartDTO;
import com.jh.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Decides whether a news item may be read. Free items open at once; limited ones need a signed-in
 * user (else LoginActivity opens): an authority-limited item one of its groups' members, a
 * gold-limited item a paid purchase, which the gold check service answers.
 */
public class LimitReadManager {
	private final Context context;
	private NewsLimitReadCallbackImpl callback;

	public LimitReadManager(Context context) {
		this.context = context;
	}

	public void setNewsLimitReadCallback(NewsLimitReadCallbackImpl callback) {
		this.callback = callback;
	}

	public void clickToReadNews(final ReturnNewsDTO news, final PartDTO part) {
		List<JurisdictionLimitGroupItem> groups = news.getAuthorityGroupFromJson();
		final List<GoldLimitGroupItem> golds = news.getGoldGroupFromJson();
		boolean authorityLimit = groups != null && !groups.isEmpty();
		boolean goldLimit = golds != null && !golds.isEmpty();
		// An item with neither limit opens without any login check.
		if (!authorityLimit && !goldLimit) {
			callback.gotoNewsContent(news, part);
			return;
		}
		if (!ILoginService.getIntance().isUserLogin()) {
			context.startActivity(new Intent(context, LoginActivity.class));
			return;
		}
		final String userId = ILoginService.getIntance().getLoginUserId();
		// An item with both limits must pass membership first and payment second; a non-member
		// never reaches the gold check.
		if (authorityLimit && !isMember(groups, userId)) {
			Toast.makeText(context, R.string.news_limit_no_authority, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!goldLimit) {
			callback.gotoNewsContent(news, part);
			return;
		}
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			// Set by doTask and read by success. It stays null when the answer does not parse,
			// which success treats as unpaid.
			private GoldState state;

			@Override
			public void doTask() throws JHException {
				Map<String, String> body = new HashMap<String, String>();
				body.put("newsId", news.getNewsId());
				body.put("userId", userId);
				try {
					state = GsonUtil.parseMessage(ContextDTO.getWebClient().request(
							HttpUtil.getURL_BASE() + "Pelmedor.AMP.News.SV.AppNews4SV.svc/CheckNewsGold",
							GsonUtil.format(body)), GoldState.class);
				} catch (ContextDTO.UnInitiateException e) {
					throw new JHException(e.getMessage());
				}
			}

			@Override
			public void success() {
				if (state != null && state.IsPaid) {
					callback.gotoNewsContent(news, part);
				} else {
					// The price shown is always that of the first gold group, so groups priced
					// [30, 10] show 30.
					Toast.makeText(context, context.getString(R.string.news_limit_gold, golds.get(0).getGold()),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void fail(String errorMessage) {
				Toast.makeText(context, R.string.news_limit_check_fail, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private static boolean isMember(List<JurisdictionLimitGroupItem> groups, String userId) {
		for (JurisdictionLimitGroupItem group : groups) {
			// Groups with a null user list are skipped. contains compares the id strings with
			// equals.
			if (group.getUserIds() != null && group.getUserIds().contains(userId)) {
				return true;
			}
		}
		return false;
	}

	private static class GoldState {
		/**
		 * Named to match the answer's IsPaid key, and false when the key is absent.
		 */
		boolean IsPaid;
	}
}
