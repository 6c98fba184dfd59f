/*
 * Stand-in for the platform SDK's call result (the platform SDK is not served). Code 0 is
 * success. The stand-ins answer every call with success unless a test or a caller queued a
 * failure, which the next call answers with.
 */
package net.zalvovan;

public class Result {
	/** The failure that the next platform call answers with instead of its own answer; used once. */
	public static Result queuedFailure;

	private final int code;
	private final String message;

	public Result(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/** The queued failure, taken off the queue, or a success. */
	static Result next() {
		Result result = queuedFailure;
		queuedFailure = null;
		return result != null ? result : new Result(0, "success");
	}

	public boolean isSuccess() {
		return code == 0;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "Result(" + code + ", " + message + ")";
	}
}
