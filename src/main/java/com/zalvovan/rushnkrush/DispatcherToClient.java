package com.zalvovan.rushnkrush;

import com.unity3d.player.UnityPlayer;

/**
 * Bridge from the Android plugin layer to Unity. Each method forwards one string through
 * UnityPlayer.UnitySendMessage to a GameObject named by one of the fields below, and invokes a C#
 * method on it by name. The call is queued for Unity's main thread, so these methods return before
 * the C# handler has run.
 */
public class DispatcherToClient {
	/**
	 * Each string must exactly match the name of a GameObject in the running scene, and each
	 * method-name literal must exactly match a handler on it. Unity matches by name, and if no
	 * match exists the message is dropped without any result reaching this side. These fields are
	 * static and not final, so reassigning one reroutes every later call for that group.
	 */
	static String SocialPlatform 	= "SocialPlatform_PluginReciver";
	static String EveryZalvovan 	= "EveryZalvovan_PluginReciver";
	static String BillingPlatform 	= "BillingPlatform_PluginReciver";
	static String OSPlatform 		= "OSPlatform_PluginReciver";
	static String ZalvovanPlatform = "ZalvovanService_PluginReciver";
	static String gameCenter        = "GameCenter_PluginReciver";
	static String KakaoPlatform 	= "Kakao_PluginReciver";
	
	/**
	 * Method names such as "Initialize_Response" are reused across receivers. Only the target
	 * object name tells the Unity side which plugin answered.
	 */
	public static void gameCenter_Initialize_Response(String resultMg){
		PluginInfo.Log("DispatcherToClient.java gameCenter_Initialize_Response()");
		UnityPlayer.UnitySendMessage(gameCenter, "Initialize_Response", resultMg);
	}
	
	public static void gameCenter_Signin_Response(String resultMg){
		PluginInfo.Log("DispatcherToClient.java gameCenter_Signin_Response()");
		// The Unity method invoked is "Login_Response", not Signin. The C# handler must use this
		// exact string.
		UnityPlayer.UnitySendMessage(gameCenter, "Login_Response", resultMg);
	}

	public static void gameCenter_SignOut_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java gameCenter_SignOut_Response()");
		UnityPlayer.UnitySendMessage(gameCenter, "Logout_Response",resultMg);
	}
	
	public static void CompleteAchievement_Response(String resultMg){
		PluginInfo.Log("DispatcherToClient.java CompleteAchievement_Response()");
		UnityPlayer.UnitySendMessage(gameCenter, "CompleteAchievement_Response", resultMg);
	}

	public static void SendScoreToGameCenter_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java SendScoreToGameCenter_Response()");
		UnityPlayer.UnitySendMessage(gameCenter, "SendScoreToGameCenter_Response",resultMg);
	}
	
	public static void AuthorizationAcquisition_Response(String resultMg){
		PluginInfo.Log("DispatcherToClient.java AuthorizationAcquisition_Response()");
		UnityPlayer.UnitySendMessage(gameCenter, "AuthorizationAcquisition_Response", resultMg);
	}

	

	public static void SocialPlatformPlugins_Initialize_Response(String resultMg){
		PluginInfo.Log("DispatcherToClienr.java EveryZalvovanPlugins Initialize_Response()");
		UnityPlayer.UnitySendMessage(SocialPlatform, "Initialize_Response", resultMg);
	}
	
	/** 소셜 플랫폼 로그인 함수에 대한 응답입니다.  */
	public static void SocialPlatformPlugins_Signin_Response(String resultMg){
		PluginInfo.Log("DispatcherToClient.java Login_Response()");
		UnityPlayer.UnitySendMessage(SocialPlatform, "Login_Response", resultMg);
	}
	/** 소셜 플랫폼 로그아웃 함수에 대한 응답입니다.  */
	public static void SocialPlatformPlugins_SignOut_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java SocialPlatformPlugins_SignOut_Response()");
		// Logout_Response below sends the same object and method name. The Unity side cannot tell
		// which of the two Java entry points fired.
		UnityPlayer.UnitySendMessage(SocialPlatform, "Logout_Response",resultMg);
	}
	//return PostPhoto() 함수에 대한 응답
	public static void PostPhoto_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java PostPhoto_Response()");
		// postPhoto_Response further down delivers the same "PostPhoto_Response" message to the
		// same object. The two differ only in what they write to the plugin log.
		UnityPlayer.UnitySendMessage(SocialPlatform, "PostPhoto_Response", resultMg);
	}
	
	/** 소셜 플랫폼 정보 요청함수에 대한 응답입니다. */
	public static void GetUserInfo_Response(String errMsg) {
		PluginInfo.Log("DispatcherToClient.java GetUserInfo_Response()");
		UnityPlayer.UnitySendMessage(SocialPlatform, "GetUserInfo_Response",
				errMsg);
	}

	/** 소셜 플랫폼 앱 친구 정보 요청에 대한 응답입니다. */
	public static void GetAppFriendList_Response(String resultMg) {
		PluginInfo
				.Log("DispatcherToClient.java GetAppFriendList_Response() ="
						+ resultMg);
		UnityPlayer.UnitySendMessage(SocialPlatform,
				"GetAppFriendList_Response", resultMg);
	}

	/** 소셜 플랫폼 비 앱 친구 정보 요청에 대한 응답입니다. */
	public static void GetNoneAppFriendList_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java GetNoneAppFriendList_Response() ="
				+ resultMg);
		UnityPlayer.UnitySendMessage(SocialPlatform,
				"GetNoneAppFriendList_Response", resultMg);
	}

	/** 폰 전화가 저장된 연락처 정보의 요청에 대한 응답입니다. */
	public static void GetPhoneBookList_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java GetPhoneBookList_Response() ="
				+ resultMg);
		UnityPlayer.UnitySendMessage(SocialPlatform,
				"GetPhoneBookList_Response", resultMg);
	}

	/** 소셜 플랫폼 로그아웃 함수에 대한 응답입니다. */
	public static void Logout_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java Logout_Response()");
		UnityPlayer.UnitySendMessage(SocialPlatform, "Logout_Response",
				resultMg);
	}

	

	/** 친구들에게 메세지 보내기 함수 실행에 대한 응답입니다. */
	public static void SendMessage_Response(String errMsg) {
		PluginInfo.Log("DispatcherToClient.java SendMessage_Response()");
		UnityPlayer.UnitySendMessage(SocialPlatform, "SendMessage_Response",
				errMsg);
	}

	/** 친구 초대 함수 실행에 대한 응답입니다. */
	public static void InviteFriend_Response(String result) {
		PluginInfo.Log("DispatcherToClient.java InviteFriend_Response() = "
				+ result);
		UnityPlayer.UnitySendMessage(SocialPlatform, "InviteFriend_Response",
				result);
	}

	/** SMS 보내기 함수 실행에 대한 응답입니다. */
	public static void SendSMS_Response(String result) {
		PluginInfo.Log("DispatcherToClient.java SendSMS_Response_Response() = "
				+ result);
		UnityPlayer.UnitySendMessage(SocialPlatform, "SendSMS_Response", result);
	}
	
	//return PostFeed() 함수에 대한 응답
	public static void PostFeed_Response(String result) {
		PluginInfo.Log("DispatcherToClient.java PostFeed_Response() = "
				+ result);
		UnityPlayer.UnitySendMessage(SocialPlatform, "PostFeed_Response",
				result);
	}
	


	

	/** 통합 넷마블 플러그인 이니셜 라아즈 응답입니다. */
	public static void EveryZalvovan_Initialize_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java EveryZalvovan_Initialize_Response()");
		// The EveryZalvovan receiver gets the same method names as the social receiver, so the
		// two C# handlers can share a shape while staying separate objects.
		UnityPlayer.UnitySendMessage(EveryZalvovan, "Initialize_Response",
				resultMg);
	}

	/** 넷마블 로그인 함수에 대한 응답입니다. */
	public static void EveryZalvovan_Login_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java Login_Response()");
		UnityPlayer.UnitySendMessage(EveryZalvovan, "Login_Response",
				resultMg);
	}
	public static void postPhoto_Response(String result) {
		PluginInfo.Log("DispatcherToClient.java postPhoto_Response() = " + result);
		UnityPlayer.UnitySendMessage(SocialPlatform, "PostPhoto_Response", result);
	}

	/** 넷마블 로그아웃 함수에 대한 응답입니다. */
	public static void EveryZalvovan_SignOut_Response(String resultMg) {
		PluginInfo
				.Log("DispatcherToClient.java SocialPlatformPlugins_SignOut_Response()");
		// EveryZalvovanLogout_Response sends the identical message to EveryZalvovan, so both
		// arrive as one indistinguishable logout event.
		UnityPlayer.UnitySendMessage(EveryZalvovan, "Logout_Response",
				resultMg);
	}

	/** 넷마블 유저 정보 요청에 대한 응답입니다. */
	public static void EveryZalvovanGetUserInfo_Response(String errMsg) {
		PluginInfo.Log("DispatcherToClient.java GetUserInfo_Response()");
		UnityPlayer.UnitySendMessage(EveryZalvovan, "GetUserInfo_Response",
				errMsg);
	}

	/** 넷마블 앱 친구 정보 요청에 대한 응답입니다. */
	public static void EveryZalvovanGetAppFriendList_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java GetAppFriendList_Response() ="
				+ resultMg);
		UnityPlayer.UnitySendMessage(EveryZalvovan,
				"GetAppFriendList_Response", resultMg);
	}

	/** 넷마블 비 앱 친구 정보 요청에 대한 응답입니다. */
	public static void EveryZalvovanGetNoneAppFriendList_Response(
			String resultMg) {
		PluginInfo.Log("DispatcherToClient.java GetNoneAppFriendList_Response() ="
				+ resultMg);
		UnityPlayer.UnitySendMessage(EveryZalvovan,
				"GetNoneAppFriendList_Response", resultMg);
	}

	/** 넷마블 로그아웃 함수에 대한 응답입니다. */
	public static void EveryZalvovanLogout_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java Logout_Response()");
		UnityPlayer.UnitySendMessage(EveryZalvovan, "Logout_Response",
				resultMg);
	}

	/** 넷마블 친구에게 메세지 보내기에 대한 응답입니다. */
	public static void EveryZalvovanSendMessage_Response(String errMsg) {
		PluginInfo.Log("DispatcherToClient.java SendMessage_Response()");
		UnityPlayer.UnitySendMessage(EveryZalvovan, "SendMessage_Response",
				errMsg);
	}

	/** 넷마블 친구 초대에 대한 응답입니다. */
	public static void EveryZalvovanInviteFriend_Response(String result) {
		PluginInfo.Log("DispatcherToClient.java InviteFriend_Response() = "
				+ result);
		UnityPlayer.UnitySendMessage(EveryZalvovan, "InviteFriend_Response",
				result);
	}

	public static void KakaoPlatformPlugins_Initialize_Response(String resultMg){
		PluginInfo.Log("DispatcherToClienr.java KakaoPlatformPlugins Initialize_Response()");
		UnityPlayer.UnitySendMessage(KakaoPlatform, "Initialize_Response", resultMg);
	}

	/** 카카오 로그인 함수에 대한 응답입니다.  */
	public static void KakaoPlatformPlugins_Signin_Response(String resultMg){
		PluginInfo.Log("DispatcherToClient.java KakaoPlatformPlugins_Signin_Response()");
		UnityPlayer.UnitySendMessage(KakaoPlatform, "Login_Response", resultMg);
	}

	/** 카카오 로그아웃 함수에 대한 응답입니다. */
	public static void KakaoPlatformPlugins_SignOut_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java KakaoPlatformPlugins_SignOut_Response()");
		// KakaoLogout_Response sends the identical message, so Unity sees one logout event
		// whichever method is called.
		UnityPlayer.UnitySendMessage(KakaoPlatform, "Logout_Response",resultMg);
	}

	/** 카카오 정보 요청함수에 대한 응답입니다. */
	public static void KakaoGetUserInfo_Response(String errMsg) {
		PluginInfo.Log("DispatcherToClient.java KakaoGetUserInfo_Response()");
		UnityPlayer.UnitySendMessage(KakaoPlatform, "GetUserInfo_Response", errMsg);
	}

	/** 카카오 앱 친구 정보 요청에 대한 응답입니다. */
	public static void KakaoGetAppFriendList_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java KakaoGetAppFriendList_Response() ="
						+ resultMg);
		UnityPlayer.UnitySendMessage(KakaoPlatform, "GetAppFriendList_Response", resultMg);
	}

	/** 카카오 비 앱 친구 정보 요청에 대한 응답입니다. */
	public static void KakaoGetNoneAppFriendList_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java KakaoGetNoneAppFriendList_Response() ="
				+ resultMg);
		UnityPlayer.UnitySendMessage(KakaoPlatform, "GetNoneAppFriendList_Response", resultMg);
	}

	/** 카카오 로그아웃 함수에 대한 응답입니다. */
	public static void KakaoLogout_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java KakaoLogout_Response()");
		UnityPlayer.UnitySendMessage(KakaoPlatform, "Logout_Response", resultMg);
	}

	/** 카카오 친구들에게 메세지 보내기 함수 실행에 대한 응답입니다. */
	public static void KakaoSendMessage_Response(String errMsg) {
		PluginInfo.Log("DispatcherToClient.java KakaoSendMessage_Response()");
		UnityPlayer.UnitySendMessage(KakaoPlatform, "SendMessage_Response", errMsg);
	}

	/** 카카오 친구 초대 함수 실행에 대한 응답입니다. */
	public static void KakaoInviteFriend_Response(String result) {
		PluginInfo.Log("DispatcherToClient.java KakaoInviteFriend_Response() = " + result);
		UnityPlayer.UnitySendMessage(KakaoPlatform, "InviteFriend_Response", result);
	}

	/** 빌링 이니셜라이즈 함수에 대한 응답입니다. */
	public static void Initialize_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java Billing Initialize_Response()");
		UnityPlayer.UnitySendMessage(BillingPlatform, "Initialize_Response",
				resultMg);
	}

	/** 빌링 퍼체이스 함수에 대한 응답입니다. */
	public static void Purchase_Response(String resultMg,boolean isPresent) {
		PluginInfo.Log("DispatcherToClient.java Billing Purchase_Response()");
		// Only resultMg reaches Unity. The boolean parameter is not part of the message.
		UnityPlayer.UnitySendMessage(BillingPlatform, "Purchase_Response",resultMg);
	}

	/** 빌링 미지급트렌젝션 요청에 대한 응답입니다. */
	public static void GetRemainTransaction_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java Billing GetRemainTransaction_Response()=resultMg"+ resultMg);
		UnityPlayer.UnitySendMessage(BillingPlatform, "GetRemainTransaction_Response",resultMg);
	}

	/** 구글 프모로션 미지급트렌잭션 요청에 대한응답입니다. */
	public static void GooglePromotionGetRemainTransaction_Response(
			String resultMg) {
		PluginInfo.Log("DispatcherToClient.java Billing GooglePromotionGetRemainTransaction_Response()=resultMg"+ resultMg);
		UnityPlayer.UnitySendMessage(BillingPlatform, "GooglePromotionGetRemainTransaction_Response",resultMg);
	}

	/** 아이템 정보 리스트 요청에 대한 응답입니다. */
	public static void SKUList_Response(String resultMg) {
		PluginInfo
				.Log("DispatcherToClient.java SKUList_Response() =" + resultMg);
		UnityPlayer.UnitySendMessage(BillingPlatform, "SKUList_Response",
				resultMg);
	}

	/** 앱이 다시 활성화되었음을 알립니다. */
	public static void Resume() {
		PluginInfo.Log("Plugins Request OnResum");
		// "OnResum" is the exact handler name on the OS receiver. The empty payload means the
		// event itself is the whole signal.
		UnityPlayer.UnitySendMessage(OSPlatform, "OnResum", "");
	}

	/** OS가 플러그인 백그라운드 요청이 들어 왔을 때의 응답입니다. */
	public static void BackGround() {
		PluginInfo.Log("Plugins Request OnBackGround");
		// The handler name here is "OnBackground", which is spelled differently from this Java
		// method's name.
		UnityPlayer.UnitySendMessage(OSPlatform, "OnBackground", "");
	}
	
	public static void RestartGame(String message){
		// Restart, log and quit requests share the OS receiver with lifecycle events. The message
		// text is passed through untouched.
		UnityPlayer.UnitySendMessage(OSPlatform, "OnRequestRestart",message);
	}
	
	public static void GetAppVersion(String result){
		UnityPlayer.UnitySendMessage(OSPlatform, "GetAppVersion_Response", result);
	}

	public static void Log(String Message){
		// This differs from PluginInfo.Log because the line is routed into Unity through
		// "UnityLog". It only shows up once the OS receiver object exists, so lines sent earlier
		// are dropped.
		UnityPlayer.UnitySendMessage(OSPlatform, "UnityLog",Message);
	}

	public static void QuitGame(String Message){
		PluginInfo.Log("QuitGame lss ="+Message);
		// The quit reason is both logged locally and forwarded, so the local log keeps it even if
		// the Unity side does not handle "OnQuitApplication".
		UnityPlayer.UnitySendMessage(OSPlatform, "OnQuitApplication",Message);
	}
	

	/*====================================================*/
		/*							넷마블 스페셜 서비스 관련 Callback						  	*/
	/*====================================================*/

	//************************* 넷마블 인증 ****************************
	/** 넷마블 인증 Init 에 대한 응답입니다. */
	public static void ZalvovanService_Initialize_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java ZalvovanService_Initialize_Response()");
		UnityPlayer.UnitySendMessage(ZalvovanPlatform, "Initialize_Response", resultMg);
	}

	/** 넷마블 로그인 에 대한 응답입니다. */
	public static void ZalvovanService_Signin_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java ZalvovanService_Signin_Response()= " + resultMg);
		// The Zalvovan service receiver expects "Signin_Response", unlike the other receivers,
		// which use "Login_Response" for sign-in.
		UnityPlayer.UnitySendMessage(ZalvovanPlatform, "Signin_Response", resultMg);
	}

	/** 리뷰 요청에 대한 응답입니다. */
	public static void Review_Response(String resultMg) {
		PluginInfo.Log("DispatcherToClient.java SuccessReview()= " + resultMg);
		UnityPlayer.UnitySendMessage(ZalvovanPlatform, "Review_Response", resultMg);
	}

	/*
	 * 디바이스 시스템 정보 넘겨주기위한 response
	 */
	public static void DeviceSystemInfo_Response(String Message){
		// This forward writes nothing to the plugin log, so device info reaches Unity without a
		// local trace.
		UnityPlayer.UnitySendMessage(ZalvovanPlatform, "DeviceSystemInfo_Response",Message);
	}

	public static void SecurityInit_Response(String Message) {
		PluginInfo.Log("DispatcherToClient.java SecurityInit_Response() Message= " + Message);
		UnityPlayer.UnitySendMessage(ZalvovanPlatform, "SecurityInit_Response", Message);
	}


	public static void ShowCoupon_Response(String Message) {
		PluginInfo.Log("DispatcherToClient.java Coupon_Response() Message= " + Message);
		UnityPlayer.UnitySendMessage(ZalvovanPlatform, "ShowCoupon_Response", Message);
	}

	public static void CustomerSupport_Response(String Message) {
		PluginInfo.Log("DispatcherToClient.java CustomerSupport_Response() Message= " + Message);
		UnityPlayer.UnitySendMessage(ZalvovanPlatform, "CustomerSupport_Response", Message);
	}

	public static void CallbackWebview_Response(String Message) {
		PluginInfo.Log("DispatcherToClient.java CallbackWebview_Response() Message= " + Message);
		UnityPlayer.UnitySendMessage(ZalvovanPlatform, "CallbackWebview_Response", Message);
	}


	/**
	 * 넷마블 크랙 탐지 서비스 결과 받아 전달
	 */
	public static void SendNmssDetectCallBack(String Message)
	{
		PluginInfo.Log("SendNmssDetectCallBack lss ="+Message);
		// The Unity method name equals this Java method's name. Renaming either one alone breaks
		// delivery without any error here.
		UnityPlayer.UnitySendMessage(ZalvovanPlatform, "SendNmssDetectCallBack",Message);
	}



}
