/*
 * Stand-in for the framework's native library "elravik", which can't be had here: a Robolectric
 * shadow of PluginXIAP's natives, forwarding to the loaded payment plug-in.
 */
package com.elravik.nativehost;

import com.elravik.framework.unity.PluginXIAP;

import java.util.Hashtable;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PluginXIAP.class)
public class ShadowPluginXIAP {
	@Implementation
	protected static void nativePayForProduct(Map<String, String> arg) {
		ShadowPluginX.sIAP.payForProduct(new Hashtable<String, String>(arg));
	}

	@Implementation
	protected static String nativeGetOrderId() {
		return ShadowPluginX.sIAP.getOrderId();
	}

	@Implementation
	protected static String nativeGetPluginId() {
		return ShadowPluginX.sIAP.getPluginId();
	}

	@Implementation
	protected static String nativeGetPluginName() {
		return ShadowPluginX.sIAP.getClass().getSimpleName();
	}

	@Implementation
	protected static String nativeGetPluginVersion() {
		return ShadowPluginX.sIAP.getPluginVersion();
	}

	@Implementation
	protected static String nativeGetSDKVersion() {
		return ShadowPluginX.sIAP.getSDKVersion();
	}

	@Implementation
	protected static void nativeSetDebugMode(boolean debug) {
		ShadowPluginX.sIAP.setDebugMode(debug);
	}
}
