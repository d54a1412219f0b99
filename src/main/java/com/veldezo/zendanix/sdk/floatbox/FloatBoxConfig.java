package com.veldezo.zendanix.sdk.floatbox;

import java.util.List;

/**
 * The float box's settings: FloatBoxManager's setters and the SDK write them, the views read them.
 */
public class FloatBoxConfig {

	/**
	 * A tap on the float button shows the popup menu (MENU_ITEMS required); in any other mode it
	 * opens the panel through the manager's state listener.
	 */
	public static final int MODE_SHOW_POPUP = 1;
	/**
	 * Like the default mode (0); the manager's onEdge* calls then animate the button.
	 */
	public static final int MODE_EDGE_ANIMATION = 2;

	public static boolean debug = false;
	public static int MODE = 0;

	public static String APP_ID;
	public static String TITLE;
	public static String SUBTITLE;
	public static String FOOTER;
	public static int DURATION;

	// image names under resourceDir: the button, and its alternate (hidden) style
	public static String THEME;
	public static String HIDE_THEME;
	// class-path folder of the images
	public static String resourceDir;

	// popup menu items: key, then values [label, icon, highlighted icon]
	public static List<ItemData> MENU_ITEMS;

	// the login token; "" while logged out, when the button is not shown
	public static String TOKEN = "";
}
