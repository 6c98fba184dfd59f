/* Stand-in for the platform SDK's session internals (the platform SDK is not served): the activity given to Session.createSession. */
package net.zalvovan.impl;

import android.app.Activity;

import net.zalvovan.Session;

public class SessionImpl {
	private static final SessionImpl instance = new SessionImpl();

	public static SessionImpl getInstance() {
		return instance;
	}

	public Activity getActivity() {
		Session session = Session.getInstance();
		return session == null ? null : session.getActivity();
	}
}
