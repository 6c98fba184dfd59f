/*
 * Exposes EveryZalvovan login, profile, friend-list and game-log calls to the client, and hands
 * each login-related call to PluginCommon with the EveryZalvovan channel. The profile and friend
 * requests look up the view named custom_main in the current activity and post their work to it,
 * so each SDK request starts on the UI thread. Each SDK listener then builds a JSON payload, wraps
 * it with PluginInfo.MakeCommonJason and passes it to the matching DispatcherToClient response
 * method. The activity is held in a static field, so GetCurrentLayout and every posting method
 * depend on the constructor having run first.
 */
package com.zalvovan.rushnkrush;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.crittercism.app.Crittercism;

import java.util.List;

import net.zalvovan.Channel;
import net.zalvovan.EveryZalvovan;
import net.zalvovan.Result;
import net.zalvovan.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges EveryZalvovan channel calls to the client. Each request answers through
 * DispatcherToClient with a JSON object built by PluginInfo.MakeCommonJason.
 */
public class EveryZalvovanPlugins {

	/**
	 * Only the activity is kept, and it goes into a static field, so constructing another instance
	 * replaces the activity that every instance sees.
	 */
	public EveryZalvovanPlugins(Activity currentActivity,Session currentSession) {
		mActivity = currentActivity;
	}

	private static Activity mActivity;

	public RelativeLayout GetCurrentLayout() {
		// Resolves the id from its resource name at runtime, so the current layout must contain a
		// view with id custom_main for the cast and the later post calls to work.
		int customMainId = mActivity.getResources().getIdentifier(
				"custom_main", "id", mActivity.getPackageName());
		RelativeLayout CurrentLayout = (RelativeLayout) mActivity
				.findViewById(customMainId);
		return CurrentLayout;
	}

	/*
	 * Initialize
	 */
	public void Initialize() {
		// Nothing Initialize variable
		PluginInfo.Log("EveryZalvovanPlugins.java Initialize()");
		// Initialization always reports success with code "0" and no payload.
		JSONObject resultObject = PluginInfo.MakeCommonJason(true, "0", null);
		DispatcherToClient.EveryZalvovan_Initialize_Response(resultObject.toString());
	}
	/*
	 * Login
	 */

	public boolean IsLogin() {
		PluginInfo.Log("EveryZalvovanPlugins.java EveryZalvovan IsLogin()");
		return PluginCommon.IsLogin(Channel.EveryZalvovan);
	}

	public void Login() {
		PluginInfo.Log("EveryZalvovanPlugins.java Login()");
		PluginCommon.Signin(Channel.EveryZalvovan);
	}
	public void LoginOther(int userSelected){
		PluginInfo.Log("EveryZalvovanPlugins.java LoginOther()");
		PluginCommon.LoginOther(userSelected, Channel.EveryZalvovan);
	}
	public void Logout() {
		PluginInfo.Log("EveryZalvovanPlugins.java EveryZalvovan Logout()");
		PluginCommon.SignOut(Channel.EveryZalvovan);
	}

	/*
	 * GetUserInfo
	 */
	public void GetUserInfo() {
		PluginInfo.Log("EveryZalvovanPlugins.java GetUserInfo()");

		RelativeLayout layout = GetCurrentLayout();
		// View.post queues the request on the UI thread's message queue, so the SDK call runs
		// there and not on the caller's thread.
		layout.post(new Runnable() {
			public void run() {
				EveryZalvovan.requestMyProfile(new EveryZalvovan.RequestMyProfileListener() {
					public void onReceived(Result result,
							EveryZalvovan.EveryZalvovanProfile profile) {
						JSONObject UserInfoObject = new JSONObject();
						// Each answer keeps its own result, so a friend-list answer in between
						// cannot change it.
						boolean isSuccess = false;
						// This default stays when the SDK result is successful but building the
						// JSON throws. A failed result replaces it with the SDK error code
						// whenever a result object exists.
						String err_code = "etc";
						// Result
						if ((null == result) || !result.isSuccess()) {
							PluginInfo.Log("result.toString\n" + result);
							if (null != result) {
								PluginInfo.Log("getMessage\n"
										+ result.getMessage());
								err_code = String.valueOf(result.getCode());
							}
						} else {
							if (null != profile) {
								PluginInfo
										.Log("UnityPlugins.java GetUserInfo() requestMyProfile  result.toString()"
												+ result.toString());
								PluginInfo
										.Log("UnityPlugins.java GetUserInfo() profile"
												+ profile);
								// Both the player ID and the EveryZalvovan ID must pass
								// PluginCommon.isStringNull. Otherwise the answer is a failure
								// with code "EveryZalvovan info fail" and an empty user object.
								if (!PluginCommon.isStringNull(profile
										.getPlayerID())
										&& !PluginCommon
												.isStringNull(profile
														.getEveryZalvovanID())) {
									try {
										// putOpt skips a key whose value is null, so a profile
										// without a nickname or image URL still succeeds, just
										// without those keys.
										UserInfoObject.putOpt("socialID",
												profile.getPlayerID());
										UserInfoObject.putOpt(
												"everyZalvovanID",
												profile.getEveryZalvovanID());
										UserInfoObject.putOpt("nickName",
												profile.getNickname());
										UserInfoObject.putOpt(
												"profileImageUrl",
												profile.getProfileImageURL());
										UserInfoObject
												.putOpt("thumbnailImageUrl",
														profile.getProfileThumbnailImageURL());
										// Success
										isSuccess = true;
									} catch (JSONException e) {
										Crittercism.logHandledException(e);
										e.printStackTrace();
									}
								} else {
									err_code = "EveryZalvovan info fail";
								}
							} else {
								err_code = "No EveryZalvovanProfile Data";
							}
						}
						// The response is sent on every path. For example, a failed result
						// carrying code 401 is sent with isSuccess false, err_code "401" and an
						// empty UserInfoObject.
						JSONObject resultObject = PluginInfo.MakeCommonJason(
								isSuccess, err_code, UserInfoObject);
						DispatcherToClient
								.EveryZalvovanGetUserInfo_Response(resultObject
										.toString());
					}
				});
			}
		});
	}

	public void GetAppFriendList(int pageNum) {
		PluginInfo.Log("EveryZalvovanPlugins.java GetAppFriendList()");
		appFriendList(true);
	}

	public void NoneAppFriendList(int pageNum) {
		PluginInfo.Log("EveryZalvovanPlugins.java NoneAppFriendList()");
		appFriendList(false);
	}

	/**
	 * GetAppFriendList and NoneAppFriendList both land here and differ only in this flag. True
	 * selects appBuddyList and answers through EveryZalvovanGetAppFriendList_Response; false
	 * selects buddyList and answers through EveryZalvovanGetNoneAppFriendList_Response.
	 */
	public void appFriendList(final boolean isAppFriendList) {
		PluginInfo.Log("EveryZalvovanPlugins.java GetAppFriendList()");

		RelativeLayout layout = GetCurrentLayout();
		layout.post(new Runnable() {
			public void run() {
				EveryZalvovan
						.requestFriends(new EveryZalvovan.RequestFriendsListener() {
							public void onReceived(Result result,
									List<EveryZalvovan.EveryZalvovanProfile> appBuddyList,
									List<EveryZalvovan.EveryZalvovanProfile> buddyList) {
								JSONObject AppFriendList = new JSONObject();
								boolean isSuccess = false;
								String err_code = "etc";
								// Result
								if ((null == result)
										|| !result.isSuccess()) {
									// A failed or missing result reports this fixed code, not the
									// SDK's own code.
									err_code = "result is null";
								} else {
									JSONArray playedlist = new JSONArray();
									if (result.isSuccess()) {
										List<EveryZalvovan.EveryZalvovanProfile> FriendList;
										if (isAppFriendList)
											FriendList = appBuddyList;
										else
											FriendList = buddyList;
										// Friends missing either ID are skipped without notice, so
										// the array can be shorter than the SDK list.
										for (EveryZalvovan.EveryZalvovanProfile playedfriend : FriendList) {
											JSONObject AppFriendListObject = new JSONObject();
											if (!PluginCommon
													.isStringNull(playedfriend
															.getPlayerID())
													&& !PluginCommon
															.isStringNull(playedfriend
																	.getEveryZalvovanID())) {
												try {
													AppFriendListObject
															.putOpt("socialID",
																	playedfriend
																			.getPlayerID());
													AppFriendListObject
															.putOpt("EveryZalvovanID",
																	playedfriend
																			.getEveryZalvovanID());
													AppFriendListObject
															.putOpt("nickName",
																	playedfriend
																			.getNickname());
													AppFriendListObject
															.putOpt("profileImageUrl",
																	playedfriend
																			.getProfileImageURL());
													AppFriendListObject
															.putOpt("thumbnailImageUrl",
																	playedfriend
																			.getProfileThumbnailImageURL());
													// isSuccess becomes true as soon as any one friend
													// is written, so the whole answer succeeds if at
													// least one entry is valid. err_code then stays
													// "etc".
													isSuccess = true;
												} catch (JSONException e) {
													e.printStackTrace();
													Crittercism.logHandledException(e);
												}
												// The object is appended even when a putOpt threw,
												// and then it holds only the keys written before the
												// exception.
												playedlist.put(AppFriendListObject);
											}
										}
									} else {
										PluginInfo.Log("getMessage\n"
												+ result.getMessage());
										err_code = String.valueOf(result
												.getCode());
									}
									// Example: three friends where one lacks a player ID give a
									// two-entry friendList and success. If all three lack IDs,
									// nothing is added, the code becomes "friendlist is null" and
									// isSuccess stays false.
									if (playedlist.length() > 0) {
										try {
											AppFriendList.put(
													"friendList",
													playedlist);
										} catch (JSONException e) {
											Crittercism.logHandledException(e);
											e.printStackTrace();
										}
									} else {
										err_code = "friendlist is null";
									}
								}
								// The answer is always sent, and it contains friendList only when
								// at least one entry was built.
								JSONObject resultObject = PluginInfo
										.MakeCommonJason(isSuccess,err_code, AppFriendList);
								if (isAppFriendList){
									DispatcherToClient
										.EveryZalvovanGetAppFriendList_Response(resultObject
												.toString());
								}
								else{
									DispatcherToClient
										.EveryZalvovanGetNoneAppFriendList_Response(resultObject
												.toString());
								}
								
							}
						});
			}
		});
	}

	/*
	 * InviteFriend
	 */

	public void InviteFriend(String targetID,String msg) {
		PluginInfo.Log("EveryZalvovanPlugins.java InviteFriend() targetID="
				+ targetID + "msg="
				+ msg);
		// Invites go through SendMessage with isInvite set to true.
		SendMessage(targetID,msg,true);
		
	}
	
	
	public void SendMessage(String targetID,String msg,boolean isInvite) {
		PluginInfo.Log("EveryZalvovanPlugins.java SendMessage() targetID="+ targetID );
		PluginInfo.Log("EveryZalvovanPlugins.java SendMessage() msg="+ msg );
	}

	public void requestInviters() {

	}
	
	
	public void SendGameLog(int logId,int logDetailId,long accountSeq, String Jasonstr){
		PluginInfo.Log("EveryZalvovanPlugins.java SendMessage()");
		// Passes the four values unchanged to PluginCommon.SendGameLog.
		PluginCommon.SendGameLog(logId, logDetailId, accountSeq, Jasonstr);
	}
	

}
