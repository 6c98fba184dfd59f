/* Stand-in for the Facebook SDK's exception (Facebook's servers are not reachable here). */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
