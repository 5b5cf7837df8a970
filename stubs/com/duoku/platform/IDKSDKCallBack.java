/*
 * Stand-in for the Baidu game SDK (sign-in and billing, not rebuilt here): the SDK's answer to a
 * screen it opened, as a JSON string.
 */
package com.duoku.platform;

public interface IDKSDKCallBack {
	public void onResponse(String paramString);
}
