/*
 * Passes analytics calls from Unity scripts to native code: event and error logging, timed events,
 * session start and stop and their settings, plus generic function calls and plugin info. Each
 * public static method forwards to one lazily created instance and then to a native method, with
 * the arguments unchanged. The instance also keeps a set of registered Unity GameObject names and
 * can send a message to each of them.
 */
package com.elravik.framework.unity;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public class PluginXAnalytics {

	private static PluginXAnalytics _instance;

	/**
	 * Registered target names. As a set, registering a name twice has no extra effect, and
	 * unregistering a name that was never added does nothing.
	 */
	private HashSet<String> mGameObjects = new HashSet<String>(10);

	private PluginXAnalytics() {
	}

	private void _callFunction(String name) {
		nativeCallFunction(name);
	}

	private void _callFunction(String name, ArrayList param) {
		nativeCallFunctionWithParam(name, param);
	}

	private void _registerActionResultCallback(String target) {
		mGameObjects.add(target);
	}

	private void _unRegisterActionResultCallback(String target) {
		mGameObjects.remove(target);
	}

	private static native void nativeCallFunction(String name);

	/**
	 * 调用功能，带参数模式
	 * 
	 * @param name
	 * @param arg
	 *            不定数的参数
	 */
	private static native void nativeCallFunctionWithParam(String name,
			ArrayList arg);

	/**
	 * 获取插件名称
	 */
	private static native String nativeGetPluginName();

	/**
	 * 获取插件版本号
	 */
	private static native String nativeGetPluginVersion();

	/**
	 * 获取SDK版本号
	 */
	private static native String nativeGetSDKVersion();

	/**
	 * 记录错误
	 * 
	 * @param name
	 * @param message
	 */
	private static native void nativeLogError(String name, String message);

	/**
	 * Event attributes go to native code as a Map of string pairs; the Java side neither copies
	 * nor converts it.
	 */
	private static native void nativeLogEvent(String name,
			Map<String, String> params);

	/**
	 * Begin and end are separate calls matched only by name. This class records no open timed
	 * events, so pairing each begin with an end is left to callers and native code.
	 */
	private static native void nativeLogTimedEventBegin(String name);

	private static native void nativeLogTimedEventEnd(String name);

	private static native void nativeSetCaptureUncaughtException(boolean enabled);

	/**
	 * 是否开启调试模式
	 * 
	 * @param enabled
	 */
	private static native void nativeSetDebugMode(boolean enabled);

	/**
	 * 设置默认会话持续时间(毫秒)
	 * 
	 * @param milliseconds
	 */
	private static native void nativeSetSessionContinueMillis(long milliseconds);

	/**
	 * 开始会话收集数据
	 */
	private static native void nativeStartSession();

	/**
	 * 停止会话收集数据
	 */
	private static native void nativeStopSession();

	public static void callFunction(String name) {
		instance()._callFunction(name);
	}

	public static void callFunction(String name, ArrayList param) {
		instance()._callFunction(name, param);
	}

	public static String getPluginName() {
		return instance()._getPluginName();
	}

	public static String getPluginVersion() {
		return instance()._getPluginVersion();
	}

	public static String getSDKVersion() {
		return instance()._getSDKVersion();
	}

	/**
	 * Creates the single instance on first use; all static methods share it and therefore share
	 * one target set.
	 */
	static PluginXAnalytics instance() {
		if (_instance == null) {
			_instance = new PluginXAnalytics();
		}
		return _instance;
	}

	public static void logError(String name, String message) {
		instance()._logError(name, message);
	}

	public static void logEvent(String name, Map<String, String> param) {
		instance()._logEvent(name, param);
	}

	public static void logTimedEventBegin(String name) {
		instance()._logTimedEventBegin(name);
	}

	public static void logTimedEventEnd(String name) {
		instance()._logTimedEventEnd(name);
	}

	public static void registerActionResultCallback(String target) {
		instance()._registerActionResultCallback(target);
	}

	/**
	 * Sends the action name and result string through UnitySendMessage to each registered
	 * GameObject; with the set empty, nothing is sent.
	 */
	private void sendMessageToTarget(String action, String result) {
		for (String target : mGameObjects) {
			UnityPlayer.UnitySendMessage(target, action, result);
		}
	}

	/**
	 * Forwards the flag to native code; this class installs no Java uncaught-exception handler
	 * itself.
	 */
	public static void setCaptureUncaughtException(boolean enabled) {
		instance()._setCaptureUncaughtException(enabled);
	}

	public static void setDebugMode(boolean enabled) {
		instance()._setDebugMode(enabled);
	}

	/**
	 * The value is in milliseconds and is forwarded without any range check, so zero or negative
	 * values reach native code unchanged.
	 */
	public static void setSessionContinueMillis(long milliseconds) {
		instance()._setSessionContinueMillis(milliseconds);
	}

	/**
	 * Neither session call keeps state on the Java side; whether a session is open is not tracked
	 * here.
	 */
	public static void startSession() {
		instance()._startSession();
	}

	public static void stopSession() {
		instance()._stopSession();
	}

	public static void unRegisterActionResultCallback(String target) {
		instance()._unRegisterActionResultCallback(target);
	}

	public String _getPluginName() {
		return nativeGetPluginName();
	}

	public String _getPluginVersion() {
		return nativeGetPluginVersion();
	}

	public String _getSDKVersion() {
		return nativeGetSDKVersion();
	}

	public void _logError(String name, String message) {
		nativeLogError(name, message);
	}

	public void _logEvent(String name, Map<String, String> params) {
		nativeLogEvent(name, params);
	}

	public void _logTimedEventBegin(String name) {
		nativeLogTimedEventBegin(name);
	}

	public void _logTimedEventEnd(String name) {
		nativeLogTimedEventEnd(name);
	}

	public void _setCaptureUncaughtException(boolean enabled) {
		nativeSetCaptureUncaughtException(enabled);
	}

	public void _setDebugMode(boolean enabled) {
		nativeSetDebugMode(enabled);
	}

	public void _setSessionContinueMillis(long milliseconds) {
		nativeSetSessionContinueMillis(milliseconds);
	}

	public void _startSession() {
		nativeStartSession();
	}

	public void _stopSession() {
		nativeStopSession();
	}
}
