package com.elravik.framework;

/**
 * What the host calls on a user plug-in.
 */
public interface InterfaceUser {
	public void login();

	public void logout();

	public boolean isLogined();

	public String getUserID();

	/**
	 * UserBDGame answers true for "logout" and "destroy", false for "login".
	 */
	public boolean isSupportFunction(String functionName);

	public void destroy();
}
