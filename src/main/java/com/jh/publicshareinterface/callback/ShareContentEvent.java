package com.jh.publicshareinterface.callback;

/** Told which content is about to be shared. */
public interface ShareContentEvent {
	void onShareContent(String content);
}
