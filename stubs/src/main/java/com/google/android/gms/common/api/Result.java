/* Stand-in for Google Play services' call result (Google Play services are not served). */
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
