/*
 * Stand-in for the Baidu game SDK (sign-in and billing, not rebuilt here): the settings that the
 * game hands to DkPlatform.init.
 */
package com.duoku.platform;

public class DkPlatformSettings {
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
	public static final int SCREEN_ORIENTATION_PORTRAIT = 1;

	public enum GameCategory {
		ONLINE_Game, WEAKLINE_Game
	}

	private GameCategory mCategory;
	private int mOrient;
	private String mAppid;
	private String mAppkey;

	public void setGameCategory(GameCategory category) {
		mCategory = category;
	}

	public void setOrient(int orient) {
		mOrient = orient;
	}

	public void setAppid(String appid) {
		mAppid = appid;
	}

	public void setAppkey(String appkey) {
		mAppkey = appkey;
	}
}
