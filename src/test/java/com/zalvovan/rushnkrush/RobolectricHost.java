/*
 * Base class for these tests. Before each test it empties the static lists and fields that the
 * app's libraries keep between runs, then builds and fully starts CustomUnityPlayerActivity.
 * Messages to Unity are collected in UnityPlayer.messages as {gameObject, method, payload} arrays;
 * sent() filters them and last() parses the newest match as JSON. idle() runs the work queued on
 * the main looper, and tests call it before reading answers that arrive later.
 */
package com.zalvovan.rushnkrush;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.Request;
import com.facebook.widget.WebDialog;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

import net.zalvovan.EveryZalvovan;
import net.zalvovan.Facebook;
import net.zalvovan.Log;
import net.zalvovan.Push;
import net.zalvovan.Result;
import net.zalvovan.Session;
import net.zalvovan.UiView;
import net.zalvovan.m.billing.raven.refer.IAP;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches the app as Android does, with the stand-ins' server state emptied, and reads what
 * reached Unity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricHost {
	protected ActivityController<CustomUnityPlayerActivity> controller;
	protected CustomUnityPlayerActivity activity;

	@Before
	public void launch() {
		// The clearing comes before buildActivity because launching already sends messages, such
		// as OnResum, that tests count.
		UnityPlayer.messages.clear();
		Result.queuedFailure = null;
		Session.channelAccounts.clear();
		Session.queuedOptions.clear();
		Session.serverCountryCode = null;
		Log.sentGameLogs.clear();
		Push.sent.clear();
		Push.localNotifications.clear();
		UiView.shown = null;
		UiView.nextEvents.clear();
		Facebook.myProfile = null;
		Facebook.friends.clear();
		Facebook.posts.clear();
		EveryZalvovan.myProfile = null;
		EveryZalvovan.appBuddies.clear();
		EveryZalvovan.buddies.clear();
		Games.Achievements.defined.clear();
		Games.Leaderboards.defined.clear();
		IAP.skus.clear();
		IAP.paidProducts.clear();
		IAP.unconsumed.clear();
		Request.invitableFriends.clear();
		Request.queuedError = null;
		WebDialog.queuedError = null;
		WebDialog.sentRequests.clear();
		GrowMobileSDK.reports.clear();
		SocialPlatformPlugins.rev_obj_paging_cursors_after = null;
		// setup() takes the activity through create, start, post-create, resume and visible, as a
		// real launch does.
		controller = Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup();
		activity = controller.get();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages that reached a GameObject's method, oldest first. */
	protected static java.util.List<String> sent(String gameObject, String method) {
		java.util.List<String> found = new java.util.ArrayList<String>();
		for (String[] message : UnityPlayer.messages) {
			if (message[0].equals(gameObject) && message[1].equals(method)) {
				// message[2] is the payload string.
				found.add(message[2]);
			}
		}
		return found;
	}

	/** The last message that reached a GameObject's method, as JSON; fails when there is none. */
	protected static JSONObject last(String gameObject, String method) throws Exception {
		java.util.List<String> found = sent(gameObject, method);
		if (found.isEmpty()) {
			throw new AssertionError("nothing reached " + gameObject + " " + method);
		}
		// Parses the newest match; a payload that is not a JSON object throws JSONException.
		return new JSONObject(found.get(found.size() - 1));
	}

	/** Starts the platform session as Unity does first. */
	protected static void initializeSession() {
		// Starts the session with real and false; SignInTest reads the Initialize_Response this
		// call sends.
		CustomUnityPlayerActivity.zalvovanService.Initialize("real", false);
		idle();
	}
}
