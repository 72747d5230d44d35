package com.jh.news.v4.ads;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.news.com.utils.HttpUtil;
import com.jh.util.GsonUtil;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the ads of the home slots (product type 1 turn, 23 banner, 22 info stream), at most count
 * of each, into ADsArrangementManager.
 */
public class LoadADsTask extends BaseTask {
	private final int count;
	private final int pageIndex;
	private ITurnADsLoad turnADsLoad;
	private List<AdvertiseResponseDTO> turnADs;
	private List<AdvertiseResponseDTO> bannerADs;
	private List<AdvertiseResponseDTO> infoStreamADs;

	public LoadADsTask(int count, int pageIndex) {
		this.count = count;
		this.pageIndex = pageIndex;
	}

	public void setTurnADsLoad(ITurnADsLoad turnADsLoad) {
		this.turnADsLoad = turnADsLoad;
	}

	@Override
	public void doTask() throws JHException {
		turnADs = load(1);
		bannerADs = load(23);
		infoStreamADs = load(22);
	}

	private List<AdvertiseResponseDTO> load(int productType) throws JHException {
		Map<String, Object> dto = new HashMap<String, Object>();
		dto.put("AppId", AppSystem.getInstance().getAppId());
		dto.put("ProductType", productType);
		dto.put("Count", count);
		dto.put("PageIndex", pageIndex);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("dto", dto);
		try {
			List<AdvertiseResponseDTO> ads = GsonUtil.parseList(ContextDTO.getWebClient().request(
					HttpUtil.getURL_BASE_AD() + "Pelmedor.AMP.ADM.SV.AdvertiseSV.svc/GetSlotAdvertises",
					GsonUtil.format(body)), AdvertiseResponseDTO.class);
			if (ads == null) {
				throw new JHException("bad_answer");
			}
			return ads;
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e.getMessage());
		}
	}

	@Override
	public void success() {
		ADsArrangementManager manager = ADsArrangementManager.getInstance();
		manager.setTurnADs(turnADs);
		manager.setBannerADs(bannerADs);
		manager.setInfoStreamADs(infoStreamADs);
		if (turnADsLoad != null) {
			turnADsLoad.LoadADsSuccess();
		}
	}

	@Override
	public void fail(String errorMessage) {
		if (turnADsLoad != null) {
			turnADsLoad.LoadADsFailed();
		}
	}
}
