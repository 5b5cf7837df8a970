package com.elravik.framework;

import java.util.Hashtable;

/**
 * What the host calls on a payment plug-in.
 */
public interface InterfaceIAP {
	public void payForProduct(Hashtable<String, String> cpInfo);

	/**
	 * For IAPOnlineBDGame, tests expect this to equal the cp_order_id sent to the pay centre.
	 */
	public String getOrderId();

	public void setDebugMode(boolean debug);

	public String getSDKVersion();

	public String getPluginVersion();

	public String getPluginId();
}
