/* Stand-in for Google Play services' result callback (Google Play services are not served). */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
	void onResult(R result);
}
