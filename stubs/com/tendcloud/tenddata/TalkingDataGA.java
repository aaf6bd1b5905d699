/* Stand-in for TalkingData's game analytics, which no registry serves: events go to the Android log. */
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
	public static void onEvent(String eventId) {
		onEvent(eventId, null);
	}

	public static void onEvent(String eventId, Map<String, Object> params) {
		Log.i("TalkingDataGA", params == null ? eventId : eventId + " " + params);
	}
}
