/* Stand-in for the platform billing SDK's result (the billing service is not rebuilt): the store's response code, 0 for success. */
package net.zalvovan.m.billing.raven.refer;

public class IAPResult {
	private final int response;
	private final String message;

	public IAPResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}
}
