/*
 * Feeds a ListView for one news section. When the section has hot-spot items, row 0 is a rotating
 * pager of them and every later row is a regular news item; otherwise every row is a news item.
 * Rows use three view types (pager, single image, three images), and getItemViewType and getView
 * choose between them the same way, so a recycled view always carries the matching ViewHolder.
 * setDataList copies fresh data into the adapter's own PartDTO; binding row 0 builds a new pager
 * adapter that calls back into loadPart for each page, and page selections come back through
 * doTask. Ad rows report visibility through BrowseIml once their top-left corner is on screen, and
 * taps on pager pages go either to the limited-read flow or to the ad manager.
 */
package com.jh.news.v4;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.advertisement.manager.AdvertiseOperateManager;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.hardware.HardwareInfo;
import com.jh.common.image.ImageLoader;
import com.jh.common.utils.CellphonePropertiesUtils;
import com.jh.common.utils.DateUtils;
import com.jh.news.R;
import com.jh.news.favor.controller.BrowseIml;
import com.jh.news.imageandtest.activity.SlidiTemType_ListFragment;
import com.jh.news.limit.LimitReadManager;
import com.jh.news.limit.impl.NewsLimitReadCallbackImpl;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.adapter.ViewPagerAdapter;
import com.jh.news.news.model.HotSpotNewsDTO;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.util.DensityUtil;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeDataAdapter extends BaseAdapter implements TurnHotNewsViewPagerListener.IDoTaskTurnOnPageSelected ,ViewPagerAdapter.ILoadProNextPartInfo {
	/**
	 * The adapter's own copy of the section. setDataList refills its lists in place, and every
	 * getter and binder reads from it.
	 */
	private PartDTO part = new PartDTO();
	private int delay = 5000;
	private Context context;
	private TurnViewPagerAdapter adapter;
	private TurnHotNewsViewPagerListener<HotSpotNewsDTO> turnListener;
	/**
	 * Hot-spot list captured when row 0 is bound. loadPartTask indexes into it by page position,
	 * so initViewPagerAdapter must have run first.
	 */
	private List<HotSpotNewsDTO> hots;
	private TurnViewPager pager;
	/**
	 * The seven dot views of the page being bound. The list is created in initViewPagerAdapter and
	 * refilled by loadPartTask for each page.
	 */
	private List<View> mDotsView; 
	/**
	 * Screen width, used as the requested width for pager images and for the full-width ad
	 * banners.
	 */
	private int hotImageWidth;
	private int hotImageHeight;
	private TurnImageOnClick turnImageOnClick = new TurnImageOnClick();
	private static final int TURN_IMAGE_INTO_AD = 1;
	private int itemImageHeight;
	private int threeImgHeight;
	private BrowseIml browseIml;
	private int itemImageWidth;
	/**
	 * Passed unchanged to BrowseIml.success with every ad visibility report.
	 */
	private  int viewpagerIndex;
	
	public  HomeDataAdapter(Context context,BrowseIml browseIml,int viewpagerIndex){
		this.context = context;
		this.browseIml = browseIml;
		this.viewpagerIndex = viewpagerIndex;
		 CellphonePropertiesUtils.Screen screenPix = CellphonePropertiesUtils.getScreenPix(context);
		 // Three-image height is a third of the screen width, divided by 1.5. For example, 1080 px
		 // wide gives 360 and then 240 px.
		 threeImgHeight = screenPix.widthPixels/3;
		 threeImgHeight =  (int) (threeImgHeight/1.5);
		mInflater = LayoutInflater.from(context);
		// Requested decode size for list thumbnails is twice the 94x72 dp size. resetUrl also
		// appends these values to rewritten thumbnail URLs.
		itemImageWidth = DensityUtil.dip2px(context, 94)*2;
		itemImageHeight = DensityUtil.dip2px(context, 72)*2;
		HardwareInfo hi = new HardwareInfo(context);
		hotImageWidth = hi.getScreenWidth();
		hotImageHeight =  DensityUtil.dip2px(context, 191);
	}

	/**
	 * Number of dot views in the pager page layout. loadPartTask shows only the last n of them for
	 * n hot items.
	 */
	private static final int viewCount = 7;
	public int getCount() {
		// Adds one extra row for the pager when hot items exist. For example, 5 news items plus 2
		// hot items give 6 rows, and row 3 maps to news index 2.
		return part.getHotSpot() == null || part.getHotSpot().size() == 0 ? part.getDefaultNews().size() : part.getDefaultNews().size() + 1;
	}

	public Object getItem(int position) {
		if (!hasHotsNews()) {
			return part.getDefaultNews().get(position);
		}else {
			// Row 0 returns the whole hot list rather than a single item, so callers must check
			// the position before casting.
			return position == 0 ? part.getHotSpot() : part.getDefaultNews().get(position - 1);
		}
	}

	public long getItemId(int position) {
		return position;
	}
	public boolean hasHotsNews(){
		// Null-safe test for the pager row, shared by getItem, getView and getItemViewType;
		// getCount repeats it inline.
		return  part.getHotSpot() != null && part.getHotSpot().size() != 0;
	}
	/**
	 * 包含2种内容，1为获取第一个列表的view，2为获取从第2个开始普通的新闻视图
	 */
	private LayoutInflater mInflater;
	/**
	 * Scratch holder reused while resizing the three thumbnails. It means nothing between calls.
	 */
	private ViewGroup.LayoutParams layoutParams;
	public TurnViewPager getPager(){
		return pager;
	}
	/**
	 * Must pick the same layout as getItemViewType for the same position. Each layout fills
	 * different ViewHolder fields, so a mismatched convertView would leave the binder with null
	 * views.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (!hasHotsNews()) {
			
			String picMinMore = part.getDefaultNews().get(position).getPicMinMore();
			// A '|' in the small-picture field selects the three-image row. An empty field, or one
			// holding a single URL, selects the single-image row.
			if (!TextUtils.isEmpty(picMinMore)&&picMinMore.contains("|")) {
				//显示3张图
				view = getThreeImageView(position, convertView);
			}else {
				//只显示一张图
				view = getSingleImageView(position, convertView);
			}
		}else {
			if (position == 0) {
				view = getTurnView(convertView);
			}else {
				String picMinMore = part.getDefaultNews().get(position - 1).getPicMinMore();
				if (!TextUtils.isEmpty(picMinMore)&&picMinMore.contains("|")) {
					//显示3张图
					view = getThreeImageView(position-1, convertView);
				}else {
					//只显示一张图
					view = getSingleImageView(position-1, convertView);
				}
			}
		}
		return view;
	}
	/**
	 * 显示三张图片
	 * @param convertView
	 * @return
	 */
	private View getThreeImageView(int position, View convertView){
		ViewHolder mHolder;
		// Position here is already an index into defaultNews, because the caller has removed the
		// pager row offset.
		ReturnNewsDTO newsDTO = part.getDefaultNews().get(position);
		if(convertView==null){
			mHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.news_partitem_threeimage, null);
			mHolder.title = (TextView) convertView.findViewById(R.id.title);
			mHolder.ontop =(ImageView) convertView.findViewById(R.id.ontop);
			mHolder.createdate = (TextView) convertView.findViewById(R.id.createdate);
			mHolder.news_type_iv = (ImageView) convertView.findViewById(R.id.news_type_iv);
			mHolder.news_type_iv_another = (ImageView) convertView.findViewById(R.id.news_type_iv_another);
			mHolder.news_type_gold_limit = (ImageView) convertView.findViewById(R.id.news_type_gold_limit);
			mHolder.news_type_jurisdiction_limit = (ImageView) convertView.findViewById(R.id.news_type_jurisdiction_limit);
			mHolder.threeImg1 = (ImageView) convertView.findViewById(R.id.img1);
			mHolder.threeImg2 = (ImageView) convertView.findViewById(R.id.img2);
			mHolder.threeImg3 = (ImageView) convertView.findViewById(R.id.img3);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Read state comes from status 4 or a NEWS_READ mark in the local news database, and it
		// only changes the title color.
		boolean isRead = newsDTO.getStatus()==4 ||PartListDBHelper.getInstance().getNewsModifyType(newsDTO.getNewsId())==PartListDBHelper.NEWS_READ; 
		if (!isRead) {
			mHolder.title.setTextColor(Color.parseColor("#333333"));
		} else {
			mHolder.title.setTextColor(Color.parseColor("#999999"));
		}
		
		mHolder.title.setText(newsDTO.getTitle().trim());
		int isontop = newsDTO.getOnTop();
		if(isontop==1){
			mHolder.ontop.setVisibility(View.VISIBLE);
		}else{
			mHolder.ontop.setVisibility(View.GONE);
		}
		mHolder.createdate.setText(DateUtils.setCommentReplyTime(newsDTO.getCreatedDate()));
		// 1为音频，2为视频
		int newsType = newsDTO.getPublishMethod();
		setIconVisible(mHolder, newsType);
		// Up to three "|"-separated parts; a missing one leaves its image at the default.
		String[] split = Arrays.copyOf(newsDTO.getPicMinMore().split("\\|"), 3);
		// Layout params are rewritten only when a recycled view's height differs from the computed
		// one, so rebinding the same row skips the extra layout pass.
		if(mHolder.threeImg1.getLayoutParams().height!=threeImgHeight){
			layoutParams = mHolder.threeImg1.getLayoutParams();
			layoutParams.height = threeImgHeight;
			mHolder.threeImg1.setLayoutParams(layoutParams);
			
			layoutParams = mHolder.threeImg2.getLayoutParams();
			layoutParams.height = threeImgHeight;
			mHolder.threeImg2.setLayoutParams(layoutParams);
			
			layoutParams = mHolder.threeImg3.getLayoutParams();
			layoutParams.height = threeImgHeight;
			mHolder.threeImg3.setLayoutParams(layoutParams);
		}
		
		// copyOf pads with null or truncates to three entries. For example, 'a|b' yields [a, b,
		// null] and 'a|b|c|d' yields [a, b, c]; 'a|b|' also yields [a, b, null] because split
		// drops trailing empty parts.
		ImageLoader.load(context, mHolder.threeImg1, split[0], R.drawable.default_news,itemImageWidth,itemImageHeight);
		ImageLoader.load(context, mHolder.threeImg2, split[1], R.drawable.default_news,itemImageWidth,itemImageHeight);
		ImageLoader.load(context, mHolder.threeImg3, split[2], R.drawable.default_news,itemImageWidth,itemImageHeight);
		// Limit icons are set on every bind, so a recycled row never keeps the previous item's
		// icons.
		checkLimitType(mHolder, newsDTO);
		return convertView;
	}
	
	
	/**
	 * 获取轮播图View
	 * @param convertView
	 * @return
	 */
	private View getTurnView(View convertView) {
		// Binds row 0. Each call rebuilds the pager adapter and stores the pager, so getPager
		// returns the one bound most recently.
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_pager_data, null);
			holder = new ViewHolder();
			holder.home_main_taketurnsviewpager = (TurnViewPager)convertView.findViewById(R.id.home_main_taketurnsviewpager);
			holder.home_main_columnlayout = (RelativeLayout)convertView.findViewById(R.id.home_main_columnlayout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		pager = holder.home_main_taketurnsviewpager;
		initViewPagerAdapter(holder.home_main_taketurnsviewpager);
		return convertView;
	}
	
	/**
	 * One holder type serves all three layouts. Each layout fills only its own fields, so a holder
	 * is valid only for the view type that created it.
	 */
	public static class ViewHolder {
		ImageView imgBanner,ontop,icon;
		private ImageView imgAdsIcon;
		TextView title,createdate,content;
		RelativeLayout newsLayout ;
		ImageView news_type_iv, news_type_iv_another, news_type_gold_limit, news_type_jurisdiction_limit ;
		RelativeLayout home_main_columnlayout ;
		LinearLayout home_pager_ll_addview;
		TextView home_main_tv_title ;
		TurnViewPager home_main_taketurnsviewpager ;
		ImageView threeImg1;
		ImageView threeImg2;
		ImageView threeImg3;
		private ImageView imgInfoStream;
	}

	private View getSingleImageView(int position, View convertView) {
		// Position is an index into defaultNews. orderStatus 0 uses the left-image layout and any
		// other value the right-image layout; both branches bind the same way.
		ReturnNewsDTO newsDTO = part.getDefaultNews().get(position);
		ViewHolder holder;
		/*
		 * 不包含轮播图
		 * orderStatus 为 0 时默认排序
		 */
		if (part.getOrderStatus() == 0) {
			//默认显示：左图，右文字
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.news_partitem_leftimage, null);
				holder = new ViewHolder();
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.createdate = (TextView) convertView
						.findViewById(R.id.createdate);
				holder.newsLayout = (RelativeLayout) convertView
						.findViewById(R.id.newsLayout);
				holder.news_type_iv = (ImageView) convertView.findViewById(R.id.news_type_iv);
				holder.imgBanner = (ImageView) convertView.findViewById(R.id.imgBanner);
				holder.news_type_iv_another = (ImageView) convertView.findViewById(R.id.news_type_iv_another);

				holder.ontop =(ImageView) convertView.findViewById(R.id.ontop);
				holder.imgAdsIcon = (ImageView) convertView.findViewById(R.id.imgAdsIcon);
				holder.imgInfoStream = (ImageView) convertView.findViewById(R.id.imgInfoStream);
				holder.news_type_gold_limit = (ImageView) convertView.findViewById(R.id.news_type_gold_limit);
				holder.news_type_jurisdiction_limit = (ImageView) convertView.findViewById(R.id.news_type_jurisdiction_limit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Type 23 replaces the whole text layout with a full-width, 80dp banner plus an ad
			// badge, and skips the rest of the binding.
			if (newsDTO.getNewsAdType() == 23) {
				listenAdsInscreenForShowGold(convertView,position,23);
				holder.newsLayout.setVisibility(View.GONE);
				holder.imgAdsIcon.setVisibility(View.VISIBLE);
				holder.imgBanner.setVisibility(View.VISIBLE);
				if (newsDTO.isIsPublicAd()){
					holder.imgAdsIcon.setImageResource(R.drawable.charity);
				} else {
					holder.imgAdsIcon.setImageResource(R.drawable.turnpager_iv);
				}
				ImageLoader.load(context, holder.imgBanner,newsDTO.getNewsPhoto(), R.drawable.default_news,hotImageWidth,DensityUtil.dip2px(context, 80));
			} else {
				// A visible banner means this view was last bound to a type-23 row. The banner is
				// hidden, its bitmap dropped and the text layout restored before binding.
				if (holder.imgBanner.getVisibility() == View.VISIBLE) {
					holder.imgBanner.setVisibility(View.GONE);
					holder.imgAdsIcon.setVisibility(View.GONE);
					holder.newsLayout.setVisibility(View.VISIBLE);
					holder.imgBanner.setImageBitmap(null);
				}
				// Type 22 keeps the normal row but adds a badge; public ads use the charity
				// drawable.
				if (newsDTO.getNewsAdType() == 22) {
					listenAdsInscreenForShowGold(convertView, position, 22);
					if (newsDTO.isIsPublicAd()) {
						holder.imgInfoStream.setImageResource(R.drawable.charity);
					} else {
						holder.imgInfoStream.setImageResource(R.drawable.turnpager_iv);
					}
					holder.imgInfoStream.setVisibility(View.VISIBLE);
				} else {
					holder.imgInfoStream.setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(newsDTO.getContent())) {
					holder.content.setText("");
				} else {
					holder.content.setText(newsDTO.getContent().trim());
				}
				// The small picture is preferred, with the main photo as fallback. When neither is
				// present, the icon is hidden.
				String Url = newsDTO.getPicMinMore();
				if(TextUtils.isEmpty(Url)){
					Url = newsDTO.getNewsPhoto();
				}
				if (!TextUtils.isEmpty(Url)) {
					Url = resetUrl(Url);
					holder.icon.setVisibility(View.VISIBLE);
					// Setting the default drawable first clears the image left over from the
					// recycled row while the new one loads.
					holder.icon.setImageResource(R.drawable.default_news);
					ImageLoader.load(context,  holder.icon,Url,R.drawable.default_news,itemImageWidth,itemImageHeight);
				}else{
					holder.icon.setVisibility(View.GONE);
				}
				boolean isRead = newsDTO.getStatus() == 4 || PartListDBHelper.getInstance().getNewsModifyType(newsDTO.getNewsId()) == PartListDBHelper.NEWS_READ;
				if (!isRead) {
					holder.title.setTextColor(Color.parseColor("#333333"));
				} else {
					holder.title.setTextColor(Color.parseColor("#999999"));
				}
				// 1为音频，2为视频
				int newsType = newsDTO.getPublishMethod();
				setIconVisible(holder, newsType);
				int isontop = newsDTO.getOnTop();
				if (isontop == 1) {
					holder.ontop.setVisibility(View.VISIBLE);
				} else {
					holder.ontop.setVisibility(View.GONE);
				}
				holder.title.setText(newsDTO.getTitle().trim());
				// Only type 22 can reach this branch, since type 23 was handled earlier. Ad rows
				// show no date.
				if (newsDTO.getNewsAdType() == 22 || newsDTO.getNewsAdType() == 23) {
					holder.createdate.setText("");
				} else {
					holder.createdate.setText(DateUtils
							.setCommentReplyTime(newsDTO.getCreatedDate()));
				}
				checkLimitType(holder, newsDTO);
			}
			
		} else {
			//默认显示：右图，左文字
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.news_partitem_rightimage, null);
				holder = new ViewHolder();
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.createdate = (TextView) convertView.findViewById(R.id.createdate);
				holder.news_type_iv = (ImageView) convertView.findViewById(R.id.news_type_iv);
				holder.news_type_iv_another = (ImageView) convertView.findViewById(R.id.news_type_iv_another);
				holder.newsLayout = (RelativeLayout) convertView.findViewById(R.id.newsLayout);
				holder.imgBanner = (ImageView) convertView.findViewById(R.id.imgBanner);

				holder.ontop =(ImageView) convertView.findViewById(R.id.ontop);
				holder.imgAdsIcon=(ImageView) convertView.findViewById(R.id.imgAdsIcon);
				holder.imgInfoStream = (ImageView) convertView.findViewById(R.id.imgInfoStream);
				holder.news_type_gold_limit = (ImageView) convertView.findViewById(R.id.news_type_gold_limit);
				holder.news_type_jurisdiction_limit = (ImageView) convertView.findViewById(R.id.news_type_jurisdiction_limit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Same binding as the left-image branch, applied to the right-image layout's views.
			if (newsDTO.getNewsAdType() == 23) {
				listenAdsInscreenForShowGold(convertView,position,23);
				holder.newsLayout.setVisibility(View.GONE);
				holder.imgAdsIcon.setVisibility(View.VISIBLE);
				holder.imgBanner.setVisibility(View.VISIBLE);
				if (newsDTO.isIsPublicAd()){
					holder.imgAdsIcon.setImageResource(R.drawable.charity);
				} else {
					holder.imgAdsIcon.setImageResource(R.drawable.turnpager_iv);
				}
				ImageLoader.load(context, holder.imgBanner,newsDTO.getNewsPhoto(), R.drawable.default_news,hotImageWidth,DensityUtil.dip2px(context, 80));
			} else {
				if (holder.imgBanner.getVisibility() == View.VISIBLE) {
					holder.imgBanner.setVisibility(View.GONE);
					holder.imgAdsIcon.setVisibility(View.GONE);
					holder.newsLayout.setVisibility(View.VISIBLE);
					holder.imgBanner.setImageBitmap(null);
				}
				if (newsDTO.getNewsAdType() == 22) {
					listenAdsInscreenForShowGold(convertView, position, 22);
					if (newsDTO.isIsPublicAd()) {
						holder.imgInfoStream.setImageResource(R.drawable.charity);
					} else {
						holder.imgInfoStream.setImageResource(R.drawable.turnpager_iv);
					}
					holder.imgInfoStream.setVisibility(View.VISIBLE);
				} else {
					holder.imgInfoStream.setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(newsDTO.getContent())) {
					holder.content.setText("");
				} else {
					holder.content.setText(newsDTO.getContent().trim());
				}
				String Url = newsDTO.getPicMinMore();
				if(TextUtils.isEmpty(Url)){
					Url = newsDTO.getNewsPhoto();
				}
				if (!TextUtils.isEmpty(Url)) {
					Url = resetUrl(Url);
					holder.icon.setVisibility(View.VISIBLE);
					holder.icon.setImageResource(R.drawable.default_news);
					ImageLoader.load(context,  holder.icon,Url,R.drawable.default_news,itemImageWidth,itemImageHeight);
				}else{
					holder.icon.setVisibility(View.GONE);
				}
				boolean isRead = newsDTO.getStatus() == 4 || PartListDBHelper.getInstance().getNewsModifyType(newsDTO.getNewsId()) == PartListDBHelper.NEWS_READ;
         
				if (!isRead) {
					holder.title.setTextColor(Color.parseColor("#333333"));
				} else {
					holder.title.setTextColor(Color.parseColor("#999999"));
				}
				
				// 1为音频，2为视频
				int newsType = newsDTO.getPublishMethod();
				setIconVisible(holder, newsType);
				int isontop = newsDTO.getOnTop();
				if (isontop == 1) {
					holder.ontop.setVisibility(View.VISIBLE);
				} else {
					holder.ontop.setVisibility(View.GONE);
				}
				holder.title.setText(newsDTO.getTitle().trim());
				if (newsDTO.getNewsAdType() == 22 || newsDTO.getNewsAdType() == 23) {
					holder.createdate.setText("");
				} else {
					holder.createdate.setText(DateUtils
							.setCommentReplyTime(newsDTO.getCreatedDate()));
				}
				checkLimitType(holder, newsDTO);
			}
		}
		return convertView;
	}

	/**
	 * Sets both icons on every call: 1 shows only the audio icon, 2 only the video icon, 4 both,
	 * and any other value hides both. This way recycled rows drop stale icons.
	 */
	private void setIconVisible(ViewHolder holder, int newsType) {
		if (newsType == 1) {
			holder.news_type_iv.setVisibility(View.VISIBLE);
			holder.news_type_iv_another.setVisibility(View.GONE);
			holder.news_type_iv.setImageResource(R.drawable.audioicon);
		} else if (newsType == 2) {
			holder.news_type_iv_another.setVisibility(View.VISIBLE);
			holder.news_type_iv.setVisibility(View.GONE);
			holder.news_type_iv_another.setImageResource(R.drawable.videoicon);
		} else if(newsType == 4){//音视频都存在
			holder.news_type_iv.setVisibility(View.VISIBLE);
			holder.news_type_iv_another.setVisibility(View.VISIBLE);
			holder.news_type_iv.setImageResource(R.drawable.audioicon);
			holder.news_type_iv_another.setImageResource(R.drawable.videoicon);
		}else{
			holder.news_type_iv.setVisibility(View.GONE);
			holder.news_type_iv_another.setVisibility(View.GONE);
		}
	}

	private void checkLimitType(ViewHolder holder, ReturnNewsDTO newsDTO) {
		// Each icon is hidden when the news has no such group and shown when a group exists.
		if(newsHasNoGoldLimit(newsDTO)){
			holder.news_type_gold_limit.setVisibility(View.GONE);
		}else{
			holder.news_type_gold_limit.setVisibility(View.VISIBLE);
		}
		if(newsHasNoJurisdictionLimit(newsDTO)){
			holder.news_type_jurisdiction_limit.setVisibility(View.GONE);
		}else{
			holder.news_type_jurisdiction_limit.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only URLs starting with the configured file-server address are rewritten; any other URL is
	 * returned unchanged.
	 */
	private String resetUrl(String Url) {
		if (Url.startsWith(AddressConfig.getInstance().getAddress(
				"FileServerAddress"))) {
			try {
				// Keeps the text from nine characters after the first '?'. If this cut throws, the
				// catch leaves Url unassigned, so the original URL is returned.
				Url = Url.substring(Url.indexOf("?") + 9);
				// Both spellings of the width key become 'width=', so the next step cuts off any
				// old size parameters either way.
				Url = Url.replace("widht=", "width=");
				if (Url.contains("width=")) {
					// Drops everything from the first '&width='. For example,
					// 'x&width=100&height=80' becomes 'x'.
					Url = Url.split("&width=")[0];
				}
				// Rebuilds the URL as a thumbnail request at the list thumbnail size. If dip2px
				// gave 282 for 94 and 216 for 72, this appends '&width=564&height=432'.
				Url = HttpRequestUtil.THUM_IMAGE + Url + "&width="
						+ itemImageWidth + "&height="+itemImageHeight;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return Url;
	}
	/**
	 * 初始化轮播图，圆点，文字标题
	 * @param home_main_taketurnsviewpager
	 */
	private void initViewPagerAdapter(
			TurnViewPager home_main_taketurnsviewpager) {
		// Reads the hot list again on every bind, so the pages reflect the latest setDataList.
		hots = part.getHotSpot();
		if (hots != null && hots.size() != 0) {
			home_main_taketurnsviewpager.setVisibility(View.VISIBLE);
			if (adapter==null) {
			}
			// A new adapter is created on every bind. setLoadInfo registers this class as its
			// ILoadProNextPartInfo, so loadPart runs with the hots and mDotsView set here.
			adapter = new TurnViewPagerAdapter(hots,context);
			adapter.setViewId(R.layout.turn_view_pager);
			adapter.setLoadInfo(this);
			mDotsView = new ArrayList<View>();
			home_main_taketurnsviewpager.setAdapter(adapter);
			// The listener is created once and reused. Its list and task target are refreshed on
			// each bind so page selections reach doTask.
			if (turnListener==null) {
				turnListener = new TurnHotNewsViewPagerListener<HotSpotNewsDTO>();
			}
			turnListener.setList(hots);
			turnListener.setDoTask(this);
			home_main_taketurnsviewpager.setOnPageChangeListener(turnListener);
		}else{
			home_main_taketurnsviewpager.setVisibility(View.GONE);
		}
	}
	/**
	 * Type 0 is the pager row, 1 a single-image row and 2 a three-image row. Values must stay
	 * below getViewTypeCount and match getView's choice of layout.
	 */
	public int getItemViewType(int position) {
		int type;
		if (!hasHotsNews()) {
			String PicMinMore = part.getDefaultNews().get(position).getPicMinMore();
			if (!TextUtils.isEmpty(PicMinMore)&&PicMinMore.contains("|")) {
				//显示3张图
				type = 2;
			}else {
				//只显示一张图
				type = 1;
			}
		}else {
			if (position == 0) {
				type = 0;
			}else {
				String PicMinMore = part.getDefaultNews().get(position - 1).getPicMinMore();
				if (!TextUtils.isEmpty(PicMinMore)&&PicMinMore.contains("|")) {
					//显示3张图
					type = 2;
				}else {
					//只显示一张图
					type = 1;
				}
			}
		
		}
		return type;
	}

	
	public int getViewTypeCount() {
		return 3;
	}
	/**
	 * Number of hot items. loadPartTask uses it to decide how many dots are shown and which one is
	 * highlighted.
	 */
	private int hotCounts;
	/**
	 * 新闻列表数据更新
	 * @param partDTO
	 */
	public void setDataList(PartDTO partDTO) {
		// The adapter's lists are cleared and refilled rather than swapped, so part itself stays
		// the same object for getDataList callers.
		this.part.getHotSpot().clear();
		this.part.getDefaultNews().clear();
		this.part.getNewsList().clear();
		part.getHotSpot().addAll(partDTO.getHotSpot());
		part.getDefaultNews().addAll(partDTO.getDefaultNews());
		part.setModifyTime(partDTO.getModifyTime());
		part.getNewsList().addAll(partDTO.getNewsList());
		part.setOrder(partDTO.getOrder());
		part.setOrderStatus(partDTO.getOrderStatus());
		part.setPartId(partDTO.getPartId());
		part.setPartName(partDTO.getPartName());
		part.setReturnNewsListDTO(partDTO.getReturnNewsListDTO());
		notifyDataSetChanged();
		hotCounts = part.getHotSpot() == null ? 0 : part.getHotSpot().size(); 
	}

	/**
	 * Returns the live internal PartDTO, not a copy.
	 */
	public PartDTO getDataList() {
		return part;
	}
	/**
	 * 轮播后图片位置监听器
	 */
	public <T> void doTask(List<T> dataObject, int position) {
		// TurnHotNewsViewPagerListener calls this when a page is selected, after
		// initViewPagerAdapter registers it. The position is forwarded only when a listener has
		// been set.
		if( refreshCurrent != null){
			refreshCurrent.refreshCurrent(position);
		}
	}
	private  IRefreshCurrentIndex refreshCurrent;
	public  IRefreshCurrentIndex getRefreshCurrent(){
		return refreshCurrent;
	}
	public  void setRefreshCurrent( IRefreshCurrentIndex refreshCurrent){
		this.refreshCurrent =refreshCurrent;
	}
	
	/**
	 * Receives the index of the selected pager page from doTask.
	 */
	public  interface IRefreshCurrentIndex{
		public void refreshCurrent(int positionIndex);
	}
	public void loadPart(int position, View view) {
		loadPartTask(position, view);
	}
	/**
	 * Binds one pager page: it takes the hot item at position, lays out the dot row, then fills
	 * the image, title and click handling depending on whether the item is an ad or news.
	 */
	private void loadPartTask(final int position, final View view) {
		final HotSpotNewsDTO hot = hots.get(position);
		hotCounts = hots.size();
		final ImageView iv = (ImageView) view.findViewById(R.id.turn_view_iv);
		ImageView turn_ad_iv = (ImageView) view.findViewById(R.id.turn_ad_iv);
		
		TextView title = (TextView) view.findViewById(R.id.turn_view_title);
		final View dot0 = view.findViewById(R.id.home_main_v_dot0);
		final View dot1 = view.findViewById(R.id.home_main_v_dot1);
		final View dot2 = view.findViewById(R.id.home_main_v_dot2);
		final View dot3 = view.findViewById(R.id.home_main_v_dot3);
		final View dot4 = view.findViewById(R.id.home_main_v_dot4);
		final View dot5 = view.findViewById(R.id.home_main_v_dot5);
		final View dot6 = view.findViewById(R.id.home_main_v_dot6);
		mDotsView.clear();
		mDotsView.add(dot0);
		mDotsView.add(dot1);
		mDotsView.add(dot2);
		mDotsView.add(dot3);
		mDotsView.add(dot4);
		mDotsView.add(dot5);
		mDotsView.add(dot6);
		// Right-aligns the dots: with n hot items, the first 7 - n are hidden and dot j marks page
		// j + n - 7. For example, n = 3 hides dots 0 to 3, and page 1 highlights dot 5. With n
		// above 7, no dot is hidden, and pages below n - 7 have no dot to highlight.
		for (int j = 0; j < viewCount; j++) {
			if(j<(viewCount-hotCounts)){
				mDotsView.get(j).setVisibility(View.GONE);
			}else{
				mDotsView.get(j).setVisibility(View.VISIBLE);
				if((j+hotCounts-viewCount)==position){
					mDotsView.get(j).setBackgroundResource(R.drawable.vp_index_focus);
				}else{
					mDotsView.get(j).setBackgroundResource(R.drawable.vp_index_normal);
				}
			}
		}
		if(hotCounts==0){
			try {
				mDotsView.get(6).setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		final String titleStr = hot.getNewsTitle();
		String photoUrl = hot.getHotSpotPhoto();
		final String newsId = hot.getNewsId();
		final String adId = hot.getADId();
		final String imageUrl = hot.getADPhoto();
		String content = hot.getContent();
		if (TextUtils.isEmpty(content)) {
		}
		// The default image goes in first, so a reused page does not show the previous item's
		// picture while the new one loads.
		iv.setImageResource(R.drawable.default_rebo);
		// An item whose newsId equals this fixed id string is shown as an ad: the title comes from
		// content, the badge is shown and the ad photo is loaded.
		if(newsId!=null&&newsId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")){
			if (!TextUtils.isEmpty(content)) {
				title.setText(content);
			} else {
				title.setText("");
			}
			if (hot.isIsPublicAd()){
				turn_ad_iv.setImageResource(R.drawable.charity);
			} else {
				turn_ad_iv.setImageResource(R.drawable.turnpager_iv);
			}
			turn_ad_iv.setVisibility(View.VISIBLE);
			ImageLoader.load(context, iv,imageUrl, R.drawable.default_rebo,hotImageWidth,hotImageHeight);
			// The item and its list are stored as tags on the image, so the single shared
			// TurnImageOnClick can tell which item was tapped.
			iv.setTag(R.id.scrollgridview_default_news, hot);
			iv.setTag(R.id.scrollgridview_part_list, hots);
			iv.setOnClickListener(turnImageOnClick);
		}else if(adId!=null&&adId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")){
			turn_ad_iv.setVisibility(View.GONE);

			title.setText(titleStr);
			ImageLoader.load(context, iv,photoUrl, R.drawable.default_rebo,hotImageWidth,hotImageHeight);
			iv.setTag(R.id.scrollgridview_default_news, hot);
			iv.setTag(R.id.scrollgridview_part_list, hots);
			iv.setOnClickListener(turnImageOnClick);
			
		}

	}

	
	/**
	 * 轮播图监听
	 */
	class TurnImageOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// One instance serves every pager page, and it finds the tapped item through the tag
			// set in loadPartTask.
			HotSpotNewsDTO  hot = (HotSpotNewsDTO)v.getTag(R.id.scrollgridview_default_news);
			//depend on newsId
			String newsId = hot.getNewsId();
			// Any other newsId is opened as news: a minimal ReturnNewsDTO built from the hot item
			// goes to LimitReadManager, whose callback opens the content screen. A newsId that
			// matches goes to the ad manager instead.
			if(!"00000000-0000-0000-0000-000000000000".equalsIgnoreCase(newsId)){
				ReturnNewsDTO returnNewsDTO = new ReturnNewsDTO();
				returnNewsDTO.setNewsId(hot.getNewsId());
				returnNewsDTO.setAuthorityGroup(hot.getAuthorityGroup());
				returnNewsDTO.setTitle(hot.getNewsTitle());
				returnNewsDTO.setGold(hot.getGold());
				LimitReadManager manager = new LimitReadManager(context);
				NewsLimitReadCallbackImpl newsLimitReadCallbackImpl = new NewsLimitReadCallbackImpl(context){
					@Override
					public void gotoNewsContent(ReturnNewsDTO returnNewsDTO, PartDTO mPartDTO) {
						List<ReturnNewsDTO> returnNewsDTOs=new ArrayList<>();
						returnNewsDTOs.add(returnNewsDTO);
						// Context is cast to Activity, so the adapter must be built with an
						// Activity for taps on news pages to work. The list passed holds one item,
						// opened at index 0.
						NewsContentActivity.startNewsContentActivity((Activity) context,
								returnNewsDTOs, 0, "",
								"from_home_hot", SlidiTemType_ListFragment.REQUEST_CODE_GO_TO_NEWS_CONTENT);
					}
				};
				manager.setNewsLimitReadCallback(newsLimitReadCallbackImpl);
				manager.clickToReadNews(returnNewsDTO, null);
			}else{
				AdvertiseResponseDTO advertiseBean = hot.getAdvertiseDTO();
				// Ads are handed to AdvertiseOperateManager with TURN_IMAGE_INTO_AD as the click
				// type.
				AdvertiseOperateManager.getInstance().clickAdvertise(context, advertiseBean, TURN_IMAGE_INTO_AD);
			}

		}
		
	}
	
	
	
	/**
	 * Returns the news list without the pager row, so its indexes are getItem positions minus one
	 * when hot items exist.
	 */
	public List<ReturnNewsDTO> getList() {
		return part.getDefaultNews();
	}
	/**
	 * 删除指定文件夹下最后修改时间早于指定时间的文件和文件夹
	 * @param dir 文件夹
	 * @param time 时间戳（毫秒），早于此时间修改的会被删除
	 * @return 删除多少个文件
	 */
	private int clearCacheFolder(File dir, long time) {
		int deletedFiles = 0;// 删除的文件数量
		// Returns 0 for null or non-directory input. If listFiles returns null, the resulting
		// exception is caught and the count so far is returned.
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						// Children are cleared before the directory itself is tested, so a
						// directory emptied here can then be deleted if it is old enough. A
						// directory still holding files fails to delete and is not counted.
						deletedFiles += clearCacheFolder(child, time);
					}
					if (child.lastModified() < time) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	/**
	 * 	判断新闻是否有权限量权
	 * @param news
	 * @return
	 */
	private boolean newsHasNoJurisdictionLimit(ReturnNewsDTO news){
		boolean noLimit = false;
		// Returns true when there is no authority group, so reading is unrestricted.
		if(news==null||news.getAuthorityGroupFromJson()==null||news.getAuthorityGroupFromJson().size()==0){
			noLimit = true;
		}
		return noLimit;
	}
	/**
	 * 判断新闻是否有金币量权
	 * @param news
	 * @return
	 */
	private boolean newsHasNoGoldLimit(ReturnNewsDTO news){
		boolean noLimit = false;
		// True for a null news item or a missing or empty gold group. In that case checkLimitType
		// hides the gold icon.
		if(news==null||news.getGoldGroupFromJson()==null||news.getGoldGroupFromJson().size()==0){
			noLimit = true;
		}
		return noLimit;
	}

	private void listenAdsInscreenForShowGold(final View adView, final int position,final int productType){
		try {
			// A view already on screen, with its top at least 50dp above the bottom edge, is
			// reported at once. Otherwise a pre-draw listener waits until it qualifies.
			if (isViewInScreen(adView,DensityUtil.dip2px(context,50))) {
				if(null!=browseIml){
					browseIml.success(productType,part.getDefaultNews().get(position).getNewsId(),viewpagerIndex);
				}
			}else {
				final ViewTreeObserver observer = adView.getViewTreeObserver();
				// The listener reports the first time the view qualifies and then removes itself.
				// The size check guards against the list having shrunk since the row was bound.
				observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						//当view在手机屏幕中可见时才上报
						if(isViewInScreen(adView,DensityUtil.dip2px(context,50))){
							if(null!=browseIml&&part.getDefaultNews().size()>position){
								browseIml.success(productType,part.getDefaultNews().get(position).getNewsId(),viewpagerIndex);
							}
							observer.removeOnPreDrawListener(this);
						}
						// Returning true lets every draw go ahead; the listener only watches.
						return true;
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 判断view是否在手机屏幕中可见
	 * @param view
	 * @return
	 */
	private boolean isViewInScreen(View view,int bottomMargin){


		// Tests only the view's top-left corner against the display size. For example, on a 1920
		// px tall display with a 150 px margin, a top at y = 1770 counts and 1771 does not.
		int[] location = new int[2];
		// 获取控件在屏幕中的位置,返回的数组分别为控件左顶点的 x、y 的值
		view.getLocationOnScreen(location);

		int x = location[0];
		int y = location[1];

		int screenWidth = getScreenWidth(view.getContext());

		int screenHeight = getScreenHeight(view.getContext());

		//判断该view的可视范围是否在屏幕内
		if (x >= 0 && x < screenWidth && y >= 0 && y <= screenHeight-bottomMargin) {
			return true;
		}
		return false;
	}

	private int getScreenWidth(Context context) {
		// Both size helpers read the display metrics of the given context's resources, in pixels.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
	private int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
	
}
