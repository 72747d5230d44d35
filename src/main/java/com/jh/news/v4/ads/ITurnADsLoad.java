package com.jh.news.v4.ads;

public interface ITurnADsLoad {
	void LoadADsSuccess();

	void LoadADsFailed();
}
