/*
 * Keeps process-wide plugin settings and login state in static fields that the rest of the plugin
 * reads and writes through static accessors. It also offers log helpers gated by one flag, and a
 * builder for the common success/result-code JSON reply. Only LogOn (false) and ContactPage (0)
 * start with values; every other field stays null until its setter runs.
 */
package com.zalvovan.rushnkrush;

import android.util.Log;

import com.crittercism.app.Crittercism;

import net.zalvovan.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginInfo {

	private static boolean LogOn = false;
	private static String Tag;
	public  static  String ClientId = null;
	public  static  String WebViewUrl = null;
	private static String ExecuteUrl = null;
    private static Session session = null;
    private static String GameToken = null;
    private static String PlayerId = null;
    
    private static String BillingCountry = null;
    private static String ChannelId = null;
    private static int ContactPage = 0;
    
    public static String getExecuteUrl() {
		return ExecuteUrl;
	}

	public static void setExecuteUrl(String executeUrl) {
		ExecuteUrl = executeUrl;
	}

	public static String getTag() {
		return Tag;
	}

	public static void setTag(String tag) {
		Tag = tag;
	}

	public static boolean isLogOn() {
		return LogOn;
	}

	public static void setLogOn(boolean logOn) {
		LogOn = logOn;
	}
    
	/**
	 * Writes a debug entry under the current Tag only while LogOn is true, so with logging off
	 * every message is dropped; LogWarning and LogError apply the same gate at warning and error
	 * level.
	 */
	public static void Log(String msg) {
		if ( true == LogOn ) {
			Log.d(getTag(), msg);
		}
	}
	
	public static void LogWarning(String msg) {
		if ( true == LogOn ) {
			Log.w(getTag(), msg);
		}
	}

	public static void LogError(String msg) {
		if ( true == LogOn ) {
			Log.e(getTag(), msg);
		}
	}

	public static Session getSession() {
		return session;
	}

	public static void setSession(Session session) {
		PluginInfo.session = session;
	}

	public static String getPlayerId() {
		return PlayerId;
	}

	public static void setPlayerId(String playerId) {
		PlayerId = playerId;
	}
	public static String getGameToken() {
		return GameToken;
	}

	public static void setGameToken(String gameToken) {
		GameToken = gameToken;
	}
	

	/**
	 * When addJasonObject is non-null, that same object is filled in and returned, so the caller's
	 * object gains the keys and any existing "success" or "resultCode" is overwritten; otherwise a
	 * fresh object is used. Example: (false, "Google Not Login", null) gives
	 * {"success":false,"resultCode":"Google Not Login"}.
	 */
	public static JSONObject MakeCommonJason(boolean Success, String errcode,JSONObject  addJasonObject) {
		JSONObject resultObject = new JSONObject();
		if (addJasonObject != null) {
			resultObject = addJasonObject;
			Log("JSONObject.NULL != addJasonObject");
		}
		
		try {
			resultObject.put("success", Success);
			resultObject.put("resultCode",  errcode);
		} catch (JSONException e) {
			// A failed put is reported and printed but not rethrown; the object is still returned
			// with whatever keys were added before the failure.
			Crittercism.logHandledException(e);
			e.printStackTrace();
		}
		return resultObject;
	}
	
	
	public static String getChannelId() {
		return ChannelId;
	}

	public static void setChannelId(String channelId) {
		ChannelId = channelId;
	}
	
	public static String getBillingCountry() {        
		return BillingCountry;
	}

	public static void setBillingCountry(String country) {
		BillingCountry = country;
	}
	
	public static int getContactPage() {
        return ContactPage;
	}
	public static void setContactPage(int contactPage) {
		ContactPage = contactPage;
	}

}
