/*
 * Stand-in for the platform SDK's push service base (the platform SDK and Google Cloud Messaging
 * are not served): it hands a registration or a received push on to the subclass.
 */
package net.zalvovan.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class GCMIntentService extends IntentService {
	private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	public GCMIntentService() {
		super("GCMIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (ACTION_REGISTRATION.equals(intent.getAction())) {
			onRegistered(this, intent.getStringExtra("registration_id"));
		} else if (ACTION_RECEIVE.equals(intent.getAction())) {
			onMessage(this, intent);
		}
	}

	protected void onMessage(Context context, Intent intent) {
	}

	protected void onRegistered(Context context, String registrationId) {
	}

	/** A push for the running game carries the text to show as its "alert" extra. */
	protected boolean isInGamePush(Intent intent) {
		return intent.getExtras() != null && intent.getExtras().getString("alert") != null;
	}
}
