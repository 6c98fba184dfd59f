/* Stand-in for the GrowMobile tracking SDK (not served; its server is not rebuilt): it keeps the reports it was given. */
package com.zalvovan.rushnkrush;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GrowMobileSDK {
	/** What was reported, one line each. */
	public static final List<String> reports = new ArrayList<String>();
	private static boolean logging;

	public static void enableLogging(boolean enable) {
		logging = enable;
	}

	public static void initialize(Context context, String appKey, String secretKey) {
		reports.add("initialize " + appKey);
	}

	public static void reportOpen() {
		reports.add("open");
	}

	public static void reportAction(String placement, String quantity) {
		reports.add("action " + placement + " " + quantity);
	}

	public static void reportInAppPurchase(String currency, float amount) {
		reports.add("purchase " + currency + " " + amount);
	}

	public static class GrowMobileLog {
		public static void e(String message) {
			if (logging) {
				Log.e("GrowMobile", message);
			}
		}
	}
}
