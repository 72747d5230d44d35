package com.jh.publicshareinterface.callback;

/** Told when the share view's cancel button is pressed. */
public interface cancleButton {
	void cancle();
}
