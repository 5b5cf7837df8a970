/*
 * Sets up and tears down the native plugin system and exposes shared channel data. Loading the
 * class loads the native library. initPluginSystem prepares the Java wrapper, passes the game and
 * channel settings to native code and loads the plugins; release unloads them. Each public static
 * method forwards to one lazily created instance, which holds the init flag and the cached user
 * plugin. getPluginXUser works only between initPluginSystem and release.
 */
package com.elravik.framework.unity;

import android.content.Context;
import android.util.Log;

import com.elravik.framework.PluginWrapper;

public final class PluginX {

	private static final String TAG = "PluginX";

	static {
		// Runs once, when the class is first initialized, so the library is bound before any
		// native method here can be called.
		System.loadLibrary("elravik");
	}

	/**
	 * Set only after both native init steps return, and cleared by release; getPluginXUser checks
	 * it, but the channel and custom-parameter getters do not.
	 */
	private boolean isPluginXSystemInited;

	private PluginXUser _pluginXUser;

	private PluginX() {
		
	}

	private String _getChannelId() {
		return nativeGetChannelId();
	}

	private String _getCustomParam() {
		return nativeGetCustomParam();
	}

	/**
	 * Throws RuntimeException when uninitialized. Otherwise it fetches PluginXUser.instance() once
	 * and caches it. release does not clear the cache, so a later initPluginSystem returns the
	 * same object.
	 */
	private PluginXUser _getPluginXUser() {
		checkPluginXSystemInited();
		if (_pluginXUser == null) {
			_pluginXUser = PluginXUser.instance();
		}
		return _pluginXUser;
	}

	private void _initPluginSystem(Context context, String strGameTag,
			String strChannelId, String strCustomParam, String channelV) {
		Log.d(TAG, "initPluginSystem...");
		// The wrapper gets the context before any native call. The flag is set last, so an
		// exception from nativeInit or nativeLoadPlugins leaves the system marked uninitialized.
		PluginWrapper.init(context);
		nativeInit(strGameTag, strChannelId, strCustomParam, channelV);
		// 调用加载插件
		nativeLoadPlugins();
		isPluginXSystemInited = true;
	}

	private void _release() {
		// 调用解除加载插件
		nativeUnLoadPlugins();
		isPluginXSystemInited = false;
	}

	private void checkPluginXSystemInited() {
		if (!isPluginXSystemInited) {
			throw new RuntimeException("Please call initPluginSystem first");
		}
	}

	private static PluginX _instance;

	private static PluginX instance() {
		if (_instance == null) {
			_instance = new PluginX();
		}
		return _instance;
	}

	public static String getChannelId() {
		return instance()._getChannelId();
	}

	public static String getCustomParam() {
		return instance()._getCustomParam();
	}

	public static PluginXUser getPluginXUser() {
		return instance()._getPluginXUser();
	}

	public static void initPluginSystem(Context context, String strGameTag,
			String strChannelId, String strCustomParam, String channelV) {
		instance()._initPluginSystem(context, strGameTag, strChannelId,
				strCustomParam, channelV);
	}

	public static void release() {
		instance()._release();
	}

	/**
	 * 获取渠道id
	 * 
	 * @return 渠道id
	 */
	private static native String nativeGetChannelId();

	private static native String nativeGetCustomParam();

	/**
	 * 初始化插件系统
	 */
	private static native void nativeInit(String strGameTag,
			String strChannelId, String strCustomParam, String channelV);

	/**
	 * 加载所有的插件
	 */
	private static native void nativeLoadPlugins();

	/**
	 * 解除加载所有的插件
	 */
	private static native void nativeUnLoadPlugins();
}
