/*
 * Stand-in for the platform SDK's log (the platform SDK is not served): game logs go to the
 * game server, here the list sentGameLogs; debug lines go to Android's log.
 */
package net.zalvovan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Log {
	/** What the game server received, in order. */
	public static final List<GameLog> sentGameLogs = new ArrayList<GameLog>();

	public static class GameLog {
		public final int logId;
		public final int logDetailId;
		public final String accountSeq;
		public final Map<String, Object> params;

		GameLog(int logId, int logDetailId, String accountSeq, Map<String, Object> params) {
			this.logId = logId;
			this.logDetailId = logDetailId;
			this.accountSeq = accountSeq;
			this.params = params;
		}
	}

	public static void sendGameLog(int logId, int logDetailId, String accountSeq, Map<String, Object> params) {
		sentGameLogs.add(new GameLog(logId, logDetailId, accountSeq, params));
	}

	public static void d(String tag, String message) {
		android.util.Log.d(tag, message);
	}
}
