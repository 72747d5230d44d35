/*
 * Looks up the author of one news item. doTask posts the news id as a small JSON body to the
 * GetAuthorsByNewsId endpoint under the current news base address and keeps the raw reply in
 * result. success then parses that reply, and stores the user id for getAuthorId only when the
 * call reports success and carries one; every other outcome calls fail, which only logs.
 */
package com.jh.news.author.controller;

import com.jh.app.util.BaseActivity;
import com.jh.app.util.BaseActivityTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.news.author.model.GetAuthorReturnInfo;
import com.jh.news.com.utils.HttpUtil;
import com.jh.util.GsonUtil;
import com.jh.util.LogUtil;

public class GetWriterInfoTask extends BaseActivityTask {

	private String newsId ;
	GetAuthorReturnInfo authorInfo;
	String result = "";
	private String authorId;
	
	public GetWriterInfoTask(BaseActivity activity, String loadMes) {
		super(activity, loadMes);
	}
	

	public GetWriterInfoTask(BaseActivity activity, String newsId, String loadMes) {
		super(activity, loadMes);
		this.newsId = newsId;
	}

	@Override
	public void doTask() throws JHException {
		try {
			 JHHttpClient client = ContextDTO.getWebClient();
			 // The id is spliced into the JSON by string concatenation, so with the two-argument
			 // constructor newsId is null and the body carries the text null.
			 String req = "{\"newsId\":\"" + newsId + "\"}";
			 result = client.request(HttpUtil.getURL_BASE() +"/Pelmedor.AMP.News.SV.AppNews2SV.svc/GetAuthorsByNewsId", req);
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fail(String errorMessage) {
		LogUtil.println("errorMessage=" + errorMessage);
	}

	@Override
	public void success() {
		super.success();
		if(result != null){
			authorInfo = GsonUtil.parseMessage(result, GetAuthorReturnInfo.class);
			if(authorInfo != null){
				if(authorInfo.isIsSuccess()){
					
					if(authorInfo.getData()!= null&& authorInfo.getData().getUserId()!= null){
						setAuthorId(authorInfo.getData().getUserId());
					}else{
						fail("");
					}
				}else{
					fail("");				}
			}else{
				fail("");
			}
		}else{
			fail("");
		}
	}
	public String getAuthorId() {
		return authorId;
	}
	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}
}
