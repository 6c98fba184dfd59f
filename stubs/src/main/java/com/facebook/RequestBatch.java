/* Stand-in for the Facebook SDK's request batch (Facebook's servers are not reachable here): it runs its requests at once, in order. */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class RequestBatch {
	private final List<Request> requests = new ArrayList<Request>();
	private int timeoutInMilliseconds;

	public void setTimeout(int timeoutInMilliseconds) {
		this.timeoutInMilliseconds = timeoutInMilliseconds;
	}

	public boolean add(Request request) {
		return requests.add(request);
	}

	public void executeAsync() {
		for (Request request : requests) {
			request.execute();
		}
	}
}
