/*
 * Stand-in for the Facebook SDK's login session (Facebook's sign-in is not rebuilt): the active
 * session, none until a test or a caller sets one.
 */
package com.facebook;

public class Session {
	public static Session activeSession;

	public static Session getActiveSession() {
		return activeSession;
	}
}
