/* Stand-in for the Crittercism crash service (not served; its server is not rebuilt): it writes to Android's log. */
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public class Crittercism {
	private static final String TAG = "Crittercism";

	public static void initialize(Context context, String appId) {
		Log.i(TAG, "initialize " + appId);
	}

	public static void logHandledException(Throwable exception) {
		Log.w(TAG, "handled exception", exception);
	}

	public static void leaveBreadcrumb(String breadcrumb) {
		Log.d(TAG, breadcrumb);
	}

	public static void setUsername(String username) {
		Log.i(TAG, "username " + username);
	}
}
