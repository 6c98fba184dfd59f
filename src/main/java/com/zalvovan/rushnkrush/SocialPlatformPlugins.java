/*
 * Connects a game client to Facebook login and friends, the device phone book and SMS. Each
 * request method builds a JSON answer with PluginInfo.MakeCommonJason from a success flag, an
 * error code and an optional payload, and sends it to the matching DispatcherToClient method. Most
 * methods post their work to the custom_main layout's UI queue and answer from an asynchronous SDK
 * callback, so the answer comes after the method returns. The activity from the constructor is
 * kept in a static field, so the newest instance's activity is the one every instance uses. Paging
 * state is kept between calls: the invitable-friends cursor in a static field, and a contact
 * library that a page-1 GetPhoneBookList call creates and later pages advance.
 */
package com.zalvovan.rushnkrush;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.crittercism.app.Crittercism;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.widget.WebDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.zalvovan.Channel;
import net.zalvovan.Facebook;
import net.zalvovan.Log;
import net.zalvovan.Result;
import net.zalvovan.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialPlatformPlugins {

	/**
	 * Static, so it holds whichever activity the latest constructor received; layout lookup,
	 * dialogs, SMS intents and receiver registration all go through it.
	 */
	private static Activity mActivity = null;
	private static Session session = null;
	/**
	 * Graph API 'after' cursor of the last invitable-friends page; null or empty means no further
	 * page, and NoneAppFriendList then refuses any page number above 1.
	 */
	public static String rev_obj_paging_cursors_after = null;
	/**
	 * Static result slots for PostPhoto; its listener writes them before building the answer.
	 */
	static String err_code_ = null;
	static boolean isSuccess_ = false;

	/**
	 * Null until initPhoneBook runs, so GetPhoneBookList with a first page above 1, next and
	 * GetHashMyPhoneNumber all need an earlier page-1 call or initPhoneBook.
	 */
	private Contactlib Contacts = null;
	private boolean ContactLibLog = false;
	public String InivteTestID_0 = "100000000000001";
	public String InivteTestID_1 = "100000000000002";
	public String InivteTestID_2 = "100000000000003";

	public SocialPlatformPlugins(Activity currentActivity, Session currentSession)
	{
		mActivity = currentActivity;
		
		session = currentSession;
	}

	/**
	 * Looks up the layout by the resource name custom_main at run time; callers use it only as a
	 * handle to post Runnables onto the UI thread's queue.
	 */
	public RelativeLayout GetCurrentLayout() {
		int id = mActivity.getResources().getIdentifier("custom_main",
				"id", mActivity.getPackageName());
		RelativeLayout layout = (RelativeLayout) mActivity.findViewById(id);

		return layout;
	}

	/**
	 * Has nothing to set up: it answers at once with success, code "0" and no payload.
	 */
	public void Initialize() {
		PluginInfo.Log("SocialPlatformPlugins.java Initialize()");
		
		JSONObject resultObject = PluginInfo.MakeCommonJason(true, "0", null);
		DispatcherToClient.SocialPlatformPlugins_Initialize_Response(resultObject.toString());
	}

	/**
	 * 
	 * @return 로그인 여부 요청
	 */
	public boolean IsLogin() {
		PluginInfo.Log("SocialPlatformPlugins.java Facebook IsLogin()");

		return PluginCommon.IsLogin(Channel.Facebook);
	}

	public void Login() {
		PluginInfo.Log("SocialPlatformPlugins.java Login()");
		
		PluginCommon.Signin(Channel.Facebook);
	}
	
	//다른 계정으로 로그인
	public void LoginOther(int userSelected){
		PluginCommon.LoginOther(userSelected, Channel.Facebook);
	}
	

	public void Logout() {
		PluginInfo.Log("SocialPlatformPlugins.java Facebook Logout()");
		
		PluginCommon.SignOut(Channel.Facebook);
	}

	/**
	 * Posts the profile request to the UI queue; the listener builds and sends the
	 * GetUserInfo_Response for each answer it receives.
	 */
	public void GetUserInfo() {
		PluginInfo.Log("SocialPlatformPlugins.java GetUserInfo()");

		RelativeLayout layout = GetCurrentLayout();
		layout.post(new Runnable() {
			public void run() {

				Facebook.requestMyProfile(new Facebook.RequestMyProfileListener() {

					@Override
					public void onReceived(Result result,
							Facebook.FacebookProfile facebookProfile) {
						// Defaults for the answer: a JSON failure on the success path keeps
						// isSuccess false and the code "etc".
						boolean isSuccess = false;
						String err_code = "etc";
						JSONObject UserInfoObject = new JSONObject();

						// Failure codes are the SDK result code as text, "No facebookProfile Data"
						// for a null profile, or "facebook info fail" when the player or Facebook
						// ID is empty.
						if (result.isSuccess()) {
							if (facebookProfile != null) {
								PluginInfo.Log("UnityPlugins.java GetUserInfo() requestMyProfile  result.toString()"
										+ result.toString());
								PluginInfo.Log("UnityPlugins.java GetUserInfo() facebookProfile"
										+ facebookProfile);
								// Only the two IDs are required; name and image URLs are copied as
								// they are, and putOpt skips any null value rather than storing
								// it.
								if ((PluginCommon.isStringNull(facebookProfile.getPlayerID()) == false) 
										&& (PluginCommon.isStringNull(facebookProfile.getFacebookID()) == false)) {
									try {
										
										UserInfoObject.putOpt("socialID", facebookProfile.getPlayerID());
										UserInfoObject.putOpt("facebookID", facebookProfile.getFacebookID());
										UserInfoObject.putOpt("nickName", facebookProfile.getName());
										UserInfoObject.putOpt("profileImageUrl", facebookProfile.getProfileImageURL());
										UserInfoObject.putOpt("thumbnailImageUrl", facebookProfile.getProfileThumbnailImageURL());
										// Always sent as false.
										UserInfoObject.putOpt("messageBlocked", false);

										// The Facebook ID becomes the channel ID only on this
										// success path.
										PluginInfo.setChannelId(facebookProfile.getFacebookID());
										
										isSuccess = true;
									} catch (JSONException e) {
										Crittercism.logHandledException(e);
										e.printStackTrace();
									}
								} else
									err_code = "facebook info fail";
							} else {
								err_code = "No facebookProfile Data";
							}
						} else {
							PluginInfo.Log("result.toString\n" + result);
							PluginInfo.Log("getMessage\n" + result.getMessage());

							err_code = String.valueOf(result.getCode());
						}

						// On failure the payload is still passed, possibly empty or partly filled
						// if putOpt threw midway.
						JSONObject resultObject = PluginInfo.MakeCommonJason(isSuccess,
								err_code, UserInfoObject);
						DispatcherToClient.GetUserInfo_Response(resultObject.toString());

						PluginInfo.Log("UnityPlugins.java DispatcherToClient.CompleteRecvLocalUser="
								+ resultObject.toString());
					}
				});
			}
		});
	}
	

	//AppFriendList 가져오기
	public void GetAppFriendList(int pageNum) {
		PluginInfo.Log("SocialPlatformPlugins.java GetAppFriendList()");

		RelativeLayout layout = GetCurrentLayout();
		layout.post(new Runnable() {
			public void run() {
				
				// The whole list arrives in one answer and nextPage is reported as false on every
				// call.
				Facebook.requestFriends(new Facebook.RequestFriendsListener() {

					public void onReceived(Result result, List<Facebook.FacebookProfile> facebookProfileList) {
						boolean isSuccess = false;
						String err_code = "etc";
						JSONArray playedlist = new JSONArray();
						
						if (result.isSuccess()) {
							// Success is set before filtering, so an answer whose friends all lack
							// an ID or name still succeeds, with an empty list.
							isSuccess = true;
							for (Facebook.FacebookProfile playedfriend : facebookProfileList)
							{
								JSONObject AppFriendListObject = new JSONObject();

								// Friends missing the player ID, Facebook ID or name are left out
								// of the list.
								if ((PluginCommon.isStringNull(playedfriend.getPlayerID()) == false) 
										&& (PluginCommon.isStringNull(playedfriend.getFacebookID()) == false)
										&& (PluginCommon.isStringNull(playedfriend.getName()) == false)) 
								{
									try {
										
										AppFriendListObject.putOpt("socialID", playedfriend.getPlayerID());
										AppFriendListObject.putOpt("facebookID", playedfriend.getFacebookID());
										AppFriendListObject.putOpt("nickName", playedfriend.getName());
										// The boolean picks the URL for each field: false fills
										// profileImageUrl, true fills thumbnailImageUrl.
										AppFriendListObject.putOpt("profileImageUrl", playedfriend.getProfileImageURL(false));
										AppFriendListObject.putOpt("thumbnailImageUrl", playedfriend.getProfileImageURL(true));
										AppFriendListObject.putOpt("messageBlocked", false);

									} catch (JSONException e) {
										e.printStackTrace();
										Crittercism.logHandledException(e);
									}
									
									// Added even if putOpt threw, so an entry can be only partly
									// filled.
									playedlist.put(AppFriendListObject);
								}
							}
						}
						else{
							PluginInfo.Log("getMessage\n" + result.getMessage());
							err_code = String.valueOf(result.getCode());
						}

						// 결과를 리턴
						JSONObject AppFriendList = new JSONObject();
						
						try {
							
							AppFriendList.put("friendList", playedlist);
							AppFriendList.put("nextPage", false);
								
						} catch (JSONException e) {
							Crittercism.logHandledException(e);
							e.printStackTrace();
						}

						JSONObject resultObject = PluginInfo.MakeCommonJason(isSuccess, err_code, AppFriendList);
						DispatcherToClient.GetAppFriendList_Response(resultObject.toString());

					}
					
				});
			}
		});
	}

	public void NoneAppFriendList(int pageNum)
	{
		PluginInfo.Log("SocialPlatformPlugins.java NoneAppFriendList()");
		
		// Each page holds at most 50 friends; pretty=1 asks the Graph API for indented JSON.
		String limit = "50";
		final Bundle params = new Bundle();
		params.putString("pretty", "1");
		params.putString("limit", limit);
		
		// Page 1 always starts from the beginning with no cursor. A higher page number only means
		// "the page after the last one": the number does not pick a page, so asking for 3 right
		// after 1 returns the second page.
		if(pageNum > 1){

			// Without a stored cursor it answers with failure at once and sends no request.
			if(TextUtils.isEmpty(rev_obj_paging_cursors_after)){
				JSONObject resultObject = PluginInfo.MakeCommonJason(false, "not exist next page", null);
				DispatcherToClient.GetNoneAppFriendList_Response(resultObject.toString());
				return;
			}
			else
				params.putString("after", rev_obj_paging_cursors_after);
		}
		
		RelativeLayout layout = GetCurrentLayout();
		layout.post(new Runnable() {

			@Override
			public void run() {
				RequestBatch rebatch = new RequestBatch();
				// Batch timeout in milliseconds (15 seconds).
				rebatch.setTimeout(15000);
				
				// Uses the Facebook SDK's own active session, not the Session passed to the
				// constructor.
				rebatch.add(new Request (com.facebook.Session.getActiveSession(), "/me/invitable_friends", params, HttpMethod.GET, new Request.Callback() {
					
					@Override
					public void onCompleted(Response response)
					{
						boolean isSuccess = false;
						String err_code = "etc";
						JSONArray playedlist = new JSONArray();
						JSONObject AppFriendList = null;
						
						// On an error the code is the error's text and AppFriendList stays null,
						// so the answer has no payload.
						FacebookRequestError error = response.getError();
						if (error != null && response != null)
						{
							PluginInfo.Log("error.toString() ="+error.toString());
							err_code = error.toString();
						}
						else
						{
							final JSONArray dataArray = (JSONArray)response.getGraphObject().getProperty("data");
							final JSONObject pagingdata = (JSONObject)response.getGraphObject().getProperty("paging");
							
							// With no paging object, isSuccess stays false with "etc", and the
							// cursor from the previous page is left as it was.
							if (pagingdata != null)
							{
								// Cleared first, so a last page with no "next" link leaves it
								// null, and the next call with a page above 1 fails with "not
								// exist next page".
								rev_obj_paging_cursors_after = null;

								// optString returns an empty string when "next" is missing, so
								// only a real next link stores the cursor.
								if(pagingdata.optString("next").length()>0)
									rev_obj_paging_cursors_after = pagingdata.optJSONObject("cursors").optString("after");
								
								PluginInfo.Log("rev_obj_paging_cursors_after = "+rev_obj_paging_cursors_after);
							
								for(int i=0; i < dataArray.length(); i++)
								{
									JSONObject AppFriendListObject = new JSONObject();
			
									// Each entry needs a non-empty id and name; the picture URL is
									// read through picture.data.url.
									if((PluginCommon.isStringNull(dataArray.optJSONObject(i).optString("id")) == false)
											&& (PluginCommon.isStringNull(dataArray.optJSONObject(i).optString("name"))== false))
									{
										try {
											AppFriendListObject.putOpt("facebookID", dataArray.optJSONObject(i).optString("id"));
											AppFriendListObject.putOpt("nickName", dataArray.optJSONObject(i).optString("name"));
											// If picture or data is missing, optJSONObject returns
											// null and this line throws; the catch below then
											// leaves this friend out of the list.
											AppFriendListObject.putOpt("profileImageUrl", dataArray.optJSONObject(i).optJSONObject("picture").optJSONObject("data").optString("url"));
							
											playedlist.put(AppFriendListObject);
										} catch (Exception e) {
											Crittercism.logHandledException(e);
											e.printStackTrace();
										}																					
									}
								}

								AppFriendList = new JSONObject();
								PluginInfo.Log("rev_obj_paging_cursors_after is exist!!! = "+!TextUtils.isEmpty(rev_obj_paging_cursors_after));
								try {
									AppFriendList.put("friendList", playedlist);
									// Tells the client whether another call with a page number
									// above 1 will find a cursor to continue from.
									AppFriendList.put("nextPage", !TextUtils.isEmpty(rev_obj_paging_cursors_after));
									isSuccess = true;
								} catch (JSONException e) {
									Crittercism.logHandledException(e);
									e.printStackTrace();
								}
							}
						}
						
						JSONObject resultObject = PluginInfo.MakeCommonJason(isSuccess, err_code, AppFriendList);
						DispatcherToClient.GetNoneAppFriendList_Response(resultObject.toString());
					}
					
				}));

				// Sends the batch without waiting; the answer is sent from the callback above.
				rebatch.executeAsync();
			}
		});
	}
	
	public String GetHashMyPhoneNumber(String myPhoneNumber)
	{
		// Reads the device number from the contact library with region "kr"; Contacts must already
		// exist from initPhoneBook.
		String MyPhoneNumber = Contacts.GetMyPhoneNumber("kr");
		PluginInfo.Log("GetMyPhoneNumber: " + MyPhoneNumber);
		
		return MyPhoneNumber;
	}

	/**
	 * Replaces any existing contact library with a new one, which restarts phone book paging; the
	 * breadcrumbs record each step in crash reports.
	 */
	public boolean initPhoneBook()
	{
		boolean result = false;
		Crittercism.leaveBreadcrumb("GetPhoneBookList 1 - 1");
		Contacts = null;
		Contacts = new Contactlib();
		Crittercism.leaveBreadcrumb("GetPhoneBookList 1 - 2");
		if (Contacts != null)
		{
			Crittercism.leaveBreadcrumb("GetPhoneBookList 1 - 3");
			// Contact logging follows the flag in ZalvovanServicePlugins at the moment of this
			// call.
			Contacts.LogOn = ZalvovanServicePlugins.isLogON;
			Crittercism.leaveBreadcrumb("GetPhoneBookList 1 - 4");
			PluginInfo.Log("SocialPlatformPlugins.java initPhoneBook() Contacts.LogOn="+Contacts.LogOn);
			Crittercism.leaveBreadcrumb("GetPhoneBookList 1 - 5");
			// The activity and 50 are passed to initContactLib, and its boolean is this method's
			// result; the same 50 caps each page's list in GetPhoneBookList.
			result = Contacts.initContactLib(mActivity, 50);
		}
		
		return result;
	}
	
	//PhoneBook 가져오기
	public void GetPhoneBookList(final int pageNum)
	{
		PluginInfo.Log("SocialPlatformPlugins.java GetPhoneBookList() pageNum="+pageNum);
		Crittercism.leaveBreadcrumb("GetPhoneBookList start");
		
		RelativeLayout layout = GetCurrentLayout();
		layout.post(new Runnable() {
			
			@Override
			public void run() {
				boolean isSuccess = false;
				String err_code = "etc";
				JSONArray playedlist = null;

				Crittercism.leaveBreadcrumb("GetPhoneBookList 1");
				
				// Only page number 1 matters: it rebuilds the library and restarts paging, while
				// any other number continues from the library's current position.
				if (pageNum ==1)
					initPhoneBook();
				
				// Moves the library one page forward before reading; false yields an empty list
				// with "Not exist NextPage".
				boolean nextPageExist = Contacts.nextAddressBook();
				
				PluginInfo.Log("SocialPlatformPlugins.java GetPhoneBookList() nextPageExist = "+nextPageExist);
				Crittercism.leaveBreadcrumb("GetPhoneBookList 2");

				if (nextPageExist)
				{
					final ArrayList<Contact> valueList = Contacts.GetContactFriendList("kr");

					Crittercism.leaveBreadcrumb("GetPhoneBookList 3");
					if(valueList != null)
					{
						playedlist = new JSONArray();

						for(Contact playedfriend : valueList)
						{
							JSONObject AppFriendListObject = new JSONObject();

							// Contacts lacking a name, number or hashed number are skipped.
							// isSuccess turns true only when a contact is added, so a page whose
							// contacts all fail this check reports failure with "etc" yet nextPage
							// true.
							if ((PluginCommon.isStringNull(playedfriend.getName()) == false) 
									&& (PluginCommon.isStringNull(playedfriend.getPhoneNumber()) == false) 
									&& (PluginCommon.isStringNull(playedfriend.getHashPhoneNumber()) == false)) 
							{
								try {
									
									AppFriendListObject.putOpt("nickName", playedfriend.getName());
									AppFriendListObject.putOpt("PhoneNumber", playedfriend.getPhoneNumber());
									AppFriendListObject.putOpt("HashPhoneNumber", playedfriend.getHashPhoneNumber());

									PluginInfo.Log("SocialPlatformPlugins.java GetPhoneBookList() playedlist nickName = "+playedfriend.getName());
									PluginInfo.Log("SocialPlatformPlugins.java GetPhoneBookList() playedlist PhoneNumber = "+playedfriend.getPhoneNumber());
									
									isSuccess = true;
									playedlist.put(AppFriendListObject);


									// Stops once the list holds 50 entries, since 50 > 49.
									if(playedlist.length() > 49)
										break;

								} catch (Exception e) {
									Crittercism.logHandledException(e);
									e.printStackTrace();
								}	
							}
						}
					}
					else
					{
						// playedlist stays null here, so putOpt leaves friendList out of the
						// payload.
						err_code = "Get ContactFriendList fail";
						Crittercism.leaveBreadcrumb("Get ContactFriendList fail");
					}					
				}
				else
				{
					playedlist = new JSONArray();
					err_code = "Not exist NextPage";
				}

				// 결과를 리턴	
				JSONObject AppFriendList = new JSONObject();
				
				try {
					AppFriendList.putOpt("friendList", playedlist);
					// nextPage is the value nextAddressBook returned for this page, not a
					// look-ahead to the following one.
					AppFriendList.putOpt("nextPage", nextPageExist);
				} catch (JSONException e) {
					Crittercism.logHandledException(e);
					e.printStackTrace();
				}
						
				JSONObject resultObject = PluginInfo.MakeCommonJason(isSuccess, err_code, AppFriendList);
				DispatcherToClient.GetPhoneBookList_Response(resultObject.toString());
			}
		});
	}

	public boolean next()
	{
		// Moves the same page position GetPhoneBookList uses, without sending anything, so calling
		// it between two pages skips one page.
		return Contacts.nextAddressBook();
	}
	
	//Invite 하기
	public void InviteFriend(String targetID, String msg)
	{				
		// Invites go through the same requests dialog; the flag only changes which response method
		// is called.
		SendMessage(targetID, msg, true);
	}
	
	public void SendMessage(final String targetID, final String msg, final boolean isInvite) 
    {
		PluginInfo.Log("SocialPlatformPlugins.java SendMessage() targetID="+targetID);
		PluginInfo.Log("SocialPlatformPlugins.java SendMessage() msg="+msg);
		
		RelativeLayout layout = GetCurrentLayout();
		layout.post(new Runnable() {
			public void run() {

				Bundle params = new Bundle();
				
				// A null msg gets a fixed default message.
				if(msg == null)
					params.putString("message", "invite you form RushNkrush");
	        	else
	        		params.putString("message", msg);

	            // targetID must be a JSON object with an "Invite" array of recipient IDs, e.g.
	            // {"Invite":["11","22"]} gives to[0]=11 and to[1]=22. If parsing fails, no
	            // recipients are set and the dialog still opens.
	            if (PluginCommon.isStringNull(targetID) == false)
	            {
		            try 
		            {
		            	JSONObject fbidList  = new JSONObject(targetID);
		            	PluginInfo.Log("SocialPlatformPlugins.java SendMessage() fbidList="+fbidList.toString());

		            	JSONArray input_fbidArray = fbidList.getJSONArray("Invite");
		            	PluginInfo.Log("SocialPlatformPlugins.java SendMessage() input_fbidArray="+input_fbidArray.toString());
		            	for (int i = 0; i < input_fbidArray.length(); i++) 
		            	{
		            		try {

		            			params.putString("to["+i+"]", input_fbidArray.get(i).toString());
		            		} catch (JSONException e) {
		            			e.printStackTrace();
		            		}
		            	}
					} catch (JSONException e1) {
						Crittercism.logHandledException(e1);
						e1.printStackTrace();
					}
	            }

				PluginInfo.Log("SocialPlatformPlugins.java SendMessage() params="+params.toString());

	            // Built and shown on the UI thread; the listener runs when the user sends or
	            // closes the dialog.
	            WebDialog requestsDialog = 
			            (new WebDialog.RequestsDialogBuilder(mActivity,
			                com.facebook.Session.getActiveSession(),
			                params))
			                .setOnCompleteListener(new WebDialog.OnCompleteListener() 
			                {
			                	@Override
			    	            public void onComplete(Bundle values,
			    	                FacebookException error) 
			                	{
			                		boolean isSuccess = false;
			                		String err_code = "etc";
			                		JSONObject SendMsgResultJason = null;
			                		
			    	                if (error == null) 
			    	                {
			    	                	// 요청이 보내진 친구의 id 수집
			    	                	JSONArray fbidArray = new JSONArray();

			    	                	// Recipients come back as to[0], to[1] and so on; reading
			    	                	// stops at the first missing index, so only unbroken
			    	                	// indices from 0 are collected.
			    	                	int i = 0;
			    	                	while(true)
			    	                	{
			    	                		final String fbid = values.getString("to["+i+"]"); 
			    	                		if (fbid == null)
			    	                			break;
			    	                		
			    	                		fbidArray.put(fbid);

			    	                		++i;
			    	                	}
			    	                	
			    	                	// No error but no recipients leaves isSuccess false, code
			    	                	// "etc" and no payload.
			    	                	if(fbidArray != null && fbidArray.length() >0)
			    	                	{
			    		                	PluginInfo.Log("UnityPlugins.java Request sent() invitedID ="+fbidArray);

			    	                		SendMsgResultJason = new JSONObject();
			    	            			try {
			    	            				SendMsgResultJason.putOpt("InvitedFriend_FBid", fbidArray);
			    	            				// Sends the raw targetID JSON string back to the
			    	            				// client as InviteToken.
			    	            				SendMsgResultJason.putOpt("InviteToken", targetID);

			    	                			isSuccess = true;				    	                		
											} catch (JSONException e) {
												Crittercism.logHandledException(e);
												e.printStackTrace();
											}
				    	                }
				    	                else
				    	                	PluginInfo.Log("UnityPlugins.java Request Request cancelled()");
			                		
			    	                } 
			    	                else 
			    	                {
			    	                    // Cancellation gets its own code; every other error is
			    	                    // reported as "networkError".
			    	                    if (error instanceof FacebookOperationCanceledException) 
			    	                    {
			    	                        err_code = "cancel";
				    	                    PluginInfo.Log("UnityPlugins.java Request cancelled()");
			    	                    } 
			    	                    else 
			    	                    {
			    	                        err_code = "networkError";
			    	                        PluginInfo.Log("UnityPlugins.java Request Network Error()");
			    	                    }
			    	                }
			    	                
		    	                	// 결과를 리턴	
			    	            	JSONObject resultObject = PluginInfo.MakeCommonJason(isSuccess, err_code, SendMsgResultJason);
			    	            	if(isInvite)
			    	            		DispatcherToClient.InviteFriend_Response(resultObject.toString());
			    	            	else
			    	            		DispatcherToClient.SendMessage_Response(resultObject.toString());
			    	            }
	                        }
			                )
			                .build();
			            requestsDialog.show();
			}
		});  
	}
	  
	public void requestInviters()
	{

		// Only logs: on success it counts the inviters and writes the result's message and code
		// for each one, and nothing is sent to the client.
		Facebook.requestInviters(new Facebook.RequestInvitersListener() {

			public void onReceived(Result result, List<Facebook.FacebookProfile> inviterFacebookProfileList) {
				if (result.isSuccess()) 
				{
					PluginInfo.Log("SocialPlatformPlugins.java requestInviters isSuccess");
					
					int i = 0;					
					for (Facebook.FacebookProfile s : inviterFacebookProfileList)
					{					
						i++;
						
						PluginInfo.Log("SocialPlatformPlugins.java requestInviters isSuccess"+result.getMessage());
						PluginInfo.Log("SocialPlatformPlugins.java requestInviters isSuccess"+result.getCode());							
						PluginInfo.Log("SocialPlatformPlugins.java requestInviters isSuccess i ="+i);
					}		
				}
				else
				{
					PluginInfo.Log("SocialPlatformPlugins.java requestInviters isfalse"+result.getMessage());
					PluginInfo.Log("SocialPlatformPlugins.java requestInviters isfalse"+result.getCode());
				}
			}
		});
	}
	
	//SMS로 메시지 보내기
	public void SendSMS(String phoneNumber, String msg)
	{
		PluginInfo.Log("SocialPlatformPlugins.java SendSMS()");

		// Stays 0 if counting throws, so an encoding failure lets the message pass the size check.
		int Strbyte = 0;
				
		try {
			Strbyte = PluginCommon.fnString2Bytes(msg);
		} catch (UnsupportedEncodingException e1) {
			Crittercism.logHandledException(e1);
			e1.printStackTrace();
		}
		
		// Messages over 80 bytes, as counted by fnString2Bytes, are refused before anything is
		// sent: 81 fails with "message size over", 80 goes on.
		if(Strbyte > 80)
		{
			JSONObject resultObject = PluginInfo.MakeCommonJason(false, "message size over", null);
			DispatcherToClient.SendSMS_Response(resultObject.toString());
		}
		else
		{			
			// The system broadcasts this SMS_SENT intent when the send finishes; the receiver
			// below listens for the same action.
			PendingIntent sentPI = PendingIntent.getBroadcast(mActivity, 0,	new Intent("SMS_SENT"), 0);
			
			if(sentPI == null)
			{
				JSONObject resultObject = PluginInfo.MakeCommonJason(false, "sms init fail", null);
				DispatcherToClient.SendSMS_Response(resultObject.toString());
			}
			else if ((PluginCommon.isStringNull(phoneNumber) == false) && (PluginCommon.isStringNull(msg) == false))
			{	
				SmsManager SMS = SmsManager.getDefault();
				SMS.sendTextMessage(phoneNumber, null, msg, sentPI, null);
				
				PluginInfo.Log("SocialPlatformPlugins.java SendSMS() send");
				
				// Registered after sendTextMessage; the receiver unregisters itself on its first
				// broadcast, so one registration answers one send.
				mActivity.registerReceiver(new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// 전송 한 건의 결과만 받는다
						mActivity.unregisterReceiver(this);
						
						boolean	isSuccess = false;
						String err_code = "etc";
						// Result codes not listed keep "etc" with failure.
						switch (getResultCode()) {
						case Activity.RESULT_OK:
							// 전송 성공
							Log.d("chachacha", "RESULT_OK");
							isSuccess = true;
							break;
						case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
							// 전송 실패
							Log.d("chachacha", "fail");
							err_code = "RESULT_ERROR_GENERIC_FAILURE";
							break;
						case SmsManager.RESULT_ERROR_RADIO_OFF:
							// 무선 꺼짐
							Log.d("chachacha", "fail");
							err_code = "RESULT_ERROR_RADIO_OFF";
							break;
						case SmsManager.RESULT_ERROR_NULL_PDU:
							// PDU 실패
							Log.d("chachacha", "fail");
							err_code = "RESULT_ERROR_NULL_PDU";
							break;
						case SmsManager.RESULT_ERROR_NO_SERVICE:
							// 서비스 지역 아님
							Log.d("chachacha", "fail");
							err_code = "RESULT_ERROR_NO_SERVICE";
							break;
						}

						PluginInfo.Log("SocialPlatformPlugins.java SendSMS() send end");							
						
						JSONObject resultObject = PluginInfo.MakeCommonJason(isSuccess, err_code, null);
						DispatcherToClient.SendSMS_Response(resultObject.toString());
					}
				}, new IntentFilter("SMS_SENT"));
			}
			else
			{
				
				JSONObject resultObject = PluginInfo.MakeCommonJason(false, "parameter is null", null);
				DispatcherToClient.SendSMS_Response(resultObject.toString());
			}
		}
	}

	//Feed 올리기
	public void PostFeed(final String name, final String picture, final String link, final String caption, final String description)
	{
		PluginInfo.Log("SocialPlatformPlugins.java PostFeed()"+"name="+name+"picture="+picture+"link="+link+"caption="+caption+"description="+description);

		// All five fields must be non-empty; if any is empty it answers with failure at once and
		// posts nothing.
		if(PluginCommon.isStringNull(name) || PluginCommon.isStringNull(picture) || 
				PluginCommon.isStringNull(link) || PluginCommon.isStringNull(caption) || PluginCommon.isStringNull(description))
		{
			PluginInfo.Log("SocialPlatformPlugins.java PostFeed parameter check fail.");
						
			JSONObject resultObject = PluginInfo.MakeCommonJason(false, "parameter fail", null);
			DispatcherToClient.PostFeed_Response(resultObject.toString());
		}
		else
		{
			RelativeLayout layout = GetCurrentLayout();
			layout.post(new Runnable() {
				public void run() {
					
					PluginInfo.Log("SocialPlatformPlugins.java PostFeed()"+"name="+name+"picture="+picture+"link="+link+"caption="+caption+"description="+description);

					// An empty extras map goes with the post.
					Map<String,String> extras = new HashMap<String,String>();

					Facebook.postStatusUpdate(name, picture, link, caption, description, extras, new Facebook.PostStatusUpdateListener()
							{
						@Override
						public void onPost(Result result) {
							
							boolean isSuccess = false;
							String err_code = "etc";
							
							if (result != null) 
							{
								if (result.isSuccess())
								{
									isSuccess = true;
									PluginInfo.Log("SocialPlatformPlugins.java postFeed success.()");
								}
								else
								{
									PluginInfo.Log("SocialPlatformPlugins.javapostFeed fail.");
									PluginInfo.Log("SocialPlatformPlugins.result.getMessage() ="+result.getMessage());
									PluginInfo.Log("SocialPlatformPlugins.result.getCode() ="+result.getCode());

									// On failure the SDK message, not the numeric code, becomes
									// the error code.
									err_code = result.getMessage();
								}
							}
							else
							{
								err_code = "result is null";
							}
							
							JSONObject resultObject = PluginInfo.MakeCommonJason(isSuccess, err_code, null);
							DispatcherToClient.PostFeed_Response(resultObject.toString());
						}
							}
							);
							
				}
			});
		}
	}
	
	//Photo 올리기
	public void PostPhoto(final String message, final String ImageUrl)
	{
		// isSuccess_ and err_code_ are static and are written by the async listener. They are
		// reset at the start of each call, and of each answer, so an answer to an earlier call
		// that comes later reports its own result.
		isSuccess_ = false;
		
		PluginInfo.Log("SocialPlatformPlugins.java load image 1");
		
		if(PluginCommon.isStringNull(message) || PluginCommon.isStringNull(ImageUrl))
		{
			PluginInfo.Log("SocialPlatformPlugins.java postPhoto parameter fail. message ="+message+ "ImageUrl ="+ImageUrl);
			JSONObject resultObject = PluginInfo.MakeCommonJason(isSuccess_, "parameter error", null);
			DispatcherToClient.postPhoto_Response(resultObject.toString());
		}
		else
		{
			// Set only on this branch; the parameter-error answer above carries its own code.
			err_code_ = "etc";
			
			Bitmap bitmap = null;
			PluginInfo.Log("SocialPlatformPlugins.java load image 2");

			File imageFile = new File(ImageUrl);
			PluginInfo.Log("SocialPlatformPlugins.java load image 3");
			
			if(imageFile != null)
			{
				PluginInfo.Log("SocialPlatformPlugins.java load image 4");

				// Sides longer than this many pixels cause the image to load at half size.
				int mOversize = 1000 ;//load 할 image size 조절

				BitmapFactory.Options options = new BitmapFactory.Options() ;
				// Two-pass decode: with inJustDecodeBounds the first pass reads only the size into
				// options, and the second decodes the pixels.
				options.inJustDecodeBounds = true ;
				BitmapFactory.decodeFile(ImageUrl, options) ;
				options.inJustDecodeBounds = false ;
					 
				// A longer side above 1000 sets inSampleSize 2, which halves both sides: 3000x2000
				// loads as 1500x1000, while 1000x800 loads at full size.
				if (Math.max(options.outWidth, options.outHeight) > mOversize) {
				    options.inSampleSize = 2 ;
				    }
				else
				    options.inSampleSize = 1 ;

				// Returns null if the file cannot be decoded, which is answered with "Bitmap is
				// null".
				bitmap = BitmapFactory.decodeFile(ImageUrl, options);
				
				if(bitmap != null)
				{
					Facebook.postPhoto(message,
							bitmap,
							new Facebook.PostPhotoListener()
							{

								@Override
								public void onPost(Result result)
								{
									isSuccess_ = false;
									err_code_ = "etc";
									if (result != null) 
									{
										if (result.isSuccess())
										{
											PluginInfo.Log("SocialPlatformPlugins.java postPhoto()");
											isSuccess_ = true;
										}
										else
										{
											// On failure the SDK message, not the code, becomes
											// the error code.
											err_code_ = result.getMessage();
											PluginInfo.Log("SocialPlatformPlugins.java result.getCode()"+result.getCode());
										}
									}
									else
									{
										err_code_ = "result is null";
									}
									
									PluginInfo.Log("SocialPlatformPlugins.java load image 5");
									
									JSONObject resultObject = PluginInfo.MakeCommonJason(isSuccess_, err_code_, null);
									DispatcherToClient.postPhoto_Response(resultObject.toString());
								}
							}
								);
				}
				else
				{
					err_code_ = "Bitmap is null";
					PluginInfo.Log("SocialPlatformPlugins.java load image 7");
					
					JSONObject resultObject = PluginInfo.MakeCommonJason(isSuccess_, err_code_, null);
					DispatcherToClient.postPhoto_Response(resultObject.toString());
				}

			}
			else
			{
				err_code_ = "image0 is null";
				PluginInfo.Log("SocialPlatformPlugins.java load image 8");
				
				JSONObject resultObject = PluginInfo.MakeCommonJason(isSuccess_, err_code_, null);
				DispatcherToClient.postPhoto_Response(resultObject.toString());
			}
		}
	}
	
	//게임로그 전송
	public void SendGameLog(int logId,	int logDetailId, long accountSeq, String Jasonstr)
	{
		// Holders reused for each key while converting values.
		int IntValue = 0;
		double DoubleValue = 0;
		float FloatValue = 0;
		String Stringvalue = null;
		
		PluginInfo.Log("SendGameLog logId ="+logId);
		PluginInfo.Log("SendGameLog logDetailId ="+logDetailId);
		PluginInfo.Log("SendGameLog accountSeq ="+accountSeq);
		PluginInfo.Log("SendGameLog Jasonstr ="+Jasonstr);
		
		Map<String, Object> params = new HashMap<String, Object>();
		
		JSONObject jObject = null;
		try {
			// Parses the client's JSON string of extra log fields.
			jObject = new JSONObject(Jasonstr);
		} catch (JSONException e) {
			Crittercism.logHandledException(e);
			e.printStackTrace();
			// A payload that is not JSON sends the log without parameters.
			jObject = new JSONObject();
		}
		
		@SuppressWarnings("unchecked")
		Iterator<String> keys = jObject.keys();
	
		// Copies each key with its JSON type: an Integer stays int, a Double stays double, and any
		// other value goes through getString as text. E.g. {"lv":3,"gold":1.5,"ok":true} gives
		// lv=3, gold=1.5 and ok="true".
		while( keys.hasNext() ){
		    String key = keys.next();					
			try {
				Object obj = jObject.get(key);
				if(obj instanceof Integer)
				{
					IntValue = jObject.getInt(key);
					params.put(key, IntValue);
				}
				else if(obj instanceof Float)
				{
					FloatValue = (float) jObject.getDouble(key);
					params.put(key, FloatValue);
				}
				else if(obj instanceof Double)
				{
					DoubleValue = jObject.getDouble(key);
					params.put(key, DoubleValue);
				}
				else
				{
					Stringvalue = jObject.getString(key);
					params.put(key, Stringvalue);
				}
			} catch (JSONException e) {
				Crittercism.logHandledException(e);
				e.printStackTrace();
			}
		}
		
		PluginInfo.Log("SendGameLog Jasonstr params ="+params);
		// accountSeq is sent as its decimal string.
		Log.sendGameLog(logId,	logDetailId, String.valueOf(accountSeq), params);
	}	


	/**
	 * Builds a Graph API picture URL for the given ID: type=small when a thumbnail is wanted,
	 * type=large otherwise. The ID is inserted as is, so ID 42 with true gives
	 * 42/picture?type=small, and a null ID puts the text "null" in the path.
	 */
	public static String setImageUrl(boolean isThumNailImage, String FBID)
	{
	    String ResultUrl= null;

	    if (isThumNailImage == true)
	    	ResultUrl = String.format("http://graph.facebook.com/%s/picture?type=small", FBID);
	    else
	    	ResultUrl = String.format("http://graph.facebook.com/%s/picture?type=large", FBID);

	    PluginInfo.Log("SocialPlatformPlugins.java setImageUrl() ="+ResultUrl);

	    return ResultUrl;
	}
}
