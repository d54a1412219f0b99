package mobi.zendanix.integrate.i;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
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
}
