/*
 * Checks what launching the activity sets up: Unity as the first child of the custom layout, the
 * six static plugin fields, and an IabBroadcastReceiver registered for the purchases-updated
 * action. It then checks that lifecycle callbacks reach the OSPlatform_PluginReciver object and
 * the Session's lifecycleState.
 */
package com.zalvovan.rushnkrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import net.zalvovan.Session;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

public class LaunchTest extends RobolectricHost {

	@Test
	public void launchStartsUnityInCustomMainAndWiresThePlugins() {
		RelativeLayout customMain = activity.GetCurrentLayout();
		assertTrue(customMain.getChildAt(0) instanceof UnityPlayer);
		assertNotNull(CustomUnityPlayerActivity.billingPlatform);
		assertNotNull(CustomUnityPlayerActivity.zalvovanService);
		assertNotNull(CustomUnityPlayerActivity.osPlatform);
		assertNotNull(CustomUnityPlayerActivity.socialPlatform);
		assertNotNull(CustomUnityPlayerActivity.gameCenter_2);
		assertNotNull(CustomUnityPlayerActivity.everynetmarble);
		boolean promoRegistered = false;
		for (ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
			BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
			promoRegistered |= receiver instanceof IabBroadcastReceiver
					&& wrapper.getIntentFilter().hasAction("com.android.vending.billing.PURCHASES_UPDATED");
		}
		assertTrue(promoRegistered);
		// Launch resumes the activity once, so exactly one OnResum has been sent; a lost window
		// focus then sends OnBackground.
		assertEquals(1, sent("OSPlatform_PluginReciver", "OnResum").size());

		activity.onWindowFocusChanged(false);
		assertEquals(1, sent("OSPlatform_PluginReciver", "OnBackground").size());
	}

	@Test
	public void lifecycleReachesTheSession() {
		initializeSession();
		Session session = Session.getInstance();
		controller.pause();
		// Pause, resume, stop and destroy each set Session.lifecycleState, so the session follows
		// the activity.
		assertEquals("paused", session.lifecycleState);
		controller.resume();
		assertEquals("resumed", session.lifecycleState);
		// Two OnResum messages now: one from launch and one from this resume.
		assertEquals(2, sent("OSPlatform_PluginReciver", "OnResum").size());
		controller.pause().stop();
		assertEquals("stopped", session.lifecycleState);
		controller.destroy();
		assertEquals("destroyed", session.lifecycleState);
	}
}
