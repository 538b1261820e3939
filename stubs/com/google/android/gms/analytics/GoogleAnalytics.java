// Stand-in for Google Analytics' entry point: it hands out trackers, which log their hits since
// there is no server.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static final GoogleAnalytics instance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
