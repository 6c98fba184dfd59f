/*
 * Drives the activity's social plug-ins (socialPlatform for Facebook, everynetmarble for
 * EveryZalvovan) and checks the JSON replies to their receivers, with zalvovanService joining only
 * for game logs. Each test fills static state on the Facebook, EveryZalvovan, Request and
 * WebDialog classes, then calls a plug-in method. It then runs idle() so queued work finishes, and
 * checks the reply that last() returns for a receiver and message name. A few replies are checked
 * without idle(), which shows that those paths answer during the call itself.
 */
package com.zalvovan.rushnkrush;

import static com.zalvovan.rushnkrush.CustomUnityPlayerActivity.everynetmarble;
import static com.zalvovan.rushnkrush.CustomUnityPlayerActivity.socialPlatform;
import static com.zalvovan.rushnkrush.CustomUnityPlayerActivity.zalvovanService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.widget.WebDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import net.zalvovan.EveryZalvovan;
import net.zalvovan.EveryZalvovan.EveryZalvovanProfile;
import net.zalvovan.Facebook;
import net.zalvovan.Facebook.FacebookProfile;
import net.zalvovan.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Profiles and friends, invites and messages, posting, game logs. Native graphics decode the
 * photo as a device does.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialTest extends RobolectricHost {
	/**
	 * Receiver names that last() is given to pick the social plug-in's replies; EVERY below does
	 * the same for the EveryZalvovan plug-in.
	 */
	private static final String SOCIAL = "SocialPlatform_PluginReciver";
	private static final String EVERY = "EveryZalvovan_PluginReciver";

	@Before
	public void startSession() {
		initializeSession();
	}

	private static JSONObject friend(int i) throws Exception {
		JSONObject picture = new JSONObject().put("data", new JSONObject().put("url", "http://pic/" + i));
		return new JSONObject().put("id", "fb-" + i).put("name", "Friend " + i).put("picture", picture);
	}

	@Test
	public void facebookProfileAndFriendsReachUnity() throws Exception {
		Facebook.myProfile = new FacebookProfile("p-1", "fb-1", "Me", "http://img/me", "http://thumb/me");
		Facebook.friends.add(new FacebookProfile("p-2", "fb-2", "Two", "http://img/2", "http://thumb/2"));
		// Of these three friends only Two reaches the list: Three has an empty name and Four a
		// null Facebook ID, and the single-entry assertion below shows both are left out.
		Facebook.friends.add(new FacebookProfile("p-3", "fb-3", "", "http://img/3", "http://thumb/3"));
		Facebook.friends.add(new FacebookProfile("p-4", null, "Four", "http://img/4", "http://thumb/4"));
		socialPlatform.GetUserInfo();
		socialPlatform.GetAppFriendList(1);
		idle();
		JSONObject me = last(SOCIAL, "GetUserInfo_Response");
		assertTrue(me.getBoolean("success"));
		assertEquals("p-1", me.getString("socialID"));
		assertEquals("fb-1", me.getString("facebookID"));
		assertEquals("http://thumb/me", me.getString("thumbnailImageUrl"));
		// GetUserInfo also leaves the Facebook ID as the channel ID.
		assertEquals("fb-1", PluginInfo.getChannelId());
		JSONArray friends = last(SOCIAL, "GetAppFriendList_Response").getJSONArray("friendList");
		assertEquals(1, friends.length());
		assertEquals("fb-2", friends.getJSONObject(0).getString("facebookID"));
		assertEquals("http://thumb/2", friends.getJSONObject(0).getString("thumbnailImageUrl"));

		// An empty Facebook ID makes the profile reply fail with this result code.
		Facebook.myProfile = new FacebookProfile("p-1", "", "Me", null, null);
		socialPlatform.GetUserInfo();
		idle();
		assertEquals("facebook info fail", last(SOCIAL, "GetUserInfo_Response").getString("resultCode"));
	}

	@Test
	public void noneAppFriendsArePagedWithTheAfterCursor() throws Exception {
		// 60 named friends plus one with an empty name, 61 entries in all.
		for (int i = 0; i < 60; i++) {
			Request.invitableFriends.add(friend(i));
		}
		Request.invitableFriends.add(new JSONObject().put("id", "fb-noname").put("name", ""));
		socialPlatform.NoneAppFriendList(1);
		idle();
		JSONObject first = last(SOCIAL, "GetNoneAppFriendList_Response");
		assertTrue(first.getBoolean("success"));
		// Page 1 holds entries 0 to 49, and nextPage is true because Request adds a next link
		// while end 50 is below the size 61.
		assertEquals(50, first.getJSONArray("friendList").length());
		assertEquals("http://pic/0", first.getJSONArray("friendList").getJSONObject(0).getString("profileImageUrl"));
		assertTrue(first.getBoolean("nextPage"));

		socialPlatform.NoneAppFriendList(2);
		idle();
		JSONObject second = last(SOCIAL, "GetNoneAppFriendList_Response");
		// Page 2 asks after=50, so Request serves entries 50 to 60, eleven in all; the nameless
		// one is dropped, leaving ten, and with end 61 equal to the size no next link is sent.
		assertEquals(10, second.getJSONArray("friendList").length());
		assertEquals("fb-50", second.getJSONArray("friendList").getJSONObject(0).getString("facebookID"));
		assertFalse(second.getBoolean("nextPage"));

		// Past the last page the request is refused during the call itself, with no idle().
		socialPlatform.NoneAppFriendList(3);
		assertEquals("not exist next page", last(SOCIAL, "GetNoneAppFriendList_Response").getString("resultCode"));
	}

	@Test
	public void graphErrorReachesResultCode() throws Exception {
		FacebookRequestError error = new FacebookRequestError(190, "token expired");
		// Request uses a queued error once, so only this call fails; resultCode carries the
		// error's toString text.
		Request.queuedError = error;
		socialPlatform.NoneAppFriendList(1);
		idle();
		JSONObject response = last(SOCIAL, "GetNoneAppFriendList_Response");
		assertFalse(response.getBoolean("success"));
		assertEquals(error.toString(), response.getString("resultCode"));
	}

	@Test
	public void everyZalvovanProfileAndBuddiesReachUnity() throws Exception {
		EveryZalvovan.myProfile = new EveryZalvovanProfile("p-1", "ez-1", "Me", "http://img/me", "http://thumb/me");
		EveryZalvovan.appBuddies.add(new EveryZalvovanProfile("p-2", "ez-2", "Two", null, null));
		// An app buddy with a null first field is left out of the app friend list; the non-app
		// list comes from buddies, not appBuddies.
		EveryZalvovan.appBuddies.add(new EveryZalvovanProfile(null, "ez-3", "Three", null, null));
		EveryZalvovan.buddies.add(new EveryZalvovanProfile("p-4", "ez-4", "Four", null, null));
		everynetmarble.GetUserInfo();
		everynetmarble.GetAppFriendList(1);
		everynetmarble.NoneAppFriendList(1);
		idle();
		assertEquals("ez-1", last(EVERY, "GetUserInfo_Response").getString("everyZalvovanID"));
		JSONArray app = last(EVERY, "GetAppFriendList_Response").getJSONArray("friendList");
		assertEquals(1, app.length());
		assertEquals("ez-2", app.getJSONObject(0).getString("EveryZalvovanID"));
		assertEquals("ez-4", last(EVERY, "GetNoneAppFriendList_Response").getJSONArray("friendList").getJSONObject(0).getString("EveryZalvovanID"));

		// A null EveryZalvovan ID fails the profile reply.
		EveryZalvovan.myProfile = new EveryZalvovanProfile("p-1", null, "Me", null, null);
		everynetmarble.GetUserInfo();
		idle();
		assertEquals("EveryZalvovan info fail", last(EVERY, "GetUserInfo_Response").getString("resultCode"));

		// A profile answer that comes first does not make an empty friend list a success.
		EveryZalvovan.myProfile = new EveryZalvovanProfile("p-1", "ez-1", "Me", null, null);
		EveryZalvovan.appBuddies.clear();
		everynetmarble.GetUserInfo();
		everynetmarble.GetAppFriendList(1);
		idle();
		assertFalse(last(EVERY, "GetAppFriendList_Response").getBoolean("success"));
	}

	@Test
	public void inviteAndMessageSendTheRequestToTheGivenFriends() throws Exception {
		// The token is JSON whose Invite array lists recipient Facebook IDs; the reply echoes that
		// array and the whole token.
		String invite = "{\"Invite\":[\"fb-1\",\"fb-2\"]}";
		socialPlatform.InviteFriend(invite, "join me");
		idle();
		JSONObject invited = last(SOCIAL, "InviteFriend_Response");
		assertTrue(invited.getBoolean("success"));
		assertEquals("[\"fb-1\",\"fb-2\"]", invited.getJSONArray("InvitedFriend_FBid").toString());
		assertEquals(invite, invited.getString("InviteToken"));
		socialPlatform.SendMessage(invite, "hello", false);
		idle();
		assertTrue(last(SOCIAL, "SendMessage_Response").getBoolean("success"));
		// WebDialog records a request only when it was opened with to[i] recipients, so one invite
		// and one message make two.
		assertEquals(2, WebDialog.sentRequests.size());
	}

	@Test
	public void dialogCancelErrorsAndNoRecipientsFail() throws Exception {
		String invite = "{\"Invite\":[\"fb-1\"]}";
		FacebookException[] errors = { new FacebookOperationCanceledException("closed"), new FacebookException("offline") };
		String[] codes = { "cancel", "networkError" };
		// Each queued error is used by one dialog: the cancel exception maps to cancel, a plain
		// FacebookException to networkError.
		for (int i = 0; i < errors.length; i++) {
			WebDialog.queuedError = errors[i];
			socialPlatform.InviteFriend(invite, "join me");
			idle();
			assertEquals(codes[i], last(SOCIAL, "InviteFriend_Response").getString("resultCode"));
		}
		// With no recipients WebDialog answers empty values and records nothing, and the plug-in
		// reports etc.
		socialPlatform.InviteFriend("{\"Invite\":[]}", "join me");
		idle();
		JSONObject none = last(SOCIAL, "InviteFriend_Response");
		assertFalse(none.getBoolean("success"));
		assertEquals("etc", none.getString("resultCode"));
	}

	@Test
	public void feedAndPhotoArePosted() throws Exception {
		socialPlatform.PostFeed("name", "http://pic", "http://link", "caption", "description");
		idle();
		assertTrue(last(SOCIAL, "PostFeed_Response").getBoolean("success"));
		// Facebook.posts keeps each post as its kind followed by its fields, joined by spaces.
		assertEquals("feed name http://pic http://link caption description", Facebook.posts.get(0));

		File photo = File.createTempFile("photo", ".png");
		// A real PNG from the app's resources, so native graphics decode an actual bitmap.
		Files.copy(new File("src/main/res/drawable/app_icon.png").toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		socialPlatform.PostPhoto("my car", photo.getPath());
		// PostPhoto answers during the call, with no idle().
		assertTrue(last(SOCIAL, "PostPhoto_Response").getBoolean("success"));
		assertTrue(Facebook.posts.get(1).startsWith("photo my car"));
	}

	@Test
	public void postsWithMissingPartsFail() throws Exception {
		// An empty picture URL is rejected before anything is posted.
		socialPlatform.PostFeed("name", "", "http://link", "caption", "description");
		assertEquals("parameter fail", last(SOCIAL, "PostFeed_Response").getString("resultCode"));
		// A path inside a folder that does not exist yields no bitmap.
		socialPlatform.PostPhoto("my car", new File(System.getProperty("java.io.tmpdir"), "no-such-folder/photo.png").getPath());
		assertEquals("Bitmap is null", last(SOCIAL, "PostPhoto_Response").getString("resultCode"));
		assertTrue(Facebook.posts.isEmpty());
	}

	@Test
	public void gameLogsKeepNumbersTyped() {
		// Numbers keep their JSON types, Integer 3 and Double 2.5, while the boolean arrives as
		// the string true and accountSeq 12345L as the string 12345.
		String json = "{\"count\":3,\"rate\":2.5,\"name\":\"kart\",\"won\":true}";
		socialPlatform.SendGameLog(10, 1, 12345L, json);
		everynetmarble.SendGameLog(11, 2, 12345L, json);
		zalvovanService.SendGameLog(12, 3, 12345L, json);
		assertEquals(3, Log.sentGameLogs.size());
		for (Log.GameLog log : Log.sentGameLogs) {
			Map<String, Object> params = log.params;
			assertEquals("12345", log.accountSeq);
			assertEquals(Integer.valueOf(3), params.get("count"));
			assertEquals(Double.valueOf(2.5), params.get("rate"));
			assertEquals("kart", params.get("name"));
			assertEquals("true", params.get("won"));
		}
		// The third log comes from zalvovanService, which also adds a Now parameter.
		assertEquals(12, Log.sentGameLogs.get(2).logId);
		assertTrue(Log.sentGameLogs.get(2).params.containsKey("Now"));

		// A payload that is not JSON still sends the log, without parameters.
		socialPlatform.SendGameLog(10, 1, 12345L, "not json");
		everynetmarble.SendGameLog(11, 2, 12345L, "not json");
		// Two more logs make 3 + 2 = 5, both with empty params.
		assertEquals(5, Log.sentGameLogs.size());
		assertTrue(Log.sentGameLogs.get(3).params.isEmpty() && Log.sentGameLogs.get(4).params.isEmpty());
	}
}
