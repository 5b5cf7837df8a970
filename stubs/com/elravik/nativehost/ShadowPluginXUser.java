/*
 * Stand-in for the framework's native library "elravik", which can't be had here: a Robolectric
 * shadow of PluginXUser's natives, forwarding to the loaded user plug-in.
 */
package com.elravik.nativehost;

import com.elravik.framework.unity.PluginXUser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PluginXUser.class)
public class ShadowPluginXUser {
	@Implementation
	protected static void nativeLogin() {
		ShadowPluginX.sUser.login();
	}

	@Implementation
	protected static void nativeLogout() {
		if (ShadowPluginX.sUser.isSupportFunction("logout")) {
			ShadowPluginX.sUser.logout();
		}
	}

	@Implementation
	protected static boolean nativeIsLogined() {
		return ShadowPluginX.sUser.isLogined();
	}

	@Implementation
	protected static String nativeGetUserID() {
		return ShadowPluginX.sUser.getUserID();
	}
}
