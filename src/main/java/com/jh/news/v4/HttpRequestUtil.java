package com.jh.news.v4;

import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.news.com.utils.HttpUtil;
import com.jh.util.GsonUtil;

import java.util.Collections;

/** Requests for the home parts and their news. */
public class HttpRequestUtil {
	/** The file server's thumbnail address; the file path and size follow. */
	public static final String THUM_IMAGE = AddressConfig.getInstance().getAddress("FileServerAddress")
			+ "FileManage/GetThumImage?fileURL=";
	private static final String SV = "Pelmedor.AMP.News.SV.AppNews4SV.svc/";

	/** The parts of a paper, the first with its hot spots and news, and the paper's modify time. */
	public static PartListDTO getPartListDTO(String paperId) throws ContextDTO.UnInitiateException {
		return GsonUtil.parseMessage(post("QueryPartList", Collections.singletonMap("paperId", paperId)),
				PartListDTO.class);
	}

	/** A part's hot spots and the news its query asks for. */
	public static PartDTO getPartNews(QueryPart query) throws ContextDTO.UnInitiateException {
		return GsonUtil.parseMessage(post("QueryPartNews", Collections.singletonMap("dto", query)), PartDTO.class);
	}

	/** The paper's parts when they changed after the query's modify time, else null. */
	public static PartListDTO getChangedParts(QueryPart query) throws ContextDTO.UnInitiateException {
		PartListDTO parts = GsonUtil.parseMessage(post("QueryChangedParts", Collections.singletonMap("dto", query)),
				PartListDTO.class);
		return parts == null || parts.getModifyTime() == null ? null : parts;
	}

	private static String post(String method, Object body) throws ContextDTO.UnInitiateException {
		return ContextDTO.getWebClient().request(HttpUtil.getURL_BASE() + SV + method, GsonUtil.format(body));
	}
}
