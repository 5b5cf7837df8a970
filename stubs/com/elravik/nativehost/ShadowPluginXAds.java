/*
 * Stand-in for the framework's native library "elravik", which can't be had here: a Robolectric
 * shadow of PluginXAds' natives. There is no ads service: an ad is shown (1) and dismissed (2) at
 * once, spending points fails (4, no points), and queryPoints stays 0.
 */
package com.elravik.nativehost;

import com.elravik.framework.unity.PluginXAds;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PluginXAds.class)
public class ShadowPluginXAds {
	@Implementation
	protected static void nativeShowAds(int type) {
		PluginXAds.adsResultCallback(1, String.valueOf(type));
	}

	@Implementation
	protected static void nativeHideAds(int type) {
		PluginXAds.adsResultCallback(2, String.valueOf(type));
	}

	@Implementation
	protected static void nativeSpendPoints(int number) {
		PluginXAds.adsResultCallback(4, "no points");
	}
}
