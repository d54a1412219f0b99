/*
 * Extends the integrate DeviceInfo with five device strings that callers can set through this
 * class, which adds no getters of its own.
 */
package mobi.zendanix.sdk.device;

/**
 * 设备信息，由DeviceInfoCollector填充：integrate的DeviceInfo加上Wi-Fi、品牌、设备id和指纹。
 */
public class DeviceInfo extends mobi.zendanix.integrate.i.DeviceInfo {

	/**
	 * The network name and the access point's hardware address, as the Wi-Fi standard names them.
	 */
	private String wifiSsid;
	private String wifiBssid;
	private String brand;
	private String deviceId;
	private String fingerPrint;

	public void setWifiSsid(String wifiSsid) {
		this.wifiSsid = wifiSsid;
	}

	public void setWifiBssid(String wifiBssid) {
		this.wifiBssid = wifiBssid;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setFingerPrint(String fingerPrint) {
		this.fingerPrint = fingerPrint;
	}
}
