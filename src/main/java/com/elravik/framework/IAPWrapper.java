package com.elravik.framework;

import android.content.Context;

import com.elravik.Util.SdkHttpListener;
import com.elravik.Util.SdkHttpTask;
import com.elravik.framework.unity.PluginXIAP;

import java.util.Hashtable;

/**
 * Hands the payment plug-in's results to the game, and gets order ids from the order server.
 */
public class IAPWrapper {
	/**
	 * obj is not used; ret goes on as PluginXIAP's result code.
	 */
	public static void onPayResult(InterfaceIAP obj, int ret, String msg) {
		PluginXIAP.payResultCallback(ret, msg);
	}

	/**
	 * POSTs the entries of info to the orderServer of the developer settings.
	 */
	public static void getPayOrderId(Context ctx, Hashtable<String, String> info, SdkHttpListener listener) {
		// ctx is not used. Without orderServer the url is null, and the listener gets onError.
		SdkHttpTask.post(Wrapper.getDeveloperInfo().get("orderServer"), info, listener);
	}
}
