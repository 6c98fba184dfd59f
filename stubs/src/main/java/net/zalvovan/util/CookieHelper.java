/* Stand-in for the platform SDK's cookie helper (the platform SDK is not served): hands the values on to Android's CookieManager. */
package net.zalvovan.util;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.Map;

public class CookieHelper {
	public static void setCookies(Context context, String domain, Map<String, String> values) {
		CookieManager cookieManager = CookieManager.getInstance();
		for (Map.Entry<String, String> value : values.entrySet()) {
			cookieManager.setCookie(domain, value.getKey() + "=" + value.getValue());
		}
	}
}
