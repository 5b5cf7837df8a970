package com.elravik.framework;

/**
 * Result of a log-in through the Baidu game SDK and the game's login server.
 */
public interface ILoginCallback {
	public void onSuccessed(int code, String msg);

	public void onFailed(int code, String msg);
}
