/*
 * Gathers device identifiers, model, OS level, network type and screen size into a bean and
 * serializes it as JSON. buildDeviceInfo fills a new instance from manifest meta-data, the wlan0
 * MAC address, and the telephony, connectivity and window services. toJson writes every field
 * under its own name. The network type is set in three passes, each able to override the one
 * before: first the radio class, then a configured proxy, then the active connection.
 */
package mobi.zendanix.integrate.i;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceInfo {
    /**
     * Manifest meta-data key for the package id; buildDeviceInfo passes 0 as the fallback.
     */
    public static final String PACKAGE_ID_KEY = "ZENDANIX_PACKAGE_ID";

    //游戏Id
    private int gameId;
    //安装包Id
    private int packageId;
    //平台号
    private int platform;
    //mac地址
    private String mac;
    //imei
    private String imei;
    //imsi
    private String imsi;
    /**
     * buildDeviceInfo never fills this field, so it stays null unless setUuid is called.
     */
    private String uuid;
    //型号
    private String model;
    //操作系统版本
    private int osVersion;
    //网络类型
    private int networkType;
    //屏幕宽度
    private int screenWidth;
    //屏幕高度
    private int screenHeight;
    //渠道Id
    private String channelId;
    //渠道附加字段1
    private String channelParam1;
    //渠道附加字段2
    private String channelParam2;
    //渠道附加字段3
    private String channelParam3;
    //渠道附加字段4
    private String channelParam4;
    // android_id
    private String androidId;
    //序列号
    private String serialNumber;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelParam1() {
        return channelParam1;
    }

    public void setChannelParam1(String channelParam1) {
        this.channelParam1 = channelParam1;
    }

    public String getChannelParam2() {
        return channelParam2;
    }

    public void setChannelParam2(String channelParam2) {
        this.channelParam2 = channelParam2;
    }

    public String getChannelParam3() {
        return channelParam3;
    }

    public void setChannelParam3(String channelParam3) {
        this.channelParam3 = channelParam3;
    }

    public String getChannelParam4() {
        return channelParam4;
    }

    public void setChannelParam4(String channelParam4) {
        this.channelParam4 = channelParam4;
    }

    /**
     * Android's JSONObject drops a key whose value is null, so unset string fields are left out of
     * the output rather than written as null.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gameId", gameId);
            jsonObject.put("packageId", packageId);
            jsonObject.put("platform", platform);
            jsonObject.put("mac", mac);
            jsonObject.put("imei", imei);
            jsonObject.put("imsi", imsi);
            jsonObject.put("model", model);
            jsonObject.put("osVersion", osVersion);
            jsonObject.put("networkType", networkType);
            jsonObject.put("screenWidth", screenWidth);
            jsonObject.put("screenHeight", screenHeight);
            jsonObject.put("channelId", channelId);
            jsonObject.put("channelParam1", channelParam1);
            jsonObject.put("channelParam2", channelParam2);
            jsonObject.put("channelParam3", channelParam3);
            jsonObject.put("channelParam4", channelParam4);
            jsonObject.put("androidId", androidId);
            jsonObject.put("serialNumber", serialNumber);
            jsonObject.put("uuid", uuid);
        } catch (JSONException e) {
        }
        DebugLog.debug("deviceInfo to json=" + jsonObject.toString());
        return jsonObject.toString();
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Returns null only for a null context. Any exception in the steps below is swallowed, so the
     * caller gets whatever fields were filled before it.
     */
    public static DeviceInfo buildDeviceInfo(Context context) {
        if (context == null) {
            return null;
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        try {
            deviceInfo.setPackageId(ManifestMetaData.getMetaDataInt(context, PACKAGE_ID_KEY, 0));
            // Platform is always 1 for objects built here.
            deviceInfo.setPlatform(1);
            deviceInfo.setMac(getWlanMac());

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    // With READ_PHONE_STATE granted: below P, the IMEI, IMSI and Build.SERIAL are
                    // read; on P, Build.getSerial() takes the place of the field; above P all
                    // three are empty. Without the permission, IMEI and IMSI are empty and the
                    // serial comes from Build.SERIAL only below P.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                            == PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            deviceInfo.setImei(telephonyManager.getDeviceId());
                            deviceInfo.setImsi(telephonyManager.getSubscriberId());
                            deviceInfo.setSerialNumber(Build.SERIAL);
                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                            deviceInfo.setImei(telephonyManager.getDeviceId());
                            deviceInfo.setImsi(telephonyManager.getSubscriberId());
                            deviceInfo.setSerialNumber(Build.getSerial());
                        } else {
                            deviceInfo.setImei("");
                            deviceInfo.setImsi("");
                            deviceInfo.setSerialNumber("");
                        }
                    } else {
                        deviceInfo.setImei("");
                        deviceInfo.setImsi("");
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            deviceInfo.setSerialNumber(Build.SERIAL);
                        } else {
                            deviceInfo.setSerialNumber("");
                        }
                    }
                } catch (Exception e) {
                    // Any failure here, such as a SecurityException, blanks all three identifiers
                    // but lets the rest of the build continue.
                    e.printStackTrace();
                    deviceInfo.setImei("");
                    deviceInfo.setImsi("");
                    deviceInfo.setSerialNumber("");
                }

                // androidId is set only inside this block, so it stays null when the telephony
                // service is missing.
                deviceInfo.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

                // Radio classes map to codes: 2 for UNKNOWN, GPRS, EDGE, CDMA, 1xRTT and IDEN; 3
                // for UMTS, EVDO_0, EVDO_A, HSDPA, HSUPA and HSPA; 5 for every other type, such as
                // LTE.
                switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    deviceInfo.setNetworkType(2);
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    deviceInfo.setNetworkType(3);
                    break;
                default:
                    deviceInfo.setNetworkType(5);
                    break;
                }

                // a configured proxy marks the connection as WAP
                if (Proxy.getDefaultHost() != null) {
                    // This replaces the radio code set above, and the connectivity check below can
                    // still replace it.
                    deviceInfo.setNetworkType(4);
                }
            }
            deviceInfo.setModel(Build.MODEL);
            deviceInfo.setOsVersion(Build.VERSION.SDK_INT);

            // Example: on Wi-Fi with a UMTS radio the code goes from 3 to 1. With an active but
            // unconnected network it becomes 0. With no active network, or a connected mobile one,
            // the telephony value stays. Without a telephony service the int default 0 remains
            // unless Wi-Fi is connected.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo network = cm.getActiveNetworkInfo();
                if (network != null) {
                    if (network == null || !network.isConnected()) {
                        deviceInfo.setNetworkType(0);
                    } else {
                        if (network.getType() == ConnectivityManager.TYPE_WIFI) {
                            deviceInfo.setNetworkType(1);
                        }
                    }
                }
            }

            // Width and height are taken in pixels from the default display.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                deviceInfo.setScreenWidth(display.getWidth());
                deviceInfo.setScreenHeight(display.getHeight());
            }
        } catch (Exception e) {
        }
        return deviceInfo;

    }

    /**
     * Looks only at the interface named wlan0, ignoring case. It returns "" when that interface
     * has no hardware address, and the fixed "02:00:00:00:00:00" when no such interface exists or
     * the lookup throws.
     */
    public static String getWlanMac() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    // %02X on a Byte prints its unsigned value, so the bytes {0x1A, 0xBC} build
                    // "1A:BC:", and removing the trailing colon gives "1A:BC".
                    buf.append(String.format("%02X:", aMac));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception e) {
        }
        return "02:00:00:00:00:00";
    }
}
