/*
 * Stand-in for the anti-cheat SDK (not served; its server is not rebuilt): it keeps the player it
 * guards and gives a certificate value computed from the app, the player and the game version.
 */
package nmss.app;

import android.app.Activity;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NmssSa {
	private static final NmssSa instance = new NmssSa();

	private Activity activity;
	private String playerId;
	private boolean running;
	/** The last integrity report asked for by detectApkIntgError, or null. */
	public String integrityReport;

	public static NmssSa getInstObj() {
		return instance;
	}

	public void init(Activity activity, Object detectCallback) {
		this.activity = activity;
	}

	public void run(String playerId) {
		this.playerId = playerId;
		running = true;
	}

	public void onPause() {
		running = false;
	}

	public void onResume() {
		running = true;
	}

	/** Null until init has been given an activity. */
	public String getCertValue(String version) {
		if (activity == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((activity.getPackageName() + ":" + playerId + ":" + version).getBytes());
			return Base64.encodeToString(digest, Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	public void detectApkIntgError(boolean checkSignature, boolean sendReport) {
		integrityReport = "player=" + playerId + " running=" + running + " signature=" + checkSignature + " report=" + sendReport;
	}
}
