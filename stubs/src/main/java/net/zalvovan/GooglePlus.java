/*
 * Stand-in for the platform SDK's Google channel (Google's servers are not rebuilt): the Google
 * API client, connected while the session has a Google account linked, and the player's profile
 * and friends as plain state, empty by default. Each listener is called back at once.
 */
package net.zalvovan;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class GooglePlus {
	public static GooglePlusProfile myProfile;
	public static final List<GooglePlusProfile> appFriends = new ArrayList<GooglePlusProfile>();
	public static final List<GooglePlusProfile> friends = new ArrayList<GooglePlusProfile>();

	private static final GoogleApiClient client = new GoogleApiClient() {
		@Override
		public boolean isConnected() {
			Session session = Session.getInstance();
			return session != null && session.getChannelID(Channel.GooglePlus) != null;
		}
	};

	public static class GooglePlusProfile {
		private final String name;

		public GooglePlusProfile(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public interface RequestMyProfileListener {
		void onReceived(Result result, GooglePlusProfile googlePlusProfile);
	}

	public interface RequestFriendsListener {
		void onReceived(Result result, List<GooglePlusProfile> appBuddyProfileList, List<GooglePlusProfile> buddyProfileList);
	}

	public static GoogleApiClient getGoogleAPIClient() {
		return client;
	}

	public static void requestMyProfile(RequestMyProfileListener listener) {
		Result result = Result.next();
		listener.onReceived(result, result.isSuccess() ? myProfile : null);
	}

	public static void requestFriends(RequestFriendsListener listener) {
		listener.onReceived(Result.next(), new ArrayList<GooglePlusProfile>(appFriends), new ArrayList<GooglePlusProfile>(friends));
	}
}
