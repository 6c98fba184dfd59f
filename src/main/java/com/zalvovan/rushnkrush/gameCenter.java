/*
 * Bridges game-client requests to Google Play Games sign-in, achievements and leaderboards, and
 * answers through DispatcherToClient with JSON built by PluginInfo.MakeCommonJason. Each
 * account-related entry point first checks the GET_ACCOUNTS runtime permission. When the
 * permission is missing, it issues an asynchronous request tagged with a code for the pending
 * action and returns without doing the action. The constructor must run first, because it stores
 * the Activity in the static field every other method uses.
 */
package com.zalvovan.rushnkrush;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.List;

import net.zalvovan.Channel;
import net.zalvovan.GooglePlus;
import net.zalvovan.Result;
import net.zalvovan.Session;

import org.json.JSONObject;

public class gameCenter {
	
	private static final int RC_SIGN_IN = 9001;
    private static final int RC_RESOLVE = 5000;
    private static final int RC_UNUSED = 5001;

    /**
     * The permission result arrives in the Activity's permission callback carrying the same code,
     * which tells which action was waiting for the grant.
     */
    public static final int REQUEST_CODE_GET_ACCOUNTS_LOGIN = 1234;
    public static final int REQUEST_CODE_GET_ACCOUNTS_LOGOUT = 1235;
    public static final int REQUEST_CODE_GET_ACCOUNTS_ARCHIVEMENT = 1236;
    public static final int REQUEST_CODE_GET_ACCOUNTS_LEADERBOARD = 1237;
    
    public static BillingPlatformPlugins billingPlatform = null;
	public static ZalvovanServicePlugins zalvovanService = null;
	public static OSPlatformPlugins osPlatform = null;
	public static SocialPlatformPlugins socialPlatform = null;
	public static gameCenter gameCenter = null;
	
	/**
	 * Set by both Login and Logout and kept static, so the message outlives a call that stopped to
	 * wait for the permission prompt.
	 */
	public static String GoogleAccountMsg = null;
	/**
	 * Holds the achievement id and message from the last two-argument CompleteAchievement call, so
	 * the no-argument overload can replay that request.
	 */
	private String m_UserID = null;
	private String m_Msg = null;
	
	/**
	 * Static, so each new gameCenter replaces the Activity seen by all instances.
	 */
	private static Activity mActivity = null;
	
	public String requestPermission = Manifest.permission.GET_ACCOUNTS ;
	public String requestPermissionDenied = "TODO : к¶Ңн•ңмқҙ нҡҚл“қм—җ мӢӨнҢЁн•ҳмҳҖмҠөлӢҲлӢӨ. мӮ¬мҡ©мһҗк°Җ м§Ғм ‘ к¶Ңн•ңмқ„ мҡ”мІӯн•ҳлҸ„лЎқ м„ӨлӘ…н•ҙмЈјм„ёмҡ”./nex)м–ҙн”ҢлҰ¬мјҖмқҙм…ҳ - м„Өм • - к¶Ңн•ң м—җ к°Җм„ң к¶Ңн•ңмқ„ ON мӢңмјң мЈјм„ёмҡ”";
	
	public gameCenter(Activity activity, Session session) {
		PluginInfo.Log("gameCenter called");
		mActivity = activity;
        PluginInfo.Log("UserInfo.setExecuteUrl ="+PluginInfo.getExecuteUrl());
        
	}
	
	/**
	 * Resolves the id named "custom_main" at runtime with getIdentifier. If no such id exists,
	 * getIdentifier gives 0 and findViewById returns null.
	 */
	public RelativeLayout GetCurrentLayout() {
		
		String strRid = "custom_main";
		int rid = mActivity.getResources().getIdentifier(strRid, "id", mActivity.getPackageName());		
		RelativeLayout layout = (RelativeLayout)mActivity.findViewById(rid);
		return layout;
	}
	
	/**
	 * Needs no setup here and always answers success with result code "0".
	 */
	public void Initialize() {
		PluginInfo.Log("gameCenter.java Initialize()");
		JSONObject jsonObject = PluginInfo.MakeCommonJason(true, "0",null);
		DispatcherToClient.gameCenter_Initialize_Response(jsonObject.toString());
	}

	public boolean IsLogin() {
		return PluginCommon.IsLogin(Channel.GooglePlus);
	}

	public void Login(String Msg) {
		String requestPermission = Manifest.permission.GET_ACCOUNTS ;	

		GoogleAccountMsg = Msg;
		
		PluginInfo.Log("gameCenter.java gameCenter Signin() 3 requestPermission"+requestPermission);		
	
		// requestPermissions is asynchronous, so this branch never starts sign-in itself;
		// PluginCommon.Signin runs only when the permission is already granted.
		if (ActivityCompat.checkSelfPermission(mActivity, requestPermission ) != PackageManager.PERMISSION_GRANTED) {
			// Both branches only log; the permission request below is made whether or not a
			// rationale should be shown.
			if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.GET_ACCOUNTS)) {
				PluginInfo.Log("gameCenter.java gameCenter Signin() shouldShowRequestPermissionRationale ");
			} else {
				PluginInfo.Log("gameCenter.java GET_ACCOUNTS нҚјлҜём…ҳ к¶Ңн•ң нҡҚл“қ мҡ”мІӯ");
			} 
			ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_CODE_GET_ACCOUNTS_LOGIN);
		} else {
			PluginCommon.Signin(Channel.GooglePlus);
		}
		
	}

	public void LoginOther(int idx) {
		PluginCommon.LoginOther(idx, Channel.GooglePlus);
	}

	/**
	 * Mirrors Login, but tags the request with the logout code and calls PluginCommon.SignOut when
	 * the permission is granted.
	 */
	public void Logout(String Msg) {
		PluginInfo.Log("gameCenter.java Logout() ="+Msg);
		
		GoogleAccountMsg = Msg;
		if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) 
		{
			// нҳ„мһ¬ м•ҲмҲҳ мһҲлҠ” мғҒнғңмқҙлҜҖлЎң, к¶Ңн•ң мҡ”мІӯмқ„ н•ҙмЈјм–ҙм•ј н•ңлӢӨ.
		    // onRequestPermissionsResult н•ЁмҲҳлЎң мҪңл°ұлҗЁ
			if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.GET_ACCOUNTS)) {
				PluginInfo.Log("gameCenter.java Logout shouldShowRequestPermissionRationale");
			} else {
				//мқҙкұҙ к¶Ңн•ң л¬јм–ҙ лҙҗм•јлҗңлӢӨ.
				PluginInfo.Log("gameCenter.java Logout GET_ACCOUNTS нҚјлҜём…ҳ к¶Ңн•ң нҡҚл“қ мҡ”мІӯ");
			} 
			ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_CODE_GET_ACCOUNTS_LOGOUT );
		} else {
			PluginCommon.SignOut(Channel.GooglePlus);
			PluginInfo.Log("gameCenter.java Logout out OK");
		}
		
	}

	/**
	 * Returns null until PluginInfo.setBillingCountry has been called.
	 */
	public String GetAccountCountry() {
		PluginInfo.Log("PluginInfo.getBillingCountry()"+PluginInfo.getBillingCountry());
		return PluginInfo.getBillingCountry();
	}

	public void GetUserInfo() {
        // The profile is only logged; nothing is sent back to the client.
        GooglePlus.requestMyProfile(new GooglePlus.RequestMyProfileListener() {
            @Override
            public void onReceived(Result result, GooglePlus.GooglePlusProfile googlePlusProfile) {
                if (result.isSuccess()) {
                	PluginInfo.Log("requestMyProfile\n" + result.toString() + "\ngooglePlusProfile :" + googlePlusProfile);
                } else {
                	PluginInfo.Log("requestMyProfile\n" + result.toString());
                }
            }
        });
	}

	public void GetAppFriendList() {
        // The friend lists are only logged; nothing is sent back to the client.
        GooglePlus.requestFriends(new GooglePlus.RequestFriendsListener() {
            @Override
            public void onReceived(Result result, List<GooglePlus.GooglePlusProfile> appBuddyProfileList, List<GooglePlus.GooglePlusProfile> buddyProfileList) {
                if (result.isSuccess()) {
                	PluginInfo.Log("requestGooglePlusFriends" + "\n" + result.toString() + "\nappBuddyProfileList :" + appBuddyProfileList + "\nbuddyProfileList :" + buddyProfileList);
                } else {
                	PluginInfo.Log("requestKakaoFriends\n" + result.toString());
                }
            }
        });
	}
	
	/**
	 * Returns true when the permission was missing and a request has just been issued, so the
	 * caller should stop; it returns false when the permission is already granted.
	 */
	private Boolean SendAccountsPermission(){
		Boolean bPermission = false;
	
		if (ActivityCompat.checkSelfPermission(mActivity, requestPermission ) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.GET_ACCOUNTS)) {
				PluginInfo.Log("gameCenter.java gameCenter Signin() shouldShowRequestPermissionRationale ");
			} else {
				PluginInfo.Log("gameCenter.java GET_ACCOUNTS нҚјлҜём…ҳ к¶Ңн•ң нҡҚл“қ мҡ”мІӯ");
			} 
			ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_CODE_GET_ACCOUNTS_ARCHIVEMENT);
			bPermission = true;
		} 
		return bPermission;
	}
	
	public void CompleteAchievement() {
		// Reuses the id and message stored by the last two-argument call.
		CompleteAchievement(m_UserID, m_Msg);
	}
	
	public void CompleteAchievement(String AchienmentID , String Msg) {
		
		// Stored before the permission check, so the values are still there for a replay after the
		// grant.
		m_UserID = AchienmentID;
		m_Msg = Msg;
		String requestPermission = Manifest.permission.GET_ACCOUNTS ;	
		PluginInfo.Log("gameCenter.java gameCenter Signin() 3 requestPermission"+requestPermission);		
	
		if (ActivityCompat.checkSelfPermission(mActivity, requestPermission ) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.GET_ACCOUNTS)) {
				PluginInfo.Log("gameCenter.java gameCenter Signin() shouldShowRequestPermissionRationale ");
			} else {
				PluginInfo.Log("gameCenter.java GET_ACCOUNTS нҚјлҜём…ҳ к¶Ңн•ң нҡҚл“қ мҡ”мІӯ");
			} 
			ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_CODE_GET_ACCOUNTS_ARCHIVEMENT);
		} else {
			gamecenterAchievement(m_UserID, m_Msg);
		}
	}
	
	/**
	 * Checks run in order: the API client exists, both strings pass PluginCommon.isStringNull,
	 * then the user is signed in. Each failed check answers CompleteAchievement_Response with
	 * success false and "Google Not Login". Otherwise the reply is sent from the unlockImmediate
	 * callback.
	 */
	private void gamecenterAchievement(String UserID, String Msg) {
		PluginInfo.Log("gameCenter SendAchievementToGameCenter id ="+UserID);
		PluginInfo.Log("gameCenter SendAchievementToGameCenter msg ="+Msg);
		
		
	    if( (getGooglePlusApiClient() != null) && PluginCommon.isStringNull(UserID) == false && PluginCommon.isStringNull(Msg) == false)
		{
    	    if(PluginCommon.IsLogin(Channel.GooglePlus))
    	    {
		        Games.Achievements.unlockImmediate(getGooglePlusApiClient(), UserID).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
	 	            @Override
	 	            public void onResult(Achievements.UpdateAchievementResult result) {
	 	            	// err_code stays "etc" on success, so a successful reply carries
	 	            	// resultCode "etc". On failure it carries the numeric status as text, e.g.
	 	            	// status 4 gives "4".
	 	            	String err_code = "etc";

						if ( null != result) {
							if (result.getStatus().isSuccess()) {
			 	               	 	PluginInfo.Log("gameCenter CompleteAchievement data sent successfully to server."); 	              
					        } else {
					        	PluginInfo.Log("gameCenter CompleteAchievement data sent fail");
	                		   	PluginInfo.Log("gameCenter CompleteAchievement data sent fail result.getStatus().getStatusCode() " + result.getStatus().getStatusCode() );		         
	                		   	err_code = String.valueOf( result.getStatus().getStatusCode() );
					        }
						} else {
							err_code = "result is null";
						}
						
	 	               	// The null test short-circuits, so getStatus is never called on a null
	 	               	// result.
	 	               	JSONObject JsonSubObject = PluginInfo.MakeCommonJason(result != null && result.getStatus().isSuccess(), err_code, null); 
	 	               	DispatcherToClient.CompleteAchievement_Response(JsonSubObject.toString());	                    
	 	            }
		        });      	     
    	    }
    	    else{
				PluginInfo.Log("gameCenter SendScoreToGameCenter Not IsGooglePlusConnected");
				JSONObject JsonSubObject = PluginInfo.MakeCommonJason(false, "Google Not Login", null);
				DispatcherToClient.CompleteAchievement_Response( JsonSubObject.toString() );
				return;
			}
		} else {
			JSONObject JsonSubObject = PluginInfo.MakeCommonJason(false, "Google Not Login", null);
			DispatcherToClient.CompleteAchievement_Response(JsonSubObject.toString());
			return;
        }	    
	    
		
	}

	/**
	 * Follows the same order of checks as gamecenterAchievement, but bad parameters answer
	 * "parameter fail" and a missing sign-in answers "Google Not Login".
	 */
	public void SendScoreToGameCenter(String leaderID, long Score, String Msg) {
		PluginInfo.Log("gameCenter SendScoreToGameCenter id ="+leaderID);
		PluginInfo.Log("gameCenter SendScoreToGameCenter score ="+Score);
		PluginInfo.Log("gameCenter SendScoreToGameCenter msg ="+Msg);
		
		
	    if( (getGooglePlusApiClient() != null) && PluginCommon.isStringNull(leaderID) == false && PluginCommon.isStringNull(Msg) == false)
		{
    	    if(PluginCommon.IsLogin(Channel.GooglePlus))
    	    {
    	        PluginInfo.Log("gameCenter SendScoreToGameCenter Leaderboards.submitScoreImmediate call");
		        Games.Leaderboards.submitScoreImmediate(getGooglePlusApiClient(), leaderID, Score).setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {
	 	            @Override
	 	            public void onResult(Leaderboards.SubmitScoreResult result) {
	 	            	String err_code = "etc";
	 	            	
					   // Status code 0 is the Play services success code, so the logged outcome
					   // matches isSuccess used for the reply's success flag.
					   if ( result.getStatus().getStatusCode() == 0 ) {
		               	 	PluginInfo.Log("gameCenter SendScoreToGameCenter data sent successfully to server."); 
		              } else {
	                		   PluginInfo.Log("gameCenter SendScoreToGameCenter data sent Fail!!!!! to server.");
	                		   PluginInfo.Log("gameCenter SendScoreToGameCenter data sent fail result.getStatus().getStatusCode() " + result.getStatus().getStatusCode() );		          
	                		   err_code = String.valueOf( result.getStatus().getStatusCode() );
					   }
	 	               	JSONObject JsonSubObject = PluginInfo.MakeCommonJason(result.getStatus().isSuccess(), err_code, null);
	 	               	DispatcherToClient.SendScoreToGameCenter_Response(JsonSubObject.toString());
	                    
	 	            }
		        });   	     
    	    }
    	    else
    	    {
    	    	PluginInfo.Log("gameCenter SendScoreToGameCenter Not IsGooglePlusConnected");
    	    	JSONObject JsonSubObject = PluginInfo.MakeCommonJason(false, "Google Not Login", null);
	 	       	DispatcherToClient.SendScoreToGameCenter_Response(JsonSubObject.toString());
	 	       	return;
    	    }
    	}
        else
        {
	 	    JSONObject JsonSubObject = PluginInfo.MakeCommonJason(false, "parameter fail", null);
	 	    DispatcherToClient.SendScoreToGameCenter_Response(JsonSubObject.toString());
	 	    return;
        }
	}

	/**
	 * Returns with no reply to the client when a permission request was just issued, when the API
	 * client is null, or when the user is not signed in. Otherwise it opens the all-leaderboards
	 * screen through startActivityForResult.
	 */
	public void ShowLoaderBoard() {
		PluginInfo.Log("gameCenter ShowLeaderBoard");
		
		if(SendAccountsPermission() == true) {
			return;
		}
		
		PluginInfo.Log("gameCenter SendAccountsPermission");
		
	    if( getGooglePlusApiClient() != null){
	    	PluginInfo.Log("getGooglePlusApiClient");
	    	if(PluginCommon.IsLogin(Channel.GooglePlus)){
	    		mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getGooglePlusApiClient()), RC_UNUSED);
		    } else {
		    	PluginInfo.Log("gameCenter SendScoreToGameCenter fail IsGooglePlusConnected ");
		    }
	    }
	}

	/**
	 * Same gating as ShowLoaderBoard, but opens the achievements screen.
	 */
	public void ShowArchBoard() {		
		PluginInfo.Log("gameCenter ShowArchBoard");

		
		if(SendAccountsPermission() == true) {
			return;
		}
		PluginInfo.Log("ShowArchBoard SendAccountsPermission");

		
	    if( getGooglePlusApiClient() != null){	    	
	    	PluginInfo.Log("getGooglePlusApiClient");
	    	if(PluginCommon.IsLogin(Channel.GooglePlus)){
	    		mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(getGooglePlusApiClient()), RC_UNUSED);
		    } else {
		    	PluginInfo.Log("gameCenter SendScoreToGameCenter fail IsGooglePlusConnected ");
		    }
	    }
	}
	
	private GoogleApiClient getGooglePlusApiClient(){
		// The client is owned by GooglePlus and may be null, which is why every caller checks it
		// first.
		return GooglePlus.getGoogleAPIClient();
	}	
	
    private Boolean IsGooglePlusConnected() {
		return getGooglePlusApiClient() != null && getGooglePlusApiClient().isConnected();
	}
    
	/**
	 * Posts the toast to the layout's message queue, so it shows on the UI thread whichever thread
	 * calls this. The custom_main view must exist, since post is called on the layout returned by
	 * GetCurrentLayout.
	 */
	public void Toastview(final String Msg, int type){
		PluginInfo.Log("Toastview 0 msg ="+Msg);
	 	
	 	RelativeLayout layout = GetCurrentLayout();
	 	layout.post(new Runnable() {
	        public void run() {
	        	 Toast.makeText(mActivity ,Msg , Toast.LENGTH_SHORT).show();
	        }
	    });	
	 	
	 	PluginInfo.Log("Toastview 1 ");
	}
	

}
