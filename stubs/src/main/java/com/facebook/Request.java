/*
 * Stand-in for the Facebook SDK's Graph request (Facebook's Graph server is not reachable here).
 * It answers GET /me/invitable_friends from plain state, empty by default, that a test or a
 * caller fills, in pages of "limit" entries; the "after" cursor is the position of the next
 * page. Any other path answers a Graph error.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	private static final String INVITABLE_FRIENDS = "/me/invitable_friends";

	/** Who /me/invitable_friends lists: objects with "id", "name" and "picture":{"data":{"url"}}. */
	public static final List<JSONObject> invitableFriends = new ArrayList<JSONObject>();
	/** The error that the next request answers with; used once. */
	public static FacebookRequestError queuedError;

	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	void execute() {
		callback.onCompleted(respond());
	}

	private Response respond() {
		FacebookRequestError error = queuedError;
		queuedError = null;
		if (error == null && (!INVITABLE_FRIENDS.equals(graphPath) || httpMethod != HttpMethod.GET)) {
			error = new FacebookRequestError(2500, "Unknown path components: " + graphPath);
		}
		if (error != null) {
			return new Response(null, error);
		}
		int limit = Integer.parseInt(parameters.getString("limit", "25"));
		int start = Integer.parseInt(parameters.getString("after", "0"));
		int end = Math.min(start + limit, invitableFriends.size());
		try {
			JSONArray data = new JSONArray();
			for (int i = start; i < end; i++) {
				data.put(invitableFriends.get(i));
			}
			JSONObject cursors = new JSONObject().put("before", String.valueOf(start)).put("after", String.valueOf(end));
			JSONObject paging = new JSONObject().put("cursors", cursors);
			if (end < invitableFriends.size()) {
				paging.put("next", graphPath + "?limit=" + limit + "&after=" + end);
			}
			return new Response(new GraphObject(new JSONObject().put("data", data).put("paging", paging)), null);
		} catch (JSONException e) {
			return new Response(null, new FacebookRequestError(1, e.getMessage()));
		}
	}
}
