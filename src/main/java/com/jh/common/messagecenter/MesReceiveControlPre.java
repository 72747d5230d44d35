package com.jh.common.messagecenter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * The user's push settings: whether pushes are on, and the hours [start, end) in which they may
 * notify (a window with start after end runs over midnight; 0 to 24 is all day).
 */
public class MesReceiveControlPre {
	private static final String NAME = "mes_receive_control";
	private final SharedPreferences sp;

	private MesReceiveControlPre(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static MesReceiveControlPre getInstance(Context context) {
		// A new instance on each call, so every check reads the current preferences.
		return new MesReceiveControlPre(context);
	}

	public boolean isPushMessageEnable() {
		return sp.getBoolean("push_enable", true);
	}

	public boolean isInNotificationTime() {
		// Defaults 0 and 24 give an all-day window when the user never set hours.
		int start = sp.getInt("start_hour", 0);
		int end = sp.getInt("end_hour", 24);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (start <= end) {
			return hour >= start && hour < end;
		}
		// Overnight window, e.g. start 22 and end 7: hours 22, 23 and 0 to 6 pass. Equal start and
		// end takes the first branch and passes no hour.
		return hour >= start || hour < end;
	}
}
