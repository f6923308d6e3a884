package com.brilalix.com.util;

/**
 * Records a user event (category, action, label) in the app log.
 */
public final class EventLogger {

	private static final String TAG = "EventLogger";

	private EventLogger() {
	}

	public static void logEvent(String category, String action, String label) {
		Logger2.info(TAG, category + "/" + action + "/" + label);
	}
}
