/*
 * Stand-in for the framework's native library "elravik", which can't be had here: a Robolectric
 * shadow of PluginXAnalytics' natives. There is no analytics service: each call is printed with
 * its arguments.
 */
package com.elravik.nativehost;

import com.elravik.framework.unity.PluginXAnalytics;

import java.util.ArrayList;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PluginXAnalytics.class)
public class ShadowPluginXAnalytics {
	private static void host(String call) {
		System.out.println("analytics: " + call);
	}

	@Implementation
	protected static void nativeCallFunction(String name) {
		host("callFunction(" + name + ")");
	}

	@Implementation
	protected static void nativeCallFunctionWithParam(String name, ArrayList arg) {
		host("callFunction(" + name + ", " + arg + ")");
	}

	@Implementation
	protected static void nativeLogError(String name, String message) {
		host("logError(" + name + ", " + message + ")");
	}

	@Implementation
	protected static void nativeLogEvent(String name, Map<String, String> params) {
		host("logEvent(" + name + ", " + params + ")");
	}

	@Implementation
	protected static void nativeLogTimedEventBegin(String name) {
		host("logTimedEventBegin(" + name + ")");
	}

	@Implementation
	protected static void nativeLogTimedEventEnd(String name) {
		host("logTimedEventEnd(" + name + ")");
	}

	@Implementation
	protected static void nativeSetCaptureUncaughtException(boolean enabled) {
		host("setCaptureUncaughtException(" + enabled + ")");
	}

	@Implementation
	protected static void nativeSetDebugMode(boolean enabled) {
		host("setDebugMode(" + enabled + ")");
	}

	@Implementation
	protected static void nativeSetSessionContinueMillis(long milliseconds) {
		host("setSessionContinueMillis(" + milliseconds + ")");
	}

	@Implementation
	protected static void nativeStartSession() {
		host("startSession()");
	}

	@Implementation
	protected static void nativeStopSession() {
		host("stopSession()");
	}
}
