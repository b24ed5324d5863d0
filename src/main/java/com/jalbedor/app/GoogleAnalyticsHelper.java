package com.jalbedor.app;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google's analytics service, whose library no package registry serves: one instance
 * per app, and each screen name is only written to the log.
 */
public class GoogleAnalyticsHelper {
	private static GoogleAnalyticsHelper instance;

	private GoogleAnalyticsHelper() {
	}

	/**
	 * The context is ignored. The first call creates the one instance, and synchronized keeps two
	 * threads from each creating one.
	 */
	public static synchronized GoogleAnalyticsHelper getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalyticsHelper();
		return instance;
	}

	public void sendGoogleStatistics(String screenName) {
		Log.i("GoogleAnalyticsHelper", "screen: " + screenName);
	}
}
