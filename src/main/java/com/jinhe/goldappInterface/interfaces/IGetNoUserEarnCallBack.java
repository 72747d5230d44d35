/*
 * Receives the earn-method codes a fetch returned, which may be null.
 */
package com.jinhe.goldappInterface.interfaces;

import java.util.List;

public interface IGetNoUserEarnCallBack {
	void doTaskWithData(List<String> data);
}
