/*
 * Shows the gold just earned as a short toast, through one shared instance.
 */
package com.jh.common.interest;

import android.content.Context;
import android.widget.Toast;

/** Shows the gold the user just earned. */
public class GoldToast {
	private static final GoldToast instance = new GoldToast();
	private Context context;

	public static GoldToast getInstance(Context context) {
		// Each call rebinds the shared instance to the caller's application context.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void setGoldNum(int goldNum) {
		// For example, 5 shows "+5 金币".
		Toast.makeText(context, "+" + goldNum + " 金币", Toast.LENGTH_SHORT).show();
	}
}
