/*
 * Checks the zalvovanService calls that open platform views, send and schedule pushes, and set a
 * local alarm. It also checks how install referrers and tracking events are reported.
 * UiView.nextEvents scripts what the user does in the next view, and UiView.shown records which
 * view opened. The Push, GrowMobileSDK, alarm and preference state is read back after each call.
 */
package com.zalvovan.rushnkrush;

import static com.zalvovan.rushnkrush.CustomUnityPlayerActivity.zalvovanService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;

import com.igaworks.IgawCommon;

import java.util.Arrays;
import java.util.List;

import net.zalvovan.Push;
import net.zalvovan.UiView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Platform views, push, local alarm, install referrer and tracking. */
public class PlatformTest extends RobolectricHost {
	private static final String SERVICE = "ZalvovanService_PluginReciver";

	/**
	 * Queues events that the next opened view plays back in order, as if the user had acted.
	 */
	private static void userWill(String... events) {
		UiView.nextEvents.addAll(Arrays.asList(events));
	}

	@Test
	public void platformViewsOpenAndAnswer() throws Exception {
		initializeSession();
		zalvovanService.Signin();
		zalvovanService.ShowNotice();
		assertEquals("notice 1", UiView.shown);
		zalvovanService.Webview(7);
		assertEquals("promotion 7 fullscreen=true", UiView.shown);
		// Webview(7) sets cookies for portal.example that carry the player id and game token;
		// after Webview(8) in a fresh session the cookie is null, as the next test checks.
		String cookies = CookieManager.getInstance().getCookie("portal.example");
		assertTrue(cookies.contains("playerId=" + zalvovanService.GetPlayerID()));
		assertTrue(cookies.contains("gameToken=" + zalvovanService.GetGameToken()));

		userWill("opened", "rewarded", "closed");
		// Of opened, rewarded and closed, only rewarded and closed produce a
		// CallbackWebview_Response: rewarded with success true, closed with success false.
		zalvovanService.CallbackWebview(9);
		List<String> answers = sent(SERVICE, "CallbackWebview_Response");
		assertEquals(2, answers.size());
		assertEquals("{\"success\":true,\"resultCode\":\"Rewarded\"}", answers.get(0));
		assertEquals("{\"success\":false,\"resultCode\":\"Closed\"}", answers.get(1));

		userWill("opened", "rewarded", "closed");
		zalvovanService.ShowCoupon();
		assertEquals("success", last(SERVICE, "ShowCoupon_Response").getString("resultCode"));
		zalvovanService.CustomerSupportView(2);
		assertEquals("customerSupport FAQ", UiView.shown);
		// CustomerSupportView maps 2 to FAQ, and an unmapped location such as 9 falls back to
		// Home.
		zalvovanService.CustomerSupportView(9);
		assertEquals("customerSupport Home", UiView.shown);
		userWill("opened", "rewarded", "closed");
		zalvovanService.Review();
		assertTrue(last(SERVICE, "Review_Response").getBoolean("success"));

		// Confirming the exit popup starts the home screen and ends one tracking session, counted
		// by IgawCommon.endedSessions.
		int ended = IgawCommon.endedSessions;
		zalvovanService.ShowExitPopup();
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertEquals(ended + 1, IgawCommon.endedSessions);
	}

	@Test
	public void viewFailuresAndOtherLocations() throws Exception {
		initializeSession();
		zalvovanService.Webview(8);
		assertNull(CookieManager.getInstance().getCookie("portal.example"));
		userWill("rewarded", "closed");
		zalvovanService.Review();
		// After a failed event Review reports success false.
		userWill("failed");
		zalvovanService.Review();
		assertFalse(last(SERVICE, "Review_Response").getBoolean("success"));
		userWill("failed");
		zalvovanService.ShowCoupon();
		JSONObject coupon = last(SERVICE, "ShowCoupon_Response");
		assertFalse(coupon.getBoolean("success"));
		assertEquals("fail", coupon.getString("resultCode"));
		// A second ShowCoupon with no queued events sends no response, so the count stays at one.
		zalvovanService.ShowCoupon();
		assertEquals(1, sent(SERVICE, "ShowCoupon_Response").size());
	}

	@Test
	public void pushesNotificationsSettingsAndRegistration() throws Exception {
		initializeSession();
		// sendID is a JSON array of player ids that become the recipients; an empty message sends
		// nothing, as the next test shows.
		zalvovanService.SendPush("{\"sendID\":[\"p1\",\"p2\"]}", "Race me");
		assertEquals(Arrays.asList("p1", "p2"), Push.sent.get(0).playerIDs);
		assertEquals("Race me", Push.sent.get(0).message);

		zalvovanService.setLocalNotification(60, 7, "Fuel is full");
		// The notification id is kept in default shared preferences under the string key 7, which
		// lets CancelLocalNotification(7) find it; an unknown key such as 99 cancels nothing.
		int id = PreferenceManager.getDefaultSharedPreferences(activity).getInt("7", 0);
		assertEquals("Fuel is full", Push.localNotifications.get(id));
		zalvovanService.CancelLocalNotification(7);
		assertTrue(Push.localNotifications.isEmpty());

		zalvovanService.SetPushSetting(true);
		assertTrue(zalvovanService.GetPushSetting());
		zalvovanService.SetPushSetting(false);
		assertFalse(zalvovanService.GetPushSetting());

		// onRegistered stores the id that GetRegistrationID returns, which is empty before
		// registration; onMessage URL-decodes the alert extra, so Race%20now is logged as Race
		// now.
		GCMCustomIntentService gcm = Robolectric.buildService(GCMCustomIntentService.class).create().get();
		assertEquals("", zalvovanService.GetRegistrationID());
		gcm.onRegistered(gcm, "registration-1");
		assertEquals("registration-1", zalvovanService.GetRegistrationID());
		gcm.onMessage(gcm, new Intent().putExtra("alert", "Race%20now"));
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GCMCustomIntentService")) {
			logged |= item.msg.equals("Alert: Race now");
		}
		assertTrue(logged);
	}

	@Test
	public void pushEdgeCasesSendOrCancelNothing() {
		initializeSession();
		zalvovanService.SendPush("{\"sendID\":[\"p1\"]}", "");
		assertTrue(Push.sent.isEmpty());
		zalvovanService.setLocalNotification(60, 7, "Fuel is full");
		zalvovanService.CancelLocalNotification(99);
		assertEquals(1, Push.localNotifications.size());
	}

	@Test
	public void localPushAlarmPostsTheNotification() throws Exception {
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// Setting id 3 twice leaves one alarm, carrying the newer message.
		zalvovanService.SetLocalPush(3, 60000, "Old message");
		zalvovanService.SetLocalPush(3, 60000, "Fuel is full");
		List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals("Fuel is full", shadowOf(scheduled.get(0).operation).getSavedIntent().getStringExtra("message"));

		// Firing the alarm's PendingIntent posts a notification titled Go!Go!Go! Racer that
		// cancels itself when tapped and opens CustomUnityPlayerActivity.
		scheduled.get(0).operation.send();
		idle();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Go!Go!Go! Racer", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Fuel is full", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(CustomUnityPlayerActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// A zero delay with an empty message cancels the alarm for id 3.
		zalvovanService.SetLocalPush(3, 0, "");
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
	}

	/**
	 * Sends a referrer broadcast with the given action, runs the receivers, and returns the
	 * preference file GrowMobileInstallReceiver writes.
	 */
	private SharedPreferences referrerAfter(String action, String referrer) {
		activity.sendBroadcast(new Intent(action).putExtra("referrer", referrer));
		idle();
		return activity.getSharedPreferences(GrowMobileInstallReceiver.GROW_MOBILE_INSTALL_RECEIVER, 0);
	}

	@Test
	public void installReferrerAndGrowMobileReportsAreKept() {
		SharedPreferences prefs = referrerAfter("com.android.vending.INSTALL_REFERRER", "click_id=42&partner_req_id=7");
		assertEquals("42", prefs.getString("click_id", null));
		// click_id is stored as its value alone, partner_req_id as key:value.
		assertEquals("partner_req_id:7", prefs.getString("partner_req_id", null));
		zalvovanService.GrowMobile_Action("shop", "2");
		zalvovanService.GrowMobile_Purchase("EUR", "4.5");
		assertTrue(GrowMobileSDK.reports.contains("action shop 2"));
		assertTrue(GrowMobileSDK.reports.contains("purchase EUR 4.5"));
	}

	@Test
	public void referrerWithoutUsableKeysIsIgnored() {
		referrerAfter("com.example.OTHER", "click_id=1");
		referrerAfter("com.android.vending.INSTALL_REFERRER", "utm_source=ads");
		// Another action, a referrer without click_id, or an empty click_id each leave the
		// preferences empty.
		SharedPreferences prefs = referrerAfter("com.android.vending.INSTALL_REFERRER", "click_id=");
		assertTrue(prefs.getAll().isEmpty());
	}
}
