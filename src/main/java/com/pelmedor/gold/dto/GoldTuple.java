package com.pelmedor.gold.dto;

import java.util.List;

/** The earn items of an app, as the gold service answers them. */
public class GoldTuple {
	/**
	 * Null when the reply has no Data; GetEarnItemsTask counts that as a failure.
	 */
	private List<GoldTupleDTO> Data;

	public List<GoldTupleDTO> getData() {
		return Data;
	}
}
