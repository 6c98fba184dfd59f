/* Stand-in for the MobileAppTracker tracking service (not served; its server is not rebuilt): it keeps the device ID it was given and counts the sessions it measured. */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

public class MobileAppTracker {
	public String deviceId;
	public int measuredSessions;

	public static MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
		return new MobileAppTracker();
	}

	public void setGoogleAdvertisingId(String id, boolean isLimitAdTrackingEnabled) {
		deviceId = id;
	}

	public void setAndroidId(String id) {
		deviceId = id;
	}

	public void setReferralSources(Activity activity) {
	}

	public void measureSession() {
		measuredSessions++;
	}
}
