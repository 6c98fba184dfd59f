/*
 * Handles Play Store install-referrer broadcasts by pulling a click_id and a partner request ID
 * out of the referrer string and saving them in the grow_mobile_install_receiver preferences. The
 * referrer is URL-decoded and split into key=value pairs, and a pair whose key ends in _req_id is
 * kept as "key:value". Nothing is saved when neither value is found.
 */
package com.zalvovan.rushnkrush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.net.URLDecoder;

public class GrowMobileInstallReceiver extends BroadcastReceiver {

	public static final String GROW_MOBILE_INSTALL_RECEIVER = "grow_mobile_install_receiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER") == false) {
				return;
			}
			String referrerString = intent.getExtras().getString("referrer");
			if (referrerString == null || referrerString.equals("")) {
				return;
			}
			// This check runs on the raw string as a cheap filter. Letters and underscores survive
			// URL encoding, so the key names are visible before decoding.
			if (!referrerString.contains("click_id") && !referrerString.contains("_req_id")) {
				return;
			}

			String click_id = null;
			String partner_req_id = null;
			String[] params = URLDecoder.decode(referrerString, "UTF-8").split("&");
			for (String param : params) {
				String[] keyval = param.split("=");
				// Pairs without exactly one "=" are ignored, such as "flag", "k=a=b" or
				// "click_id=". If several keys end in _req_id, the last one wins.
				if (keyval.length == 2) {
					if (keyval[0].equals("click_id")) {
						click_id = keyval[1];
					} else if (keyval[0].endsWith("_req_id")) {
						// Example: the decoded referrer "click_id=abc&partner_req_id=42" gives
						// click_id "abc" and partner_req_id "partner_req_id:42".
						partner_req_id = String.format("%s:%s", keyval[0], keyval[1]);
					}
				}
			}
			if (click_id == null && partner_req_id == null) {
				return;
			}

			saveReferrer(context, click_id, partner_req_id);

		} catch (Exception e) {
			// Any exception, such as one from a missing action or missing extras, is logged here
			// and does not propagate out of the receiver.
			GrowMobileSDK.GrowMobileLog.e("Error in install receiver: " + e.toString());
		}
	}

	private void saveReferrer(Context context, String click_id, String partner_req_id) {
		SharedPreferences prefs = context.getSharedPreferences(GROW_MOBILE_INSTALL_RECEIVER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Only values that were found are written, so a missing one leaves any value already
		// stored under that key in place.
		if (click_id != null) {
			editor.putString("click_id", click_id);
		}
		if (partner_req_id != null) {
			editor.putString("partner_req_id", partner_req_id);
		}
		editor.commit();
	}
}
