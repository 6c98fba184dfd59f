/* Stand-in for the Facebook SDK's HTTP methods (Facebook's servers are not reachable here). */
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}
