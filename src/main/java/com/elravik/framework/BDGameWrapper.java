/*
 * Holds the shared static state of the DkPlatform SDK integration and drives its login flow.
 * initSDK must succeed first: it copies developer settings from the supplied table, configures
 * DkPlatform and initialises it once, and later calls read the stored keys. userLogin opens the
 * SDK login screen, and its JSON result either ends in a listener failure or, for state code 1021,
 * goes with the stored server URL and keys to UserWrapper.getAccessToken. That reply sets the
 * logged-in flag and calls the listener. The user id, login flag and keys reach the payment and
 * user plugins through the static getters.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.elravik.Util.SdkHttpListener;
import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.IDKSDKCallBack;
import com.duoku.platform.ui.DKContainerActivity;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class BDGameWrapper {
	private static final String CHANNEL = "bdgame";
	/**
	 * Server URL sent as server_url in the token exchange; initSDK refuses to initialise without
	 * it.
	 */
	private static String mAuthLoginServer;
    /**
     * Set from each login response before the session id is read; it is sent as ext1 in getInfo
     * and as user_id in payment orders.
     */
    private static String sUid; // 用户id
    /**
     * Set true only when the token exchange replies with status ok; cleared from outside through
     * setLogined.
     */
    private static boolean sIsLogined = false;
    /**
     * Guards initSDK so DkPlatform.init runs at most once; nothing in this class sets it back to
     * false.
     */
    private static boolean mIsInited = false;
    private static String BaiduGameAppId;
    private static String BaiduGameAppKey;
    private static String BaiduGameType;
    private static String BaiduGameOrientation;
    /**
     * Kept as a raw string; the payment plugin parses it with Integer.parseInt when an order is
     * paid.
     */
    private static String BaiduGameExchangeRatio;
    private static String mUApiKey;
    private static String mUApiSecret;

    /**
     * These fixed values are what both plugins report from getSDKVersion, getPluginVersion and
     * getPluginId.
     */
    private static final String SDK_VERSION  = "V2.0.1";
    private static final String PLUGIN_VERSION = "V2.0.1";
    private static final String PLUGIN_ID = "110000";
    
    /**
     * Returns true at once when already initialised, so a second call never rereads curInfo, even
     * if it holds different values.
     */
    public static boolean initSDK(Activity act,Hashtable<String, String> curInfo){
    	if (mIsInited) {
    		return true;
    	}
    	BaiduGameAppId = curInfo.get("BaiduGameAppId");
    	BaiduGameAppKey = curInfo.get("BaiduGameAppKey");
    	BaiduGameType = curInfo.get("BaiduGameType");
    	BaiduGameOrientation = curInfo.get("BaiduGameOrientation");
    	BaiduGameExchangeRatio = curInfo.get("BaiduGameExchangeRatio");
    	mUApiKey = curInfo.get("uApiKey");
        mUApiSecret = curInfo.get("uApiSecret");
        mAuthLoginServer = curInfo.get("oauthLoginServer");
    	// Type, orientation and exchange ratio may be null, because the equals calls below are
    	// made on the string literals and null falls through to the else branches.
    	if(null == BaiduGameAppId || null == BaiduGameAppKey || null == mAuthLoginServer || null == mUApiKey || null == mUApiSecret){
    		Log.e("BaiduGame", "DeveloperInfo something is null.");
    		return false;
    	}
    	DkPlatformSettings appInfo=new DkPlatformSettings();
    	// Only the exact string WEAKLINE_Game selects that category; any other value, including
    	// null, gives ONLINE_Game, and likewise only landscape avoids portrait.
    	if("WEAKLINE_Game".equals(BaiduGameType)){
    		appInfo.setGameCategory(DkPlatformSettings.GameCategory.WEAKLINE_Game);
    	}else{
    		appInfo.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
    	}
    	if("landscape".equals(BaiduGameOrientation)){
    		appInfo.setOrient(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);	
    	}else{
    		appInfo.setOrient(DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT);	
    	}
    	appInfo.setAppid(BaiduGameAppId);
    	appInfo.setAppkey(BaiduGameAppKey);
    	/**
    	 * 执行此初始化
    	 */
    	DkPlatform.init(act, appInfo);
    	// Set only after DkPlatform.init returns, so an exception from init leaves the wrapper
    	// uninitialised and a later call tries again.
    	mIsInited = true;
    	return mIsInited;
    }
    
    public static boolean isInited() {
		return mIsInited;
	}
    /**用户登陆*/
    public static void userLogin(final Activity act ,final  ILoginCallback listener){
    	
    	 /*
         * 调起登录界面，登录结果通过Callback接口返回
         */
    	
    	login2baidu(act,listener, false);
    }
    /**
     * Shared login path. isAccountSwitch only changes the codes given to the listener: 2 and -2
     * instead of 0 and -1. userLogin, its only caller here, passes false.
     */
    private static void login2baidu(final Activity act ,final  ILoginCallback listener,final boolean isAccountSwitch) {
		Log.d("yaya", "login2baidu");
		 // The SDK starts the activity from getLoginIntent and delivers the outcome to onResponse
		 // as a JSON string.
		 DkPlatform.invokeActivity(act, getLoginIntent(act), new IDKSDKCallBack() {

            @Override
            public void onResponse(String paramString) {
                JSONObject mJsonObject;
                int mStateCode = 0;
                String mUserId = null;
                String mUserSessionId = null;
                Log.d("yaya", "login2baidu paramstring:"+paramString);
                try {
                    mJsonObject = new JSONObject(paramString);
                    mStateCode = mJsonObject.getInt("state_code");
                    mUserId = mJsonObject.getString("user_id");
                    // Stored as soon as user_id parses, before the state code is checked, so
                    // getInfo can send it as ext1.
                    sUid = mUserId;
                    mUserSessionId = mJsonObject.getString("user_sessionid");

                } catch (JSONException e) {
                    e.printStackTrace();

                }

                // Only 1021 goes on to the server check, carrying the session id through getInfo.
                // 1106 ends with listener code 1, and 1004 ends with -1, or -2 for an account
                // switch.
                if (1021 == mStateCode) {
                	getAccessToken(act, getInfo(mUserSessionId),listener,isAccountSwitch);
                } else if (1106 == mStateCode) {
                	listener.onFailed(1, "login cancel");
                }else if(1004 == mStateCode){
                	if (isAccountSwitch) {
                		listener.onFailed(-2, "login invalid, please try again");
                	}else {
                		listener.onFailed(-1, "login invalid, please try again");
                	}
                }
            }

        });
	}

	/**
	 * Lets the user plugin clear the flag on logout; the token exchange is the only place here
	 * that sets it true.
	 */
	public static void setLogined( boolean value){
    	sIsLogined = value;
    }
    
    public static  boolean isLogined() {
		return sIsLogined;
	}
   public static  String getUserID() {
		return sUid;
	}
    
   
    public static String getUApiKey(){
    	return mUApiKey;
    }
    public static String getUApiSecret(){
    	return mUApiSecret;
    }
    
	public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static String getPluginVersion() {
        return PLUGIN_VERSION;
    }

    public static String getPluginId() {
        return PLUGIN_ID;
    }
    /**
     * Returns true only when an active network exists and reports itself available. Any exception
     * while querying is logged and leaves the result false.
     */
    public static boolean networkReachable(Context ctx) {
        boolean bRet = false;
        try {
            ConnectivityManager conn = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conn.getActiveNetworkInfo();
            if (netInfo == null) {
                bRet = false;
            } else {
                bRet = netInfo.isAvailable();
            }
        } catch (Exception e) {
            Log.e("getActiveNetworkInfo", e.getMessage());
            e.printStackTrace();
        }
        return bRet;
    }
    
 /**
  * Sends the stored credentials and the login session to UserWrapper.getAccessToken and maps its
  * JSON reply. Status ok marks the user logged in and passes the ext field to onSuccessed. Any
  * other status, a JSON error or a transport error goes to onFailed. Codes are 0 and -1, or 2 and
  * -2 for an account switch.
  */
 private static void getAccessToken(Context context, Hashtable<String, String> info,final  ILoginCallback listener,final boolean isAccountSwitch) {
        UserWrapper.getAccessToken(context, info, new SdkHttpListener() {

            @Override
            public void onResponse(String response){
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("status").equals("ok")) {
                        // Set before the listener runs, so the payment plugin's success callback
                        // sees isLogined as true and adds user_id to its order.
                        sIsLogined = true;
                        
                        // optString gives an empty string when ext is absent from the reply.
                        String ext = json.optString("ext");
                        if(ext == null){
                        	ext = "";
                        }
                        if (isAccountSwitch) {
                        	listener.onSuccessed(2, ext);
						}else {
							listener.onSuccessed(0, ext);
						}
                    } else {
                    	if (isAccountSwitch) {
                    		listener.onFailed(-2, "status fail");
						}else {
							listener.onFailed(-1, "status fail");
						}
                    }
                } catch (JSONException e) {
                	if (isAccountSwitch) {
                		listener.onFailed(-2, e.getMessage());
					}else {
						listener.onFailed(-1, e.getMessage());
					}
                }
            }

            @Override
            public void onError() {
            	if (isAccountSwitch) {
            		listener.onFailed(-2, "getAccessToken onError");
				}else {
					listener.onFailed(-1, "getAccessToken onError");
				}
            }
        });
    }
    
    /**
     * Builds the token-exchange request from the stored settings and the current login. Hashtable
     * rejects null values, so the user id and session id from the login response must both be
     * non-null.
     */
    private static Hashtable<String, String> getInfo(String sessionId) {
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("server_url", mAuthLoginServer);
        info.put("channel", CHANNEL);
        info.put("uapi_key", mUApiKey);
        info.put("uapi_secret", mUApiSecret);
        info.put("ext1", sUid);
        info.put("ext2", sessionId);
        return info;
    }
    /**
     * The login screen is requested from DKContainerActivity with function_code 1001 in the
     * extras.
     */
    private static Intent getLoginIntent(Context context) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("function_code", 1001);
        Intent mIntent = new Intent(context, DKContainerActivity.class);
        mIntent.putExtras(mBundle);
        return mIntent;
    }
    
    /**
     * Returned unparsed; null when the developer table had no BaiduGameExchangeRatio entry.
     */
    public static String getExchangeRatio(){
    	return BaiduGameExchangeRatio;
    }
}
