/*
 * Checks the plug-in system's life cycle: getPluginXUser throws before initPluginSystem and again
 * after release. After init, the channel id and custom param are the ones passed in, both plug-ins
 * report init success, and the pay plug-in is IAPOnlineBDGame. A floating-window event fired after
 * release no longer reaches the game, which shows release destroyed the user plug-in.
 */
package com.elravik.framework.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import com.duoku.platform.DkPlatform;
import com.elravik.framework.GameReceiver;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginXTest {
	@Test
	public void pluginSystemLoadsAndReleasesThePlugins() throws Exception {
		assertThrows(RuntimeException.class, PluginX::getPluginXUser);
		PluginXUser.registerActionResultCallback("Game");
		PluginXIAP.registerActionResultCallback("Game");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		PluginX.initPluginSystem(activity, "tag", "bdgame", "param", "1.0");
		assertEquals("bdgame", PluginX.getChannelId());
		assertEquals("param", PluginX.getCustomParam());
		GameReceiver.await("onUserInitSuccess");
		GameReceiver.await("onPayInitSuccess");
		PluginX.getPluginXUser();
		assertEquals("IAPOnlineBDGame", PluginXIAP.getPluginName());

		PluginX.release();
		assertThrows(RuntimeException.class, PluginX::getPluginXUser);
		// The user plug-in's destroy took the SDK's floating window away.
		DkPlatform.fireSuspendWindowEvent("{}");
		assertFalse(UnityPlayer.messages.toString().contains("onAccountSwitch"));
	}
}
