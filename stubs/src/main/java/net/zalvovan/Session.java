/*
 * Stand-in for the platform SDK's session (the platform's sign-in and game server are not
 * rebuilt). It keeps the player, the game token and the linked channel accounts in memory and
 * calls each listener back at once. What the server and the channels' sign-in screens would
 * give is plain state below, empty by default, that a test or a caller fills.
 */
package net.zalvovan;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Session {
	/** Code of a channel sign-in that the player cancels. */
	public static final int CANCELED = -1;

	/** The account that each channel's sign-in screen gives; no entry: the player cancels. */
	public static final Map<Channel, String> channelAccounts = new EnumMap<Channel, String>(Channel.class);
	/** The country that the game server places the player in; null when it cannot tell. */
	public static String serverCountryCode;
	/** The connect options that the next queued failure (Result.queuedFailure) comes with. */
	public static final List<ChannelConnectOption> queuedOptions = new ArrayList<ChannelConnectOption>();

	private static Session instance;

	private final Activity activity;
	private final Map<Channel, String> channelIDs = new EnumMap<Channel, String>(Channel.class);
	private String playerID = newID();
	private String gameToken;
	/** The activity's last lifecycle call that reached the session. */
	public String lifecycleState;

	private Session(Activity activity) {
		this.activity = activity;
	}

	public static boolean createSession(Activity activity) {
		if (activity == null) {
			return false;
		}
		if (instance == null || instance.activity != activity) {
			instance = new Session(activity);
		}
		return true;
	}

	public static Session getInstance() {
		return instance;
	}

	/** The activity given to createSession (SessionImpl hands it on). */
	public Activity getActivity() {
		return activity;
	}

	private static String newID() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	private static List<ChannelConnectOption> takeOptions(Result result) {
		List<ChannelConnectOption> options = new ArrayList<ChannelConnectOption>();
		if (!result.isSuccess()) {
			options.addAll(queuedOptions);
			queuedOptions.clear();
		}
		return options;
	}

	public String getPlayerID() {
		return playerID;
	}

	public String getGameToken() {
		return gameToken;
	}

	public String getCountryCode() {
		return serverCountryCode;
	}

	public String getChannelID(Channel channel) {
		return channelIDs.get(channel);
	}

	public void signIn(SignInListener listener) {
		Result result = Result.next();
		if (result.isSuccess()) {
			gameToken = newID();
		}
		listener.onSignIn(result, takeOptions(result));
	}

	public void connectToChannel(Channel channel, ConnectToChannelListener listener) {
		Result result = Result.next();
		if (result.isSuccess()) {
			String account = channelAccounts.get(channel);
			if (account == null) {
				result = new Result(CANCELED, channel + " sign-in canceled");
			} else {
				channelIDs.put(channel, account);
			}
		}
		listener.onConnect(result, takeOptions(result));
	}

	public void selectChannelConnectOption(ChannelConnectOption option, SelectChannelConnectOptionListener listener) {
		Result result = Result.next();
		if (result.isSuccess()) {
			// The chosen player becomes this device's player and must sign in again.
			playerID = option.getPlayerID();
			gameToken = null;
			channelIDs.clear();
			channelIDs.put(option.getChannel(), option.getChannelID());
		}
		listener.onSelect(result);
	}

	public void disconnectFromChannel(Channel channel, DisconnectFromChannelListener listener) {
		Result result = Result.next();
		if (result.isSuccess()) {
			channelIDs.remove(channel);
		}
		listener.onDisconnect(result);
	}

	/** Starts over as a new player with no game token and no linked channel. */
	public void resetSession() {
		channelIDs.clear();
		gameToken = null;
		playerID = newID();
	}

	public void onPause() {
		lifecycleState = "paused";
	}

	public void onResume() {
		lifecycleState = "resumed";
	}

	public void onStop() {
		lifecycleState = "stopped";
	}

	public void onDestroy() {
		lifecycleState = "destroyed";
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** One player that a channel account could connect to. */
	public static class ChannelConnectOption {
		private final Channel channel;
		private final String channelID;
		private final String playerID;
		private final String region;

		public ChannelConnectOption(Channel channel, String channelID, String playerID, String region) {
			this.channel = channel;
			this.channelID = channelID;
			this.playerID = playerID;
			this.region = region;
		}

		public Channel getChannel() {
			return channel;
		}

		public String getChannelID() {
			return channelID;
		}

		public String getPlayerID() {
			return playerID;
		}

		public String getRegion() {
			return region;
		}
	}

	public interface SignInListener {
		void onSignIn(Result result, List<ChannelConnectOption> channelConnectOptionList);
	}

	public interface ConnectToChannelListener {
		void onConnect(Result result, List<ChannelConnectOption> channelConnectOptionList);
	}

	public interface SelectChannelConnectOptionListener {
		void onSelect(Result result);
	}

	public interface DisconnectFromChannelListener {
		void onDisconnect(Result result);
	}
}
