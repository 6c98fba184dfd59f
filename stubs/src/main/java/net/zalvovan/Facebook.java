/*
 * Stand-in for the platform SDK's Facebook channel (Facebook's servers are not rebuilt): the
 * player's profile, friends and inviters are plain state, empty by default, that a test or a
 * caller fills; posts are kept in memory. Each listener is called back at once.
 */
package net.zalvovan;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Facebook {
	public static FacebookProfile myProfile;
	public static final List<FacebookProfile> friends = new ArrayList<FacebookProfile>();
	public static final List<FacebookProfile> inviters = new ArrayList<FacebookProfile>();
	/** What was posted to the player's timeline, one line a post. */
	public static final List<String> posts = new ArrayList<String>();

	public static class FacebookProfile {
		private final String playerID;
		private final String facebookID;
		private final String name;
		private final String profileImageURL;
		private final String profileThumbnailImageURL;

		public FacebookProfile(String playerID, String facebookID, String name, String profileImageURL, String profileThumbnailImageURL) {
			this.playerID = playerID;
			this.facebookID = facebookID;
			this.name = name;
			this.profileImageURL = profileImageURL;
			this.profileThumbnailImageURL = profileThumbnailImageURL;
		}

		public String getPlayerID() {
			return playerID;
		}

		public String getFacebookID() {
			return facebookID;
		}

		public String getName() {
			return name;
		}

		public String getProfileImageURL() {
			return profileImageURL;
		}

		public String getProfileImageURL(boolean thumbnail) {
			return thumbnail ? profileThumbnailImageURL : profileImageURL;
		}

		public String getProfileThumbnailImageURL() {
			return profileThumbnailImageURL;
		}
	}

	public interface RequestMyProfileListener {
		void onReceived(Result result, FacebookProfile facebookProfile);
	}

	public interface RequestFriendsListener {
		void onReceived(Result result, List<FacebookProfile> facebookProfileList);
	}

	public interface RequestInvitersListener {
		void onReceived(Result result, List<FacebookProfile> inviterFacebookProfileList);
	}

	public interface PostStatusUpdateListener {
		void onPost(Result result);
	}

	public interface PostPhotoListener {
		void onPost(Result result);
	}

	public static void requestMyProfile(RequestMyProfileListener listener) {
		Result result = Result.next();
		listener.onReceived(result, result.isSuccess() ? myProfile : null);
	}

	public static void requestFriends(RequestFriendsListener listener) {
		listener.onReceived(Result.next(), new ArrayList<FacebookProfile>(friends));
	}

	public static void requestInviters(RequestInvitersListener listener) {
		listener.onReceived(Result.next(), new ArrayList<FacebookProfile>(inviters));
	}

	public static void postStatusUpdate(String name, String picture, String link, String caption, String description, Map<String, String> extras,
			PostStatusUpdateListener listener) {
		Result result = Result.next();
		if (result.isSuccess()) {
			posts.add("feed " + name + " " + picture + " " + link + " " + caption + " " + description);
		}
		listener.onPost(result);
	}

	public static void postPhoto(String message, Bitmap photo, PostPhotoListener listener) {
		Result result = Result.next();
		if (result.isSuccess()) {
			posts.add("photo " + message + " " + photo.getWidth() + "x" + photo.getHeight());
		}
		listener.onPost(result);
	}
}
