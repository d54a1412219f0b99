package mobi.zendanix.sdk.device;

/**
 * 设备信息，由DeviceInfoCollector填充。
 */
public class DeviceInfo {

	private int platform;
	private String mac;
	private String wifiSsid;
	private String wifiBssid;
	private String androidId;
	private String imei;
	private String imsi;
	private int networkType;
	private String brand;
	private String model;
	private int osVersion;
	private int screenWidth;
	private int screenHeight;
	private String deviceId;
	private String fingerPrint;

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setWifiSsid(String wifiSsid) {
		this.wifiSsid = wifiSsid;
	}

	public void setWifiBssid(String wifiBssid) {
		this.wifiBssid = wifiBssid;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOsVersion(int osVersion) {
		this.osVersion = osVersion;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setFingerPrint(String fingerPrint) {
		this.fingerPrint = fingerPrint;
	}
}
