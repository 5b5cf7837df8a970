/*
 * Tests the online payment plug-in against a local GameServer and DkPlatform. Each test builds an
 * order with product, calls payForProduct, and waits with GameReceiver for the result the object
 * Game receives. It then inspects the screens started from the activity. The cases are log-in
 * before ordering, the amount and ratio passed to the pay centre, a paid reply, an incomplete
 * product, a bad price, a refused order, a missing exchange ratio and no network.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;
import com.elravik.framework.unity.PluginXIAP;
import com.elravik.gameserver.GameServer;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IAPOnlineBDGameTest {
	private GameServer server;
	private Activity activity;
	private IAPOnlineBDGame iap;

	@Before
	public void setUp() throws Exception {
		server = GameServer.start();
		// UnityPlayer.messages is shared by every test in the JVM, so it is cleared first;
		// otherwise an earlier test's result could satisfy await at once.
		UnityPlayer.messages.clear();
		PluginXIAP.registerActionResultCallback("Game");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PluginWrapper.init(activity);
		iap = new IAPOnlineBDGame(PluginWrapper.getContext());
		// Waiting for the constructor's onPayInitSuccess means the plug-in is ready before a test
		// pays. setLogined(false) then resets the shared login state, so each test starts logged
		// out and paying must log in first.
		GameReceiver.await("onPayInitSuccess");
		BDGameWrapper.setLogined(false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A complete product, as the game hands it over. */
	public static Hashtable<String, String> product(String price, String count) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("Product_Id", "gem");
		info.put("Product_Price", price);
		info.put("Product_Name", "Gems");
		info.put("Product_Count", count);
		info.put("Role_Id", "r1");
		info.put("Role_Name", "Hero");
		info.put("Server_Id", "s1");
		return info;
	}

	/** The screens that the SDK stand-in opened, by class name. */
	private Map<String, Intent> screens() {
		Map<String, Intent> screens = new HashMap<String, Intent>();
		// getNextStartedActivity takes each intent off the queue, so a later call sees only
		// screens started since. A class started twice keeps only its last intent.
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			screens.put(intent.getComponent().getClassName(), intent);
		}
		return screens;
	}

	@Test
	public void payLogsInFirstThenOrdersAndOpensThePayCentre() throws Exception {
		// The price 2.5 times the count 3 is 7.5. The pay centre gets cp_amount 7, the whole part,
		// with an exchange ratio of 10.
		iap.payForProduct(product("2.5", "3"));
		assertEquals("Game.onPayFailed(Pay failed,unpaid)", GameReceiver.await("onPayFailed"));
		Map<String, Intent> screens = screens();
		// The log-in container shows that paying logged in first, since setUp left the plug-in
		// logged out.
		assertTrue(screens.containsKey(DKContainerActivity.class.getName()));
		Intent pay = screens.get(DKPaycenterActivity.class.getName());
		assertEquals("7", pay.getStringExtra("cp_amount"));
		assertEquals("10", pay.getStringExtra("cp_exchange_ratio"));
		assertEquals(iap.getOrderId(), pay.getStringExtra("cp_order_id"));
		// The order id is fetched from the order server, so a non-empty id shows that request
		// succeeded and reached the pay centre.
		assertNotEquals("", iap.getOrderId());
	}

	@Test
	public void paidPayCentreReportsSuccess() throws Exception {
		// Used once by the next 2001 pay-centre screen: state_code 0 means paid. The game's
		// message appends the reply's cp_order_id, x, to "Pay success".
		DkPlatform.setNextReply(2001, "{\"state_code\":0,\"message\":\"ok\",\"cp_order_id\":\"x\"}");
		iap.payForProduct(product("0.3", "2"));
		assertEquals("Game.onPaySuccess(Pay successx)", GameReceiver.await("onPaySuccess"));
		Intent pay = screens().get(DKPaycenterActivity.class.getName());
		// Under a yuan in all: the SDK takes 1.
		assertEquals("1", pay.getStringExtra("cp_amount"));
		assertEquals(iap.getOrderId(), pay.getStringExtra("cp_order_id"));
	}

	@Test
	public void missingFieldIsIncomplete() throws Exception {
		Hashtable<String, String> info = product("1", "1");
		// Without Product_Count the plug-in answers incomplete, and no pay centre is started.
		info.remove("Product_Count");
		iap.payForProduct(info);
		GameReceiver.await("onPayProductionInforIncomplete");
		assertFalse(screens().containsKey(DKPaycenterActivity.class.getName()));
	}

	@Test
	public void badPriceOrOrderRefusalFailsThePayment() throws Exception {
		// A price that is not a number fails, and the NumberFormatException text is carried in the
		// game's message.
		iap.payForProduct(product("two", "1"));
		assertEquals("Game.onPayFailed(getPayOrderId faild java.lang.NumberFormatException: For input string: \"two\")",
				GameReceiver.await("onPayFailed"));

		UnityPlayer.messages.clear();
		Hashtable<String, String> info = product("1", "1");
		// An empty Product_Id gives the failure message with no exception text, and no pay centre
		// opens.
		info.put("Product_Id", "");
		iap.payForProduct(info);
		assertEquals("Game.onPayFailed(getPayOrderId faild)", GameReceiver.await("onPayFailed"));
		assertFalse(screens().containsKey(DKPaycenterActivity.class.getName()));

		// Developer info without an exchange ratio, which initSDK allows.
		UnityPlayer.messages.clear();
		// The ratio is a private static field, so reflection nulls it for this case. The finally
		// restores it, because every later test shares the value.
		Field ratio = BDGameWrapper.class.getDeclaredField("BaiduGameExchangeRatio");
		ratio.setAccessible(true);
		Object configured = ratio.get(null);
		ratio.set(null, null);
		try {
			iap.payForProduct(product("1", "1"));
			assertTrue(GameReceiver.await("onPayFailed").contains("NumberFormatException"));
		} finally {
			ratio.set(null, configured);
		}
	}

	@Test
	public void noNetworkFailsThePayment() throws Exception {
		ConnectivityManager conn = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, networkReachable reports false and the payment ends in the
		// network message.
		shadowOf(conn).setActiveNetworkInfo(null);
		assertFalse(BDGameWrapper.networkReachable(activity));
		iap.payForProduct(product("1", "1"));
		assertEquals("Game.onPayFailed(Network not available!)", GameReceiver.await("onPayFailed"));
	}
}
