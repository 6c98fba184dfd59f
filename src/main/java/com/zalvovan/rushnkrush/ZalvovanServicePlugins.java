/*
 * Bridges a game client to the platform SDK. Each public method wraps one SDK feature: session
 * sign-in and channel linking, notice, promotion, coupon, review and support views, push and local
 * notifications, a security check, game logs or device info. Several of them turn the asynchronous
 * SDK result into a JSON string built by PluginInfo.MakeCommonJason and pass it to the matching
 * DispatcherToClient response method. The activity given to the constructor is kept in a static
 * field that the device, preference, alarm and cookie calls read, so the constructor must run
 * before any of them. Initialize sets the SDK context and zone and connects the session, so it
 * goes first among the SDK calls.
 */
package com.zalvovan.rushnkrush;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.RelativeLayout;

import com.crittercism.app.Crittercism;
import com.igaworks.IgawCommon;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import net.zalvovan.Channel;
import net.zalvovan.Configuration;
import net.zalvovan.Log;
import net.zalvovan.Push;
import net.zalvovan.Result;
import net.zalvovan.Session;
import net.zalvovan.UiView;
import net.zalvovan.impl.SessionImpl;
import net.zalvovan.popup.impl.PopupImpl;
import net.zalvovan.util.CookieHelper;

import nmss.app.NmssSa;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZalvovanServicePlugins {
	/**
	 * Static, so all instances share it and each new construction replaces it; it is null until a
	 * constructor runs, and the methods that reach the device through it throw
	 * NullPointerException before then.
	 */
	private static Activity mActivity;
	protected int i_channel_info;


    /**
     * Set by Initialize to the inverse of isShippingBuild and passed to PluginInfo.setLogOn; it
     * stays false until Initialize runs.
     */
    public static boolean isLogON = false;

	/**
	 * Resolves the view ID named custom_main by name at runtime, so the layout resources must
	 * define it; if no such view is in the activity's content, findViewById gives null and
	 * DeviceSystemInfo fails when it posts to it.
	 */
	public RelativeLayout GetCurrentLayout() {
		int i_custom_main = mActivity.getResources().getIdentifier("custom_main", "id", mActivity.getPackageName());
		RelativeLayout layout = (RelativeLayout) mActivity.findViewById(i_custom_main);
		return layout;
	}

	/**
	 * The session argument is not stored; every session-based method fetches the singleton through
	 * Session.getInstance instead.
	 */
	public ZalvovanServicePlugins(Activity activity, Session session) {
		mActivity = activity;
	}
	
	public void Initialize( String setZone, boolean isShippingBuild )
	{

		// Context and zone are set before CustomUnityPlayerActivity.ConnectSession runs below, so
		// the session connects with this configuration in place.
		Configuration.setContext(mActivity);
        Configuration.setZone(setZone);

        // For example, isShippingBuild false gives isLogON true, so every non-shipping build logs.
        isLogON = !isShippingBuild;
        PluginInfo.setLogOn(isLogON);
        CustomUnityPlayerActivity.ConnectSession();

        
        PluginInfo.Log("ZalvovanServicePlugins.java setZone :" + setZone);
        PluginInfo.Log("ZalvovanServicePlugins.java isShippingBuild :"+isShippingBuild);

        PluginInfo.setTag("chachacha");
        // Success with code "0" is reported every time; no step above can report a failure to the
        // client.
        JSONObject resultObject = PluginInfo.MakeCommonJason(true, "0", null);
		DispatcherToClient.ZalvovanService_Initialize_Response(resultObject.toString());
	}
	
	public void ConnectToChannel( Channel channel )
	{
		PluginInfo.Log("ZalvovanServicePlugins.java ConnectToChannel()");
		
		Session session = Session.getInstance();
		// The result arrives in this listener. On success only getChannelInfo logs the linked ID,
		// and neither branch sends anything to the client, so ConnectToChannel produces no
		// response.
		Session.ConnectToChannelListener channelLoginListener 
				= new Session.ConnectToChannelListener() {

			@Override
			public void onConnect(Result result, List<Session.ChannelConnectOption> channelConnectOptionList) {
				if( result.isSuccess() )	{
					PluginInfo.Log("ZalvovanServicePlugins.java ConnectToChannel() success");					
					getChannelInfo( channel );
				}
				else
				{
					// CONNECT_CHANNEL_OPTION_NEW_CHANNELID
					if(327683 == result.getCode())
					{
						PluginInfo.Log("ZalvovanServicePlugins.java ConnectToChannel() CONNECT_CHANNEL_OPTION_NEW_CHANNELID");
					}
					// CONNECT_CHANNEL_OPTION_USED_CHANNELID
					else if ( 327682 == result.getCode())
					{

						PluginInfo.Log("ZalvovanServicePlugins.java ConnectToChannel() CONNECT_CHANNEL_OPTION_USED_CHANNELID");
					}
					else {
						// Any code other than the two checked above is logged with its message and
						// number only.
						PluginInfo.Log("ZalvovanServicePlugins.java ConnectToChannel() etc");
						PluginInfo.Log("ZalvovanServicePlugins.java ConnectToChannel() result.getMessage" + result.getMessage());
						PluginInfo.Log("ZalvovanServicePlugins.java ConnectToChannel() result.getCode" + result.getCode());
					}
				}
			}
			
		};
		
		session.connectToChannel(channel, channelLoginListener);	
	}
	
	public void Signin()
	{
		PluginInfo.Log("ZalvovanServicePlugins.java Signin()");
		final Session session = Session.getInstance();
		session.signIn(new Session.SignInListener() {

			@Override
			public void onSignIn(Result result, List<Session.ChannelConnectOption> channelConnectOptionList) {
				// Each branch sets err_code before the shared reply at the end, so the client gets
				// exactly one Signin response per onSignIn call.
				String err_code ;

				if( result.isSuccess() )	{
					// The game token is copied into PluginInfo only when sign-in succeeds.
					PluginInfo.setGameToken(session.getGameToken());

					err_code = "signin Success";
					PluginInfo.Log("ZalvovanServicePlugins.java Signin() Success");
				}
				else
				{
					// CONNECT_CHANNEL_OPTION_CHANNEL_CONNECTION_MODIFIED
					if(327681 == result.getCode())
					{
						err_code = "CONNECT_CHANNEL_OPTION_CHANNEL_CONNECTION_MODIFIED";
						Session.ChannelConnectOption channelData = channelConnectOptionList.get(0);
						channelData.getChannel();

						// Index 1 is the option passed to selectChannelConnectOption, so this
						// branch expects at least two entries; a shorter list makes get throw
						// IndexOutOfBoundsException before any response is sent.
						int i_channel_info = 1;
						Session.ChannelConnectOption channelConnectOption = channelConnectOptionList.get(i_channel_info);

						PluginInfo.Log("ZalvovanServicePlugins.java Signin() data");

						for(int i=0; i<channelConnectOptionList.size(); i++)
						{
							Session.ChannelConnectOption data = channelConnectOptionList.get(i);

							PluginInfo.Log("data number = "+i+"+ data.getChannelID()+" + data.getChannel() + " data.getPlayerID()" + data.getPlayerID());
						}

						PluginInfo.Log("ZalvovanServicePlugins.java Signin() CONNECT_CHANNEL_OPTION_CHANNEL_CONNECTION_MODIFIED i_channel_info="+i_channel_info);

						Session.SelectChannelConnectOptionListener selectChannelConnectOptionListener = new Session.SelectChannelConnectOptionListener() {

							@Override
							public void onSelect(Result result) {
								PluginInfo.Log("selectChannelConnectOptionListener\n"+result.toString());

								if( result.isSuccess() )	{
									PluginInfo.Log("selectChannelConnectOptionListener\n"+result.toString());
								}
							}
						};
						// The selection result only goes to the log; the Signin response below
						// still reports failure with this branch's constant name, because
						// result.isSuccess() was false.
						session.selectChannelConnectOption(channelConnectOption, selectChannelConnectOptionListener);
					}
					else
					{
						err_code = String.valueOf(result.getCode());
						PluginInfo.Log("ZalvovanServicePlugins.java Signin()  etc");
						PluginInfo.Log("ZalvovanServicePlugins() getMessage = " + result.getMessage());
						PluginInfo.Log("ZalvovanServicePlugins() getCode = " + result.getCode());
					}
				}
				// The response carries the SDK success flag plus "signin Success", the
				// modified-connection constant name, or the numeric code as text, for example code
				// 12 gives "12".
				JSONObject resultObject = PluginInfo.MakeCommonJason(result.isSuccess(), err_code, null);
				DispatcherToClient.ZalvovanService_Signin_Response(resultObject.toString());
			}
		});
		// Logged as soon as signIn returns, which may be before onSignIn has run.
		PluginInfo.Log("ZalvovanServicePlugins.java Signin() out");
	}
	
	/**
	 * Only logs the channel ID, and only for the three named channels; any other channel falls to
	 * the default and logs nothing.
	 */
	private void getChannelInfo( Channel channel ) {
		
		Session session = Session.getInstance();
		String channelID = session.getChannelID(channel);

		 switch(channel){
		case EveryZalvovan :
			// EMA 아이디 연동 성공
			 PluginInfo.Log("EMAID : " + channelID);
			break;
		case Facebook :
			// 페이스북 로그인 성공
			 PluginInfo.Log("FBID : " + channelID);
			break;
		case GooglePlus :
			// 구글플러스 로그인 성공
			 PluginInfo.Log("Google+ID : " + channelID);
			break;
		default:
				break;
		}
	}

	/**
	 * Returns null when there is no session instance, otherwise whatever the session holds for the
	 * Facebook channel.
	 */
	public String GetFacebookID()
	{
		Session session = Session.getInstance();

		String Facebook_ID = null;
		if(session != null)
		{
			Facebook_ID = session.getChannelID(Channel.Facebook);
			PluginInfo.Log("ZalvovanServicePlugins.java GetFacebookID() = " + session.getChannelID(Channel.Facebook));
		}

		return Facebook_ID;
	}
	/**
	 * Returns null without a session instance; otherwise the session's player ID.
	 */
	public String GetPlayerID()
	{
		Session session = Session.getInstance();

		String Player_ID = null;
		if(session != null)
		{
			PluginInfo.Log("ZalvovanServicePlugins.java GetPlayerID() = " + session.getPlayerID());
			Player_ID = session.getPlayerID();
		}

		return Player_ID;
	}
	/**
	 * Returns null without a session instance; otherwise the session's current game token.
	 */
	public String GetGameToken() {

		Session session = Session.getInstance();

		String GameToken = null;
		if(session != null)
		{
			PluginInfo.Log("ZalvovanServicePlugins.java GetGameToken() = " + GameToken);
			GameToken = session.getGameToken();
		}

		return GameToken;
	}
	
	
	public void ResetSession()
	{
		PluginInfo.Log("ZalvovanServicePlugins.java ResetSession()");

		Session session = Session.getInstance();
		if(session != null)
		{
			session.resetSession();
		}
	}
	
	/**
	 * Performs the same single resetSession call as ResetSession.
	 */
	public void AllResetSession()
	{
		PluginInfo.Log("ZalvovanServicePlugins.java AllResetSession()");
		Session session = Session.getInstance();
		if(session != null)
		{
			session.resetSession();
		}
	}
	
	/**
	 * Never returns null: a missing session or a null code both give "US", and the code "A1" is
	 * mapped to "US" as well. matches with the literal "A1" accepts only that exact two-character
	 * string, so "A12" passes through unchanged.
	 */
	public String GetCountryCode()
	{
		PluginInfo.Log("ZalvovanServicePlugins.java GetCountryCode()");
        Session session = Session.getInstance();
        String RetCountryCode = null;
        if(session != null)
        {
        	RetCountryCode = session.getCountryCode();
    		if (RetCountryCode != null)
    		{
    			if (RetCountryCode.matches("A1"))
    			{
    				RetCountryCode = "US";
    				PluginInfo.Log("ZalvovanServicePlugins.java GetCountryCode() is A1 =" + RetCountryCode);
    			}
    		}
        }

		PluginInfo.Log("ZalvovanServicePlugins.java GetSDKCountryCode()=" + RetCountryCode);
		if( RetCountryCode == null )
			RetCountryCode = "US";

		return RetCountryCode;
	}

	
	/**
	 * Only logs; no achievement view is opened and no response is sent.
	 */
	public void ShowAchievement()
	{
		PluginInfo.Log("ZalvovanServicePlugins.java ShowAchievement()");
	}
	
	public void ShowNotice()
	{
		PluginInfo.Log("ZalvovanServicePlugins.java ShowNotice()");

		// The notice location is fixed at 1. The buffer is captured by the listener and used as a
		// prefix on the close log line only.
		int noticeLocation = 1;
		final StringBuffer logStringBuffer = new StringBuffer();
		logStringBuffer.append("noticeLocation : ");
		logStringBuffer.append(noticeLocation);
		
		UiView.showNoticeView(noticeLocation, new UiView.ShowViewListener() {
			
			@Override
			public void onRewarded() {
				PluginInfo.Log("showNoticeView onRewarded");

			}
			
			@Override
			public void onOpened() {
				PluginInfo.Log("showNoticeView onOpened");
				
			}
			
			@Override
			public void onFailed() {
				PluginInfo.Log("\nshowNoticeView onFailed");				
			}
			
			@Override
			public void onClosed() {
				PluginInfo.Log(logStringBuffer + "showNoticeView onClosed");				
			}
		});
	}
	
	/**
	 * Cookies are set before the promotion view opens, so for locations 7, 9 and 10 they are in
	 * place when it loads. This listener only logs, so unlike CallbackWebview no response reaches
	 * the client.
	 */
	public void Webview(int eventLocation)
	{
		PluginInfo.Log("ZalvovanServicePlugins.java Webview()");
		boolean isFullScreen = true;
		
		setCookies(eventLocation);

		final StringBuffer logStringBuffer = new StringBuffer();
		logStringBuffer.append("eventLocation : ");
		logStringBuffer.append(eventLocation);
		logStringBuffer.append("\n");
		logStringBuffer.append("isFullScreen : ");
		logStringBuffer.append(isFullScreen);
		PluginInfo.Log(logStringBuffer.toString());
		
		UiView.showPromotionView(eventLocation, isFullScreen, new UiView.ShowViewListener() {
			
			@Override
			public void onRewarded() {
				PluginInfo.Log("showEventView onRewarded");	
			}
			
			@Override
			public void onOpened() {
				PluginInfo.Log("showEventView onOpened");
			}
			
			@Override
			public void onFailed() {
				PluginInfo.Log("showEventView onFailed");	
			}
			
			@Override
			public void onClosed() {
				PluginInfo.Log("showEventView onClosed");
			}
		});
	}

	/**
	 * Sends a response on reward and another on close, so a view that rewards and then closes
	 * yields two replies: success with "Rewarded", then failure with "Closed". onOpened and
	 * onFailed send nothing.
	 */
	public void CallbackWebview(int eventLocation)
	{
		PluginInfo.Log("ZalvovanServicePlugins.java CallbackWebview()");
		boolean isFullScreen = true;
		setCookies(eventLocation);

		final StringBuffer logStringBuffer = new StringBuffer();
		logStringBuffer.append("eventLocation : ");
		logStringBuffer.append(eventLocation);
		logStringBuffer.append("\n");
		logStringBuffer.append("isFullScreen : ");
		logStringBuffer.append(isFullScreen);	
		PluginInfo.Log(logStringBuffer.toString());

		UiView.showPromotionView(eventLocation, isFullScreen, new UiView.ShowViewListener() {


			// isSuccess lives on the listener object, and each reporting callback sets it right
			// before building its reply.
			boolean isSuccess = false;
			String err_code = "etc";

			@Override
			public void onRewarded() {
				PluginInfo.Log("showEventView onRewarded");
                isSuccess = true;
				JSONObject resultObject = PluginInfo.MakeCommonJason(isSuccess, "Rewarded", null);
				DispatcherToClient.CallbackWebview_Response(resultObject.toString());
			}

			@Override
			public void onOpened() {
				PluginInfo.Log("showEventView onOpened");
				
			}

			@Override
			public void onFailed() {
				PluginInfo.Log("showEventView onFailed");

			}

			@Override
			public void onClosed() {
				PluginInfo.Log("showEventView onClosed");
                isSuccess = false;
				JSONObject resultObject = PluginInfo.MakeCommonJason(isSuccess, "Closed", null);
				DispatcherToClient.CallbackWebview_Response(resultObject.toString());
			}
		});
	}

	/**
	 * Only locations 7, 9 and 10 get cookies; any other location leaves cookies untouched. The
	 * player ID and game token are written under the bare domain and under its dot-prefixed form,
	 * so the host and its subdomains both receive them.
	 */
	private void setCookies( int location ) {
		if(location == 7 || location == 9 || location == 10 ) {
			final Session session = Session.getInstance();
			Map<String,String> values = new HashMap<String, String>();
			
			values.put("playerId", session.getPlayerID());
			values.put("gameToken", session.getGameToken());

			CookieHelper.setCookies(mActivity, "portal.example", values);
			CookieHelper.setCookies(mActivity, ".portal.example", values);

			PluginInfo.Log("UnityPlugins.java setCookies() location=" + location);
			PluginInfo.Log("UnityPlugins.java setCookies() values=" + values.keySet());
		}
	}
	
	/**
	 * Requires the activity held by SessionImpl rather than mActivity; when no session has been
	 * created, only a warning is logged and no popup appears.
	 */
	public void ShowExitPopup()
	{

		PluginInfo.Log("UnityPlugins.java ShowExitPopup() gameLinkUrl=");

		String publisherLink = "http://m.portal.example/smart?market=google&platform=ema";

		final SessionImpl sessionImpl = SessionImpl.getInstance();
		final Activity activity = sessionImpl.getActivity();

		if(activity == null) {
			String warnMessage = "Session is not created." + " " + "call API";
			warnMessage += "\n" + "boolean Session.createSession(Activity activity)";

			PluginInfo.Log(warnMessage);
		}else {
			// On confirm, the tracking session is ended and the home intent is started first. The
			// process is then killed after about 300 ms on a separate thread, so the sleep never
			// blocks the UI thread.
			PopupImpl.getInstance().showExit(publisherLink, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IgawCommon.endSession();
					// 홈 화면으로 이동
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
				    activity.startActivity(intent);
				    Thread mThread = new Thread (new Runnable () {
				        public void run () {
				            try {
				                Thread.sleep(300); // 약간의 delay
					        } catch (InterruptedException e) {
					        	// An interrupted sleep is reported, and the process is still
					        	// killed right after.
					        	Crittercism.logHandledException(e);
					            e.printStackTrace();
					        }
				            // process를 죽여버린다.
				            android.os.Process.killProcess(android.os.Process.myPid());
				        }
					});
					mThread.start();

				}
			});
		}
	}

	//쿠폰기능
	public void ShowCoupon()
	{
		PluginInfo.Log("ZalvovanServicePlugins.java ShowCoupon()");
		// A reward sends success and a failure sends failure; opening, or closing without a
		// reward, sends no response.
		UiView.showCouponView(new UiView.ShowViewListener() {
			@Override
			public void onRewarded() {
				PluginInfo.Log("showCouponView onRewarded");
				JSONObject resultObject = PluginInfo.MakeCommonJason(true, "success", null);
				DispatcherToClient.ShowCoupon_Response( resultObject.toString() );
			}
			
			@Override
			public void onOpened() {
				PluginInfo.Log("showCouponView onOpened");
				
			}
			
			@Override
			public void onFailed() {
				PluginInfo.Log("showCouponView onFailed");
				JSONObject resultObject = PluginInfo.MakeCommonJason(false, "fail", null);
				DispatcherToClient.ShowCoupon_Response( resultObject.toString() );
			}
			
			@Override
			public void onClosed() {
				PluginInfo.Log("showCouponView onClosed");
					
			}
		});
	}
	
	//푸시 기능
	public void SendPush(String str_data, String Msg)
	{
		PluginInfo.Log("ZalvovanServicePlugins.java SendPush() sendID =" + str_data);
		PluginInfo.Log("ZalvovanServicePlugins.java SendPush() msg =" + Msg);

		// Nothing is sent when either the message or the ID payload is empty. str_data must be a
		// JSON object with a "sendID" array, for example {"sendID":["a","b"]} gives a list of two
		// IDs.
		if(!TextUtils.isEmpty(Msg))
		{
			if(!TextUtils.isEmpty(str_data))
			{
				List<String> toPlayerIDList = new ArrayList<String>();

				try
				{
					JSONObject jobj = new JSONObject(str_data);

					JSONArray jsonArray = jobj.getJSONArray("sendID");
                    for(int i =0; i<jsonArray.length(); i++){
                    	String pid = jsonArray.getString(i);
						PluginInfo.Log("ZalvovanServicePlugins.java SendPush() pid =" + pid);
                    	toPlayerIDList.add( jsonArray.getString(i) );
                    }

				}
				catch (JSONException e) {
					// On malformed JSON the list keeps whatever IDs were read before the error,
					// possibly none, and the push below is still sent to that list.
					Crittercism.logHandledException(e);
					e.printStackTrace();
				}

				Push.sendPushNotification(Msg, toPlayerIDList, new Push.SendPushNotificationListener() {
		
					@Override
					public void onSend(Result result) {
						PluginInfo.Log("sendPushNotification result.isSuccess()= " + result.isSuccess());
						PluginInfo.Log("sendPushNotification result.getMessage()= " + result.getMessage());
						PluginInfo.Log("sendPushNotification result.getCode()= " + result.getCode());
					}
				});	
			}
		}   
	}
	
	/**
	 * run is called with the player ID held by PluginInfo before getCertValue reads a value for
	 * the given version string.
	 */
	public void SecurityInit(String Version)
	{
		PluginInfo.Log("ZalvovanServicePlugins.java SecurityInit() token=" + Version);
		boolean isSuccess = false;
		String err_code = "etc";
		//Initialize
		NmssSa.getInstObj().run(PluginInfo.getPlayerId());
		String strCertValue = NmssSa.getInstObj().getCertValue(Version);
		JSONObject json = null;
		if(strCertValue != null) {
			PluginInfo.Log("ZalvovanServicePlugins.java SecurityInit() strCertValue=" + strCertValue);
			json = new JSONObject();
			try {
				json.putOpt("certValue", strCertValue);
				isSuccess = true;
			} catch (JSONException e) {
				Crittercism.logHandledException(e);
				e.printStackTrace();
			}
		}
		else
			err_code = "strCertValue is null";

		// A null cert value gives failure with "strCertValue is null" and a null payload. A JSON
		// error leaves isSuccess false and the code "etc", while the partly built object is still
		// sent.
		JSONObject resultObject = PluginInfo.MakeCommonJason(isSuccess, err_code, json);

		DispatcherToClient.SecurityInit_Response( resultObject.toString() );
	}
	
	public void SendSecurityResult()
	{
		PluginInfo.Log("ZalvovanServicePlugins.java SendSecurityResult()");
		// Both flags go to detectApkIntgError as true; no response is sent to the client.
		NmssSa.getInstObj().detectApkIntgError(true, true);
	}

	public void CustomerSupportView(int type)
	{ 
		PluginInfo.Log("ZalvovanServicePlugins.java CustomerSupport()");

		// Types 1 to 4 choose Home, FAQ, Inquiry or Guide; any other number keeps this Home
		// default. The listener below only logs.
		UiView.CustomerSupportPage eventPage = UiView.CustomerSupportPage.Home;
		
		switch(type){		
		case 1 :
			eventPage = UiView.CustomerSupportPage.Home;
			break;
		case 2 : 
			eventPage = UiView.CustomerSupportPage.FAQ;
			break;
		case 3 :
			eventPage = UiView.CustomerSupportPage.Inquiry;
			break;
		case 4 : 
			eventPage = UiView.CustomerSupportPage.Guide;
			break;
		}
		UiView.showCustomerSupportView(eventPage, new UiView.ShowViewListener() {
			
			@Override
			public void onRewarded() {
				PluginInfo.Log("showCustomerSupportView onRewarded");		
			}
			
			@Override
			public void onOpened() {
				PluginInfo.Log("showCustomerSupportView onOpened");		
			}
			
			@Override
			public void onFailed() {
				PluginInfo.Log("showCustomerSupportView onFailed");		
			}
			
			@Override
			public void onClosed() {
				PluginInfo.Log("showCustomerSupportView onClosed");		
			}
		});
	}
	
	public void Review()
	{
		PluginInfo.Log("ZalvovanServicePlugins.java Review()");
		// Reports once on close, with success true only if onRewarded ran before it; a failure
		// reports false right away, so a failed view can also produce a later close report.
		UiView.showGameReviewView(new UiView.ShowViewListener() {
			
			Boolean isRewarded = false;
			
			@Override
			public void onRewarded() {
				PluginInfo.Log("showGameReviewView onRewarded");
				isRewarded = true;

			}
			
			@Override
			public void onOpened() {
				PluginInfo.Log("showGameReviewView onOpened");
				
			}
			
			@Override
			public void onFailed() {
				PluginInfo.Log("showGameReviewView onFailed");
				JSONObject resultObject = PluginInfo.MakeCommonJason(false, "etc", null);
				DispatcherToClient.Review_Response(resultObject.toString());
			}
			
			@Override
			public void onClosed() {
				PluginInfo.Log("showGameReviewView onClosed");
				JSONObject resultObject = PluginInfo.MakeCommonJason(isRewarded, "etc", null);
				DispatcherToClient.Review_Response(resultObject.toString());
			}
		});
	}

	// 유니티로 보낼 시스템 정보
	JSONObject SystemInfoObject;
	public void DeviceSystemInfo()
	{
		PluginInfo.Log("ZalvovanServicePlugins.java DeviceSystemInfo()");
		RelativeLayout currRelative = GetCurrentLayout();
		// The work is posted to the custom_main layout, so it runs on the UI thread after the
		// current message, and the response is sent from there.
		currRelative.post(new Runnable() {

			@Override
			public void run() {
				boolean isSuccess = false;
				String err_code = "etc";
                TimeZone tz = TimeZone.getDefault();
				// Uses the default time zone at minute precision, for example a quarter past two
				// in the afternoon ends in "14:15".
				String localtimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Calendar.getInstance().getTime());
				String deviceAccountID = null;
				Pattern emailPattern = Patterns.EMAIL_ADDRESS;
				Account[] accounts = AccountManager.get(mActivity).getAccounts();
				// The last account whose name matches the email pattern wins; with no match
				// deviceAccountID stays null, and putOpt then leaves the key out of the JSON.
				for (Account account : accounts) {
					if (emailPattern.matcher(account.name).matches()) {
						deviceAccountID = account.name;
						PluginInfo.Log("UnityPlugins.java Webview()" + "deviceAccountID =" + deviceAccountID);
					}
				}

				// The shared field is rebuilt on each run, so a later call replaces what an
				// earlier one built.
				SystemInfoObject = new JSONObject();
				try {
					ActivityManager activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
					ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

					activityManager.getMemoryInfo(memoryInfo);
					Runtime info = Runtime.getRuntime();

					// Free memory is device-wide available memory, while the total is this
					// process's heap size. usedmemory is the part of that heap in use.
					long freeSize = memoryInfo.availMem;
					long totalSize = info.totalMemory();
					long usedSize = totalSize - info.freeMemory();

					// A null result from getDeviceInfo is dropped by putOpt, so "country" or
					// "language" can be absent.
					SystemInfoObject.putOpt( "country",getDeviceInfo( "country" ) );
					SystemInfoObject.putOpt( "language",getDeviceInfo( "language" ) );
					SystemInfoObject.putOpt( "localtime", localtimeStr);
					SystemInfoObject.putOpt( "timezone", tz.getID());
					SystemInfoObject.putOpt( "deviceAccountID", deviceAccountID);
					SystemInfoObject.putOpt( "freememory", Long.toString(freeSize) );
					SystemInfoObject.putOpt( "totalmemory", Long.toString(totalSize) );
					SystemInfoObject.putOpt( "usedmemory", Long.toString(usedSize) );
					SystemInfoObject.putOpt( "isFaceBookInstall", isFaceBookInstall() );
					isSuccess = true;
				} catch (JSONException e) {
					Crittercism.logHandledException(e);
					e.printStackTrace();
					err_code = e.getMessage();
				}

				// On a JSON error the partly filled object is still sent, with the exception
				// message as the code.
				JSONObject resultObject = PluginInfo.MakeCommonJason(isSuccess, err_code, SystemInfoObject);
				DispatcherToClient.DeviceSystemInfo_Response(resultObject.toString());

				return;
			}
		});

	}
	
	 /**
	  * Only "country" and "language" produce a value, taken from
	  * CustomUnityPlayerActivity.osPlatform; any other command, or a null locale, gives null. The
	  * locale itself is only tested for null.
	  */
	 public String getDeviceInfo( String command )
	 {
	    	String result = null;

	    	Locale locale = mActivity.getResources().getConfiguration().locale;
	    	if (locale != null)
	    	{
		    	if ( command.equals( "country" ) )
	    			result = CustomUnityPlayerActivity.osPlatform.GetCountryCode();
	    		else if ( command.equals( "language" ) )
	    			result = CustomUnityPlayerActivity.osPlatform.GetLanguageCode();

	    	}

	    	return result;
	    }
	 
	 /**
	  * accountSeq goes to the SDK as decimal text. The "Now" entry is added after the payload
	  * keys, so it overwrites a payload key of the same name.
	  */
	 public void SendGameLog(int logId, int logDetailId, long accountSeq, String Jasonstr)
	 {

		 PluginInfo.Log("SendGameLog logId =" + logId);
		 PluginInfo.Log("SendGameLog logDetailId =" + logDetailId);
		 PluginInfo.Log("SendGameLog accountSeq =" + accountSeq);
		 PluginInfo.Log("SendGameLog Jasonstr =" + Jasonstr);
		 
		 Map<String, Object> logData = new HashMap<String, Object>();

		 // The payload's values go in as the other plug-ins send them: Integer and Double keep
		 // their type, the rest goes as its string. A payload that is not JSON adds nothing.
		 try {
			 JSONObject jObject = new JSONObject(Jasonstr);
			 Iterator<String> keys = jObject.keys();
			 while (keys.hasNext()) {
				 String key = keys.next();
				 Object obj = jObject.get(key);
				 logData.put(key, (obj instanceof Integer || obj instanceof Double) ? obj : jObject.getString(key));
			 }
		 } catch (JSONException e) {
			 Crittercism.logHandledException(e);
			 e.printStackTrace();
		 }

		 // Milliseconds follow a colon, for example 09:30:15:042.
		 DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		 String now = dateFormat.format(Calendar.getInstance().getTime());


		 logData.put("Now", now);

		 Log.sendGameLog(logId, logDetailId, String.valueOf(accountSeq), logData );
	 }

		/**
		 * True if any installed app's process or package name contains the target text, ignoring
		 * case, or equals it. Because containment counts, a package named like the target plus a
		 * suffix, such as "com.facebook.katana.beta", also gives true.
		 */
		public boolean isFaceBookInstall(){
			PluginInfo.Log("ZalvovanServicePlugins.java isFaceBookInstall()");
			List<ApplicationInfo> apps = mActivity.getPackageManager().getInstalledApplications(0);
			boolean isFaceBookInstall = false;
			String target = "com.facebook.katana";
			  for (ApplicationInfo info : apps) {
			    if (info.processName.toUpperCase(Locale.getDefault()).indexOf(target.toUpperCase(Locale.getDefault())) != -1)
			    	isFaceBookInstall = true;
			    if (info.packageName.toUpperCase(Locale.getDefault()).indexOf(target.toUpperCase(Locale.getDefault())) != -1)
			    	isFaceBookInstall = true;
			    if (info.packageName.equalsIgnoreCase(target)) {
			    	isFaceBookInstall = true;
			        PluginInfo.Log("isFaceBookInstall = true");
			    }

			}
			  return isFaceBookInstall;
		}

		/**
		 * Reports heap in use by this process as total minus free heap; -1 is returned only if
		 * reading the runtime throws.
		 */
		public static long getUsedMemorySize() {

			long freeSize = 0L;
			long totalSize = 0L;
			long usedSize = -1L;
			try {
				Runtime info = Runtime.getRuntime();
				freeSize = info.freeMemory();
				totalSize = info.totalMemory();
				usedSize = totalSize - freeSize;
				PluginInfo.Log("freeSize ="+ freeSize);
				PluginInfo.Log("totalSize =" +totalSize);
				PluginInfo.Log("usedSize =" +usedSize);
			} catch (Exception e) {
				Crittercism.logHandledException(e);
				e.printStackTrace();
			}
			return usedSize;
		}

		public void GrowMobile_Action(String placement, String quantity) {
			PluginInfo.Log("GrowMobile_Action.java placement "+ placement);
			PluginInfo.Log("GrowMobile_Action.java quantity "+ quantity);
			// quantity is passed through as text, unparsed.
			GrowMobileSDK.reportAction(placement, quantity);
		}

		public void GrowMobile_Purchase(String currency, String amount) {
			PluginInfo.Log("GrowMobile_Purchase.java currency "+ currency);
			PluginInfo.Log("GrowMobile_Purchase.java amount "+ amount);
			// amount must parse as a float, for example "0.99"; other text throws
			// NumberFormatException out of this method, and null throws NullPointerException.
			GrowMobileSDK.reportInAppPurchase(currency, Float.parseFloat(amount));
		}

		/**
		 * The SDK's notification ID is stored under the caller's pushID so CancelLocalNotification
		 * can find it later; an empty message schedules nothing and keeps any ID stored earlier.
		 */
		public void setLocalNotification(int timeInSec, int pushID, String pushMsg)
		{

			if(!TextUtils.isEmpty(pushMsg)) {
				int notificationID = Push.setLocalNotification(timeInSec, pushMsg, pushID,"",null);
				SaveNotificationID(pushID, notificationID);
			}else
			{
				PluginInfo.Log("setLocalNotification pushMsg Not Exist");
			}
		}

		/**
		 * Stored in the default shared preferences with the decimal pushID as key, for example
		 * pushID 3 under "3"; commit writes synchronously, and saving the same pushID again
		 * overwrites the earlier ID.
		 */
		private void SaveNotificationID(int saveid, int resultID)
		{
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
			sp.edit().putInt(String.valueOf(saveid), resultID).commit();
		}
		/**
		 * An unknown pushID gives 0.
		 */
		private int LoadNotificationID(int saveid)
		{
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mActivity);
			int resultID = sp.getInt(String.valueOf(saveid), 0);
			return resultID;
		}
		/**
		 * Cancels the stored ID, or 0 when none was saved for pushID; the stored entry stays in
		 * preferences afterwards.
		 */
		public void CancelLocalNotification(int pushID) {

			int ActualNotificationID = LoadNotificationID(pushID);
			Push.cancleLocalNotification(ActualNotificationID);
		}
		public void SetPushSetting(boolean usePush)
		{
			PluginInfo.Log("SetPushSetting usePush =" + usePush);
			Push.setUsePushNotification(usePush, new Push.SetUsePushNotificationListener() {
				@Override
				public void onSet(Result result) {
					if(result.isSuccess())
					{
						PluginInfo.Log("SetPushSetting usePush on success");
					}
					else
					{
						PluginInfo.Log("SetPushSetting usePush off setting success");
					}
				}
			});
		}
		public boolean GetPushSetting()
		{
			// A one-element array lets the anonymous listener write the result, since captured
			// locals must be effectively final; a failed query writes false. The method returns
			// whatever the array holds when getUsePushNotification returns.
			final boolean[] resultPushSetting = { false };
			Push.getUsePushNotification(new Push.GetUsePushNotificationListener() {
				@Override
				public void onGet(Result result, boolean isUsePush) {
					if(result.isSuccess())
					{
						resultPushSetting[0] = isUsePush;
					}
					else
					{
						resultPushSetting[0] = false;
					}

					PluginInfo.Log("GetPushSetting usePush =" + resultPushSetting[0]);
				}
			});

			return resultPushSetting[0];
		}

		// AlarmManager 이용 SetLocalPush, option = 알람 아이디, delayMillis 가 0이면 알람 취소
		public void SetLocalPush(int option, long delayMillis, String PushMsg){
			// Any nonzero delay, negative ones included, goes to SetAlarm.
			if(delayMillis == 0)
			{
				CancelAlarm(option);

			}else
			{
				SetAlarm(option, delayMillis, PushMsg);

			}
		}

		/**
		 * Cancels any alarm with the same option first, then schedules a broadcast at the current
		 * wall-clock time plus delayMillis; for example 60000 fires about one minute later and can
		 * wake the device. The option is the PendingIntent request code, so CancelAlarm must build
		 * an intent to the same class with the same code to find it.
		 */
		public void SetAlarm(int option, long delayMillis, String PushMsg) {
			CancelAlarm(option);

			Intent intent = new Intent(mActivity, AlarmService_Service.class);
			intent.putExtra("title", "Go!Go!Go! Racer");
			intent.putExtra("message", PushMsg);
			// With flags 0, a matching existing PendingIntent would be reused with its old extras;
			// the cancel above removes it, so the new message takes effect.
			PendingIntent sender = PendingIntent.getBroadcast(mActivity, option, intent, 0);
			AlarmManager aM = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
			aM.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis ,sender);

			// These times are read apart from the scheduled one, so they may differ from it
			// slightly; they are only logged.
			long start = System.currentTimeMillis();
			long end   = System.currentTimeMillis()+delayMillis;

			Date startdate = new Date(start);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
			String startResult = sdf1.format(startdate);

			Date enddate = new Date(end);
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
			String endResult = sdf2.format(enddate);

			PluginInfo.Log("timeCheck startResult : "+startResult);
			PluginInfo.Log("timeCheck endResult :"+endResult);
		}

		public void CancelAlarm(int option) {
			AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);

			// 알람시 생성하였던 Intent를 생성, 펜딩인텐트로 알람취소
			Intent intent = new Intent(mActivity,AlarmService_Service.class);
			// FLAG_NO_CREATE returns null when no matching PendingIntent exists, so nothing is
			// created just to be cancelled. Extras are not part of the match, so the title and
			// message need not be repeated here.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, option, intent, PendingIntent.FLAG_NO_CREATE);

			if (pendingIntent != null) {
				alarmManager.cancel(pendingIntent);
				pendingIntent.cancel();
				PluginInfo.Log("SetAlarm Cancel Alarm : " +option);
			}else
			{
				PluginInfo.Log("SetAlarm Not Exist Alarm  : " + option);
			}
		}

		/**
		 * Treats a device with no telephony service, or with a PHONE_TYPE_NONE radio, as a tablet;
		 * a tablet that has a cellular radio counts as a phone.
		 */
		public boolean isTabletDevice() {
			boolean isTabletDevice = false;
			TelephonyManager telephony = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);

			if(telephony != null)
			{
				if(telephony.getPhoneType()== TelephonyManager.PHONE_TYPE_NONE)
				{
					isTabletDevice = true;
				}
			}else
			{
				isTabletDevice = true;
			}
			PluginInfo.Log("isTabletDevice : " + isTabletDevice);
			return isTabletDevice;
		}

		//GC
		public void GC_Collect(){
				// Logs device available memory and heap figures, calls System.gc, then reads the
				// same figures again; System.gc is only a request, so the second set may match the
				// first.
				ActivityManager activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
				ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

				activityManager.getMemoryInfo(memoryInfo);
				Runtime info = Runtime.getRuntime();

				long freeSize = memoryInfo.availMem;
				long totalSize = info.totalMemory();
				long usedSize = totalSize - info.freeMemory();
				PluginInfo.Log("GC_Collect pre freeSize mem : " + freeSize);
				PluginInfo.Log("GC_Collect pre totalSize mem : " + totalSize);
				PluginInfo.Log("GC_Collect pre usedSize mem : " + usedSize);

				System.gc();

			ActivityManager.MemoryInfo memoryInfo2 = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(memoryInfo2);
			info = Runtime.getRuntime();
			freeSize = memoryInfo2.availMem;
			totalSize = info.totalMemory();
			usedSize = totalSize - info.freeMemory();

			PluginInfo.Log("GC_Collect aft freeSize mem : " + freeSize);
			PluginInfo.Log("GC_Collect aft totalSize mem : " + totalSize);
			PluginInfo.Log("GC_Collect aft usedSize mem : " + usedSize);
		}

		public String GetRegistrationID()
		{
			// A missing key gives an empty string, never null.
			SharedPreferences preferences = mActivity.getSharedPreferences("cha2", Context.MODE_PRIVATE);
			// Reads the "registId" key from the private "cha2" file, which is separate from the
			// default preferences used for notification IDs.
			String registId = preferences.getString("registId", "");

			PluginInfo.Log("ZalvovanService GetRegistrationID : "+  registId );
			return registId;
		}

	/**
	 * Returns the game code straight from Configuration, with no logging or null handling.
	 */
	public String GetGameCode()
	{
		return Configuration.getGameCode();

	}
	
}
