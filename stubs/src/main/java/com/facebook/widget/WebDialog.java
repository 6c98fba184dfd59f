/*
 * Stand-in for the Facebook SDK's web dialog (Facebook's pages are not reachable here): a
 * requests dialog in which the player sends the request to the recipients it was opened with,
 * unless a test queued an error (such as the player cancelling) for it. It ends at once.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

public class WebDialog {
	/** The error that the next dialog ends with; used once. */
	public static FacebookException queuedError;
	/** The requests sent, each the dialog's answer. */
	public static final List<Bundle> sentRequests = new ArrayList<Bundle>();

	private final Bundle parameters;
	private final OnCompleteListener listener;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private WebDialog(Bundle parameters, OnCompleteListener listener) {
		this.parameters = parameters;
		this.listener = listener;
	}

	public void show() {
		FacebookException error = queuedError;
		queuedError = null;
		if (error != null) {
			listener.onComplete(null, error);
			return;
		}
		Bundle values = new Bundle();
		for (int i = 0; parameters.containsKey("to[" + i + "]"); i++) {
			values.putString("to[" + i + "]", parameters.getString("to[" + i + "]"));
		}
		if (!values.isEmpty()) {
			values.putString("request", String.valueOf(sentRequests.size() + 1));
			sentRequests.add(values);
		}
		listener.onComplete(values, null);
	}

	public static class RequestsDialogBuilder {
		private final Bundle parameters;
		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.parameters = parameters;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(parameters, listener);
		}
	}
}
