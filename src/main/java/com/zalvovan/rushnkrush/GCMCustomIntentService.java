/*
 * Extends the push service to store each new registration ID in private preferences. For in-game
 * push messages it also logs the URL-decoded alert text.
 */
package com.zalvovan.rushnkrush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.URLDecoder;

import net.zalvovan.push.GCMIntentService;

public class GCMCustomIntentService extends GCMIntentService {
	private static final String TAG = "GCMCustomIntentService";

	// Returns the input unchanged when it cannot be URL-decoded
	private String decodeString(String str) {
		String result = str;

		try {
			// URL decoding turns "+" into a space and %XX sequences into UTF-8 characters. A
			// malformed escape throws, and the exception is swallowed.
			result = URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {

		}
		return result;
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "On Message start");
		// The base class handles every message first; the extra logging runs only when
		// isInGamePush accepts the intent.
		super.onMessage(context, intent);

		if (isInGamePush(intent)) {
			Log.i(TAG, "On Message");

			String alert = intent.getExtras().getString("alert");

			Log.i(TAG, "Alert: " + decodeString(alert));

			
		}
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {

		
		// commit writes synchronously, so the ID is stored before the base onRegistered runs.
		SharedPreferences pref = getSharedPreferences("cha2", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		// The ID is stored under the key registId in the private preferences file cha2.
		edit.putString("registId", registrationId);
		edit.commit();
		super.onRegistered(context, registrationId);
	}
}
