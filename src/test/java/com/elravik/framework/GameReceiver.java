package com.elravik.framework;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

/**
 * Waits, running the main looper, for what the game receives through the UnityPlayer stand-in.
 */
public final class GameReceiver {
	/** The first message that calls method, as object.method(message), once it has arrived. */
	public static String await(String method) throws InterruptedException {
		// Idle runs posted main-thread work; the sleep gives worker threads, such as the HTTP
		// posts, time.
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			synchronized (UnityPlayer.messages) {
				for (String message : UnityPlayer.messages) {
					// Matches the whole method name: await("onLogin") does not match
					// "Game.onLoginSuccess(...)".
					if (message.contains("." + method + "(")) {
						return message;
					}
				}
			}
			Thread.sleep(10);
		}
		fail(method + " never arrived; the game got " + UnityPlayer.messages);
		return null;
	}
}
