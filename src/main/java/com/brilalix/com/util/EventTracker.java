package com.brilalix.com.util;

/**
 * Tracks a user event (name, subject, action) through EventLogger.
 */
public final class EventTracker {

	private EventTracker() {
	}

	public static void trackEvent(String eventName, String subject, String action) {
		EventLogger.logEvent(eventName, subject, action);
	}
}
