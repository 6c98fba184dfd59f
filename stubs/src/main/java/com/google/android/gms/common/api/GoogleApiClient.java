/* Stand-in for Google Play services' API client (Google Play services are not served): only whether it is connected. */
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
	public abstract boolean isConnected();
}
