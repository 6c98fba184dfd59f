/*
 * Stand-in for the platform SDK's configuration (the platform SDK is not served). The game code
 * is the application's "gameCode" meta-data.
 */
package net.zalvovan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Configuration {
	private static Context context;
	private static String zone;

	public static void setContext(Context newContext) {
		context = newContext;
	}

	public static void setZone(String newZone) {
		zone = newZone;
	}

	public static String getGameCode() {
		if (context == null) {
			return null;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString("gameCode");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
