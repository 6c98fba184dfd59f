/*
 * Stand-in for the platform SDK's web views (notice, promotion, coupon, customer support,
 * review; the platform's pages are not rebuilt): it records the view asked for and reports the
 * events of the player's visit to the listener at once.
 */
package net.zalvovan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UiView {
	/** The last view asked for, e.g. "promotion 7 fullscreen=true". */
	public static String shown;
	/**
	 * What the player does in the next view, in order: "opened", "rewarded", "failed", "closed".
	 * Empty: the view opens and the player closes it.
	 */
	public static final List<String> nextEvents = new ArrayList<String>();

	public enum CustomerSupportPage {
		Home, FAQ, Inquiry, Guide
	}

	public interface ShowViewListener {
		void onOpened();

		void onRewarded();

		void onFailed();

		void onClosed();
	}

	private static void show(String view, ShowViewListener listener) {
		shown = view;
		List<String> events = nextEvents.isEmpty() ? Arrays.asList("opened", "closed") : new ArrayList<String>(nextEvents);
		nextEvents.clear();
		for (String event : events) {
			if (event.equals("opened")) {
				listener.onOpened();
			} else if (event.equals("rewarded")) {
				listener.onRewarded();
			} else if (event.equals("failed")) {
				listener.onFailed();
			} else if (event.equals("closed")) {
				listener.onClosed();
			}
		}
	}

	public static void showNoticeView(int location, ShowViewListener listener) {
		show("notice " + location, listener);
	}

	public static void showPromotionView(int location, boolean isFullScreen, ShowViewListener listener) {
		show("promotion " + location + " fullscreen=" + isFullScreen, listener);
	}

	public static void showCouponView(ShowViewListener listener) {
		show("coupon", listener);
	}

	public static void showCustomerSupportView(CustomerSupportPage page, ShowViewListener listener) {
		show("customerSupport " + page, listener);
	}

	public static void showGameReviewView(ShowViewListener listener) {
		show("review", listener);
	}
}
