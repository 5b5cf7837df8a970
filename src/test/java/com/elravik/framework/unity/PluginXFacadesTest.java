/*
 * Tests the static PluginX facades after initPluginSystem on the bdgame channel. It covers log-in
 * and log-out through PluginXUser, a payment through PluginXIAP that opens the pay centre, an ad
 * through PluginXAds, and an analytics event that PluginXAnalytics prints. setUp registers Game
 * with the three result facades before init. tearDown releases the plug-ins, so each test's setUp
 * loads them again.
 */
package com.elravik.framework.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.ui.DKPaycenterActivity;
import com.elravik.framework.GameReceiver;
import com.elravik.framework.IAPOnlineBDGameTest;
import com.elravik.gameserver.GameServer;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginXFacadesTest {
	private GameServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = GameServer.start();
		UnityPlayer.messages.clear();
		PluginXUser.registerActionResultCallback("Game");
		PluginXIAP.registerActionResultCallback("Game");
		PluginXAds.registerActionResultCallback("Game");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PluginX.initPluginSystem(activity, "tag", "bdgame", "", "1.0");
	}

	@After
	public void tearDown() {
		// Release comes before the server stops; afterwards getPluginXUser throws until the next
		// initPluginSystem.
		PluginX.release();
		server.stop();
	}

	@Test
	public void loginAndLogoutThroughTheUserFacade() throws Exception {
		PluginXUser user = PluginX.getPluginXUser();
		user.login();
		assertEquals("Game.onLoginSuccess(" + DkPlatform.TEST_USER_ID + ")", GameReceiver.await("onLoginSuccess"));
		assertTrue(user.isLogined());
		assertEquals(DkPlatform.TEST_USER_ID, user.getUserID());
		user.logout();
		assertFalse(user.isLogined());
	}

	@Test
	public void payThroughThePayFacade() throws Exception {
		// No paid reply is set, so the pay centre answers unpaid. The order id the facade returns
		// must match the one passed to the pay centre.
		PluginXIAP.payForProduct(IAPOnlineBDGameTest.product("6", "1"));
		assertEquals("Game.onPayFailed(Pay failed,unpaid)", GameReceiver.await("onPayFailed"));
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(DKPaycenterActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(pay.getStringExtra("cp_order_id"), PluginXIAP.getOrderId());
	}

	@Test
	public void adsAndAnalyticsReachTheHost() throws Exception {
		// Ad code 1 maps to onAdsShown, and the message is the number passed in.
		PluginXAds.showAds(1);
		assertEquals("Game.onAdsShown(1)", GameReceiver.await("onAdsShown"));

		// PluginXAnalytics prints to System.out, so output goes to a buffer meanwhile. The finally
		// restores the real stream even if logEvent throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("level", "2");
			PluginXAnalytics.logEvent("level_up", params);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("logEvent(level_up, {level=2})"));
	}
}
