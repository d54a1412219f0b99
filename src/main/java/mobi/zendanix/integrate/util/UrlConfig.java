package mobi.zendanix.integrate.util;

/**
 * The H5 pages the float menu opens, on the server named by the setting zendanix.server.
 */
public class UrlConfig {

    private static final String H5 = System.getProperty("zendanix.server", "") + "/h5/";

    // 用户中心
    public static String userCenterUrl = H5 + "user-center";
    // 客服中心
    public static String serviceUrl = H5 + "service";
    // 登出
    public static String logoutUrl = H5 + "logout";
}
