/*
 * Routes user-plug-in results to Unity game objects and passes the game's user calls on to native
 * methods. A single instance, made on first use, holds the set of registered object names.
 * userResultCallback maps a result code to a Unity method name and sends it, with the message, to
 * each registered object through UnityPlayer.UnitySendMessage. login, logout, isLogined and
 * getUserID go straight to native code, and log-in outcomes come back later through
 * userResultCallback.
 */
package com.elravik.framework.unity;

import com.unity3d.player.UnityPlayer;

import java.util.HashSet;

public class PluginXUser {
    /**
     用户结果：初始化SDK成功
     */
	private static final String PLUGINX_USER_INIT_SUCCESS = "onUserInitSuccess";

    /**
     用户结果：初始化SDK失败
     */
	private static final String PLUGINX_USER_INIT_FAIL = "onUserInitFail";

    /**
     用户结果：登录成功
     */
	private static final String PLUGINX_USER_LOGIN_SUCCESS = "onLoginSuccess";

    /**
     用户结果：登录失败
     */
	private static final String PLUGINX_USER_LOGIN_FAILED = "onLoginFailed";

    /**
     用户结果：取消登录
     */
	private static final String PLUGINX_USER_LOGIN_CANCEL = "onLoginCancel";

    /**
     用户结果：切换账号或悬浮窗事件
     */
	private static final String PLUGINX_USER_ACCOUNT_SWITCH = "onAccountSwitch";

    /**
     用户结果：切换账号失败
     */
	private static final String PLUGINX_USER_ACCOUNT_SWITCH_FAIL = "onAccountSwitchFail";

    /**
     用户结果：其它
     */
	private static final String PLUGINX_USER_ACTION_RESULT = "onUserActionResult";

	/**
	 * Set by instance() on first use and kept from then on, so registered names persist across
	 * calls.
	 */
	private static PluginXUser _instance;

	/**
	 * Names of Unity game objects that receive user results; a set, so registering twice delivers
	 * once and removing an absent name does nothing.
	 */
	private HashSet<String> mGameObjects = new HashSet<String>(10);

	private PluginXUser() {
	}

	/**
	 * Package-private, so code outside this package reaches the instance only through the static
	 * methods or another class of this package.
	 */
	static PluginXUser instance() {
		if (_instance == null) {
			_instance = new PluginXUser();
		}
		return _instance;
	}

	public void login() {
		nativeLogin();
	}

	public void logout() {
		nativeLogout();
	}

	public boolean isLogined() {
		return nativeIsLogined();
	}

	public String getUserID() {
		return nativeGetUserID();
	}

	public static void registerActionResultCallback(String target) {
		instance().mGameObjects.add(target);
	}

	public static void unRegisterActionResultCallback(String target) {
		instance().mGameObjects.remove(target);
	}

	/**
	 * 回调: code selects the Unity method, str is forwarded unchanged.
	 */
	public static void userResultCallback(int code, String str) {
		instance()._userResultCallback(code, str);
	}

	private void _userResultCallback(int code, String str) {
		String ret;
		// Only 0, 1, 2, 5, 6, 15 and 16 have their own method. Every other code, such as 3 or -1,
		// falls to onUserActionResult. For example, code 5 with "m5" sends onLoginFailed with "m5"
		// to each registered object.
		switch (code) {
		case 0:
			ret = PLUGINX_USER_INIT_SUCCESS;
			break;
		case 1:
			ret = PLUGINX_USER_INIT_FAIL;
			break;
		case 2:
			ret = PLUGINX_USER_LOGIN_SUCCESS;
			break;
		case 5:
			ret = PLUGINX_USER_LOGIN_FAILED;
			break;
		case 6:
			ret = PLUGINX_USER_LOGIN_CANCEL;
			break;
		case 15:
			ret = PLUGINX_USER_ACCOUNT_SWITCH;
			break;
		case 16:
			ret = PLUGINX_USER_ACCOUNT_SWITCH_FAIL;
			break;
		default:
			ret = PLUGINX_USER_ACTION_RESULT;
		}
		// With no registered object the result is dropped. Several objects receive it in HashSet
		// order, which is not fixed.
		for (String target : mGameObjects) {
			UnityPlayer.UnitySendMessage(target, ret, str);
		}
	}

	private native static void nativeLogin();

	private native static void nativeLogout();

	private native static boolean nativeIsLogined();

	private native static String nativeGetUserID();
}
