/*
 * Sends the results of the Session SDK's asynchronous channel sign-in, option selection and
 * sign-out back to the Unity client as JSON strings through `DispatcherToClient`. `Signin` saves
 * the offered connect options and its mapped result code in static fields, and `LoginOther` reads
 * them later, so a `Signin` callback must have run first. The response method is chosen from the
 * channel in both directions. `SendGameLog` turns a JSON string into a parameter map for the SDK's
 * game log.
 */
package com.zalvovan.rushnkrush;

import android.content.Context;
import android.text.TextUtils;

import com.crittercism.app.Crittercism;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.zalvovan.Channel;
import net.zalvovan.Log;
import net.zalvovan.Result;
import net.zalvovan.Session;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginCommon {
	/**
	 * Replaced by every `Signin` callback, success or not; `LoginOther` indexes into it.
	 */
	static List<Session.ChannelConnectOption> OptionListContainer = null;
	/**
	 * Mapped code from the last `Signin`, which `LoginOther` carries forward into
	 * `ConnectionSession`.
	 */
	static String ErrCode = null;

	/**
	 * With `putOpt`, a null `errcode` leaves the "resultCode" key out entirely.
	 */
	public static JSONObject MakeCommonJason(boolean Success, String errcode) {
		JSONObject resultObject = new JSONObject();

		try {
			resultObject.putOpt("success", Success);
			resultObject.putOpt("resultCode", errcode);
		}
		catch (JSONException e) {
			Crittercism.logHandledException(e);
			e.printStackTrace();
		}

		return resultObject;
	}

	public static void Signin(final Channel channel) {
		PluginInfo.Log("PluginCommon.java Signin()");

		Session session = Session.getInstance();
		PluginInfo.Log("PluginCommon.java Signin() 1");
		session.connectToChannel(channel, new Session.ConnectToChannelListener() {
			@Override
			public void onConnect(Result result, List<Session.ChannelConnectOption> channelConnectOptionList) {
				PluginInfo.Log("PluginCommon.java Signin() 2");

				boolean isSuccess = false;
				// Stays "etc" on success, so a successful sign-in reports "etc" as its code.
				String err_code = "etc";
				OptionListContainer = channelConnectOptionList;
				PluginInfo.Log("PluginCommon.java Signin() 3");

				if (result.isSuccess()) {
					isSuccess = true;
					PluginInfo.Log("PluginCommon.java Signin() Success");
				}
				else {
					if (327683 == result.getCode()) {
						err_code = "CONNECT_CHANNEL_OPTION_NEW_CHANNELID";
					}
					else if (327682 == result.getCode()) {
						err_code = "CONNECT_CHANNEL_OPTION_USED_CHANNELID";
					}
					else if (1 == result.getCode()) {
						err_code = "Option_FailGameCenterLogin_RequreGooglePlayGameUpdate";
					}
					else {
						// Any code not mapped above is sent as its decimal text, e.g. 500 gives
						// "500".
						err_code = String.valueOf(result.getCode());
					}
				}

				PluginInfo.Log("PluginCommon.java Signin() 4");

				// Stored before dispatch so that a following `LoginOther` can pass the same code
				// on.
				ErrCode = err_code;
				ChannelResultDispatch(channel, isSuccess, ErrCode);
			}
		});
	}

	/**
	 * `userSelected` must be a valid index into the list from the last `Signin`; a missing list or
	 * an out-of-range index throws before any session call.
	 */
	public static void LoginOther(int userSelected, Channel channel) {
		PluginInfo.Log("SocialPlatformPlugins.java LoginOther() userSelected=" + userSelected);

		PluginInfo.Log("SocialPlatformPlugins.java LoginOther() userSelected=" + userSelected);

		for (int i = 0; i < PluginCommon.OptionListContainer.size(); i++) {
			Session.ChannelConnectOption data = PluginCommon.OptionListContainer.get(i);

			PluginInfo.Log("SocialPlatformPlugins.java getChannelID=" + data.getChannelID() + "data.getPlayerID()=" + data.getPlayerID() + "data.getRegion()=" + data.getRegion()
					+ "data.getChannel()=" + data.getChannel());
		}

		Session.ChannelConnectOption channelConnectOption = PluginCommon.OptionListContainer.get(userSelected);

		PluginInfo.Log("SocialPlatformPlugins.java channelConnectOption getChannelID=" + channelConnectOption.getChannelID() + "data.getPlayerID()=" + channelConnectOption.getPlayerID()
				+ "data.getRegion()=" + channelConnectOption.getRegion() + "data.getChannel()=" + channelConnectOption.getChannel());

		PluginCommon.ConnectionSession(channelConnectOption, channel, ErrCode);
	}

	/**
	 * On success it reports the `err_code` it was given, such as the sign-in code, and not the
	 * selection result; on failure it reports the SDK's code as decimal text.
	 */
	public static void ConnectionSession(final Session.ChannelConnectOption option, final Channel channel, final String err_code) {
		PluginInfo.Log("PluginCommon.java ConnectionSession() !!");
		PluginInfo.Log("PluginCommon.java ConnectionSession() err_code" + err_code);

		PluginInfo.Log("PluginCommon.java ConnectionSession() option.getPlayerID()=" + option.getPlayerID() + "option.getChannel()=" + option.getChannel());

		Session session = Session.getInstance();
		session.selectChannelConnectOption(option, new Session.SelectChannelConnectOptionListener() {
			@Override
			public void onSelect(Result result) {
				String result_err_code = err_code;

				if (result.isSuccess()) {
					PluginInfo.Log("ConnectionSession success channel=" + channel);
				}
				else {
					result_err_code = String.valueOf(result.getCode());
					PluginInfo.Log("ConnectionSession FAIL =" + result_err_code);
				}
				ChannelResultDispatch(channel, result.isSuccess(), result_err_code);
			}
		});
	}

	/**
	 * Any channel other than GooglePlus or EveryZalvovan is reported through the social-platform
	 * sign-in response.
	 */
	private static void ChannelResultDispatch(Channel channel, boolean isSuccess, String err_code) {
		PluginInfo.Log("PluginCommon.java ConnectToChannel() ChannelResultDispatch isSuccess=" + isSuccess);
		PluginInfo.Log("PluginCommon.java ConnectToChannel() ChannelResultDispatch err_code=" + err_code);

		JSONObject resultObject = PluginInfo.MakeCommonJason(isSuccess, err_code, null);

		if (Channel.GooglePlus == channel) {
			PluginInfo.Log("PluginCommon.java ConnectToChannel() Channel.GooglePlus =" + resultObject.toString());
			DispatcherToClient.gameCenter_Signin_Response(resultObject.toString());
		}
		else if (Channel.EveryZalvovan == channel) {
			PluginInfo.Log("PluginCommon.java ConnectToChannel() Channel.EveryZalvovan =" + resultObject.toString());
			DispatcherToClient.EveryZalvovan_Login_Response(resultObject.toString());
		}
		else {
			PluginInfo.Log("PluginCommon.java ConnectToChannel() Channel.Facebook =" + resultObject.toString());
			DispatcherToClient.SocialPlatformPlugins_Signin_Response(resultObject.toString());
		}
	}

	private static void ChannelResultDebug(Result result) {
		PluginInfo.Log("PluginCommon.java ConnectToChannel() result.isSuccess  =" + result.isSuccess());
		PluginInfo.Log("PluginCommon.java ConnectToChannel() result.getMessage =" + result.getMessage());
		PluginInfo.Log("PluginCommon.java ConnectToChannel() result.getCode    =" + result.getCode());
	}

	/**
	 * Any channel other than Facebook or EveryZalvovan goes to the Google sign-out.
	 */
	public static void SignOut(final Channel channel) {
		PluginInfo.Log("PluginCommon.java SignOut() channel=" + channel);

		if (Channel.Facebook == channel) {
			PluginInfo.Log("PluginCommon.java FaceBookSignOut()");
			FaceBookSignOut();
		}
		else if (Channel.EveryZalvovan == channel) {
			PluginInfo.Log("PluginCommon.java EveryZalvovanSignOut()");
			EveryZalvovanSignOut();
		}
		else {
			PluginInfo.Log("PluginCommon.java GoogleSignOut()");
			GoogleSignOut(CustomUnityPlayerActivity.mActivity);
		}
	}

	/**
	 * Each sign-out response carries the SDK result code as text, even on success.
	 */
	private static void FaceBookSignOut() {
		Session session = Session.getInstance();

		session.disconnectFromChannel(Channel.Facebook, new Session.DisconnectFromChannelListener() {
			@Override
			public void onDisconnect(Result result) {
				JSONObject resultObject = PluginCommon.MakeCommonJason(result.isSuccess(), String.valueOf(result.getCode()));

				DispatcherToClient.SocialPlatformPlugins_SignOut_Response(resultObject.toString());
			}
		});
	}

	private static void EveryZalvovanSignOut() {
		Session session = Session.getInstance();

		session.disconnectFromChannel(Channel.EveryZalvovan, new Session.DisconnectFromChannelListener() {
			@Override
			public void onDisconnect(Result result) {
				JSONObject resultObject = PluginCommon.MakeCommonJason(result.isSuccess(), String.valueOf(result.getCode()));

				DispatcherToClient.EveryZalvovan_SignOut_Response(resultObject.toString());
			}
		});
	}

	private static void GoogleSignOut(Context context) {
		PluginInfo.Log("PluginCommon.java GoogleSignOut()");

		Session session = Session.getInstance();
		session.disconnectFromChannel(Channel.GooglePlus, new Session.DisconnectFromChannelListener() {
			@Override
			public void onDisconnect(Result result) {
				JSONObject resultObject = PluginCommon.MakeCommonJason(result.isSuccess(), String.valueOf(result.getCode()));

				DispatcherToClient.gameCenter_SignOut_Response(resultObject.toString());

				PluginInfo.Log("PluginCommon.java GoogleSignOut() result.getMessage() =" + result.getMessage());
				PluginInfo.Log("PluginCommon.java GoogleSignOut() rresultObject.toString() =" + resultObject.toString());
			}
		});
	}

	/**
	 * Any non-null channel ID counts as logged in, including an empty string.
	 */
	public static boolean IsLogin(Channel channel) {
		PluginInfo.Log("PluginCommon.java IsLogin() channel =" + channel);

		boolean isLogin = false;

		Session session = Session.getInstance();
		String ChannelId = session.getChannelID(channel);
		if (ChannelId != null) {
			PluginInfo.Log("PluginCommon.java IsLogin() channel true");
			isLogin = true;
		}
		else {
			PluginInfo.Log("PluginCommon.java IsLogin() channel false");
		}

		return isLogin;
	}

	/**
	 * Returns null when the channel has no ID; the switch only chooses a log prefix.
	 */
	public static String getChannelInfo(Channel channel) {
		Session session = Session.getInstance();
		String channelID = session.getChannelID(channel);

		switch (channel) {
			case Facebook:
				PluginInfo.Log("FBID : " + channelID);
				break;
			case EveryZalvovan:
				PluginInfo.Log("EMAID : " + channelID);
				break;
			case GooglePlus:
				PluginInfo.Log("Google+ID : " + channelID);
				break;
			default:
				break;
		}

		return channelID;
	}

	/**
	 * Returns `userSelected` for Facebook, and for GooglePlus only when no Facebook channel ID
	 * exists; otherwise 0. For example, GooglePlus with Facebook linked and `userSelected` 2 gives
	 * 0, and any other channel gives 0.
	 */
	public static int getInputChannel(int userSelected, Channel i_channel) {
		int resultChannelProc = 0;

		if (i_channel == Channel.Facebook) {
			resultChannelProc = userSelected;
		}
		else if (i_channel == Channel.GooglePlus) {
			Session session = Session.getInstance();

			String FBchannelID = session.getChannelID(Channel.Facebook);
			String googlechannelID = session.getChannelID(Channel.GooglePlus);

			if (FBchannelID == null) {
				resultChannelProc = userSelected;
				PluginInfo.Log("getInputChannel facebook ?\uaccc\uaed0???\ub301??\uf9de?????=" + FBchannelID);
				PluginInfo.Log("getInputChannel google   ?\uaccc\uaed0????=" + googlechannelID);
			}
			else {
				PluginInfo.Log("getInputChannel facebook ?\uaccc\uaed0???\ub301????=" + FBchannelID);
				PluginInfo.Log("getInputChannel google   ?\uaccc\uaed0\uf9e6???=" + googlechannelID);
			}
		}

		return resultChannelProc;
	}

	/**
	 * True for both null and "".
	 */
	public static boolean isStringNull(String i_str) {
		return TextUtils.isEmpty(i_str);
	}

	/**
	 * True for a null array or a zero-length one.
	 */
	public static boolean isArrayNull(String[] args) {
		if (args == null || args.length < 1) {
			return true;
		}
		return false;
	}

	/**
	 * Counts bytes in the named charset, not characters; it throws if the platform does not
	 * support that charset.
	 */
	static int fnString2Bytes(String data) throws UnsupportedEncodingException {
		byte[] nByte = data.getBytes("KSC5601");
		return nByte.length;
	}

	/**
	 * Sends `accountSeq` as decimal text. JSON Integers, Floats and Doubles keep their number
	 * types; anything else, such as a Long too large for int, a boolean or a nested object, is
	 * sent as its string form. For example, {"lv":3,"ok":true} gives lv=3 and ok="true".
	 */
	public static void SendGameLog(int logId, int logDetailId, long accountSeq, String Jasonstr) {
		PluginInfo.Log("SendGameLog logId =" + logId);
		PluginInfo.Log("SendGameLog logDetailId =" + logDetailId);
		PluginInfo.Log("SendGameLog accountSeq =" + accountSeq);
		PluginInfo.Log("SendGameLog Jasonstr =" + Jasonstr);

		Map<String, Object> params = new HashMap<String, Object>();

		JSONObject jObject = null;
		try {
			jObject = new JSONObject(Jasonstr);
		}
		catch (JSONException e) {
			Crittercism.logHandledException(e);
			e.printStackTrace();
			// A payload that is not JSON sends the log without parameters.
			jObject = new JSONObject();
		}

		Iterator<String> keys = jObject.keys();

		while (keys.hasNext()) {
			String key = keys.next();

			try {
				Object obj = jObject.get(key);

				if ( obj instanceof Integer ) {
					int IntValue = jObject.getInt(key);
					params.put(key, IntValue);
				}
				else if ( obj instanceof Float ) {
					float FloatValue = (float)jObject.getDouble(key);
					params.put(key, FloatValue);
				}
				else if ( obj instanceof Double ) {
					double DoubleValue = jObject.getDouble(key);
					params.put(key, DoubleValue);
				}
				else {
					String Stringvalue = jObject.getString(key);
					params.put(key, Stringvalue);
				}
			}
			catch (JSONException e) {
				Crittercism.logHandledException(e);
				e.printStackTrace();
			}
		}

		PluginInfo.Log("SendGameLog Jasonstr params =" + params);

		Log.sendGameLog(logId, logDetailId, String.valueOf(accountSeq), params);
	}
}
