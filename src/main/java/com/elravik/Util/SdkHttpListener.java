package com.elravik.Util;

/**
 * Answer of a request to the game's server: the body of a 200 reply, or an error for anything else.
 */
public interface SdkHttpListener {
	/**
	 * When called from SdkHttpTask, both run on its worker thread.
	 */
	public void onResponse(String response);

	public void onError();
}
