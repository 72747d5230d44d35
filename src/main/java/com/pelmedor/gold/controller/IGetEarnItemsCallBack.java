/*
 * Receives the outcome of GetEarnItemsTask: the parsed items, or a failure with no detail.
 */
package com.pelmedor.gold.controller;

import com.pelmedor.gold.dto.GoldTuple;

public interface IGetEarnItemsCallBack {
	void initItemsData(GoldTuple list);

	void getItemsFail();
}
