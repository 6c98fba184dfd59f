/*
 * Connects a Unity game to Android services: device ID, locale and version lookups, pixel and dp
 * conversion, a scan of installed apps for known cheat tools, in-game WebViews and native alert
 * dialogs. The activity and session passed to the constructor are kept in static fields, so the
 * most recent instance's activity serves every method, including the static converters. Anything
 * that touches views is posted to the layout looked up by `GetCurrentLayout`, so it runs on the UI
 * thread rather than on the caller's thread. Dialog buttons report back to Unity through
 * `UnitySendMessage`, naming a target object and method.
 */
package com.zalvovan.rushnkrush;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.crittercism.app.Crittercism;
import com.unity3d.player.UnityPlayer;

import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.zalvovan.Session;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class OSPlatformPlugins {
	static JSONObject PurchaseObject;
	static JSONArray RootJSonArrayObject;

	/**
	 * Static, so building a second instance swaps the activity used by every instance.
	 */
	private static Activity mActivity;
	private static Session session;
	private static String uniqueID = null;
	int appid = 0;
	int transactionid = 0;
	String productid = null;
	int amount_ = 0;

	/**
	 * Keyed by URL, so each URL holds at most one live view; `DestroyWebView` finds a view only by
	 * the URL it was created with.
	 */
	private Hashtable<String, WebView> webViewList = new Hashtable<String, WebView>();

	public OSPlatformPlugins(Activity currentActivity, Session currentSession) {
		PluginInfo.Log("OSPlatformPlugins called");

		mActivity = currentActivity;
		session = currentSession;

	}

	public RelativeLayout GetCurrentLayout() {

		// Looks the id up by name at runtime. If the layout has no view with that id,
		// `getIdentifier` gives 0 and the result is null.
		int customMainId = mActivity.getResources().getIdentifier("custom_main", "id", mActivity.getPackageName());
		RelativeLayout layout = (RelativeLayout) mActivity.findViewById(customMainId);

		return layout;
	}

	public String getUUID() {
		// The same string names both the preferences file and the key inside it.
		SharedPreferences sp = mActivity.getSharedPreferences("CHACHACHA_UNIQUE_ID", Context.MODE_PRIVATE);
		uniqueID = sp.getString("CHACHACHA_UNIQUE_ID", null);
		if (uniqueID == null) {
			uniqueID = UUID.randomUUID().toString();

			SharedPreferences.Editor editor = sp.edit();
			editor.putString("CHACHACHA_UNIQUE_ID", uniqueID);
			// `commit()` writes synchronously, so the generated ID is saved before it is returned
			// and survives restarts.
			editor.commit();
		}

		return uniqueID;
	}

	public String GetCountryCode() {
		Locale systemLocale = mActivity.getResources().getConfiguration().locale;
		PluginInfo.Log("UnityPlugins.java GetCountrycode() = " + systemLocale.getCountry());

		// Returns only the region part, e.g. "US" for en_US, or an empty string when the locale
		// has no region.
		return systemLocale.getCountry();
	}

	/**
	 * Splits Locale.toString() on "_". "en_US" gives "en", but for Chinese the region part is
	 * returned, so "zh_TW" gives "TW" (a bare "zh" stays "zh"). An empty locale string gives "EN".
	 */
	public String GetLanguageCode() {
		String ResultLanguage;

		String OriStr = Locale.getDefault().toString();

		if (PluginCommon.isStringNull(OriStr)) {
			ResultLanguage = "EN";
		} else {

			String[] StrArray = OriStr.split("_");

			ResultLanguage = StrArray[0];

			if (ResultLanguage.equals("zh") && StrArray.length > 1)
				ResultLanguage = StrArray[1];

			Log.d("chachacha", "UnityPlugins.java GetLanguageCode() ResultLanguage = " + ResultLanguage);
		}

		return ResultLanguage;
	}

	public String GetAppVersion() {

		PluginInfo.Log("UnityPlugins.java getAppVersion()");

		String version = null;
		PackageInfo packageInfo;
		try {
			// Gives null if the package lookup fails; the exception goes to the crash reporter and
			// is not rethrown.
			packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Crittercism.logHandledException(e);
			e.printStackTrace();
		}
		return version;
	}

	public byte[] GetSystemSecretKey() {
		PluginInfo.Log("CALL GetSystemSecretKey()");
		Aes aes = new Aes();
		return aes.getSecretKey();
	}

	public Activity getActivity() {
		return mActivity;
	}

	// Returns the first known cheat tool found among installed apps, or an empty string.
	public String CheckHack() {
		PluginInfo.Log("checkHack() in");

		PackageManager pm = mActivity.getPackageManager();
		List<ApplicationInfo> appList = pm.getInstalledApplications(0);
		String[] cheatAppName = { "game_cih", "gamecih", "gamekiller", "game_killer", "Game Guardian", "GameGuardian"
				, "Game_Guardian", "cn.maocai.gameki11er", "cn.mc.sq", "eun.jung.jjang", "cn.mc.sq", "com.aqua.gg"
				, "wo1al3djqt5ek7.ekdjqt.alwo", "com.saitesoft.gamecheater" };

		for (ApplicationInfo info : appList) {
			for (String s : cheatAppName) {
				// Case-insensitive substring test on both the process and package name, so
				// "com.example.gamekiller.pro" matches "gamekiller"; the first list entry that
				// matches the first matching app is returned.
				if ((info.processName.toUpperCase(Locale.getDefault()).indexOf(s.toUpperCase(Locale.getDefault())) != - 1) || info.packageName.toUpperCase(Locale.getDefault()).indexOf(s.toUpperCase(Locale.getDefault())) != -1)
				{
					return s;
				}
			}
		}

		PluginInfo.Log("checkHack() out Not Check");
		return "";
	}

	/**
	 * Divides by screen density and truncates, so 75 px at density 2.0 gives 37. Needs
	 * `CustomUnityPlayerActivity.osPlatform` to be set.
	 */
	public static int DPFromPixel(int _pixel) {
		Context _context = CustomUnityPlayerActivity.osPlatform.getActivity().getApplicationContext();
		float _scale = _context.getResources().getDisplayMetrics().density;
		return (int) (_pixel / _scale);
	}

	/**
	 * Multiplies by density and truncates, so 10 dp at density 1.5 gives 15.
	 */
	public static int PixelFromDP(int DP) {
		Context _context = CustomUnityPlayerActivity.osPlatform.getActivity().getApplicationContext();
		float _scale = _context.getResources().getDisplayMetrics().density;
		return (int) (DP * _scale);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void CreateWebView(final int x, final int y, final int width, final int height, final String url) {
		PluginInfo.Log("createWebView()");

		final RelativeLayout layout = GetCurrentLayout();

		layout.post(new Runnable() {
			public void run() {
				WebView wv = new WebView(mActivity);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);

				params.setMargins(x, y, 0, 0);
				// Replaces a view made earlier for the same url, which DestroyWebView could not reach.
				WebView old = webViewList.put(url, wv);
				if (old != null) {
					layout.removeView(old);
					old.destroy();
				}
				// Records only the most recently created URL; `DestroyWebView` clears it whichever
				// URL it removes.
				PluginInfo.WebViewUrl = url;
				layout.addView(wv, params);
				wv.getSettings().setJavaScriptEnabled(true);
				wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				// Keeps link navigation inside this view, apart from market: links.
				wv.setWebViewClient(new WebViewClientClass());
				wv.loadUrl(url);
			}
		});
	}

	public void DestroyWebView(final String url) {
		PluginInfo.Log("UnityPlugins.java destroyWebView()");

		final RelativeLayout layout = GetCurrentLayout();

		layout.post(new Runnable() {
			public void run() {

				WebView wv = webViewList.get(url);
				if (wv != null) {
					layout.removeView(wv);
					webViewList.remove(url);
					wv.removeAllViews();
					wv.destroy();
					System.gc();
				}

				// Runs even when no view was registered for the URL.
				PluginInfo.WebViewUrl = null;

			}
		});
	}

	public void SystemAlertDialog(final String title, final String message, final String okButton, final String okReturnObject, final String okReturnMethod, final String cancelButton,
			final String cancelReturnObject, final String cancelReturnMethod) {
		PluginInfo.Log("systemAlertDialog()");

		// Cleared on the caller's thread before the dialog exists, so the cancel listener of the
		// new dialog starts out able to report.
		m_PreveSystemAlretDialogEvent = null;
		final RelativeLayout layout = GetCurrentLayout();
		layout.post(new Runnable() {
			public void run() {
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(mActivity);
				alt_bld.setMessage(message);
				alt_bld.setPositiveButton((TextUtils.isEmpty(okButton)) ? "OK" : okButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (!TextUtils.isEmpty(okReturnObject) && !TextUtils.isEmpty(okReturnMethod)) {
							m_PreveSystemAlretDialogEvent = okReturnMethod;
							// Sends an empty string as the message argument; only the method name
							// tells Unity which button was pressed.
							UnityPlayer.UnitySendMessage(okReturnObject, okReturnMethod, "");
						}
						// dismiss(), not cancel(): OK is no cancel, so the OnCancelListener must
						// not run, whether or not OK has a target.
						dialog.dismiss();
					}
				});

				if (!TextUtils.isEmpty(cancelButton)) {
					alt_bld.setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (!TextUtils.isEmpty(cancelReturnObject) && !TextUtils.isEmpty(cancelReturnMethod)) {
								// Set before `cancel()` below fires the cancel listener, so that
								// listener sees a non-null value and does not send the same
								// message twice.
								m_PreveSystemAlretDialogEvent = cancelReturnMethod;
								UnityPlayer.UnitySendMessage(cancelReturnObject, cancelReturnMethod, "");
							}
							dialog.cancel();
						}
					});
				}

				// Also runs when the dialog is cancelled with the back key or by touching outside
				// it; no button set the flag then, so the cancel target is notified here once.
				alt_bld.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						PluginInfo.Log("systemAlertDialog OnCancelListener");

						if (null == m_PreveSystemAlretDialogEvent) {
							if (!TextUtils.isEmpty(cancelReturnObject) && !TextUtils.isEmpty(cancelReturnMethod)) {
								PluginInfo.Log("systemAlertDialog OnCancelListener Send cancelMessage : " + cancelReturnMethod);
								UnityPlayer.UnitySendMessage(cancelReturnObject, cancelReturnMethod, "");
							}
						}

					}
				});

				if (!TextUtils.isEmpty(title)) {
					alt_bld.setTitle(title);
				}

				AlertDialog alert = alt_bld.create();
				alert.show();
			}
		});
	}

	/**
	 * Name of the method a button last sent to Unity; the cancel listener reads it to skip a
	 * second send.
	 */
	String m_PreveSystemAlretDialogEvent = null;

	/**
	 * market: links open through an `ACTION_VIEW` intent outside the WebView, and any other URL is
	 * loaded into the same view. Returning true stops the WebView from handling the link itself.
	 */
	private class WebViewClientClass extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (url.startsWith("market:")) {

				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

			} else {
				view.loadUrl(url);
			}
			return true;
		}
	}
}
