package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the TalkingData game analytics service: does nothing and sends nothing.
 */
public class TalkingDataGA {
	public static void init(Context context, String appId, String channelId) {
	}

	public static void onEvent(String eventId, Map<String, Object> data) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static String getDeviceId(Context context) {
		return "";
	}
}
