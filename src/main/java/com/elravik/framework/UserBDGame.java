/*
 * User plugin that maps the shared BDGameWrapper login flow onto UserWrapper.onActionResult codes.
 * Construction initialises the SDK on the main thread and reports 0 or 1. It also registers a
 * floating-window callback whose raw string is forwarded with code 15. login, logout and destroy
 * are posted to the main thread, and the login state and user id come from the static fields in
 * BDGameWrapper.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.IDKSDKCallBack;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBDGame implements InterfaceUser {
    private static final String LOG_TAG = "UserBDGame";
    private static Activity mActivity  = null;
    private static InterfaceUser mUserInterface = null;
    private static boolean mDebug = false;
    /**
     * isSupportFunction only checks which keys this object holds, so logout and destroy are
     * supported and any other name is not.
     */
    private static final String SUPPORTFUNCTION_STRING = "{\"logout\":\"\",\"destroy\":\"\"}";
    private static void LogD(String msg) {
        if (mDebug) {
            Log.d(LOG_TAG, msg);
        }
    }
    public UserBDGame(Context context) {
        mActivity = (Activity) context;
        mUserInterface = this;

        configDeveloperInfo(Wrapper.getDeveloperInfo());
    }
    /**
     * 配置调用百度SDK时需要传入百度账户提供的参数
     * @param cpInfo
     */
    private void configDeveloperInfo(final Hashtable<String,String> cpInfo){
        LogD("initDeveloperInfo invoked " + cpInfo.toString());
        PluginWrapper.runOnMainThread(new Runnable(){

			@Override
			public void run() {
				  if(BDGameWrapper.initSDK(mActivity,cpInfo)){
		        	  UserWrapper.onActionResult(mUserInterface, 0, "");
		          }else{
		        	  UserWrapper.onActionResult(mUserInterface, 1, "");
		        	  Log.e(LOG_TAG, "initSDK failed!");
		          }
				  
				  //	set float view callback
				    DkPlatform.setDKSuspendWindowCallBack(new IDKSDKCallBack() {
				        @Override
				        public void onResponse(String paramString) {
				            UserWrapper.onActionResult(mUserInterface, 15, paramString);
				        }
				    });
			}

        });
    }
    /**
     * 调用sdk的login()
     */
    public void login() {
    	PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!BDGameWrapper.isInited()) {
                    UserWrapper.onActionResult(mUserInterface, 1, "initSDK fail!");
                    return;
                }
                // Listener codes map to action results as follows: success 0 to 2, account-switch
                // success 2 to 15, cancel 1 to 6, switch failure -2 to 16, and any other failure
                // to 5.
                BDGameWrapper.userLogin(mActivity,new ILoginCallback() {
					
					@Override
					public void onSuccessed(int code, String msg) {
						if (code == 2) {
							//账号切换成功
							UserWrapper.onActionResult(mUserInterface, 15, msg);
						}else {
							UserWrapper.onActionResult(mUserInterface, 2, msg);
						}
					}
					
					@Override
					public void onFailed(int code, String msg) {
						if (code == 1) {
							//用户取消login
							UserWrapper.onActionResult(mUserInterface, 6, msg);
						}else if (code == -2) {
							//账号切换失败
							UserWrapper.onActionResult(mUserInterface, 16, msg);
						}else {
							//其它失败
							UserWrapper.onActionResult(mUserInterface, 5, msg);
						}
					}
				});
            }
        });
    }
    /**
     * 返回当前登录状态
     */
    public boolean isLogined() {
        return BDGameWrapper.isLogined();
    }
    /**
     * 获取用户Id
     */
    public String getUserID() {
        return BDGameWrapper.getUserID();
    }
    public boolean isSupportFunction(String functionName) {
    	try {
			JSONObject object = new JSONObject(SUPPORTFUNCTION_STRING);
			if (!object.isNull(functionName)) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return false;
    }
    public String getPluginId() {
        return BDGameWrapper.getPluginId();
    }
    public void setDebugMode(boolean debug) {
        mDebug = debug;
    }
    public String getSDKVersion() {
        return BDGameWrapper.getSDKVersion();
    }
    public String getPluginVersion() {
        return BDGameWrapper.getPluginVersion();
    }
    
    /**
     * 注销登录
     */
    public void logout() {
    	PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// The SDK logout runs before the local flag is cleared, so isLogined stays true
				// until this posted task has run.
				DkPlatform.doDKUserLogout();
				BDGameWrapper.setLogined(false);
			}
		});
    }
    public void destroy(){
    	PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// Only the SDK is torn down; the static login state and init flag in BDGameWrapper
				// are left unchanged.
				DkPlatform.destroy(mActivity);
			}
		});
    }
    
}
