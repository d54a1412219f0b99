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

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceInfo2 {
	public static final String PACKAGE_ID_KEY = "ZENDANIX_PACKAGE_ID";

	/**
	 * Fills a DeviceInfo with device identifiers, model, OS level, network type and screen size.
	 * Returns null only for a null context; otherwise it returns whatever was filled before any
	 * exception.
	 */
	public static DeviceInfo buildDeviceInfo(Context context) {
		if (context == null) {
			return null;
		}
		DeviceInfo deviceInfo = new DeviceInfo();
		try {
			// A missing or non-numeric manifest value gives package id 0.
			deviceInfo.setPackageId(ManifestMetaData.getMetaDataInt(context, PACKAGE_ID_KEY, 0));
			deviceInfo.setPlatform(1);
			deviceInfo.setMac(getWlanMac());

			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				try {
					if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
							== PackageManager.PERMISSION_GRANTED) {
						// Below API 28 the serial comes from Build.SERIAL, and on API 28 exactly
						// from Build.getSerial(). Above 28, IMEI, IMSI and serial are all left
						// empty.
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
						// Without READ_PHONE_STATE the serial is still taken below API 28, because
						// Build.SERIAL needs no permission call.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
							deviceInfo.setSerialNumber(Build.SERIAL);
						} else {
							deviceInfo.setSerialNumber("");
						}
					}
				} catch (Exception e) {
					// Any failure while reading identifiers, such as a SecurityException, blanks
					// all three.
					e.printStackTrace();
					deviceInfo.setImei("");
					deviceInfo.setImsi("");
					deviceInfo.setSerialNumber("");
				}

				deviceInfo.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

				// Codes set here: 2 for unknown and 2G-class types, 3 for the listed 3G types, 5
				// for all others. A proxy below overrides the code with 4.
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
				if (android.net.Proxy.getDefaultHost() != null) {
					deviceInfo.setNetworkType(4);
				}
			}
			deviceInfo.setModel(Build.MODEL);
			deviceInfo.setOsVersion(Build.VERSION.SDK_INT);

			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo network = cm.getActiveNetworkInfo();
				if (network != null) {
					// The connectivity result overrides the telephony code: 0 when the active
					// network is not connected, 1 on Wi-Fi. With no active network the earlier
					// value stays.
					if (network == null || !network.isConnected()) {
						deviceInfo.setNetworkType(0);
					} else {
						if (network.getType() == ConnectivityManager.TYPE_WIFI) {
							deviceInfo.setNetworkType(1);
						}
					}
				}
			}

			WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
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
	 * Formats wlan0's hardware address as upper-case hex pairs joined by colons, e.g. bytes 0x0A,
	 * 0x1B give "0A:1B". Returns "" when wlan0 has no address, and the constant at the end when
	 * there is no wlan0 or enumeration throws.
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
					buf.append(String.format("%02X:", aMac));
				}
				// Drops the colon left after the last byte.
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
