/*
 * Covers the platform session and channel sign-in through zalvovanService, socialPlatform,
 * everynetmarble and gameCenter_2. Session.channelAccounts, Session.queuedOptions and
 * Result.queuedFailure decide what the next sign-in returns, so each test sets them before
 * calling. Google actions first request GET_ACCOUNTS with their own request code and finish in
 * onRequestPermissionsResult. The tests feed those results in by hand and check the Login, Logout
 * and AuthorizationAcquisition responses on GameCenter_PluginReciver.
 */
package com.zalvovan.rushnkrush;

import static com.zalvovan.rushnkrush.CustomUnityPlayerActivity.everynetmarble;
import static com.zalvovan.rushnkrush.CustomUnityPlayerActivity.gameCenter_2;
import static com.zalvovan.rushnkrush.CustomUnityPlayerActivity.socialPlatform;
import static com.zalvovan.rushnkrush.CustomUnityPlayerActivity.zalvovanService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import net.zalvovan.Channel;
import net.zalvovan.Result;
import net.zalvovan.Session;
import net.zalvovan.Session.ChannelConnectOption;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Platform session, channel sign-in and sign-out, Google permissions, achievements. */
public class SignInTest extends RobolectricHost {
	private static final String SERVICE = "ZalvovanService_PluginReciver";
	private static final String SOCIAL = "SocialPlatform_PluginReciver";
	private static final String EVERY = "EveryZalvovan_PluginReciver";
	private static final String GAME_CENTER = "GameCenter_PluginReciver";
	/**
	 * These arrays have the shape onRequestPermissionsResult takes: one permission and one result.
	 */
	private static final String[] GET_ACCOUNTS = { Manifest.permission.GET_ACCOUNTS };
	private static final int[] GRANTED = { PackageManager.PERMISSION_GRANTED };
	private static final int[] DENIED = { PackageManager.PERMISSION_DENIED };

	private void grantAccounts() {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
	}

	/** The next sign-in fails with the code, offering the Facebook account's two players. */
	private static void failNextWithTwoPlayers(int code) {
		// Order matters: option index 1 is player-1, which the selection tests expect to be
		// chosen.
		Session.queuedOptions.add(new ChannelConnectOption(Channel.Facebook, "fb-1", "player-0", "KR"));
		Session.queuedOptions.add(new ChannelConnectOption(Channel.Facebook, "fb-1", "player-1", "KR"));
		Result.queuedFailure = new Result(code, "choose a player");
	}

	@Test
	public void platformSessionSignsInAndResets() throws Exception {
		initializeSession();
		JSONObject init = last(SERVICE, "Initialize_Response");
		assertTrue(init.getBoolean("success"));
		// On success resultCode is the string 0.
		assertEquals("0", init.getString("resultCode"));
		assertNotNull(zalvovanService.GetPlayerID());
		// PluginInfo gives the same player id, and later the same game token, that the service
		// holds.
		assertEquals(zalvovanService.GetPlayerID(), PluginInfo.getPlayerId());

		zalvovanService.Signin();
		JSONObject signin = last(SERVICE, "Signin_Response");
		assertTrue(signin.getBoolean("success"));
		assertEquals("signin Success", signin.getString("resultCode"));
		assertNotNull(zalvovanService.GetGameToken());
		assertEquals(zalvovanService.GetGameToken(), PluginInfo.getGameToken());

		// Login copies the Facebook channel account into what GetFacebookID returns.
		Session.channelAccounts.put(Channel.Facebook, "fb-1");
		socialPlatform.Login();
		assertEquals("fb-1", zalvovanService.GetFacebookID());
		Session.serverCountryCode = "KR";
		assertEquals("KR", zalvovanService.GetCountryCode());
		// The game code is the constant rushnkrush.
		assertEquals("rushnkrush", zalvovanService.GetGameCode());

		String player = zalvovanService.GetPlayerID();
		// ResetSession clears the token and Facebook id and gives a different player id.
		zalvovanService.ResetSession();
		assertNull(zalvovanService.GetGameToken());
		assertNull(zalvovanService.GetFacebookID());
		assertNotEquals(player, zalvovanService.GetPlayerID());
	}

	@Test
	public void countryCodeA1OrMissingIsUS() {
		initializeSession();
		assertEquals("US", zalvovanService.GetCountryCode());
		// A missing server country and the code A1 both give US.
		Session.serverCountryCode = "A1";
		assertEquals("US", zalvovanService.GetCountryCode());
	}

	@Test
	public void signinConnectionModifiedSelectsTheSecondOptionAndStillAnswers() throws Exception {
		initializeSession();
		// With 327681 the sign-in fails with the name
		// CONNECT_CHANNEL_OPTION_CHANNEL_CONNECTION_MODIFIED, yet the session still switches to
		// the second option's player.
		failNextWithTwoPlayers(327681);
		zalvovanService.Signin();
		JSONObject signin = last(SERVICE, "Signin_Response");
		assertFalse(signin.getBoolean("success"));
		assertEquals("CONNECT_CHANNEL_OPTION_CHANNEL_CONNECTION_MODIFIED", signin.getString("resultCode"));
		assertEquals("player-1", zalvovanService.GetPlayerID());
	}

	@Test
	public void channelsLogInAndOutOnTheirOwnGameObjects() throws Exception {
		initializeSession();
		grantAccounts();
		Session.channelAccounts.put(Channel.Facebook, "fb-1");
		Session.channelAccounts.put(Channel.EveryZalvovan, "ez-1");
		Session.channelAccounts.put(Channel.GooglePlus, "g-1");

		socialPlatform.Login();
		everynetmarble.Login();
		// The string is shown as a toast if the permission is denied; here it is granted, so Login
		// answers at once.
		gameCenter_2.Login("Google account needed");
		for (String gameObject : new String[] { SOCIAL, EVERY, GAME_CENTER }) {
			JSONObject login = last(gameObject, "Login_Response");
			assertTrue(gameObject, login.getBoolean("success"));
			// A successful login reports resultCode etc on all three objects.
			assertEquals("etc", login.getString("resultCode"));
		}
		assertTrue(socialPlatform.IsLogin());
		assertTrue(everynetmarble.IsLogin());
		assertTrue(gameCenter_2.IsLogin());

		socialPlatform.Logout();
		everynetmarble.Logout();
		gameCenter_2.Logout("Google account needed");
		for (String gameObject : new String[] { SOCIAL, EVERY, GAME_CENTER }) {
			assertTrue(gameObject, last(gameObject, "Logout_Response").getBoolean("success"));
		}
		assertFalse(socialPlatform.IsLogin());
		assertFalse(everynetmarble.IsLogin());
		assertFalse(gameCenter_2.IsLogin());

		// Logging out of EveryZalvovan does not sign out Facebook.
		socialPlatform.Login();
		everynetmarble.Logout();
		assertTrue(socialPlatform.IsLogin());
	}

	@Test
	public void loginOtherConnectsTheChosenAccount() throws Exception {
		initializeSession();
		failNextWithTwoPlayers(327682);
		// Code 327682 fails this login; LoginOther(1) then connects option 1, answering success
		// with CONNECT_CHANNEL_OPTION_USED_CHANNELID and switching to player-1 and fb-1.
		socialPlatform.Login();
		assertFalse(last(SOCIAL, "Login_Response").getBoolean("success"));

		socialPlatform.LoginOther(1);
		JSONObject chosen = last(SOCIAL, "Login_Response");
		assertTrue(chosen.getBoolean("success"));
		assertEquals("CONNECT_CHANNEL_OPTION_USED_CHANNELID", chosen.getString("resultCode"));
		assertEquals("player-1", zalvovanService.GetPlayerID());
		assertEquals("fb-1", zalvovanService.GetFacebookID());

		// A failure queued for the selection itself is reported by its bare code, 7.
		Result.queuedFailure = new Result(7, "select failed");
		socialPlatform.LoginOther(0);
		JSONObject failed = last(SOCIAL, "Login_Response");
		assertFalse(failed.getBoolean("success"));
		assertEquals("7", failed.getString("resultCode"));
	}

	@Test
	public void signinFailureCodesAreNamed() throws Exception {
		initializeSession();
		// Codes with a name are reported by that name; any other code, such as 42, is reported as
		// its decimal string.
		int[] codes = { 327683, 327682, 1, 42 };
		String[] names = { "CONNECT_CHANNEL_OPTION_NEW_CHANNELID", "CONNECT_CHANNEL_OPTION_USED_CHANNELID",
				"Option_FailGameCenterLogin_RequreGooglePlayGameUpdate", "42" };
		for (int i = 0; i < codes.length; i++) {
			Result.queuedFailure = new Result(codes[i], "failed");
			everynetmarble.Login();
			JSONObject login = last(EVERY, "Login_Response");
			assertFalse(login.getBoolean("success"));
			assertEquals(names[i], login.getString("resultCode"));
		}
	}

	@Test
	public void googleActionsAskForAccountsFirst() throws Exception {
		initializeSession();
		Session.channelAccounts.put(Channel.GooglePlus, "g-1");
		// Without the permission, each call records a request with its own code (Login 1234,
		// Logout 1235, CompleteAchievement 1236) and sends nothing yet.
		ShadowActivity shadow = shadowOf(activity);

		gameCenter_2.Login("Google account needed");
		assertEquals(1234, shadow.getLastRequestedPermission().requestCode);
		assertTrue(sent(GAME_CENTER, "Login_Response").isEmpty());
		// A denial shows Login's message as a toast and answers Login with failure; a denied
		// Logout answers Fail PermissionGranted:LogOut.
		activity.onRequestPermissionsResult(1234, GET_ACCOUNTS, DENIED);
		idle();
		assertEquals("Google account needed", ShadowToast.getTextOfLatestToast());
		assertFalse(last(GAME_CENTER, "Login_Response").getBoolean("success"));

		gameCenter_2.Logout("Google account needed");
		assertEquals(1235, shadow.getLastRequestedPermission().requestCode);
		activity.onRequestPermissionsResult(1235, GET_ACCOUNTS, DENIED);
		assertEquals("Fail PermissionGranted:LogOut", last(GAME_CENTER, "Logout_Response").getString("resultCode"));

		gameCenter_2.CompleteAchievement("ach-1", "done");
		assertEquals(1236, shadow.getLastRequestedPermission().requestCode);

		grantAccounts();
		// Once granted, each pending action completes when its result arrives, in any order; 1236
		// answers AuthorizationAcquisition with PermissionAcquisition.
		activity.onRequestPermissionsResult(1234, GET_ACCOUNTS, GRANTED);
		assertTrue(last(GAME_CENTER, "Login_Response").getBoolean("success"));
		activity.onRequestPermissionsResult(1236, GET_ACCOUNTS, GRANTED);
		assertEquals("PermissionAcquisition", sent(GAME_CENTER, "AuthorizationAcquisition_Response").get(0));
		activity.onRequestPermissionsResult(1235, GET_ACCOUNTS, GRANTED);
		assertTrue(last(GAME_CENTER, "Logout_Response").getBoolean("success"));
	}

	@Test
	public void onlyOneGrantCountsAndUnknownCodesDoNothing() throws Exception {
		initializeSession();
		grantAccounts();
		Session.channelAccounts.put(Channel.GooglePlus, "g-1");
		// Empty arrays, or two grant results for one permission, count as not granted even though
		// the permission is held.
		activity.onRequestPermissionsResult(1234, new String[0], new int[0]);
		assertFalse(last(GAME_CENTER, "Login_Response").getBoolean("success"));
		activity.onRequestPermissionsResult(1234, GET_ACCOUNTS, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		assertFalse(last(GAME_CENTER, "Login_Response").getBoolean("success"));
		int before = com.unity3d.player.UnityPlayer.messages.size();
		// An unknown request code sends nothing to Unity.
		activity.onRequestPermissionsResult(4321, GET_ACCOUNTS, GRANTED);
		idle();
		assertEquals(before, com.unity3d.player.UnityPlayer.messages.size());
	}

	@Test
	public void achievementsAndLeaderboardsReachGoogle() throws Exception {
		initializeSession();
		grantAccounts();
		Session.channelAccounts.put(Channel.GooglePlus, "g-1");
		gameCenter_2.Login("Google account needed");
		// Only ids listed as defined can be unlocked or scored; unknown ones fail with resultCode
		// 10 in the next test.
		Games.Achievements.defined.add("ach-1");
		Games.Leaderboards.defined.add("board-1");

		gameCenter_2.CompleteAchievement("ach-1", "done");
		assertTrue(last(GAME_CENTER, "CompleteAchievement_Response").getBoolean("success"));
		assertTrue(Games.Achievements.unlocked.contains("ach-1"));
		gameCenter_2.SendScoreToGameCenter("board-1", 1200, "score");
		assertTrue(last(GAME_CENTER, "SendScoreToGameCenter_Response").getBoolean("success"));
		// The submitted score is recorded as the board's best, 1200.
		assertEquals(Long.valueOf(1200), Games.Leaderboards.bestScores.get("board-1"));

		gameCenter_2.ShowArchBoard();
		// The show calls start the Games intents for the achievements and leaderboards screens.
		assertEquals(Achievements.ACTION_VIEW_ACHIEVEMENTS, shadowOf(activity).getNextStartedActivity().getAction());
		gameCenter_2.ShowLoaderBoard();
		assertEquals(Leaderboards.ACTION_VIEW_LEADERBOARDS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void scoreAndAchievementFailuresAreReported() throws Exception {
		initializeSession();
		grantAccounts();
		// An empty board id fails as parameter fail while not logged in; a valid id without a
		// Google login fails as Google Not Login.
		gameCenter_2.SendScoreToGameCenter("", 10, "score");
		assertEquals("parameter fail", last(GAME_CENTER, "SendScoreToGameCenter_Response").getString("resultCode"));
		gameCenter_2.SendScoreToGameCenter("board-1", 10, "score");
		assertEquals("Google Not Login", last(GAME_CENTER, "SendScoreToGameCenter_Response").getString("resultCode"));

		Session.channelAccounts.put(Channel.GooglePlus, "g-1");
		gameCenter_2.Login("Google account needed");
		gameCenter_2.SendScoreToGameCenter("unknown-board", 10, "score");
		JSONObject score = last(GAME_CENTER, "SendScoreToGameCenter_Response");
		assertFalse(score.getBoolean("success"));
		// Unknown board and achievement ids report 10 as the resultCode.
		assertEquals("10", score.getString("resultCode"));
		gameCenter_2.CompleteAchievement("unknown-achievement", "done");
		assertEquals("10", last(GAME_CENTER, "CompleteAchievement_Response").getString("resultCode"));
	}
}
