/* Stand-in for Google Play services' status (Google Play services are not served): code 0 is success. */
package com.google.android.gms.common.api;

public class Status {
	/** The client is not signed in. */
	public static final int SIGN_IN_REQUIRED = 4;
	/** The call names something that is not set up for this game. */
	public static final int DEVELOPER_ERROR = 10;

	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public boolean isSuccess() {
		return statusCode == 0;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
