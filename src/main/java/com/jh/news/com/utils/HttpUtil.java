/*
 * Builds the service URLs used by the news screens. Two methods read the news and advertisement
 * base addresses from AddressConfig at call time. Each String constant joins a base address with a
 * fixed service path once, when the class is initialized, and keeps that value afterwards. Most
 * constants use the NewsAddress base; a few use the app address, the APPAddress or DSSAddress
 * entries, and the share constant is a fixed literal. GetWriterInfoTask calls getURL_BASE() on
 * each request instead, so it sees the address that is current at that moment.
 */
package com.jh.news.com.utils;

import com.jh.common.app.application.AddressConfig;

/**
 * Static initialization runs every field initializer in textual order and calls
 * AddressConfig.getInstance() many times. AddressConfig must therefore already hold its addresses
 * when something first triggers initialization, such as calling getURL_BASE() or reading a URL
 * constant. If a lookup throws there, Java reports ExceptionInInitializerError and later uses of
 * the class fail. POST_PHOTO_READ_TIME is a compile-time constant, 30 * 1000 = 30000 milliseconds
 * or 30 seconds; reads of it are inlined and do not start this initialization.
 */
public class HttpUtil {
	/**
	 * 获取完整的基础URL地址
	 *
	 * @return
	 */
	public static String getURL_BASE() {
		// Looks up the NewsAddress entry afresh on every call, so it follows the current
		// configuration, while every constant built from it is a snapshot taken at class
		// initialization. With a base B, URL_SEARCH_NEWS is B followed by its service path, joined
		// exactly as concatenated, with no separator added or removed.
		return AddressConfig.getInstance().getAddress("NewsAddress");
	}
	/**
	 * Reads the Advertisement entry the same way. No constant in this class is built from it, so
	 * callers always get the current advertisement base.
	 */
	public static String getURL_BASE_AD(){
		return AddressConfig.getInstance().getAddress("Advertisement");
	}
	/*上传图片的读取超时时间(毫秒)*/
	public static final int POST_PHOTO_READ_TIME = 30 * 1000;
	/**
	 * 首页内容地址,新闻主版分栏
	 */
	public static final String FIRSTSUBSCRIPT = getURL_BASE() + "/Pelmedor.AMP.News.SV.STNewsSV.svc/INewsStageTwo/FirstSubscript";
	/**
	 * 图片路径地址前缀
	 */
	public static final String URL_IMAGE_BASE = getURL_BASE(); // 正式地址

	/**
	 * 查询用户简略信息地址
	 */
	public static final String URL_QUERY_APPUSER_INFO = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.UserQuerySV.svc/IUserQuery/QueryAppUserInfo";

	/**
	 * 获取新闻是否被收藏状态地址
	 */
	public static final String URL_GET_COLLECT_STATE = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.FavoritesQuerySV.svc/IFavoritesQuery/QueryFavorite";

	/**
	 * 根据用户id查询用户信息
	 */
	public static final String URL_QUERY_USER_INFO_BY_ID = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.UserQuerySV.svc/IUserQuery/QueryUserById";

	/**
	 * 根据新闻id查询单个新闻详情
	 */
	public static final String URL_QUERY_SINGLENEWS_INFO_BY_ID = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.AppNewsSV.svc/IAppNews/QueryNewsById";

	/**
	 * 更新用户信息
	 */
	public static final String URL_UPDATE_USER_INFO = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.UserManagerSV.svc/IUserManager/UpdateUserInfo";

	/**
	 * 地址省/市地址
	 */
	public static final String URL_PROVINCE_CITY = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.PaperQuerySV.svc/IPaperQuery/QueryDemonstratePapers";

	/**
	 * 订阅报纸地址
	 */
	public static final String URL_SUBSCRIPTE_PAPER = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.PaperManagerSV.svc/IPaperManager/SubscriptionPaper";

	/**
	 * 查询用户已经订阅的报纸
	 */
	public static final String URL_MANAGE_PAPER_ORDER = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.PaperManagerSV.svc/IPaperManager/OrderPapers";

	/**
	 * 根据城市地区查询推荐报纸地址
	 */
	public static final String URL_QUERY_PAPER_BY_CITY = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.PaperQuerySV.svc/IPaperQuery/QueryPaperByCity";
	/**
	 * 根据输入的关键词查询结果地址
	 */
	public static final String URL_QUERY_PAPER_BY_KEY = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.PaperQuerySV.svc/IPaperQuery/SearchPapers";
	/**
	 * 根据输入的关键词在新闻中查询地址
	 */
	public static final String URL_SEARCH_NEWS = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.NewsQuerySV.svc/INewsQuery/SearchNewsInfos";
	/**
	 * 根据关键词在应用新闻中查询地址
	 */
	public static final String URL_SEARCH_NEWS_SPECIL = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.AppNewsSV.svc/IAppNews/SearchNewsInfos";
	/**
	 * 根据标签查询新闻地址
	 */
	public static final String URL_SEARCH_NEWS_SPECIL_BY_TAG = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.AppNews4SV.svc/QueryNewsByTag";
	/**
	 * 查询新闻主版分栏树状结构地址(适用于安卓)
	 */
	public static final String URL_QUERY_NEWS = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.AppNewsSV.svc/IAppNews/AppParts";

	/**
	 * 查询分栏修改时间地址
	 */
	public static final String URL_QUERYMODIFY_NEWS = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.AppNewsSV.svc/IAppNews/GetSyncData";

	/**
	 * 查询最新新闻板块地址 新闻 sv
	 */
	public static final String URL_SYNC_NEWS = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.AppNews2SV.svc/GetSyncData";

	/**
	 * 查询新闻主版头条热点新闻地址
	 */
	public static final String URL_QUERY_HOT_SPOT_NEWS = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.NewsQuerySV.svc/INewsQuery/GetHotspotNews";

	/**
	 * 加入我的收藏地址
	 */
	public static final String URL_MANAGE_ADD_TO_FAVOURITE = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.FavoritesManagerSV.svc/IFavoritesManager/AddAppFavorite";
	/**
	 * 点赞地址
	 */
	public static final String URL_MANAGE_PRAISE = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.NewsManagerSV.svc/INewsManager/UpdateNewsPraises";
	/**
	 * 查询我的收藏地址
	 */
	public static final String URL_QUERY_MY_FAVOURITES = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.FavoritesQuerySV.svc/IFavoritesQuery/GetAppFavorites";
	/**
	 * 通过新闻id批量删除收藏地址
	 */
	public static final String URL_MANAGE_REMOVE_FAVOURITE = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.FavoritesManagerSV.svc/IFavoritesManager/RemoveAppFavorite";
	/**
	 * 根据新闻id查询新闻评论 老评论
	 */
	public static final String URL_QUERY_NEWS_COMMENTS = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.CommentQuerySV.svc/ICommentQuery/QueryNewsComments";
	/**
	 * 根据新闻id查询新闻评论 新 评论
	 */
	public static final String URL_QUERY_NEWS_COMMENTS_NEW = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.CommentQuerySV.svc/ICommentQuery/QueryAppNewsCommentsNew";

	/**
	 * 查询每条评论的回复地址
	 */
	public static final String URL_QUERY_NEWS_REPLY = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.CommentQuerySV.svc/ICommentQuery/QueryAppNewsReplyComments";
	/**
	 * 查询我的评论
	 */
	public static final String URL_QUERY_MYCOMMENTS = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.CommentQuerySV.svc/ICommentQuery/QueryAppUserCommentsExReplayNew";
	/**
	 * 我的评论  判断是否有评论
	 */
	public static final String MY_COMMENT_TYPE = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.AppNews3SV.svc/QueryPartStatus";
	/**
	 * 查询我的评论是否有变化
	 */
	public static final String URL_SYNC_MYCOMMENTS = getURL_BASE()
			+ "Pelmedor.AMP.News.SV.AppNews2SV.svc/GetCommentSyncData";
	/**
	 * 查询自己的评论地址
	 */
	public static final String URL_QUERY_MY_COMMENTS = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.CommentQuerySV.svc/ICommentQuery/QueryUserComments";
	/**
	 * 查询回复自己的评论评论
	 */
	public static final String URL_QUERY_REPLYMY_COMMENTS = getURL_BASE()
			+ "Pelmedor.AMP.News.SV.CommentQuerySV.svc/ICommentQuery/QueryAppReplyUserComments";
	/**
	 * 查询应用下评论地址
	 */
	public static final String URL_QUERY_MYAPP_COMMENTS = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.CommentQuerySV.svc/ICommentQuery/QueryAppUserComments";
	/**
	 * 发布评论地址
	 */
	public static final String URL_MANAGE_POST_COMMENTS = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.CommentManagerSV.svc/ICommentManager/SendComment";
	/**
	 * 图片上传
	 */
	public static final String URL_MANAGE_POST_USER_PHOTO = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.UserManagerSV.svc/IUserManager/SetUserPhotoBase64";
	/**
	 * 删除评论地址
	 */
	public static final String URL_MANAGE_DELETE_COMMENTS = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.CommentManagerSV.svc/ICommentManager/DeleteComment";

	/**
	 * 清空评论地址
	 */
	public static final String URL_MANAGE_CLEAR_COMMENTS = getURL_BASE()
			+ "/Pelmedor.AMP.News.SV.CommentManagerSV.svc/ICommentManager/DeleteAllComments";
	/**
	 * 新闻详情 html代码地址
	 */
	public static final String URL_NEWS_BROWSER = getURL_BASE()
			+ "/Newsbrowse/GetNews?id=";

	/**
	 * 分享到新闻地址
	 */
	public static final String URL_NEWS_SHARE = "http://url.shortlink.example/Pelmedor.JAP.ShortUrl.SV.ShortUrlManageSV.svc/GenShortUrl";

	/**
	 * 申请报纸
	 */
	public static final String URL_NEWS_APPLY_COMPANY_INFO = getURL_BASE()
			+ "Pelmedor.AMP.News.SV.EnterpriseManagerSV.svc/Enterprise/ApplyPapaer";

	/**
	 * Built from getAPPAddress() rather than a named getAddress key. Like the other constants, it
	 * is fixed at class initialization, and its path is appended directly after that address.
	 */
	public static final String GetAppPackFaceStartImg = AddressConfig
			.getInstance().getAPPAddress()
			+ "Pelmedor.AMP.App.BP.AppManagerBP.svc/GetAppPackFaceStartImg";
	
	/**
	 * The only constant built on the DSSAddress entry. Because its base comes from a separate
	 * entry, it can point at a different host from the news endpoints; the path is appended
	 * directly.
	 */
	public static final String QUERY_ONLINE_NUMBER = AddressConfig.getInstance().getAddress("DSSAddress")+"pelmedor.amp.dss.sv.dsssv.svc/getonlinenumber";
	
	//提交爆料
	public static final String SEND_REVELATIONS = getURL_BASE() + "Pelmedor.AMP.News.SV.AppNews2SV.svc/SendRevelations";
	//删除一条爆料
	public static final String DELETE_REVELATIONS = getURL_BASE() + "Pelmedor.AMP.News.SV.AppNews2SV.svc/DeleteRevelations";
	//删除所有爆料
	public static final String DELETE_ALL_REVELATIONS = getURL_BASE() + "Pelmedor.AMP.News.SV.AppNews2SV.svc/DeleteAllRevelations";
	//查询爆料
	public static final String QUERY_REVELATIONS = getURL_BASE() + "Pelmedor.AMP.News.SV.AppNews2SV.svc/QueryRevelations";
	//根据appid获取自动内容
	public static final String GET_AUTO_CONTENT_BY_APPID = getURL_BASE() + "Pelmedor.AMP.News.SV.AppNews2SV.svc/GetAutoContentByAppId";
	
	/**
	 * 这是首退赠送金币的查询地址
	 */
 public static final String QUERYRECOMMEND = getURL_BASE()
			+ "Pelmedor.AMP.News.SV.AppNews3SV.svc/QueryRecommends";
 	/**
	 * 首退新闻查询底层新闻列表
	 */
 public static final String QUERYRECOMMENDLIST = getURL_BASE()
			+ "Pelmedor.AMP.News.SV.AppNews3SV.svc/QueryRecommendByNewsId";
	/**
	 * 检查应用是否被停用
	 */
 public static final String CHECKAPPISSTOP = getURL_BASE()
			+ "Pelmedor.AMP.News.SV.AppNews3SV.svc/CheckApp";
 
 /**
	 * 查询首页的栏目分类
	 */
public static final String QUERYFIRSTPARTID = getURL_BASE()
		+ "Pelmedor.AMP.News.SV.AppNews3SV.svc/QueryFirstPartId";

/**
 * 汽车首页改版
 */
public static final String QUERYFIRSTPARTS = getURL_BASE()
		+ "Pelmedor.AMP.News.SV.AppNews4SV.svc/QueryFirstPartsAll";

/**
 * 获取App图标
 */

public static final String QUERYAPPICON = AddressConfig
		.getInstance().getAddress("APPAddress")
		+ "Pelmedor.AMP.App.SV.AppManagerSV.svc/GetNewAppById";
/**
 * 审批流获取app背景图片
 */

public static final String APPROVAL_BG_TRUE = AddressConfig
		.getInstance().getAddress("APPAddress")
		+ "Pelmedor.AMP.App.SV.AppManagerSV.svc/GetNewAppBackgroundImage";

/**
 * Shares the APPAddress base with APPROVAL_BG_TRUE just above. It differs only in the service
 * method it names: GetAppBackgroundImage instead of GetNewAppBackgroundImage.
 */
public static final String APPROVAL_BG_FALSE = AddressConfig
		.getInstance().getAddress("APPAddress")
		+ "Pelmedor.AMP.App.SV.AppManagerSV.svc/GetAppBackgroundImage";

/**
 * 获取车城栏目列表根据APPtag
 */
public static final String QUERYPARTSCAR = getURL_BASE()
		+ "Pelmedor.AMP.News.SV.AppNews3SV.svc/QueryPartsCarNews";
/**
 * 首页中获取图集图片
 */
public static final String QUERYPHOTOS = getURL_BASE()
		+ "Pelmedor.AMP.News.SV.AppNews3SV.svc/QueryPhotos";
/**
 * 获取栏目列表根据firstpartid和apptag
 */
public static final String QUERYPARTS = getURL_BASE()
		+ "Pelmedor.AMP.News.SV.AppNews3SV.svc/QueryPartsNew";
/**
 * 获取车城首页推荐列表
 */
public static final String QUERYFIRSTCARPAGE = getURL_BASE()
		+ "Pelmedor.AMP.News.SV.AppNews3SV.svc/QueryFirstCarPage";
/**
 * 车城首页获取新闻列表
 */
public static final String QUERYFIRSTPAGE = getURL_BASE()
		+ "Pelmedor.AMP.News.SV.AppNews3SV.svc/QueryFirstPage";
/**
 * 获取新闻浏览量
 */
public static final String QUERYVIEWCOUNT = getURL_BASE()
+ "Pelmedor.AMP.News.SV.AppNews3SV.svc/QueryViewCount";



/**
 * 查询收藏量
 */
public static final String QUERYFAVORITECOUNT =getURL_BASE() +"/Pelmedor.AMP.News.SV.FavoritesQuerySV.svc/IFavoritesQuery/QueryFavoriteCount";


}
