/*
 * Connects Unity scripts to the native in-app payment plugin. Script calls such as payForProduct,
 * resetPayStatus and the info getters go through public static methods to one lazily created
 * instance and on to native methods. Payment results come back through payResultCallback.
 * PayResultEnum maps its integer code to a callback method name, which is sent with the result
 * string to every GameObject name registered in mGameObjects; nothing is delivered while the set
 * is empty.
 */
package com.elravik.framework.unity;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public class PluginXIAP {
    /**
    支付结果：成功
    */
	private static final String PLUGINX_PAY_SUCCESS = "onPaySuccess";
    
    /**
    支付结果：失败
    */
	private static final String PLUGINX_PAY_FAILED = "onPayFailed";
    
    /**
     支付结果：取消
     */
	private static final String PLUGINX_PAY_CANCEL = "onPayCancel";		   
    
    /**
    支付结果：网络错误
    */
	private static final String PLUGINX_PAY_NETWORK_ERROR = "onPayNetworkError";
    
    /**
     支付结果：商品信息不完整
     */
	private static final String PLUGINX_PAY_PRODUCT_INFO_INCOMPLETE = "onPayProductionInforIncomplete";	

    /**
     支付结果：初始化SDK成功
     */
	private static final String PLUGINX_PAY_INIT_SUCCESS = "onPayInitSuccess";
    
    /**
    支付结果：初始化SDK失败
    */
	private static final String PLUGINX_PAY_INIT_FAIL = "onPayPayInitFail";	 
	/**
	 * Sent for code 7, kPayNowPaying.
	 */
	private static final String PLUGINX_PAY_NOW_PAYING = "onPayNowPaying";
    
    /**
    支付结果：未知错误
    */
	private static final String PLUGINX_PAY_ACTION_RESULT = "onPayActionResult";
    
	private static PluginXIAP _instance;
	
	/**
	 * GameObject names that receive payment results. Duplicate registrations collapse to one
	 * entry, and the send order among names is not defined.
	 */
	private HashSet<String> mGameObjects = new HashSet<String>(10);

	private PluginXIAP() {
	}
    
    private void _callFunction(String str){
        nativeCallFunction(str);
    }
    
    private void _callFunction(String name, ArrayList arg){
        nativeCallFunctionWithParam(name, arg);
    }

	private String _getOrderId(){
        return nativeGetOrderId();
    }

    private String _getPluginId(){
        return nativeGetPluginId();
    }

    private String _getPluginName(){
        return nativeGetPluginName();    
    }
    
    private String _getPluginVersion(){
        return nativeGetPluginVersion();    
    }
    
    private String _getSDKVersion(){
        return nativeGetSDKVersion();    
    }
    
	/**
	 * The map is handed to native code as given, with no keys checked on the Java side; the method
	 * returns nothing.
	 */
	private void _payForProduct(Map<String, String> arg){
        nativePayForProduct(arg);
    }
    
	private void _registerActionResultCallback(String target){
        mGameObjects.add(target);
    }
    
	private void _resetPayStatus(){
        nativeResetPayStatus();
    }

    private void _setDebugMode(boolean debug){
        nativeSetDebugMode(debug);
    }
    
	private void _unRegisterActionResultCallback(String target){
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
    
    private native static String nativeGetOrderId();
    
    private native static String nativeGetPluginId();
    
    private native static String nativeGetPluginName();

	/**
	 * 获取插件版本号
	 */
	private native static String nativeGetPluginVersion();

	/**
	 * 获取SDK版本号
	 */
	private native static String nativeGetSDKVersion();
    
    private native static void nativePayForProduct(Map<String, String> arg);
    
    private native static void nativeResetPayStatus();
    
    private native static void nativeSetDebugMode(boolean debug);
    
	/**
	 * The function name and any arguments go to native code untouched; what each name does is
	 * decided there.
	 */
	public static void callFunction(String str){
        instance()._callFunction(str);
    }
    
    public static void callFunction(String name, ArrayList arg){
        instance()._callFunction(name, arg);
    }
    
    public static String getOrderId(){
        return instance()._getOrderId();
    }

    public static String getPluginId(){
        return instance()._getPluginId();
    }

    public static String getPluginName(){
        return instance()._getPluginName();    
    }
    
    public static String getPluginVersion(){
        return instance()._getPluginVersion();    
    }
    
    public static String getSDKVersion(){
        return instance()._getSDKVersion();    
    }
    
    /**
     * Creates the single instance on first use, so payment calls, result callbacks and target
     * registration all share one object and one target set.
     */
    static PluginXIAP instance(){
        if (_instance == null){
            _instance = new PluginXIAP();
        }
        return _instance;
    }
    
    public static void payForProduct(Map<String, String> arg){
        instance()._payForProduct(arg);
    }

	/**
	 * 回调
	 * 
	 * @param code
	 * @param str
	 */
	public static void payResultCallback(int code, String str) {
		instance()._payResultCallback(code, str);
	}
    
    public static void registerActionResultCallback(String target){
        instance()._registerActionResultCallback(target);
    }
    
    /**
     * Only forwards to native code; the registered targets stay as they are.
     */
    public static void resetPayStatus(){
        instance()._resetPayStatus();
    }
    
    /**
     * 发送消息到Unity侧
     * 
     * @param action  调用的方法
     * @param result  结果或参数
     */
    private void sendMessageToTarget(String action, String result) {
        // Makes one UnitySendMessage call per registered name, invoking the method named by action
        // with result as its string argument.
        for(String target : mGameObjects) {
            UnityPlayer.UnitySendMessage(target, action, result);
        }
    }

    public static void setDebugMode(boolean debug){
        instance()._setDebugMode(debug);
    }
    
    public static void unRegisterActionResultCallback(String target){
        instance()._unRegisterActionResultCallback(target);
    }

	/**
	 * Resolves the code through PayResultEnum.from and forwards str unchanged. For example, 2
	 * becomes kPayCancel and "onPayCancel", while 8 becomes kUnkown and reaches the default,
	 * "onPayActionResult". Being public, it can also be called directly on the instance.
	 */
	public void _payResultCallback(int code, String str) {
		PayResultEnum type = PayResultEnum.from(code);
		String ret;
		switch (type) {
		case kPaySuccess:
			ret = PLUGINX_PAY_SUCCESS;
			break;
		case kPayFail:
			ret = PLUGINX_PAY_FAILED;
			break;
		case kPayCancel:
			ret = PLUGINX_PAY_CANCEL;
			break;
		case kPayNetworkError:
			ret = PLUGINX_PAY_NETWORK_ERROR;
			break;
		case kPayProductionInforIncomplete:
			ret = PLUGINX_PAY_PRODUCT_INFO_INCOMPLETE;
			break;
		case kPayInitSuccess:
			ret = PLUGINX_PAY_INIT_SUCCESS;
			break;
		case kPayInitFail:
			ret = PLUGINX_PAY_INIT_FAIL;
			break;
		case kPayNowPaying:
			ret = PLUGINX_PAY_NOW_PAYING;
			break;
		default:
			ret = PLUGINX_PAY_ACTION_RESULT;
		}
		sendMessageToTarget(ret, str);
	}
    
    /**
     * Payment result codes 0 to 7, plus kUnkown with -1. The stored resultCode is returned by
     * getResultCode but is not consulted by from().
     */
    enum PayResultEnum{
        kPaySuccess(0),
        kPayFail(1),
        kPayCancel(2),
        kPayNetworkError(3),
        kPayProductionInforIncomplete(4),
        kPayInitSuccess(5),
        kPayInitFail(6),
        kPayNowPaying(7),
		kUnkown(-1);
        
        private int resultCode;
        
        private PayResultEnum(int code){
            this.resultCode = code;
        }
        
		/**
		 * Switches on the raw value. Anything other than 0 to 7, including -1, returns kUnkown, so
		 * from(-1) agrees with kUnkown's own code.
		 */
		public static PayResultEnum from(int result) {
			PayResultEnum type;
			switch (result) {
			case 0:
				type = kPaySuccess;
				break;
			case 1:
				type = kPayFail;
				break;
			case 2:
				type = kPayCancel;
				break;
			case 3:
				type = kPayNetworkError;
				break;
			case 4:
				type = kPayProductionInforIncomplete;
				break;
			case 5:
				type = kPayInitSuccess;
				break;
			case 6:
				type = kPayInitFail;
				break;
			case 7:
				type = kPayNowPaying;
				break;
			default:
				type = kUnkown;
				break;
			}
			return type;
		}
        
        public int getResultCode(){
            return resultCode;
        }
    }
}
