/*
 * Holds one shared version string for the channel SDK.
 */
package mobi.zendanix.integrate.game.method;

public class SDKConstants {
    public static final String VERSIONS = "1.0.4";//渠道SDK版本
}
