/* Stand-in for the Facebook SDK's app events (Facebook's servers are not reachable here): it keeps the app ID activated last. */
package com.facebook;

import android.content.Context;

public class AppEventsLogger {
	public static String activatedAppId;

	public static void activateApp(Context context, String applicationId) {
		activatedAppId = applicationId;
	}
}
