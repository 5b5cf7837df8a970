/*
 * Bridges the ads plugin between Unity scripts and native code. Script calls go through public
 * static methods to one lazily created instance, then straight to native methods for showing and
 * hiding ads, points, generic function calls and plugin info. Results come back through
 * adsResultCallback. It turns the integer code into a callback method name and sends it, with the
 * result string, to every Unity GameObject name registered in mGameObjects. While no name is
 * registered, results are not delivered anywhere.
 */
package com.elravik.framework.unity;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashSet;

public class PluginXAds {

	/**
	 * Method names invoked on the registered GameObjects, one per result code; the receiving
	 * scripts need methods with exactly these names to get the results.
	 */
	private static final String PLUGINX_ADS_RECEIVED = "onAdsReceived";

	private static final String PLUGINX_ADS_SHOWN = "onAdsShown";

	private static final String PLUGINX_ADS_DISMISSED = "onAdsDismissed";

	private static final String PLUGINX_ADS_POINTS_SPEND_SUCCESS = "onAdsPointsSpendSuccess";

	private static final String PLUGINX_ADS_POINTS_SPEND_FAILED = "onAdsPointsSpendFailed";

	private static final String PLUGINX_ADS_NETWORK_ERROR = "onAdsNetworkError";

	private static final String PLUGINX_ADS_UNKNOWN_ERROR = "onAdsUnkownError";

	private static final String PLUGINX_ADS_OFFER_WALL_ON_POINTS_CHANGED = "onAdsOfferWallOnPointsChanged";

	/**
	 * Used for any code that AdsResultEnum.from does not map to a named result, i.e. anything
	 * outside 0 to 7.
	 */
	private static final String PLUGINX_ADS_ACTION_RESULT = "onAdsActionResult";

	private static PluginXAds _instance;

	/**
	 * Names of the Unity GameObjects that receive results. Because it is a set, registering the
	 * same name twice still yields one message per result, and the order in which names are sent
	 * to is not defined.
	 */
	private HashSet<String> mGameObjects = new HashSet<String>(10);

	private PluginXAds() {
	}

	/**
	 * Resolves the code through AdsResultEnum.from and passes str on unchanged. For example, 5
	 * becomes kNetworkError and "onAdsNetworkError", while 9 or -3 become kUnkown and fall to the
	 * default, "onAdsActionResult".
	 */
	private void _adsResultCallback(int code, String str) {
		String ret;
		switch (AdsResultEnum.from(code)) {
			case kAdsReceived:
				ret = PLUGINX_ADS_RECEIVED;
				break;
			case kAdsShown:
				ret = PLUGINX_ADS_SHOWN;
				break;
			case kAdsDismissed:
				ret = PLUGINX_ADS_DISMISSED;
				break;
			case kPointsSpendSucceed:
				ret = PLUGINX_ADS_POINTS_SPEND_SUCCESS;
				break;
			case kPointsSpendFailed:
				ret = PLUGINX_ADS_POINTS_SPEND_FAILED;
				break;
			case kNetworkError:
				ret = PLUGINX_ADS_NETWORK_ERROR;
				break;
			case kUnknownError:
				ret = PLUGINX_ADS_UNKNOWN_ERROR;
				break;
			case kOfferWallOnPointsChanged:
				ret = PLUGINX_ADS_OFFER_WALL_ON_POINTS_CHANGED;
				break;
			default:
				ret = PLUGINX_ADS_ACTION_RESULT;
		}
		sendMessageToTarget(ret, str);
	}

	private void _callFunction(String str) {
		nativeCallFunction(str);
	}

	private void _callFunction(String name, ArrayList arg) {
		nativeCallFunctionWithParam(name, arg);
	}

	private boolean _doesSupportFunction(String name) {
		return nativedoesSupportFunction(name);
	}

	private void _hideAds(int type) {
		nativeHideAds(type);
	}

	private void _playerGetPointsResultCallback(int i) {
	}

	private float _queryPoints() {
		return nativeQueryPoints();
	}

	private void _registerActionResultCallback(String target) {
		mGameObjects.add(target);
	}

	private void _showAds(int type) {
		nativeShowAds(type);
	}

	private void _spendPoints(int number) {
		nativeSpendPoints(number);
	}

	private void _unRegisterActionResultCallback(String target) {
		mGameObjects.remove(target);
	}

	/**
	 * 调用功能
	 * 
	 * @param str
	 */
	private native static void nativeCallFunction(String str);

	/**
	 * 调用功能，带参数模式
	 * 
	 * @param name
	 * @param arg
	 *            不定数的参数
	 */
	private native static void nativeCallFunctionWithParam(String name,
			ArrayList arg);

	/**
	 * 获取插件名称
	 */
	private native static String nativeGetPluginName();

	/**
	 * 获取插件版本号
	 */
	private native static String nativeGetPluginVersion();

	/**
	 * 获取SDK版本号
	 */
	private native static String nativeGetSDKVersion();

	private native static void nativeHideAds(int type);

	/**
	 * 查询是否支持该功能
	 * 
	 * @param name
	 */
	private native static boolean nativedoesSupportFunction(String name);

	private native static float nativeQueryPoints();

	private static native void nativeSetDebugMode(boolean debug);

	/**
	 * 显示广告
	 * 
	 * @param type
	 */
	private native static void nativeShowAds(int type);

	private native static void nativeSpendPoints(int number);

	/**
	 * 广告结果
	 * 
	 * @param code
	 * @param str
	 */
	public static void adsResultCallback(int code, String str) {
		instance()._adsResultCallback(code, str);
	}

	public static void callFunction(String str) {
		instance()._callFunction(str);
	}

	public static void callFunction(String name, ArrayList arg) {
		instance()._callFunction(name, arg);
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

	public static void hideAds(int type) {
		instance()._hideAds(type);
	}

	/**
	 * Creates the single instance on first use. Every static entry point goes through it, so
	 * native callbacks and script calls share the same registered target set.
	 */
	static PluginXAds instance() {
		if (_instance == null) {
			_instance = new PluginXAds();
		}
		return _instance;
	}

	public static boolean isSupportFunction(String name) {
		return instance()._doesSupportFunction(name);
	}

	/**
	 * 积分结果
	 * 
	 * @param i
	 */
	public static void playerGetPointsResultCallback(int i) {
	}

	public static float queryPoints() {
		return instance()._queryPoints();
	}

	public static void registerActionResultCallback(String target) {
		instance()._registerActionResultCallback(target);
	}

	/**
	 * Makes one UnitySendMessage call per registered name, each invoking the method named by
	 * action on that GameObject with result as its string argument.
	 */
	private void sendMessageToTarget(String action, String result) {
		for (String target : mGameObjects) {
			UnityPlayer.UnitySendMessage(target, action, result);
		}
	}

	/**
	 * Only forwards the flag to native code; nothing on the Java side changes.
	 */
	public static void setDebugMode(boolean debug) {
		instance()._setDebugMode(debug);
	}

	public static void showAds(int type) {
		instance()._showAds(type);
	}

	public static void spendPoints(int number) {
		instance()._spendPoints(number);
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

	public void _setDebugMode(boolean debug) {
		nativeSetDebugMode(debug);
	}

	/**
	 * Result codes reported by native code. from() converts an int to a constant, and its switch
	 * maps anything outside 0 to 7 to kUnkown, whose own code is -1.
	 */
	enum AdsResultEnum {
		kAdsReceived(0),
		kAdsShown(1),
		kAdsDismissed(2),
		kPointsSpendSucceed(3),
		kPointsSpendFailed(4),
		kNetworkError(5),
		kUnknownError(6),
		kOfferWallOnPointsChanged(7),
		kUnkown(-1);

		private AdsResultEnum(int code) {
			this.resultCode = code;
		}

		/**
		 * Switches on the raw value rather than on constant order, so kUnkown being declared last
		 * with -1 has no effect on lookup.
		 */
		public static AdsResultEnum from(int result) {
			AdsResultEnum type;		
			switch (result) {
			case 0:
			    type = kAdsReceived;
				break;
			case 1:
				type = kAdsShown;
				break;
			case 2:
				type = kAdsDismissed;
				break;
			case 3:
				type = kPointsSpendSucceed;
				break;
			case 4:
				type = kPointsSpendFailed;
				break;	
			case 5:
				type = kNetworkError;
				break;
			case 6:
				type = kUnknownError;
				break;
			case 7:
				type = kOfferWallOnPointsChanged;
				break;
			default:
				type = kUnkown;
				break;
			}
			return type;
		}

		public int getResultCode() {
			return resultCode;
		}

		private int resultCode;
	}

	/**
	 * Ad kinds with codes 0 to 3. from() maps every other value to kUnkown, which carries code 4,
	 * so from(4) and from(99) both return it and getTypeCode then gives 4.
	 */
	enum AdsTypeEnum {
		AD_TYPE_BANNER(0),
		AD_TYPE_FULLSCREEN(1),
		AD_TYPE_MOREAPP(2),
		AD_TYPE_OFFERWALL(3),
		kUnkown(4);

		private AdsTypeEnum(int code) {
			this.typeCode = code;
		}

		public static AdsTypeEnum from(int type) {
			AdsTypeEnum result;
			switch (type) {
			case 0:
				result = AD_TYPE_BANNER;
				break;
			case 1:
				result = AD_TYPE_FULLSCREEN;
				break;
			case 2:
				result = AD_TYPE_MOREAPP;
				break;
			case 3:
				result = AD_TYPE_OFFERWALL;
				break;
			default:
				result = kUnkown;
				break;
			}
			return result;
		}

		public int getTypeCode() {
			return typeCode;
		}

		private int typeCode;
	}
}
