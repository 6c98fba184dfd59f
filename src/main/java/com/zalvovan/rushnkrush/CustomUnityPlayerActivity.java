/*
 * Hosts the Unity player inside an Android activity and wires the game's plugins and analytics
 * SDKs around it. onCreate either starts the player at once or, when OBBUSE is set, goes through
 * DownloaderStart and waits for onActivityResult with request 1001 to report downloadEnd 1 before
 * calling UnityPlayerStart. UnityPlayerStart sets the static isUnityPlay flag, builds the player
 * view, publishes this instance as mActivity and constructs the static plugin objects from it and
 * the static session. Most lifecycle, focus, key and result callbacks then check isUnityPlay and,
 * once it is set, forward to the session, the player and the SDKs; permission results are routed
 * through the GamecenterCmd subclasses.
 */
package com.zalvovan.rushnkrush;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Debug;
import android.provider.Settings;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.igaworks.IgawCommon;
import com.mobileapptracker.MobileAppTracker;
import com.unity3d.player.UnityPlayer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.zalvovan.Channel;
import net.zalvovan.Session;

import nmss.app.NmssSa;

import org.json.JSONObject;

public class CustomUnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer;
	/**
	 * Static reference to the instance that last ran UnityPlayerStart; the plugins,
	 * GetCurrentLayout, Toastview and ConnectSession reach the activity through it, so it is null
	 * until the player starts.
	 */
	public static Activity mActivity;
	/**
	 * Null until ConnectSession succeeds; the lifecycle callbacks check it for null before
	 * forwarding to it.
	 */
	public static Session session;	
	/**
	 * Static, so once true it stays true for any later instance in the same process.
	 */
	private static boolean isUnityPlay; // set once the Unity player has been started

	/**
	 * Plugin objects exposed statically; each is built in UnityPlayerStart, and billingPlatform,
	 * zalvovanService, osPlatform, socialPlatform and everynetmarble are reset to null when the
	 * activity finishes.
	 */
	public static BillingPlatformPlugins billingPlatform = null;
	public static EveryZalvovanPlugins everynetmarble= null;
	public static ZalvovanServicePlugins zalvovanService = null; 
	public static OSPlatformPlugins osPlatform = null; 
	public static SocialPlatformPlugins socialPlatform = null; 
	public static gameCenter gameCenter_2 = null;
	private boolean OBBUSE = false; //obb download off
	/**
	 * Set from the "downloadEnd" extra of the result for request 1001; 0 makes onResume call
	 * DownloaderStart again while the player is not started, and 1 starts the player.
	 */
	private int downloadEnd; // obb download
	RelativeLayout layout;

	/**
	 * Resolves the "custom_main" view by name through mActivity, so it only works after
	 * UnityPlayerStart has assigned mActivity and set the content view.
	 */
	public RelativeLayout GetCurrentLayout(){
		int resID = mActivity.getResources().getIdentifier("custom_main", "id", mActivity.getPackageName());
		RelativeLayout layout = (RelativeLayout)mActivity.findViewById(resID);
		return layout;
	}

	public MobileAppTracker mobileAppTracker = null; 

	private IabBroadcastReceiver mGooglePromoReceiver;
	// Listener called when a purchases-updated broadcast is received
	public IabBroadcastReceiver.IabBroadcastListener mGooglePromoListener = new IabBroadcastReceiver.IabBroadcastListener() {
		@Override
		public void receivedBroadcast() {
			// Fetch the remaining transactions from the billing platform
			PluginInfo.Log("Google promotion code recevier");
			// Asks the billing plugin for transactions still pending after a purchases-updated
			// broadcast.
			billingPlatform.GooglePromotionGetRemainTransaction();
		}
	};

	@Override protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any setContentView, which happens later in
		// UnityPlayerStart; calling it after that would throw.
		this.setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		PluginInfo.setLogOn(true);
		PluginInfo.Log("onCreate");
	
		downloadEnd = 0;
		
		// With OBBUSE false the player starts immediately; otherwise the start is deferred to the
		// download flow handled in onActivityResult.
		if(OBBUSE){
			DownloaderStart();
		}
		else{
			UnityPlayerStart();
		}		
	}
	
	public void DownloaderStart(){
	}
	
	public void UnityPlayerStart()
	{
		PluginInfo.Log("UnityPlayerStart");

		// Set first, so from here on the lifecycle callbacks take the player branch.
		isUnityPlay = true;
		// With a debugger attached, the activity finishes and kills its own process instead of
		// creating the player.
		if (Debug.isDebuggerConnected()) {
			PluginInfo.Log("Java OnCreate return");
			finish();
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
		}		
		else
		{
			mUnityPlayer = new UnityPlayer(this);
			if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
				getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

			boolean trueColor8888 = false;
			// gles_mode defaults to 1 when the player settings lack it, and 32-bit color is not
			// requested.
			int mode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
			mUnityPlayer.init(mode, trueColor8888);

			// The layout must be set before custom_main can be found; that view receives the
			// player view, and requesting focus lets the player get input.
			setContentView(R.layout.activity_custom_unity_player);
			View playerView = mUnityPlayer.getView();

			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			int resID = getResources().getIdentifier("custom_main", "id", getPackageName());
			layout = (RelativeLayout) findViewById(resID);
			layout.addView(playerView);
			playerView.requestFocus();			

			// mActivity is published before the plugins are built because each takes it; they also
			// take the static session as it is at this moment, which is null unless ConnectSession
			// already ran.
			mActivity = this;
			billingPlatform = new BillingPlatformPlugins(mActivity, session);
			zalvovanService = new ZalvovanServicePlugins(mActivity,session);
			osPlatform = new OSPlatformPlugins(mActivity, session);
			socialPlatform = new SocialPlatformPlugins(mActivity,session);
			gameCenter_2 = new gameCenter(mActivity, session);
			everynetmarble = new EveryZalvovanPlugins(mActivity, session);
		
			NmssSa.getInstObj().init(mActivity, null);
				
			// The promo receiver and SDKs start only on the player path, which is why onDestroy
			// unregisters the receiver only when isUnityPlay is set.
			initpromoCode();
			ThirdpartySDKInit();
		}
	}
	
	private void ThirdpartySDKInit(){
		Crittercism.initialize(this, "YOUR_CRITTERCISM_APP_ID");
		initMAT();

		GrowMobileSDK.enableLogging(true);
		GrowMobileSDK.initialize(getApplicationContext(), "YOUR_GROWMOBILE_APP_KEY", "YOUR_GROWMOBILE_SECRET_KEY");
	}
	
	/**
	 * Creates the tracker. The advertising ID lookup runs on a new thread because
	 * getAdvertisingIdInfo blocks and may not be called on the main thread.
	 */
	private void initMAT(){
		mobileAppTracker = MobileAppTracker.init(mActivity, "YOUR_MAT_ADVERTISER_ID", "YOUR_MAT_CONVERSION_KEY");
		
		if(mobileAppTracker != null){
			// Pass the Google Advertising ID to the tracker, falling back to the Android ID

			new Thread(new Runnable() {
				public void run() {
					AdvertisingIdClient.Info adInfo = null;
					try {
						adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
						if (adInfo != null) {
							mobileAppTracker.setGoogleAdvertisingId( adInfo.getId(), adInfo.isLimitAdTrackingEnabled() );
						}
					} catch (Exception e){
						Crittercism.logHandledException(e);
						final String android_id = Settings.Secure.getString(CustomUnityPlayerActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
						mobileAppTracker.setAndroidId(android_id);
					}
				}
			}).start();
		}
	}
		
	/**
	 * Registers the receiver for purchases-updated broadcasts; onDestroy unregisters it, so the
	 * two calls must stay paired.
	 */
	public void initpromoCode() {
		// Create receiver
		mGooglePromoReceiver = new IabBroadcastReceiver(mGooglePromoListener);
		if (mGooglePromoReceiver != null) {
			// Create intent filter and register receiver
			IntentFilter promoFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
			registerReceiver(mGooglePromoReceiver, promoFilter);
		}
	}

	/**
	 * Creates the session on mActivity. On success it stores the singleton and hands its player ID
	 * to logging, to the crash reporter's user name and to NmssSa; on failure session keeps its
	 * old value.
	 */
	public static void ConnectSession() {
		boolean result = Session.createSession(mActivity);
		if (result) {
			session = Session.getInstance();
			PluginInfo.setPlayerId(session.getPlayerID());
			Crittercism.setUsername(session.getPlayerID());
			NmssSa.getInstObj().run(session.getPlayerID());
		}
	}

	/**
	 * Returns the Base64 SHA-1 digest of the first signing certificate. For example, a 20-byte
	 * digest gives 28 characters, and Base64.DEFAULT adds a trailing newline. Returns null when
	 * there are no signatures or any exception is thrown.
	 */
	public static String getFacebookKeyHash(Activity act) {
		String result = null;
		try {
			PackageInfo info = act.getPackageManager().getPackageInfo(act.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			if (signatures.length != 0) {
				Signature sign = signatures[0];
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(sign.toByteArray());
				result = new String(Base64.encode(md.digest(), Base64.DEFAULT));
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Base for the permission-result handlers; both callbacks do nothing unless overridden. The
	 * subclasses are inner classes so they can call Toastview on this activity.
	 */
	public class GamecenterCmd{
		public void Success(gameCenter gc){}
		public void Failure(gameCenter gc){}		
	}

	/**
	 * When granted, proceeds with login. When denied, shows the account message and sends a failed
	 * sign-in response with an empty message to the client.
	 */
	public class GamecenterLogin extends GamecenterCmd{		
		public void Success(gameCenter gc) {
			PluginInfo.Log("GamecenterLogin:Success");
			gc.Login(gameCenter.GoogleAccountMsg);
		} 
		public void Failure(gameCenter gc){
			PluginInfo.Log("GamecenterLogin:Failure");
			Toastview(gameCenter.GoogleAccountMsg, Toast.LENGTH_SHORT);
			JSONObject result_JsonObj = PluginInfo.MakeCommonJason(false,"",null);
			DispatcherToClient.gameCenter_Signin_Response(result_JsonObj.toString());
		}
	}
	
	public class GamecenterLogout extends GamecenterCmd{		
		public void Success(gameCenter gc){
			PluginInfo.Log("GamecenterLogout:Success");
			gc.Logout(gameCenter.GoogleAccountMsg );			
		}
		public void Failure(gameCenter gc){
			PluginInfo.Log("GamecenterLogout:Failure");
			Toastview(gameCenter.GoogleAccountMsg, Toast.LENGTH_SHORT);
			JSONObject result_JsonObj = PluginInfo.MakeCommonJason(false,"Fail PermissionGranted:LogOut",null);
			DispatcherToClient.gameCenter_SignOut_Response(result_JsonObj.toString());
		}
	}
	
	/**
	 * The achievement and leaderboard handlers both send the same PermissionAcquisition response
	 * on success and only log on failure.
	 */
	public class GamecenterArchivement extends GamecenterCmd{
		public void Success(gameCenter gc){
			PluginInfo.Log("GamecenterArchivement:Success");
			DispatcherToClient.AuthorizationAcquisition_Response("PermissionAcquisition");
		}
		public void Failure(gameCenter gc){
			PluginInfo.Log("GamecenterArchivement:Failure");
		}
	}
	
	public class GamecenterLeaderboard extends GamecenterCmd{
		public void Success(gameCenter gc){
			PluginInfo.Log("GamecenterLeaderboard:Success");
			DispatcherToClient.AuthorizationAcquisition_Response("PermissionAcquisition");
			
		}
		public void Failure(gameCenter gc){
			PluginInfo.Log("GamecenterLeaderboard:Failure");
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		GrowMobileSDK.reportOpen();
	}
	/**
	 * The session is stopped before super.onStop, and only on the player path.
	 */
	@Override protected void onStop(){
		if(isUnityPlay && session != null) session.onStop();
		super.onStop();
		PluginInfo.Log("CustomUnityPlayerActivity() onStop");
	}

	/**
	 * On the player path the order is session, receiver, framework and then the Unity player; the
	 * plugin references are cleared last.
	 */
	@Override protected void onDestroy ()
	{
		if (!isUnityPlay)
		{
			super.onDestroy();
		}
		else
		{
			if(session != null) session.onDestroy();
			unregisterReceiver(mGooglePromoReceiver);

			super.onDestroy();
			mUnityPlayer.quit();

			billingPlatform = null;
			zalvovanService = null;
			osPlatform = null;
			socialPlatform = null;
			everynetmarble = null;

			PluginInfo.Log("CustomUnityPlayerActivity() onDestroy");
		}
	}

	// Pause Unity
	@Override protected void onPause()
	{
		if (!isUnityPlay)
		{
			super.onPause();
		}
		else
		{
			if(session != null) session.onPause();

			super.onPause();
			mUnityPlayer.pause();
			// When the activity is finishing, the player is quit and the plugins are cleared here,
			// before onDestroy runs.
			if (isFinishing())
			{
				mUnityPlayer.quit();

				billingPlatform = null;
				zalvovanService = null;
				osPlatform = null;
				socialPlatform = null;
				everynetmarble = null;
			}
			NmssSa.getInstObj().onPause();
			PluginInfo.Log("CustomUnityPlayerActivity() onPause");
			IgawCommon.endSession();
		}
	}

	// Resume Unity
	@Override protected void onResume()
	{
		PluginInfo.Log("CustomUnityPlayerActivity() onResume");
		if (!isUnityPlay)
		{			
			super.onResume();
			// While the player is not started, each resume with downloadEnd still 0 restarts the
			// download step.
			if (downloadEnd == 0){
				DownloaderStart();
			}				
		}
		else
		{
			// The session resumes before super.onResume; the player, the client dispatcher, the
			// tracker's session measurement, NmssSa and the app-events activation follow in that
			// order.
			if(session != null) session.onResume();
			super.onResume();
			mUnityPlayer.resume();
			DispatcherToClient.Resume();
			mobileAppTracker.setReferralSources(mActivity);
			mobileAppTracker.measureSession();
			NmssSa.getInstObj().onResume();
			AppEventsLogger.activateApp(mActivity, "YOUR_FACEBOOK_APP_ID");
		}
	}

	// Pass configuration changes on to Unity.
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		if (!isUnityPlay)
		{
			super.onConfigurationChanged(newConfig);
		}
		else
		{
			PluginInfo.Log("CustomUnityPlayerActivity() onConfigurationChanged");
			super.onConfigurationChanged(newConfig);
			mUnityPlayer.configurationChanged(newConfig);
		}
	}

	// Notify Unity of the focus change.
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		if (!isUnityPlay)
		{
			super.onWindowFocusChanged(hasFocus);
		}
		else
		{
			super.onWindowFocusChanged(hasFocus);
			mUnityPlayer.windowFocusChanged(hasFocus);
			// The client is notified on every focus change, whether focus was gained or lost.
			DispatcherToClient.BackGround();
		}
	}

	// Pass key events straight to UnityPlayer
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Before the player starts, key events are reported as unhandled.
		if (!isUnityPlay)
		{
			return false;
		}
		else
		{
			return mUnityPlayer.onKeyDown(keyCode, event);
		}
	}
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (!isUnityPlay)
		{
			return false;
		}
		else
		{
			return mUnityPlayer.onKeyUp(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		// Request 1001 before the player starts carries the download result. A downloadEnd of 1
		// starts the player; any other value or a null intent leaves it waiting.
		if( requestCode == 1001 && !isUnityPlay){
			super.onActivityResult(requestCode, resultCode, data);
			if(data != null){
				downloadEnd = data.getIntExtra("downloadEnd", 0);
				if(downloadEnd == 1){
					UnityPlayerStart();
				}
			}
		}
		else if(!isUnityPlay)
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
		else{
			// On the player path the session sees the result first. Request 5001 with result 10001
			// and no data also signs out of the GooglePlus channel.
			if(session != null) session.onActivityResult(requestCode,resultCode,data);
			super.onActivityResult(requestCode, resultCode, data);
			PluginInfo.Log("onActivityResult() requestCode =" + requestCode + "resultCode =" +resultCode +  "data =" + data);
			if(resultCode == 10001 && requestCode == 5001 && data == null)
				PluginCommon.SignOut(Channel.GooglePlus);
		}
	}

	/**
	 * True only for exactly one result that is granted. An empty array, as from a cancelled
	 * request, gives false, and so do two grants such as [GRANTED, GRANTED].
	 */
	private boolean IsPermissionGranted(int[] grantResults){
		return grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult(	int requestCode, String[] permissions, int[]grantResults)
	{
		PluginInfo.Log("onRequestPermissionsResult() requestCode =" + requestCode);
		GamecenterCmd gcc=null;
		// The gameCenter request codes choose login, logout, achievement or leaderboard handling.
		// Any other code returns without a callback.
		if(gameCenter.REQUEST_CODE_GET_ACCOUNTS_LOGIN == requestCode)
			gcc = new GamecenterLogin();
		else if(gameCenter.REQUEST_CODE_GET_ACCOUNTS_LOGOUT == requestCode) {
			gcc = new GamecenterLogout();
		}
		else if(gameCenter.REQUEST_CODE_GET_ACCOUNTS_ARCHIVEMENT == requestCode){
			gcc = new GamecenterArchivement();
		}
		else if(gameCenter.REQUEST_CODE_GET_ACCOUNTS_LEADERBOARD == requestCode){
			gcc = new GamecenterLeaderboard();
		}
		else{
			PluginInfo.Log("onRequestPermissionsResult etc ");
			return;
		}

		// The gameCenter_2 instance built in UnityPlayerStart is passed to the chosen handler.
		if(IsPermissionGranted(grantResults))
			gcc.Success(gameCenter_2);
		else
			gcc.Failure(gameCenter_2);

	}

	/**
	 * Posts to the custom_main layout so the toast is shown on the UI thread even when called from
	 * another thread.
	 */
	public void Toastview(final String msg,final int duration)
	{
		PluginInfo.Log("Toastview 0 msg =" + msg);
		RelativeLayout layout_ =  GetCurrentLayout();
		layout_.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
			}
		});

		PluginInfo.Log("Toastview 1 "  );
	}
}
