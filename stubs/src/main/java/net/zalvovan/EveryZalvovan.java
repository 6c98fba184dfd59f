/*
 * Stand-in for the platform SDK's EveryZalvovan channel (the platform's social server is not
 * rebuilt): the player's profile and buddies are plain state, empty by default, that a test or a
 * caller fills. Each listener is called back at once.
 */
package net.zalvovan;

import java.util.ArrayList;
import java.util.List;

public class EveryZalvovan {
	public static EveryZalvovanProfile myProfile;
	/** Buddies who play this game. */
	public static final List<EveryZalvovanProfile> appBuddies = new ArrayList<EveryZalvovanProfile>();
	/** Buddies who do not. */
	public static final List<EveryZalvovanProfile> buddies = new ArrayList<EveryZalvovanProfile>();

	public static class EveryZalvovanProfile {
		private final String playerID;
		private final String everyZalvovanID;
		private final String nickname;
		private final String profileImageURL;
		private final String profileThumbnailImageURL;

		public EveryZalvovanProfile(String playerID, String everyZalvovanID, String nickname, String profileImageURL, String profileThumbnailImageURL) {
			this.playerID = playerID;
			this.everyZalvovanID = everyZalvovanID;
			this.nickname = nickname;
			this.profileImageURL = profileImageURL;
			this.profileThumbnailImageURL = profileThumbnailImageURL;
		}

		public String getPlayerID() {
			return playerID;
		}

		public String getEveryZalvovanID() {
			return everyZalvovanID;
		}

		public String getNickname() {
			return nickname;
		}

		public String getProfileImageURL() {
			return profileImageURL;
		}

		public String getProfileThumbnailImageURL() {
			return profileThumbnailImageURL;
		}
	}

	public interface RequestMyProfileListener {
		void onReceived(Result result, EveryZalvovanProfile profile);
	}

	public interface RequestFriendsListener {
		void onReceived(Result result, List<EveryZalvovanProfile> appBuddyList, List<EveryZalvovanProfile> buddyList);
	}

	public static void requestMyProfile(RequestMyProfileListener listener) {
		Result result = Result.next();
		listener.onReceived(result, result.isSuccess() ? myProfile : null);
	}

	public static void requestFriends(RequestFriendsListener listener) {
		listener.onReceived(Result.next(), new ArrayList<EveryZalvovanProfile>(appBuddies), new ArrayList<EveryZalvovanProfile>(buddies));
	}
}
