/*
 * Payment plugin that turns a product table into an order on the game's server and then opens the
 * DkPlatform pay center for it. Construction stores the activity and the instance in static fields
 * and initialises the SDK through BDGameWrapper on the main thread. payForProduct checks
 * initialisation, network and input, and logs the user in first when needed. addPayment then
 * requests an order id from IAPWrapper.getPayOrderId, and payOnline launches the pay screen with
 * it. Outcomes are reported through payResult to IAPWrapper.onPayResult.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.elravik.Util.SdkHttpListener;
import com.duoku.platform.DkPlatform;
import com.duoku.platform.IDKSDKCallBack;
import com.duoku.platform.ui.DKPaycenterActivity;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

public class IAPOnlineBDGame implements InterfaceIAP {
    private static final String LOG_TAG = "IAPOnlineBDGame";
    private static final String ORDER_TYPE = "119";
    /**
     * Static, so every instance and the static getRechargeIntent use the activity from the most
     * recent construction.
     */
    private static Activity mActivity = null;
    /**
     * Instance reported to IAPWrapper.onPayResult; each construction replaces it.
     */
    private static InterfaceIAP mIAPOnline  = null;
    private static boolean mDebug = false;
    /**
     * Holds the server's order_id after a successful order request and is returned by getOrderId;
     * it stays empty until then.
     */
    private String mOrderId = "";

    public IAPOnlineBDGame(Context context) {
        mActivity  = (Activity) context;
        mIAPOnline = this;

        // Because initSDK returns early once initialised, a plugin constructed after the user
        // plugin reports success without rereading this table.
        configDeveloperInfo(Wrapper.getDeveloperInfo());
    }

    /**
     * 用开发者配置初始化百度SDK，并回报初始化结果
     */
    private void configDeveloperInfo(final Hashtable<String,String> cpInfo){
        LogD("initDeveloperInfo invoked " + cpInfo.toString());
        
        // Initialisation is posted to the main thread, so its result (code 5 on success, 6 on
        // failure) arrives after the constructor returns.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(BDGameWrapper.initSDK(mActivity, cpInfo)){
                	payResult(5,"");
                }else{
                	payResult(6, "initSDK failed!");
                	Log.e(LOG_TAG, "initSDK failed!");
                }	
            }
        });
    }
    /**
     * 发起支付，未登录时先登录
     */
    public void payForProduct(final Hashtable<String, String> productInfo) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!BDGameWrapper.isInited()) {
                	LogD("inited fialed!");
                    return;
                }
                if (!BDGameWrapper.networkReachable(mActivity)) {//判断网络是否可用
                	payResult(1, "Network not available!");
                    return;
                }
                // The network check runs first, so with no network a null productInfo is reported
                // as the network failure.
                if (productInfo == null) {
                    LogD("ProductInfo error!");
                    payResult(1, "ProductInfo error!");
                    return;
                }
                // A logged-out user goes through the login flow first. Only a successful login
                // continues to addPayment, and any login failure, including a cancel, is reported
                // as code 1.
                if (BDGameWrapper.isLogined()) {//已登录
                    addPayment(productInfo);
                } else {//未登录
                	BDGameWrapper.userLogin(mActivity, new ILoginCallback() {
						
						@Override
						public void onSuccessed(int code, String msg) {
							addPayment(productInfo);
						}
						
						@Override
						public void onFailed(int code, String msg) {
							payResult(1, "Login failed");
                            return;
						}
					});
                    return;
                }
            }
        });
    }

    /**
     * 进入计费界面
     * @param info
     */
    private void addPayment(Hashtable<String, String> info){
        // Any exception while reading or parsing the fields, such as NumberFormatException from a
        // bad price or count, is reported as code 1 by the catch at the end.
        try {
            final String productId = info.get("Product_Id");//cp自己定义的商品计费点Id
            final String productPrice = info.get("Product_Price");
            final String productName = info.get("Product_Name");
            final String productCount = info.get("Product_Count");
            final String roleId = info.get("Role_Id");
            final String roleName = info.get("Role_Name");
            final String serverId = info.get("Server_Id");
            
            float total = 0;
            int amount = 0;
            final String ext;
            // All seven fields are required and a missing one is reported as code 4; EXT is
            // optional and is sent only when non-empty.
            if (productId == null || productPrice == null ||
                productName == null || productCount == null ||
                roleId == null || roleName == null || serverId == null) {
                payResult(4, "something is null");
                return;
            }
            ext = info.get("EXT");
            float price = Float.parseFloat(productPrice);
            int count = Integer.parseInt(productCount);
            // Worked example: price 6.5 and count 2 give total 13.0, sent as money "13.00" and as
            // the whole amount 13.
            total = price * count;
            
            // Two decimals are always written, so a total of 0.5 becomes "0.50" and 13 becomes
            // "13.00".
            final String moneyStr = String.format("%1$03.2f", total);//精确到分，且以元为单位
            // The cast truncates, so 6.99 gives 6 while money keeps "6.99". A total of 0.5 gives
            // 0, which the check below raises to 1.
            amount = (int) total;//元为单位
            if(amount < 1){//amount最小为1元
            	amount = 1;
            }
            Hashtable<String, String> serverInfo = new Hashtable<String, String>();
            serverInfo.put("uapi_key", BDGameWrapper.getUApiKey());
            serverInfo.put("uapi_secret", BDGameWrapper.getUApiSecret());
            serverInfo.put("order_type", ORDER_TYPE);
            serverInfo.put("money", moneyStr);
            // When reached from the login callback, the flag was set just before onSuccessed, so
            // user_id is included there too.
            if (BDGameWrapper.isLogined()) {
            	serverInfo.put("user_id", BDGameWrapper.getUserID());
			}
            serverInfo.put("game_user_id", roleId);
            serverInfo.put("game_server_id", serverId);
            
            serverInfo.put("product_id", productId);
            serverInfo.put("product_name", productName);
            serverInfo.put("coin_num", productCount);
            
            if (ext != null && ext.length() > 0) {
				serverInfo.put("private_data", ext);
			}
            // Copied into a final local so the anonymous listener can read it.
            final int finalAmount = amount;
            // The request is asynchronous. The outer try covers only building it, and errors in
            // the reply are caught inside onResponse.
            IAPWrapper.getPayOrderId(mActivity, serverInfo, new SdkHttpListener() {
				
				@Override
				public void onResponse(String response) {
					Log.e("onResponse:", response);
					try {
						JSONObject json = new JSONObject(response);
						// Only status ok with data.order_id proceeds. A missing field throws
						// JSONException, and the catch below reports it as code 1.
						if (json.getString("status").equals("ok")) {
							JSONObject jsonData = json.getJSONObject("data");
							mOrderId = jsonData.getString("order_id");
					        HashMap<String,String> info = new HashMap<String,String>();
							info.put("amount", moneyStr); // 元为计费单位
							info.put("productName",productName); // 商品名称
							info.put("requestId", mOrderId); // 订单号
							info.put("productDesc", productName); // 商品描述
							// The exchange ratio must be an integer string. If it is null or not a
							// number, parseInt throws and the catch below reports failure.
							final int gameRate = Integer.parseInt(BDGameWrapper.getExchangeRatio());
							// The pay screen is started through runOnMainThread, whichever thread
							// delivers this reply.
							PluginWrapper.runOnMainThread(new Runnable() {
								
								@Override
								public void run() {
									// An empty ext is sent as "none".
									payOnline(finalAmount,gameRate,productName,mOrderId,TextUtils.isEmpty(ext)?"none":ext);
								}
							});
					        
						}else {
							payResult(1, "getPayOrderId faild");
						}
					} catch (Exception e) {
						e.printStackTrace();
						payResult(1, "getPayOrderId faild"+e.toString());
					}
				}
				
				@Override
				public void onError() {
					payResult(1, "getPayOrderId->onError");
				}
			});
               
        } catch (Exception e) {
            LogE("Error during payment", e);
            payResult(1, "getPayOrderId faild "+e.toString());
        }

    }
    

    /**
     * 向服务端获取订单号成功后，开始网游支付
     * @param amount 商品金额
     * @param gameRate 1元可兑换的游戏币数
     * @param gamebiName 游戏币名称
     * @param orderId 订单号
     * @param pay_desc 支付描述
     */
    private void payOnline(int amount,int gameRate,String gamebiName,String orderId,String pay_desc){
        // Opens the pay center with the recharge intent, showing the product name as the coin
        // name. State code 0 reports code 0 with the cp order id appended, and -1 reports code 1
        // with the SDK message. A response that fails to parse reports code 1 with the raw string.
        try {
            DkPlatform.invokeActivity(mActivity,
                    getRechargeIntent(amount, gameRate, gamebiName, orderId,pay_desc),
                    new IDKSDKCallBack() {
                        @Override
                        public void onResponse(String paramString) {
                            JSONObject mJsonObject;
                            int mStateCode ;
                            String mMessage ;
                            String cpOrderId;
                            try {
                                mJsonObject = new JSONObject(paramString);
                                mStateCode = mJsonObject.getInt("state_code");
                                mMessage = mJsonObject.getString("message");

                                // isNull is true both for a missing key and for a JSON null, and
                                // either case yields an empty order id.
                                if (!mJsonObject.isNull("cp_order_id")) {
                                    cpOrderId = mJsonObject.getString("cp_order_id");
                                } else {
                                    cpOrderId = "";
                                }

                                if (mStateCode == 0) {//支付成功或余额充值成功
                                	payResult(0, "Pay success" + cpOrderId);
                                } else if (mStateCode == -1) {
                                	payResult(1, "Pay failed,"+mMessage);
                                }


                            } catch (Exception e) {
                                payResult(1, "Pay failed,"+paramString);
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            LogE("Error during payment", e);
            payResult(1, "Pay failed");
        }
    }

    /**
     * mDebug is static, so this switches debug logging for every instance.
     */
    public void setDebugMode(boolean debug) {
        mDebug = debug;
    }
    public String getSDKVersion() {
        return BDGameWrapper.getSDKVersion();
    }
    public String getPluginVersion() {
        return BDGameWrapper.getPluginVersion();
    }
    public String getPluginId(){
        return BDGameWrapper.getPluginId();
    }

    public String getOrderId() {
        return mOrderId;
    }
    private void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }
    private void LogD(String msg) {
        if (mDebug) {
            Log.d(LOG_TAG, msg);
        }
    }
    /**
     * 支付调用返回的结果
     * @param ret
     * @param msg
     */
    private void payResult(int ret, String msg) {
        IAPWrapper.onPayResult(mIAPOnline, ret, msg);
        LogD("payResult: " + ret + " msg : " + msg);
    }
    
    
    /**
     * 获取百度网游SDK的支付对应的intent
     * @param amount
     * @param gameRate
     * @param strGamebiName
     * @param strOrderId
     * @param strPayDesc
     * @return
     */
    private static Intent getRechargeIntent(int amount,
			int gameRate, String strGamebiName, String strOrderId, String strPayDesc) {
		// Both numbers are sent as decimal strings. cp_gamebi_name gets the product name passed in
		// by payOnline, and the request itself is function_code 2001.
		Bundle mBundle = new Bundle();
		mBundle.putInt("function_code", 2001);
		mBundle.putString("cp_amount", amount + ""); // 必须整数，单位元
		mBundle.putString("cp_exchange_ratio", gameRate + ""); // 必须整数
		mBundle.putString("cp_order_id", strOrderId);
		mBundle.putString("cp_pay_desc", strPayDesc);
		mBundle.putString("cp_gamebi_name", strGamebiName);
		Intent mIntent = new Intent(mActivity, DKPaycenterActivity.class);
		mIntent.putExtras(mBundle);
		return mIntent;
	}
}
