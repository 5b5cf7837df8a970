/*
 * Stand-in for the Baidu game SDK (sign-in and billing, not rebuilt here). invokeActivity opens
 * the screen the intent names and answers by its function_code: 1001 log-in signs in a test
 * account with a new session; 2001 pay centre answers unpaid. Only a test's own call to
 * setNextReply gives another answer, paid included. destroy takes the floating window away.
 */
package com.duoku.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DkPlatform {
	public static final String TEST_USER_ID = "10086";

	private static final Map<Integer, String> sNextReplies = new HashMap<Integer, String>();
	private static IDKSDKCallBack sSuspendWindowCallBack;
	private static String sSessionId;

	public static void init(Activity act, DkPlatformSettings settings) {
	}

	public static void invokeActivity(Context ctx, Intent intent, IDKSDKCallBack callBack) {
		ctx.startActivity(intent);
		int functionCode = intent.getIntExtra("function_code", 0);
		String reply = sNextReplies.remove(functionCode);
		try {
			if (reply == null && functionCode == 1001) {
				sSessionId = UUID.randomUUID().toString();
				reply = new JSONObject().put("state_code", 1021).put("user_id", TEST_USER_ID)
						.put("user_sessionid", sSessionId).toString();
			} else if (reply == null && functionCode == 2001) {
				reply = new JSONObject().put("state_code", -1).put("message", "unpaid")
						.put("cp_order_id", intent.getStringExtra("cp_order_id")).toString();
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		if (reply != null) {
			callBack.onResponse(reply);
		}
	}

	/**
	 * For tests: the next screen with this function code answers reply instead.
	 */
	public static void setNextReply(int functionCode, String reply) {
		sNextReplies.put(functionCode, reply);
	}

	public static void setDKSuspendWindowCallBack(IDKSDKCallBack callBack) {
		sSuspendWindowCallBack = callBack;
	}

	/**
	 * For tests: an event of the floating window, if the SDK has one.
	 */
	public static void fireSuspendWindowEvent(String event) {
		if (sSuspendWindowCallBack != null) {
			sSuspendWindowCallBack.onResponse(event);
		}
	}

	public static void doDKUserLogout() {
		sSessionId = null;
	}

	/**
	 * The SDK's floating window goes with it.
	 */
	public static void destroy(Activity act) {
		sSuspendWindowCallBack = null;
	}
}
