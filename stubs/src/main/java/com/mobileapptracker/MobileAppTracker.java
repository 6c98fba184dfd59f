/* Stand-in for the MobileAppTracker tracking service (not served; its server is not rebuilt): it keeps what it was given and counts the sessions it measured. */
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

public class MobileAppTracker {
	private final String advertiserId;
	private String googleAdvertisingId;
	private String androidId;
	private String referralSource;
	public int measuredSessions;

	private MobileAppTracker(String advertiserId) {
		this.advertiserId = advertiserId;
	}

	public static MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
		return new MobileAppTracker(advertiserId);
	}

	public void setGoogleAdvertisingId(String id, boolean isLimitAdTrackingEnabled) {
		googleAdvertisingId = id;
	}

	public void setAndroidId(String id) {
		androidId = id;
	}

	public void setReferralSources(Activity activity) {
		referralSource = activity.getCallingPackage();
	}

	public void measureSession() {
		measuredSessions++;
	}
}
