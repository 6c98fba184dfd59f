/*
 * Exercises the device-facing plugins: the phone book and SMS through socialPlatform, security and
 * device info through zalvovanService and osPlatform, and the activity's web views, dialogs,
 * toasts and Facebook key hash. Robolectric shadows set the telephony, package and SMS state that
 * each case needs. The nested AddressBook provider serves contacts from a static list that the
 * phone book test fills. Answers are read from the SocialPlatform and ZalvovanService receivers.
 * The default locale is set back to US after each test because one test changes it.
 */
package com.zalvovan.rushnkrush;

import static com.zalvovan.rushnkrush.CustomUnityPlayerActivity.osPlatform;
import static com.zalvovan.rushnkrush.CustomUnityPlayerActivity.socialPlatform;
import static com.zalvovan.rushnkrush.CustomUnityPlayerActivity.zalvovanService;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nmss.app.NmssSa;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Phone book, SMS, security, device info, OS views, key hash. */
public class DeviceTest extends RobolectricHost {
	private static final String SOCIAL = "SocialPlatform_PluginReciver";
	private static final String SERVICE = "ZalvovanService_PluginReciver";

	/** The device's address book: each contact's name and phone number. */
	public static class AddressBook extends ContentProvider {
		/**
		 * Static so it can be filled before Robolectric creates the provider; each entry is {name,
		 * number}, and a contact's id is its index in this list.
		 */
		static final List<String[]> contacts = new ArrayList<String[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The cursor takes the caller's projection as its columns, so each row must give its
			// values in that projection's order.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				for (int i = 0; i < contacts.size(); i++) {
					// The id column is the list index as a string, which the phone lookup below
					// parses back to find the number.
					cursor.addRow(new Object[] { String.valueOf(i), contacts.get(i)[0], 1 });
				}
			} else {
				// Any URI other than the contacts one is treated as the phone lookup for one
				// contact: selectionArgs[0] holds the id from the contacts query, and the row is
				// {mobile type, number}.
				cursor.addRow(new Object[] { ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, contacts.get(Integer.parseInt(selectionArgs[0]))[1] });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * Locale.setDefault is process-wide, so without this reset a changed locale would alter the
	 * country and language results of later tests.
	 */
	@After
	public void restoreLocale() {
		Locale.setDefault(Locale.US);
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Test
	public void phoneBookIsPagedAndHashedLikeTheDevicesOwnNumber() throws Exception {
		AddressBook.contacts.clear();
		// 120 contacts give pages of 50, 50 and 20, as sizes expects; numbers run from
		// 010-0000-0000 to 010-0000-0119.
		for (int i = 0; i < 120; i++) {
			AddressBook.contacts.add(new String[] { "Friend " + i, String.format("010-0000-%04d", i) });
		}
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		shadowOf(telephony()).setSimCountryIso("kr");
		shadowOf(telephony()).setNetworkCountryIso("kr");
		// The device's own number is Friend 7's number in international form, so both must
		// normalise to the same hash.
		shadowOf(telephony()).setLine1Number("+82 10-0000-0007");

		int[] sizes = { 50, 50, 20 };
		for (int page = 1; page <= 3; page++) {
			socialPlatform.GetPhoneBookList(page);
			idle();
			JSONObject response = last(SOCIAL, "GetPhoneBookList_Response");
			assertTrue(response.getBoolean("success"));
			// nextPage is true even on the partial third page; only page 4 reports false, with Not
			// exist NextPage.
			assertTrue(response.getBoolean("nextPage"));
			assertEquals(sizes[page - 1], response.getJSONArray("friendList").length());
		}
		socialPlatform.GetPhoneBookList(4);
		idle();
		JSONObject end = last(SOCIAL, "GetPhoneBookList_Response");
		assertFalse(end.getBoolean("success"));
		assertFalse(end.getBoolean("nextPage"));
		assertEquals("Not exist NextPage", end.getString("resultCode"));

		socialPlatform.GetPhoneBookList(1);
		idle();
		JSONArray first = last(SOCIAL, "GetPhoneBookList_Response").getJSONArray("friendList");
		String myHash = socialPlatform.GetHashMyPhoneNumber("");
		boolean matched = false;
		for (int i = 0; i < first.length(); i++) {
			JSONObject entry = first.getJSONObject(i);
			if (entry.getString("nickName").equals("Friend 7")) {
				// Dashes are stripped from the contact's number, so 010-0000-0007 is reported as
				// 01000000007.
				assertEquals("01000000007", entry.getString("PhoneNumber"));
				assertEquals(myHash, entry.getString("HashPhoneNumber"));
				matched = true;
			}
		}
		assertTrue(matched);
		// Roaming: the device's own number is normalised with the SIM country, as the contacts are.
		shadowOf(telephony()).setNetworkCountryIso("jp");
		shadowOf(telephony()).setLine1Number("010-0000-0007");
		assertEquals(myHash, socialPlatform.GetHashMyPhoneNumber(""));

		// A device without a SIM reports "" as its SIM country: the default country serves.
		shadowOf(telephony()).setSimCountryIso("");
		socialPlatform.GetPhoneBookList(1);
		idle();
		assertEquals(first.length(), last(SOCIAL, "GetPhoneBookList_Response").getJSONArray("friendList").length());
	}

	@Test
	public void phoneNumbersAreNormalisedPaddedAndHashed() {
		Contact contact = new Contact();
		// replacePhoneNumber drops spaces, parentheses and dashes and keeps the leading plus.
		assertEquals("+82101234567", contact.replacePhoneNumber("+82 (10) 123-4567"));
		// With KR, a leading 0 becomes +82. A number that already starts with + is kept. A bare 82
		// prefix, or a number without its leading 0, also ends as +82. The unknown country XX
		// gives null.
		assertEquals("+821012345678", contact.Regex("01012345678", "KR"));
		assertEquals("+15551234", contact.Regex("+15551234", "KR"));
		assertEquals("+821012345678", contact.Regex("821012345678", "KR"));
		assertEquals("+821012345678", contact.Regex("1012345678", "KR"));
		assertNull(contact.Regex("01012345678", "XX"));
		// For each country the national number 023456 loses its leading 0 and gains the country's
		// prefix, so RO gives +4023456; countries that share a prefix, such as CX and CC, both
		// give +61.
		String[][] countries = { { "BJ", "229" }, { "BT", "975" }, { "RO", "40" }, { "KE", "254" }, { "KG", "996" }, { "SI", "386" }, { "KZ", "7" },
				{ "KP", "850" }, { "GM", "220" }, { "GY", "592" }, { "WF", "681" }, { "EH", "212" }, { "CX", "61" }, { "CC", "61" }, { "MQ", "596" },
				{ "BL", "590" }, { "AX", "358" }, { "AS", "1684" }, { "DM", "1767" }, { "PF", "689" }, { "VA", "39" }, { "YT", "262" } };
		for (String[] country : countries) {
			assertEquals(country[0], "+" + country[1] + "23456", contact.Regex("023456", country[0]));
		}
		// padding extends a number with spaces after it to 32 characters; an input that is already
		// 32 characters long gives null.
		assertEquals(32, contact.padding("+821012345678").length());
		assertTrue(contact.padding("+821012345678").startsWith("+821012345678 "));
		assertNull(contact.padding("12345678901234567890123456789012"));
		// The expected value is the SHA-256 of abc as 64 lowercase hex characters.
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", contact.SHA256("abc"));
	}

	@Test
	public void smsIsSentAndItsResultReported() throws Exception {
		// Each code is fed as the result of the SMS_SENT ordered broadcast. Only RESULT_OK counts
		// as success, and it is reported as etc; the other codes are reported by their SmsManager
		// constant names.
		int[] codes = { Activity.RESULT_OK, SmsManager.RESULT_ERROR_GENERIC_FAILURE, SmsManager.RESULT_ERROR_RADIO_OFF, SmsManager.RESULT_ERROR_NULL_PDU,
				SmsManager.RESULT_ERROR_NO_SERVICE };
		String[] names = { "etc", "RESULT_ERROR_GENERIC_FAILURE", "RESULT_ERROR_RADIO_OFF", "RESULT_ERROR_NULL_PDU", "RESULT_ERROR_NO_SERVICE" };
		for (int i = 0; i < codes.length; i++) {
			socialPlatform.SendSMS("01012345678", "race me");
			assertEquals("01012345678", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
			// The SMS_SENT broadcast carries the result code from which the plugin builds
			// SendSMS_Response.
			activity.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, codes[i], null, null);
			idle();
			JSONObject response = last(SOCIAL, "SendSMS_Response");
			assertEquals(i == 0, response.getBoolean("success"));
			assertEquals(names[i], response.getString("resultCode"));
		}
		// Five sends give exactly five responses, so no send is answered twice.
		assertEquals(codes.length, sent(SOCIAL, "SendSMS_Response").size());
	}

	@Test
	public void smsTooLongOrEmptyIsRefused() throws Exception {
		// 41 copies of the character U+AC00 are refused as message size over; an empty destination
		// is refused as parameter is null.
		socialPlatform.SendSMS("01012345678", new String(new char[41]).replace('\0', '\uAC00'));
		assertEquals("message size over", last(SOCIAL, "SendSMS_Response").getString("resultCode"));
		socialPlatform.SendSMS("", "race me");
		assertEquals("parameter is null", last(SOCIAL, "SendSMS_Response").getString("resultCode"));
	}

	@Test
	public void securityReachesTheAntiCheatAndAesRoundTrips() throws Exception {
		initializeSession();
		zalvovanService.SecurityInit("1.0.3");
		JSONObject init = last(SERVICE, "SecurityInit_Response");
		assertTrue(init.getBoolean("success"));
		// certValue must equal what NmssSa gives for the same version string.
		assertEquals(NmssSa.getInstObj().getCertValue("1.0.3"), init.getString("certValue"));
		zalvovanService.SendSecurityResult();
		// The integrity report is filed under the current player id.
		assertTrue(NmssSa.getInstObj().integrityReport.contains(zalvovanService.GetPlayerID()));

		// With no matching package installed CheckHack returns an empty string; once
		// org.example.gamekiller is installed it returns gamekiller.
		assertEquals("", osPlatform.CheckHack());
		PackageInfo cheat = new PackageInfo();
		cheat.packageName = "org.example.gamekiller";
		cheat.applicationInfo = new ApplicationInfo();
		cheat.applicationInfo.packageName = cheat.packageName;
		cheat.applicationInfo.processName = cheat.packageName;
		shadowOf(activity.getPackageManager()).installPackage(cheat);
		assertEquals("gamekiller", osPlatform.CheckHack());

		Aes aes = new Aes();
		// A fresh Aes uses the same 20-byte key that osPlatform exposes, which is why a second
		// instance can decrypt the first one's output.
		assertArrayEquals(aes.getSecretKey(), osPlatform.GetSystemSecretKey());
		assertEquals(20, aes.getSecretKey().length);
		String encrypted = aes.Encrypt("lap time 1:02");
		assertNotEquals("lap time 1:02", encrypted);
		assertEquals("lap time 1:02", new Aes().Decrypt(encrypted));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void deviceInfoReachesUnity() throws Exception {
		zalvovanService.DeviceSystemInfo();
		idle();
		JSONObject info = last(SERVICE, "DeviceSystemInfo_Response");
		assertTrue(info.getBoolean("success"));
		// Country and language come from the default locale, US English.
		assertEquals("US", info.getString("country"));
		assertEquals("en", info.getString("language"));
		assertFalse(info.getBoolean("isFaceBookInstall"));
		assertTrue(info.has("freememory") && info.has("timezone") && info.has("localtime"));

		String uuid = osPlatform.getUUID();
		// A new OSPlatformPlugins instance returns the same UUID, so the value does not depend on
		// the instance.
		assertEquals(uuid, new OSPlatformPlugins(activity, null).getUUID());
		assertEquals("US", osPlatform.GetCountryCode());
		assertEquals("1.0", osPlatform.GetAppVersion());
		// GetAppVersion_Response carries the bare version string, not JSON, so the raw list is
		// compared.
		DispatcherToClient.GetAppVersion(osPlatform.GetAppVersion());
		assertEquals("[1.0]", sent("OSPlatform_PluginReciver", "GetAppVersion_Response").toString());
		// At hdpi the density is 1.5, so 100 dp is 150 pixels and 301 pixels, about 200.67 dp,
		// comes back as 200 rather than 201.
		assertEquals(200, OSPlatformPlugins.DPFromPixel(301));
		assertEquals(150, OSPlatformPlugins.PixelFromDP(100));

		assertFalse(zalvovanService.isTabletDevice());
		// A phone type of none makes isTabletDevice true.
		shadowOf(telephony()).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		assertTrue(zalvovanService.isTabletDevice());
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		assertTrue(zalvovanService.isFaceBookInstall());
		zalvovanService.GC_Collect();
		assertTrue(ZalvovanServicePlugins.getUsedMemorySize() > 0);
	}

	@Test
	public void languageCodeTakesTheRegionForChinese() {
		// For Chinese the region replaces the language when one is set, so zh_TW gives TW and
		// plain zh gives zh; other languages give the language code.
		Locale.setDefault(Locale.TAIWAN);
		assertEquals("TW", osPlatform.GetLanguageCode());
		Locale.setDefault(new Locale("zh"));
		assertEquals("zh", osPlatform.GetLanguageCode());
		Locale.setDefault(Locale.US);
		assertEquals("en", osPlatform.GetLanguageCode());
	}

	@Test
	public void webViewsDialogsAndToastsShow() {
		RelativeLayout customMain = activity.GetCurrentLayout();
		osPlatform.CreateWebView(10, 20, 300, 200, "http://event.example/a");
		idle();
		// CreateWebView adds the view last to the current layout, and its second argument, 20,
		// becomes the top margin.
		WebView webView = (WebView) customMain.getChildAt(customMain.getChildCount() - 1);
		assertEquals("http://event.example/a", shadowOf(webView).getLastLoadedUrl());
		assertEquals(20, ((RelativeLayout.LayoutParams) webView.getLayoutParams()).topMargin);
		// The view is found again by its URL and removed from the layout.
		osPlatform.DestroyWebView("http://event.example/a");
		idle();
		assertEquals(-1, customMain.indexOfChild(webView));

		// The arguments are the title and message, then label, game object and method for the
		// positive button and the same for the negative one; clicking Yes sends only Menu.OnOk.
		osPlatform.SystemAlertDialog("Quit", "Leave the race?", "Yes", "Menu", "OnOk", "No", "Menu", "OnCancel");
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, sent("Menu", "OnOk").size());
		assertTrue(sent("Menu", "OnCancel").isEmpty());

		// With empty labels a back press sends the negative target, OnCancel, and leaves OnOk
		// untouched.
		osPlatform.SystemAlertDialog("Quit", "Leave the race?", "", "Menu", "OnOk", "", "Menu", "OnCancel");
		idle();
		ShadowAlertDialog.getLatestDialog().onBackPressed();
		idle();
		assertEquals(1, sent("Menu", "OnCancel").size());
		assertEquals(1, sent("Menu", "OnOk").size());

		// With no positive target, clicking the positive button does not send another OnCancel.
		osPlatform.SystemAlertDialog("Quit", "Leave the race?", "", "", "", "No", "Menu", "OnCancel");
		idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, sent("Menu", "OnCancel").size());

		activity.Toastview("Saved", 0);
		idle();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookKeyHashIsTheSigningCertificatesSha1() throws Exception {
		byte[] certificate = { 1, 2, 3, 4 };
		// The signatures are set on the package manager's own package info, so getFacebookKeyHash
		// reads this certificate.
		PackageInfo own = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		own.signatures = new Signature[] { new Signature(certificate) };
		// The key hash is the SHA-1 of the raw certificate bytes in Base64 with DEFAULT flags,
		// which adds a trailing newline, so the match is exact.
		String expected = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(certificate), Base64.DEFAULT);
		assertEquals(expected, CustomUnityPlayerActivity.getFacebookKeyHash(activity));
		own.signatures = new Signature[0];
		// With no signatures the hash is null.
		assertNull(CustomUnityPlayerActivity.getFacebookKeyHash(activity));
	}
}
