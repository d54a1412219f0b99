/*
 * Gathers device details into a DeviceInfo object, using Android system services and the contents
 * of two /proc files. collectDeviceInfo runs a fixed sequence of reads and fills the same
 * DeviceInfo as it goes. Each service lookup sits in its own try block, so a failure in one (for
 * example a missing permission) is logged and the next one still runs. Later steps overwrite the
 * network type set by earlier ones. The derived device id and the fingerprint are computed last,
 * from values the earlier steps read. The remaining public methods are separate connectivity and
 * install checks that share no state.
 */
package mobi.zendanix.sdk.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import mobi.zendanix.integrate.i.Md5Util;
import mobi.zendanix.sdk.util.Logger;
import android.text.TextUtils;

/**
 * 设备信息采集类。
 */
@SuppressLint("HardwareIds")
public class DeviceInfoCollector {

	/**
	 * Copies the MAC, SSID and BSSID into deviceInfo and also returns the MAC so the caller can
	 * use it in the device id. Returns null, and sets nothing, when getConnectionInfo returns
	 * null.
	 */
	private static String readWifiInfo(DeviceInfo deviceInfo, WifiManager manager) {
		String wifiMac=null;
		final WifiInfo info = manager.getConnectionInfo();
		if (info != null) {
			wifiMac = info.getMacAddress();
			deviceInfo.setMac(wifiMac);
			deviceInfo.setWifiSsid(info.getSSID());
			deviceInfo.setWifiBssid(info.getBSSID());
		}
		return wifiMac;
	}

	/**
	 * 采集设备信息。
	 * 
	 * @param context
	 *            Activity上下文
	 * @return 设备信息的封装。
	 */
	public static DeviceInfo collectDeviceInfo(Context context) {
		// A null context gives null rather than an empty DeviceInfo.
		if (null == context) {
			return null;
		}

		DeviceInfo deviceInfo = new DeviceInfo();

		// These start as empty strings, so a step that fails or is skipped adds nothing of its own
		// to the hashed device id.
		String wifiMac="";
		String imei="";
		String imsi="";

		deviceInfo.setPlatform(1);

		// 读取AndroidId
		String androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		deviceInfo.setAndroidId(androidId);

		// 读取WiFi相关硬件信息
		try {
			final WifiManager wifiManager = (WifiManager) context
					.getApplicationContext().getSystemService(
							Context.WIFI_SERVICE);
			if (wifiManager != null) {
				if (wifiManager.isWifiEnabled()) {
					wifiMac=readWifiInfo(deviceInfo, wifiManager);
				} else {
					wifiManager.setWifiEnabled(true);
					wifiMac=readWifiInfo(deviceInfo, wifiManager);
					wifiManager.setWifiEnabled(false);
				}
			}
		} catch (Exception e) {
			Logger.e(e);
			e.printStackTrace();
		}

		// 读取IMEI、IMSI及网络类型
		try {
			final TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				// Below API 29 the real IMEI and IMSI are read. From API 29 the Android id is used
				// in place of the IMEI, and the IMSI stays empty.
				if (Build.VERSION.SDK_INT < 29) {
					imei = telephonyManager.getDeviceId();
					imsi = telephonyManager.getSubscriberId();
				} else {
					imei = androidId;
				}
				deviceInfo.setImei(imei);
				deviceInfo.setImsi(imsi);

				// Network type codes: 2 for the listed 2G-era types and UNKNOWN, 3 for the listed
				// 3G types, and 5 for anything else. The APN check and the Wi-Fi check below can
				// still overwrite this value.
				int networkType = telephonyManager.getNetworkType();
				switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					deviceInfo.setNetworkType(2);
					break;

				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					deviceInfo.setNetworkType(3);
					break;
				default:
					deviceInfo.setNetworkType(5);
					break;
				}

				// 检测APN
				String apn = android.net.Proxy.getDefaultHost();
				// A non-null default proxy host overrides the cellular code with 4.
				if (apn != null) {
					deviceInfo.setNetworkType(4); // APN设备
				}
			}
		} catch (Exception e) {
			Logger.e(e);
			e.printStackTrace();
		}

		// wifi网络
		try {
			final ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				final NetworkInfo ni = cm.getActiveNetworkInfo();
				// Runs last, so an active Wi-Fi connection always ends as 1. For example, LTE
				// first gives 5 and is then replaced by 1. If the TelephonyManager is missing and
				// Wi-Fi is not active, this method never sets a network type.
				if (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI) {
					deviceInfo.setNetworkType(1); // WIFI
				}
			}
		} catch (Exception e) {
			Logger.e(e);
			e.printStackTrace();
		}

		// 读取品牌信息
		deviceInfo.setBrand(android.os.Build.BRAND);

		// 读取机型信息
		deviceInfo.setModel(android.os.Build.MODEL);

		// 读取操作系统版本
		deviceInfo.setOsVersion(android.os.Build.VERSION.SDK_INT);

		// 读取屏幕信息
		try {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			if (wm != null) {
				Display display = wm.getDefaultDisplay();
				Point outSize = new Point();
				display.getSize(outSize);
				deviceInfo.setScreenWidth(outSize.x);
				deviceInfo.setScreenHeight(outSize.y);
			}
		} catch (Exception e) {
			Logger.e(e);
			e.printStackTrace();
		}


		// 生成设备的唯一码
		String deviceId = Md5Util.md5(wifiMac + imei + imsi);
		// The device id is built from the MAC, IMEI and IMSI joined in that order, passed to
		// Md5Util.md5 and lowercased. If md5 gives null, the id becomes the empty string.
		deviceId = null == deviceId ? "" : deviceId.toLowerCase();
		deviceInfo.setDeviceId(deviceId);
		deviceInfo.setFingerPrint(getFingerPrint());

		return deviceInfo;
	}

	/**
	 * 检测网络连接情况。
	 * 
	 * @param context
	 *            Activity上 下文。
	 * @return 是否已连接上网。
	 */
	public static boolean isNetworkConnected(Context context) {
		// Checks the Wi-Fi network first and then the mobile network, and returns true as soon as
		// either one reports CONNECTED. A missing ConnectivityManager gives false, and a null
		// context is not guarded against.
		ConnectivityManager connectivityMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityMgr != null) {
			NetworkInfo info = connectivityMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null) {
				State state = info.getState();
				if (State.CONNECTED == state) {
					return true;
				}
			}

			info = connectivityMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null) {
				State state = info.getState();
				if (State.CONNECTED == state) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 检测WiFi连接情况。
	 * 
	 * @param context
	 *            Activity上 下文。
	 * @return 是否已连接WiFi。
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Stays null when the manager or the Wi-Fi NetworkInfo is missing, so the comparison below
		// then yields false.
		State state = null;
		if (connectivityMgr != null) {
			NetworkInfo info = connectivityMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null) {
				state = info.getState();
			}
		}

		return State.CONNECTED == state;
	}

	/**
	 * 检测是否已安装指定应用。
	 * 
	 * @param context
	 *            Activity上 下文。
	 * @param packageName
	 *            应用包名
	 * @return 是否已安装指定应用。
	 */
	public static boolean isPackageInstalled(Context context,
			String packageName) {
		// A null or empty package name gives false without querying the PackageManager.
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		// A linear scan over every installed package, skipping null entries and comparing names
		// exactly.
		List<PackageInfo> appList = pm.getInstalledPackages(0);
		for (PackageInfo pi : appList) {
			if (pi == null) {
				continue;
			}
			if (pi.packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Hashes the lines of /proc/cpuinfo followed by those of /proc/devices. Returns "" on an
	 * IOException, and null if Md5Util.md5 returns null.
	 */
	private static String getFingerPrint() {
		String fingerPrint = "";
		Process process = null;
		BufferedReader cpuReader = null;
		BufferedReader devReader = null;
		try {
			// Lines from both files are appended with no separator, in a fixed order: cpuinfo
			// first, then devices.
			StringBuilder info = new StringBuilder(1024);
			// cpu信息
			process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			cpuReader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String line = null;
			while ((line = cpuReader.readLine()) != null) {
				info.append(line);
			}
			// 设备信息
			process.destroy();
			// The first process is destroyed before the second one is started. The finally block
			// then only needs to destroy whichever process is current.
			process = Runtime.getRuntime().exec("cat /proc/devices");
			devReader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			line = null;
			while ((line = devReader.readLine()) != null) {
				info.append(line);
			}
			fingerPrint = Md5Util.md5(info.toString());
			if (null != fingerPrint) {
				fingerPrint = fingerPrint.toLowerCase();
			}
		} catch (IOException e) {
			Logger.e(e);
			e.printStackTrace();
		} finally {
			// Runs on both the success path and the IOException path, and closes only the readers
			// that were actually opened.
			try {
				if (null != cpuReader) {
					cpuReader.close();
				}
				if (null != devReader) {
					devReader.close();
				}
				if (null != process) {
					process.destroy();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return fingerPrint;
	}

}
