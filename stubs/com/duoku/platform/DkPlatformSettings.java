/*
 * Stand-in for the Baidu game SDK (sign-in and billing, not rebuilt here): the settings that the
 * game hands to DkPlatform.init. The stand-in SDK has no use for them.
 */
package com.duoku.platform;

public class DkPlatformSettings {
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
	public static final int SCREEN_ORIENTATION_PORTRAIT = 1;

	public enum GameCategory {
		ONLINE_Game, WEAKLINE_Game
	}

	public void setGameCategory(GameCategory category) {
	}

	public void setOrient(int orient) {
	}

	public void setAppid(String appid) {
	}

	public void setAppkey(String appkey) {
	}
}
