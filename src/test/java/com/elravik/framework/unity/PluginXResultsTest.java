/*
 * Plain JUnit checks, run without Robolectric, of how the pay, ads and user result callbacks turn
 * a numeric code into the Unity method each registered object receives, passing the message
 * through. Each test compares the whole of UnityPlayer.messages, as object.method(message)
 * strings, with the expected list.
 */
package com.elravik.framework.unity;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class PluginXResultsTest {
	@Before
	public void setUp() {
		UnityPlayer.messages.clear();
	}

	@Test
	public void payCodesSelectTheGameMethod() {
		PluginXIAP.registerActionResultCallback("Shop");
		// Registering the same name twice still gives one message per code, because targets are
		// kept in a set.
		PluginXIAP.registerActionResultCallback("Shop");
		// Codes -1 and 8 lie outside the mapped 0 to 7, so both fall to the generic
		// onPayActionResult.
		for (int code = -1; code <= 8; code++) {
			PluginXIAP.payResultCallback(code, "m" + code);
		}
		PluginXIAP.unRegisterActionResultCallback("Shop");
		// After unregistering, this result reaches no one, so the list ends with code 8.
		PluginXIAP.payResultCallback(0, "gone");
		assertEquals(Arrays.asList("Shop.onPayActionResult(m-1)", "Shop.onPaySuccess(m0)", "Shop.onPayFailed(m1)",
				"Shop.onPayCancel(m2)", "Shop.onPayNetworkError(m3)", "Shop.onPayProductionInforIncomplete(m4)",
				"Shop.onPayInitSuccess(m5)", "Shop.onPayPayInitFail(m6)", "Shop.onPayNowPaying(m7)",
				"Shop.onPayActionResult(m8)"), UnityPlayer.messages);
	}

	@Test
	public void adsCodesSelectTheGameMethod() {
		PluginXAds.registerActionResultCallback("Ads");
		PluginXAds.registerActionResultCallback("Ads");
		for (int code = -1; code <= 8; code++) {
			PluginXAds.adsResultCallback(code, "m" + code);
		}
		PluginXAds.unRegisterActionResultCallback("Ads");
		PluginXAds.adsResultCallback(1, "gone");
		assertEquals(Arrays.asList("Ads.onAdsActionResult(m-1)", "Ads.onAdsReceived(m0)", "Ads.onAdsShown(m1)",
				"Ads.onAdsDismissed(m2)", "Ads.onAdsPointsSpendSuccess(m3)", "Ads.onAdsPointsSpendFailed(m4)",
				"Ads.onAdsNetworkError(m5)", "Ads.onAdsUnkownError(m6)", "Ads.onAdsOfferWallOnPointsChanged(m7)",
				"Ads.onAdsActionResult(m8)"), UnityPlayer.messages);
	}

	@Test
	public void userCodesSelectTheGameMethod() {
		// Player is never unregistered, and the registry lives in a static instance, so it stays
		// registered for later tests in the same JVM.
		PluginXUser.registerActionResultCallback("Player");
		// Code 3 stands for every unmapped user code and expects onUserActionResult.
		for (int code : new int[] {0, 1, 2, 5, 6, 15, 16, 3}) {
			PluginXUser.userResultCallback(code, "m" + code);
		}
		assertEquals(Arrays.asList("Player.onUserInitSuccess(m0)", "Player.onUserInitFail(m1)",
				"Player.onLoginSuccess(m2)", "Player.onLoginFailed(m5)", "Player.onLoginCancel(m6)",
				"Player.onAccountSwitch(m15)", "Player.onAccountSwitchFail(m16)", "Player.onUserActionResult(m3)"),
				UnityPlayer.messages);
	}
}
