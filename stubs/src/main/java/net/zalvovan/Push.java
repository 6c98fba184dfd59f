/*
 * Stand-in for the platform SDK's push service (the platform's push server is not rebuilt): it
 * keeps what was sent, the scheduled local notifications and the push setting in memory, and
 * calls each listener back at once.
 */
package net.zalvovan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Push {
	/** Pushes that the server was asked to send: the message and its player IDs. */
	public static final List<SentPush> sent = new ArrayList<SentPush>();
	/** Scheduled local notifications by the ID that setLocalNotification gave them. */
	public static final Map<Integer, String> localNotifications = new LinkedHashMap<Integer, String>();
	private static int lastNotificationID;
	private static boolean usePush;

	public static class SentPush {
		public final String message;
		public final List<String> playerIDs;

		SentPush(String message, List<String> playerIDs) {
			this.message = message;
			this.playerIDs = playerIDs;
		}
	}

	public static void sendPushNotification(String message, List<String> playerIDList, SendPushNotificationListener listener) {
		Result result = Result.next();
		if (result.isSuccess()) {
			sent.add(new SentPush(message, new ArrayList<String>(playerIDList)));
		}
		listener.onSend(result);
	}

	/** Schedules a notification timeInSec from now and returns its ID; IDs start at 1. */
	public static int setLocalNotification(int timeInSec, String message, int pushID, String title, Map<String, String> extras) {
		localNotifications.put(++lastNotificationID, message);
		return lastNotificationID;
	}

	public static void cancleLocalNotification(int notificationID) {
		localNotifications.remove(notificationID);
	}

	public static void setUsePushNotification(boolean use, SetUsePushNotificationListener listener) {
		Result result = Result.next();
		if (result.isSuccess()) {
			usePush = use;
		}
		listener.onSet(result);
	}

	public static void getUsePushNotification(GetUsePushNotificationListener listener) {
		listener.onGet(Result.next(), usePush);
	}

	public interface SendPushNotificationListener {
		void onSend(Result result);
	}

	public interface SetUsePushNotificationListener {
		void onSet(Result result);
	}

	public interface GetUsePushNotificationListener {
		void onGet(Result result, boolean isUsePush);
	}
}
