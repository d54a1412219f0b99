/*
 * Builds a snapshot of the running Android device in a DeviceInfo: RAM, carrier, MAC, phone
 * identifiers, OS and model, network type and screen size. collectDeviceInfo fills the object step
 * by step and calls the static helpers here for RAM, carrier and MAC. RAM figures come from
 * /proc/meminfo and ActivityManager and are turned into readable size strings. The network type is
 * set in stages, and each later stage overwrites the earlier one: first the telephony radio type,
 * then a WAP proxy check, then the active connection. Most helpers catch their own failures and
 * return a fixed default, so one missing service does not stop the collection.
 */
package mobi.zendanix.tj.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/***
 * 设备信息收集器.
 */

public class DeviceInfoCollector {
    /**
     * 收集设备信息.
     *
     * @param context context, android context
     */
    public static DeviceInfo collectDeviceInfo(Context context) {
        // A null context gives null, not an empty DeviceInfo, so callers must check for null.
        if (context == null) {
            return null;
        }
        DeviceInfo info = new DeviceInfo();
        try {
            info.setPlatform(1); // android
            // Both RAM values are display strings from formatSize, not byte counts, and either one
            // is "0" when its read fails.
            info.setRam(getTotalRam(context));
            info.setRamLeft(getAvailRam(context));
            info.setCarrierName(getCarrierName(context));
            // getMac returns "" only when wlan0 has no hardware address, and then no MAC is set;
            // the fixed fallback string it returns in other failure cases is non-empty, so that
            // string is stored.
            String mac = getMac();
            if (!TextUtils.isEmpty(mac)) {
                info.setMac(mac);
            }
            // This inner try keeps a telephony failure from skipping the model, brand,
            // connectivity and screen steps that follow.
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {

                    // PERMISSION_GRANTED or PERMISSION_DENIED
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                            info.setImei(telephonyManager.getDeviceId());
                        }
                        // only need for android version <=p
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                            info.setImsi(telephonyManager.getSubscriberId());
                        }
                        // Where the serial comes from depends on the API level: exactly P uses
                        // Build.getSerial() and needs the permission; below P it is Build.SERIAL,
                        // with or without the permission; above P no serial is set.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                            info.setSerialNumber(Build.getSerial());
                        }

                    }

                    info.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        info.setSerialNumber(Build.SERIAL);
                    }

                    // The radio type maps to code 2, 3, 6, 7 or 5. NETWORK_TYPE_UNKNOWN is in the
                    // 2G group, so an unknown radio reports 2, not 5.
                    int netType = telephonyManager.getNetworkType();
                    switch (netType) {
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            info.setNetworkType(2); // 2G
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            info.setNetworkType(3); // 3G
                            break;
                        // On LTE, a device whose brand is exactly "HUAWEI" (case-sensitive) and
                        // whose vendor network type equals NETWORK_TYPE_NR reports 7, the same
                        // code as the NR case. Any other LTE device reports 6.
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            //huawei device
                            if ("HUAWEI".equals(getBrand()) && TelephonyManager.NETWORK_TYPE_NR == getHwNetworkType(context)) {
                                info.setNetworkType(7);
                                break;
                            }
                            info.setNetworkType(6); // 4G
                            break;
                        case TelephonyManager.NETWORK_TYPE_NR:
                            info.setNetworkType(7);
                            break;
                        default:
                            info.setNetworkType(5); // other
                            break;
                    }
                    //判断网络是否使用wap代理
                    String proxyHost = Proxy.getDefaultHost();
                    // Any non-null default proxy host overwrites the radio code with 4. This check
                    // runs only inside the TelephonyManager block, so a device without that
                    // service never gets 4.
                    if (proxyHost != null) {
                        info.setNetworkType(4); // wap
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //android系统基本信息
            info.setModel(Build.MODEL);
            info.setBrand(Build.BRAND);
            info.setOsVersion(Build.VERSION.SDK_INT);
            info.setOsVersionRelease(Build.VERSION.RELEASE);
            //网络连接信息
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo == null ||
                            !networkInfo.isConnected()) {
                        info.setNetworkType(0); // no network
                    } else {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            info.setNetworkType(1); // wifi
                        }
                    }
                }
            }
            //android 系统硬件数据
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                info.setScreenWidth(display.getWidth());
                info.setScreenHeight(display.getHeight());
            }
        } catch (Exception ignored) {
        }

        return info;
    }

    /**
     * Scans the interfaces for one named wlan0, ignoring case, and uses only the first match. Each
     * byte is printed as two uppercase hex digits plus a colon, and the last colon is removed. For
     * example, bytes 0x0A, 0x1B, 0xFF give "0A:1B:FF"; %02X treats a negative byte as unsigned, so
     * -1 prints as FF.
     */
    public static String getMac() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                // A null hardware address returns "", not the fallback string, and
                // collectDeviceInfo skips an empty value.
                if (macBytes == null) {
                    return "";
                }
                StringBuilder macText = new StringBuilder();
                for (byte b : macBytes) {
                    macText.append(String.format("%02X:", b));
                }

                // Guards the zero-length address, where nothing was appended and there is no colon
                // to remove.
                if (macText.length() > 0) {
                    macText.deleteCharAt(macText.length() - 1);
                }
                return macText.toString();
            }
        } catch (Exception ignored) {
        }

        // Reached when no interface is named wlan0 or when listing the interfaces throws.
        return "02:00:00:00:00:00";
    }

    /**
     * get memory info
     *
     * @return memory info
     */
    public static String getTotalRam(Context context) {
        // Expects the first line of /proc/meminfo to hold the total in kB, as in "MemTotal:
        // 3882456 kB". Splitting on whitespace gives arr[1] = 3882456; times 1024 that is
        // 3975634944 bytes, which is then formatted. Any read or parse failure returns "0".
        String path = "/proc/meminfo";
        String firstLine;
        long totalRamBytes = 0;
        String totalRam = "0";
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            firstLine = bufferedReader.readLine();
            String[] arr = firstLine.split("\\s+");
            totalRamBytes = Long.valueOf(arr[1]) * 1024;
            bufferedReader.close();
            totalRam = formatSize(totalRamBytes, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalRam;
    }

    /**
     * Reports ActivityManager's availMem in bytes, formatted the same way, and returns "0" if the
     * service call throws.
     */
    public static String getAvailRam(Context context) {
        String availRam = "0";
        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            mActivityManager.getMemoryInfo(mi);
            long availableBytes = mi.availMem;
            availRam = formatSize(availableBytes, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return availRam;
    }

    /**
     * Formatter.formatFileSize returns a localized string with units, so these results should not
     * be parsed back into numbers.
     */
    public static String formatSize(long size, Context context) {
        return Formatter.formatFileSize(context, size);
    }


    /**
     * get carrier name
     *
     * @return carrier name
     */
    public static String getCarrierName(Context context) {
        // The result stays "4" when there is no SIM, when the operator matches none of the lists,
        // or when any exception occurs, including one from hasSimCard.
        String carrier = "4";
        try {
            if (!hasSimCard(context.getApplicationContext())) {
                return carrier;
            }
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getApplicationContext().
                    getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator gives the SIM's MCC and MNC as one string. Only exact matches against
            // the three groups change the result, to "2", "1" or "3".
            String operator = mTelephonyManager.getSimOperator();
            if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
                carrier = "2"; //中国联通
            } else if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator)
                    || "46007".equals(operator)) {
                carrier = "1"; //中国移动
            } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
                carrier = "3"; //中国电信
            } else {
                carrier = "4";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carrier;
    }

    /**
     * A SIM counts as present only when getSimOperator returns a non-empty value. A null
     * TelephonyManager throws here, and getCarrierName catches it.
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return false;
        }
        return true;
    }

    /**
     * 获取系统手机品牌
     *
     * @return 系统手机品牌
     */
    public static String getBrand() {
        // collectDeviceInfo compares this value with "HUAWEI" exactly, so any other casing does
        // not match.
        return Build.BRAND;
    }

    /**
     * get Hwtype use Sim card
     *
     * @param context
     * @return hw network type, 0 if unavailable
     */
    public static int getHwNetworkType(Context context) {
        // Runs only on Q and above with READ_PHONE_STATE. In every other case, and when any
        // reflective step throws, the result is NETWORK_TYPE_UNKNOWN, which is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                ServiceState mServiceState = null;
                // A negative id means there is no default data subscription, so the default
                // service state is read. Otherwise getServiceStateForSubscriber is called through
                // reflection with that id.
                int defaultDataSubscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();
                if (defaultDataSubscriptionId < 0) {
                    mServiceState = telephonyManager.getServiceState();
                } else {
                    Method getServiceStateForSubscriber = TelephonyManager.class.getDeclaredMethod(
                            "getServiceStateForSubscriber", new Class[]{int.class});
                    getServiceStateForSubscriber.setAccessible(true);
                    mServiceState = (ServiceState) getServiceStateForSubscriber.invoke(telephonyManager,
                            new Object[]{defaultDataSubscriptionId});
                }
                // getHwNetworkType is looked up by name on ServiceState. If the method is absent,
                // or the service state is null, invoking it throws, and the catch gives the
                // unknown type.
                Method getHwNetworkType = ServiceState.class
                        .getMethod("getHwNetworkType", new Class[0]);
                getHwNetworkType.setAccessible(true);
                Integer result = (Integer) getHwNetworkType.invoke(mServiceState, new Object[0]);
                // A null result also maps to 0. The caller compares this value against NETWORK_TYPE_NR.
                return result == null ? 0 : result.intValue();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }


}
