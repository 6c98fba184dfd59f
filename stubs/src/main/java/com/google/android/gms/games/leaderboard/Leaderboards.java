/*
 * Stand-in for Google Play Games' leaderboards (Google's game server is not rebuilt): the
 * leaderboards set up for the game and the best score on each are plain state, empty by default.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Leaderboards {
	public static final String ACTION_VIEW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";

	/** The leaderboard IDs set up for the game. */
	public final Set<String> defined = new HashSet<String>();
	public final Map<String, Long> bestScores = new HashMap<String, Long>();

	public interface SubmitScoreResult extends Result {
	}

	public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
		final Status status = new Status(!client.isConnected() ? Status.SIGN_IN_REQUIRED : !defined.contains(leaderboardId) ? Status.DEVELOPER_ERROR : 0);
		if (status.isSuccess()) {
			Long best = bestScores.get(leaderboardId);
			bestScores.put(leaderboardId, best == null ? score : Math.max(best, score));
		}
		return new PendingResult<SubmitScoreResult>(new SubmitScoreResult() {
			@Override
			public Status getStatus() {
				return status;
			}
		});
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		return new Intent(ACTION_VIEW_LEADERBOARDS);
	}
}
