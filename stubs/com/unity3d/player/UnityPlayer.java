/*
 * Stand-in for the Unity engine, not rebuilt here: UnitySendMessage prints what the game receives
 * and keeps it for the tests.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
	/** Every message sent to the game, as object.method(message). */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Unlike Unity, no GameObject method is called here.
	 */
	public static void UnitySendMessage(String obj, String method, String message) {
		String line = obj + "." + method + "(" + message + ")";
		System.out.println(line);
		messages.add(line);
	}
}
