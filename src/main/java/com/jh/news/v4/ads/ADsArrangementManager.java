/*
 * Keeps one shared set of advertisement pools (carousel, banner and info-stream) and places their
 * ads into news data. getPartTurnADs picks up to two carousel ads, starting from adOrderIndex.
 * setHotNews turns them into hot-spot entries and advances that index. setStreamBannerAd inserts
 * info-stream and banner ads into a news list at fixed positions, rotating through each pool with
 * its own cursor. It records what it placed per module position, so an auto-refresh can replay the
 * same placement through setStreamBannerAdOrder. cleanAdsData drops those records and rewinds the
 * cursors.
 */
package com.jh.news.v4.ads;

import com.jh.news.news.model.HotSpotNewsDTO;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.HomeSharedPrefreshUtil;
import com.jh.news.v4.PartDTO;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADsArrangementManager {
	
	/**
	 * The constructor is private, so instances come only from getInstance.
	 */
	private ADsArrangementManager(){}
	
	private static final int PART_AD_COUNT = 2; // 一个模块开始默认轮播位分配广告的数量
	
	private static ADsArrangementManager instance;
	
	/**
	 * Start offset into turnADs for getPartTurnADs. Only setHotNews advances it, and only when it
	 * inserts two ads.
	 */
	private int adOrderIndex; // 广告的模板加载下标
	private List<AdvertiseResponseDTO> turnADs;
	private List<AdvertiseResponseDTO> bannerADs;
	private List<AdvertiseResponseDTO> infoStreamADs;
	
	/**
	 * Each cursor is reset to 0 before a read whenever it has reached the pool size. A pool
	 * replaced by a shorter list therefore never causes an index out of range.
	 */
	private int infoStreamADsCursor = 0; // 信息流中的各广告指针
	private int bannerADsCursor = 0;
	
	/**
	 * Keyed by modulePosition. Each value holds the ads in the order they were inserted, which is
	 * the order setStreamBannerAdOrder expects.
	 */
	private Map<String,List<ReturnNewsDTO>> cacheAdsMap = new HashMap<String, List<ReturnNewsDTO>>(); // 每一次新闻刷新中，广告分配的缓存；目的就是要让某个模块的自动刷新仍能复现广告分配结果
	
	public int getAdOrderIndex() {
		return adOrderIndex;
	}

	public void setAdOrderIndex(int adOrderIndex) {
		this.adOrderIndex = adOrderIndex;
	}
	
	public List<AdvertiseResponseDTO> getTurnADs() {
		return turnADs;
	}

	public List<AdvertiseResponseDTO> getInfoStreamADs() {
		return infoStreamADs;
	}

	public void setInfoStreamADs(List<AdvertiseResponseDTO> infoStreamADs) {
		this.infoStreamADs = infoStreamADs;
	}

	public List<AdvertiseResponseDTO> getBannerADs() {
		return bannerADs;
	}

	public void setBannerADs(List<AdvertiseResponseDTO> bannerADs) {
		this.bannerADs = bannerADs;
	}

	public void setTurnADs(List<AdvertiseResponseDTO> turnADs) {
		this.turnADs = turnADs;
	}
	
	/**
	 * 用于请求新闻时的轮播位广告参数
	 * */
	public List<AdvertiseResponseDTO> getPartTurnADs(){
		// An empty list is returned when there are no carousel ads.
		List<AdvertiseResponseDTO> partADs = new ArrayList<AdvertiseResponseDTO>();

		if (turnADs != null && turnADs.size() > 0) {
			int adAmount = turnADs.size();
			if (adAmount == 1) {
				partADs.add(turnADs.get(0));
			} else {
				// Picks two consecutive ads with wrap-around. For example, with 3 ads and
				// adOrderIndex 4 it picks indices 1 and 2.
				partADs.add(turnADs.get(adOrderIndex % adAmount));
				partADs.add(turnADs.get((adOrderIndex + 1) % adAmount));
			}
		}
		
		return partADs;
	}
	
	/**
	 * 由轮播位广告信息得到热点分配的DTO
	 * */
	public void setHotNews(List<AdvertiseResponseDTO> turnADs, List<HotSpotNewsDTO> hotSpotNewsList,PartDTO partDto) {
		
		// If either list is empty, it returns before the part is flagged as having carousel ads.
		if (turnADs == null || turnADs.size() == 0 || hotSpotNewsList == null || hotSpotNewsList.size() == 0)
			return;
		
		// partDto must be non-null here. The flag is set even when adSize is above two, a case in
		// which no entry is inserted.
		HomeSharedPrefreshUtil.getInstance().setPartHasTurnADs(partDto.getPartId(), true);
		
		int hotSize = hotSpotNewsList.size();
		int adSize = turnADs.size();
		if (adSize == 1) {
			final AdvertiseResponseDTO dto = turnADs.get(0);
			
			HotSpotNewsDTO hotSpotNewsDTO = new HotSpotNewsDTO();
			hotSpotNewsDTO.setADId(dto.getADId());
			hotSpotNewsDTO.setContent(dto.getContent());
			hotSpotNewsDTO.setImageUrl(dto.getImageUrl());
			hotSpotNewsDTO.setURL(dto.getURL());
			hotSpotNewsDTO.setIsPublicAd(dto.isIsPublicAd());
			
			// The news fields are blanked and newsId is set to one fixed constant for every ad
			// entry, so only the ad fields carry content.
			hotSpotNewsDTO.setHotSpotPhoto("");
			hotSpotNewsDTO.setNewsId("00000000-0000-0000-0000-000000000000");
			hotSpotNewsDTO.setNewsTitle("");
			hotSpotNewsDTO.setNewsUrl("");
			
			// A single hot item gets the ad appended after it. Otherwise the ad becomes the second
			// entry.
			if (hotSize == 1) {
				hotSpotNewsList.add(hotSpotNewsDTO);
			} else {
				hotSpotNewsList.add(1,hotSpotNewsDTO);
			}
		} else if (adSize == 2) {
			final AdvertiseResponseDTO dto1 = turnADs.get(0);
			
			HotSpotNewsDTO hotSpotNewsDTO1 = new HotSpotNewsDTO();
			hotSpotNewsDTO1.setADId(dto1.getADId());
			hotSpotNewsDTO1.setContent(dto1.getContent());
			hotSpotNewsDTO1.setImageUrl(dto1.getImageUrl());
			hotSpotNewsDTO1.setURL(dto1.getURL());
			hotSpotNewsDTO1.setIsPublicAd(dto1.isIsPublicAd());
			
			hotSpotNewsDTO1.setHotSpotPhoto("");
			hotSpotNewsDTO1.setNewsId("00000000-0000-0000-0000-000000000000");
			hotSpotNewsDTO1.setNewsTitle("");
			hotSpotNewsDTO1.setNewsUrl("");
			
			final AdvertiseResponseDTO dto2 = turnADs.get(1);
			
			HotSpotNewsDTO hotSpotNewsDTO2 = new HotSpotNewsDTO();
			hotSpotNewsDTO2.setADId(dto2.getADId());
			hotSpotNewsDTO2.setContent(dto2.getContent());
			hotSpotNewsDTO2.setImageUrl(dto2.getImageUrl());
			hotSpotNewsDTO2.setURL(dto2.getURL());
			hotSpotNewsDTO2.setIsPublicAd(dto2.isIsPublicAd());
			
			hotSpotNewsDTO2.setHotSpotPhoto("");
			hotSpotNewsDTO2.setNewsId("00000000-0000-0000-0000-000000000000");
			hotSpotNewsDTO2.setNewsTitle("");
			hotSpotNewsDTO2.setNewsUrl("");
			
			if (hotSize == 1) {
				hotSpotNewsList.add(hotSpotNewsDTO1);
				hotSpotNewsList.add(hotSpotNewsDTO2);
			} else {
				// The first ad goes at index 1 and the second at the end. For example, [A,B,C]
				// becomes [A,ad1,B,C,ad2].
				hotSpotNewsList.add(1,hotSpotNewsDTO1);
				hotSpotNewsList.add(hotSpotNewsDTO2);
			}
			
			// Moves to the next pair for the following getPartTurnADs call. The single-ad branch
			// leaves the index unchanged.
			adOrderIndex += PART_AD_COUNT;
		}
		
	}
	
	/**
	 * Created lazily on first call; later calls return the same object.
	 */
	public static ADsArrangementManager getInstance() {
		
		if (instance == null) {
			instance = new ADsArrangementManager();
		}
		
		return instance;
	}
	
	// 由各广告配置，组织信息流广告
	public synchronized void setStreamBannerAd(List<ReturnNewsDTO> list, String modulePosition, Boolean isAutoRefresh) {
		if (list == null || list.isEmpty()) {
			return;
		}
		// 判断缓存中是否有广告，自动刷新时复用缓存中的广告分配
		List<ReturnNewsDTO> cacheAdsList = cacheAdsMap.get(modulePosition);
		// The cache is replayed only for an auto-refresh. Any other refresh recomputes and
		// replaces the entry, and only a recompute advances the cursors.
		if( cacheAdsList != null && !cacheAdsList.isEmpty() && isAutoRefresh){
			setStreamBannerAdOrder(list, cacheAdsList);
			return ;
		}
		
		cacheAdsList = new ArrayList<ReturnNewsDTO>();
		
		// A list of two or fewer items gets one info-stream ad at its end and no banner. The cache
		// is written only if an ad was added, so an empty pool leaves the previous entry in place.
		if (list.size() <= 2) {
			// 新闻较少时，信息流广告追加到末尾
			if (infoStreamADs != null && !infoStreamADs.isEmpty()) {
				if (infoStreamADsCursor >= infoStreamADs.size()) {
					infoStreamADsCursor = 0;
				}
			
				AdvertiseResponseDTO adDto = infoStreamADs.get(infoStreamADsCursor);

				ReturnNewsDTO dto = new ReturnNewsDTO();

				dto.setNewsAdType(22);
				dto.setNewsId(adDto.getADId());
				dto.setContent(adDto.getContent());
				dto.setNewsPhoto(adDto.getImageUrl());
				dto.setIsPublicAd(adDto.isIsPublicAd());
				dto.setTitle(adDto.getName());
				dto.setNewsUrl(adDto.getURL());

				list.add(dto);
				cacheAdsList.add(dto);
				cacheAdsMap.put(modulePosition, cacheAdsList);

				infoStreamADsCursor++;
			}
			return;
		}
		
		if (infoStreamADs != null && !infoStreamADs.isEmpty()) {
			if (infoStreamADsCursor >= infoStreamADs.size()) {
				infoStreamADsCursor = 0;
			}
		
			AdvertiseResponseDTO adDto = infoStreamADs.get(infoStreamADsCursor);

			ReturnNewsDTO dto = new ReturnNewsDTO();

			dto.setNewsAdType(22);
			dto.setNewsId(adDto.getADId());
			dto.setContent(adDto.getContent());
			dto.setNewsPhoto(adDto.getImageUrl());
			dto.setIsPublicAd(adDto.isIsPublicAd());
			dto.setTitle(adDto.getName());
			dto.setNewsUrl(adDto.getURL());

			// The first info-stream ad becomes the third item.
			list.add(2, dto);
			cacheAdsList.add(dto);

			infoStreamADsCursor++;
		}
				
		// The size is checked after the info-stream insert. For example, 6 news items plus that ad
		// gives 7, which qualifies for a banner.
		if (list.size() >= 7 && bannerADs != null && !bannerADs.isEmpty()) {
			if (bannerADsCursor >= bannerADs.size()) {
				bannerADsCursor = 0;
			}
			
			AdvertiseResponseDTO adDto = bannerADs.get(bannerADsCursor);
			
			ReturnNewsDTO dto = new ReturnNewsDTO();
			
			dto.setNewsAdType(23);
			dto.setNewsId(adDto.getADId());
			dto.setContent(adDto.getContent());
			dto.setNewsPhoto(adDto.getImageUrl());
			dto.setIsPublicAd(adDto.isIsPublicAd());
			dto.setTitle(adDto.getName());
			dto.setNewsUrl(adDto.getURL());
			
			// The banner goes at index 7 when info-stream ads exist or the list is shorter than 8,
			// and at index 8 otherwise. For example, 10 items with no info-stream pool puts it at
			// index 8.
			if (infoStreamADs != null && !infoStreamADs.isEmpty() || list.size() < 8) {
				list.add(7,dto);
			} else {
				list.add(8,dto);
			}
			cacheAdsList.add(dto);
			
			bannerADsCursor++;
		}
		
		// A second info-stream ad needs at least two pool ads and 12 items counting earlier
		// inserts. Because the cursor has moved on, with two ads it picks the other one.
		if (infoStreamADs != null && infoStreamADs.size() > 1 && list.size() >= 12 && !infoStreamADs.isEmpty()) {
			if (infoStreamADsCursor >= infoStreamADs.size()) {
				infoStreamADsCursor = 0;
			}
			
			AdvertiseResponseDTO adDto = infoStreamADs.get(infoStreamADsCursor);

			ReturnNewsDTO dto = new ReturnNewsDTO();

			dto.setNewsAdType(22);
			dto.setNewsId(adDto.getADId());
			dto.setContent(adDto.getContent());
			dto.setNewsPhoto(adDto.getImageUrl());
			dto.setIsPublicAd(adDto.isIsPublicAd());
			dto.setTitle(adDto.getName());
			dto.setNewsUrl(adDto.getURL());
			
			// The second info-stream ad goes at index 12, or at index 13 when there is no banner
			// pool and the list has 13 or more items.
			if (bannerADs != null && !bannerADs.isEmpty() || list.size() < 13) {
				list.add(12,dto);
			} else {
				list.add(13,dto);
			}
			cacheAdsList.add(dto);

			infoStreamADsCursor++;
		}

		// 写入缓存
		cacheAdsMap.put(modulePosition, cacheAdsList);
	}
	
	// 由缓存的广告分配写入广告
	public synchronized void setStreamBannerAdOrder(List<ReturnNewsDTO> list, List<ReturnNewsDTO> cacheAdsList) {
		
		if (list == null || list.isEmpty()) {
			return;
		}
		
		if (cacheAdsList == null || cacheAdsList.isEmpty()) {
			return;
		}
		
		ReturnNewsDTO dtoCache = cacheAdsList.get(0);
		
		// For short lists, only an info-stream entry is re-added, and it goes at the end.
		if (list.size() <= 2) {
			if (dtoCache.getNewsAdType() == 22) {
				list.add(dtoCache);
			}
			return;
		}
		
		// 检测是否需要插入信息流类型的广告
		if (dtoCache.getNewsAdType() == 22) {
			list.add(2, dtoCache);
			
			if (list.size() >= 7) {
				if (cacheAdsList.size() <= 1) {
					return;
				}
				
				dtoCache = cacheAdsList.get(1);
				
				// A second entry that is not a banner is the second info-stream ad. It is placed
				// at min(13, size) once the list has 12 items.
				if (dtoCache.getNewsAdType() != 23) {
					if (list.size() >= 12) {
						list.add(Math.min(13, list.size()),dtoCache);
					}
					return;
				}
				
				// The cached banner returns to index 7, counting the info-stream ad just inserted.
				list.add(7,dtoCache);
			}
			
			// The third cached entry is the second info-stream ad.
			if (list.size() >= 12 && cacheAdsList.size() > 2) {
				dtoCache = cacheAdsList.get(2);
				list.add(12,dtoCache);
			}
		} else if (list.size() >= 7) {
			// With no info-stream ad cached, the first entry is a banner. It goes at min(8, size).
			list.add(Math.min(8, list.size()),dtoCache);
		}
	}
	
	// 清除广告缓存数据
	public void cleanAdsData() {
		// After this, every module position recomputes on its next call, and both pools restart
		// from their first ad.
		cacheAdsMap.clear();
		infoStreamADsCursor = 0;
		bannerADsCursor = 0;
	}
}
