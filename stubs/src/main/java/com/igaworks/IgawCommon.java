/* Stand-in for the IGAWorks tracking service (not served; its server is not rebuilt): it counts ended sessions. */
package com.igaworks;

public class IgawCommon {
	public static int endedSessions;

	public static void endSession() {
		endedSessions++;
	}
}
