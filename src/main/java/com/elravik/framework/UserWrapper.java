package com.elravik.framework;

import android.content.Context;

import com.elravik.Util.SdkHttpListener;
import com.elravik.Util.SdkHttpTask;
import com.elravik.framework.unity.PluginXUser;

import java.util.Hashtable;

/**
 * Hands the user plug-in's results to the game, and checks log-ins with the game's login server.
 */
public class UserWrapper {
	public static void onActionResult(InterfaceUser obj, int ret, String msg) {
		PluginXUser.userResultCallback(ret, msg);
	}

	/**
	 * POSTs the entries of info to its server_url.
	 */
	public static void getAccessToken(Context ctx, Hashtable<String, String> info, SdkHttpListener listener) {
		// ctx is not used. server_url is left out of the body; without it the url is null and the
		// listener gets onError.
		SdkHttpTask.post(info.get("server_url"), info, listener);
	}
}
