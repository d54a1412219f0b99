package com.veldezo.zendanix.sdk.floatbox;

/**
 * The float box's user and menu look: the logged-in user (whose button position is kept), and
 * the popup menu's images, text colour and items.
 */
public class AppConfig {

	// the login account given to FloatBoxManager.setToken, "" while logged out
	public static String userName = "";

	public static String itemBackground;
	public static int textColor;
	// nine-patch names
	public static String normalMenuImage;
	public static String hoverMenuImage;
}
