/*
 * Stand-in for Google Play Games' achievements (Google's game server is not rebuilt): the
 * achievements set up for the game and those unlocked are plain state, empty by default.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.HashSet;
import java.util.Set;

public class Achievements {
	public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

	/** The achievement IDs set up for the game. */
	public final Set<String> defined = new HashSet<String>();
	public final Set<String> unlocked = new HashSet<String>();

	public interface UpdateAchievementResult extends Result {
	}

	public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
		final Status status = new Status(!client.isConnected() ? Status.SIGN_IN_REQUIRED : !defined.contains(id) ? Status.DEVELOPER_ERROR : 0);
		if (status.isSuccess()) {
			unlocked.add(id);
		}
		return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult() {
			@Override
			public Status getStatus() {
				return status;
			}
		});
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent(ACTION_VIEW_ACHIEVEMENTS);
	}
}
