/*
 * Stand-in for the framework's native library "elravik", the host that loads the plug-ins, which
 * can't be had here: a Robolectric shadow of PluginX's natives. It keeps what initPluginSystem gave,
 * creates both plug-ins with PluginWrapper's context, and unloads them.
 */
package com.elravik.nativehost;

import com.elravik.framework.IAPOnlineBDGame;
import com.elravik.framework.InterfaceIAP;
import com.elravik.framework.InterfaceUser;
import com.elravik.framework.PluginWrapper;
import com.elravik.framework.UserBDGame;
import com.elravik.framework.unity.PluginX;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PluginX.class)
public class ShadowPluginX {
	static InterfaceUser sUser;
	static InterfaceIAP sIAP;
	private static String sChannelId;
	private static String sCustomParam;

	@Implementation
	protected static void nativeInit(String strGameTag, String strChannelId, String strCustomParam, String channelV) {
		sChannelId = strChannelId;
		sCustomParam = strCustomParam;
	}

	@Implementation
	protected static String nativeGetChannelId() {
		return sChannelId;
	}

	@Implementation
	protected static String nativeGetCustomParam() {
		return sCustomParam;
	}

	@Implementation
	protected static void nativeLoadPlugins() {
		sUser = new UserBDGame(PluginWrapper.getContext());
		sIAP = new IAPOnlineBDGame(PluginWrapper.getContext());
	}

	@Implementation
	protected static void nativeUnLoadPlugins() {
		if (sUser != null && sUser.isSupportFunction("destroy")) {
			sUser.destroy();
		}
		sUser = null;
		sIAP = null;
	}
}
