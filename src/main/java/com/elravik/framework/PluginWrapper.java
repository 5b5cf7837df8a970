package com.elravik.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the context that the plug-in system was started with, and runs plug-in work on the main
 * thread.
 */
public class PluginWrapper {
	/**
	 * Null until init is called.
	 */
	private static Context sContext = null;

	public static void init(Context context) {
		sContext = context;
	}

	public static Context getContext() {
		return sContext;
	}

	/**
	 * Runs at once on the main thread, else posts to the main looper.
	 */
	public static void runOnMainThread(Runnable r) {
		// myLooper is null on a thread without a looper, so such a thread posts too. A posted r
		// runs later, after this returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
