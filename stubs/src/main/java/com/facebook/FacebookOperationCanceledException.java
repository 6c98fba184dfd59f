/* Stand-in for the Facebook SDK's cancel exception (Facebook's servers are not reachable here). */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
