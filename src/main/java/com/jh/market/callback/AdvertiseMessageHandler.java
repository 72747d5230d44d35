package com.jh.market.callback;

import com.jh.contact.domain.AdvertiseMessageDto;

/** Told of each new ad message. */
public interface AdvertiseMessageHandler {
	/**
	 * Gets each new ad message; the meaning of the result is left to the implementation.
	 */
	boolean hasMessage(AdvertiseMessageDto message);
}
