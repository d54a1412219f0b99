/*
 * A mutable bean for one statistics event: strings and ints behind paired accessors, an ext object
 * that getExtInfo creates on demand, and myClone, which copies every field in one step. Filling
 * the shared values once and cloning per event works because every field except the ext is an
 * immutable string or a primitive. Setting a fresh ext and eventKey on a copy leaves the source
 * untouched, while edits made through a shared ext show in both.
 */
package mobi.zendanix.tj;

/**
 * One statistics event as the host app hands it over and as NetMethod fills it before building
 * the payload: identity, channel, versions, device values and the event's ext values.
 */
public class ZendaNixTjEventInfo implements Cloneable {
    /**
     * Unset strings read as null; no setter here checks, trims or rejects a value, so empty and
     * null are stored as given.
     */
    private String eventKey;
    private String sdkId;
    private String channelId;
    private String channelLabel;
    private String channelVersion;
    private String sdkVersion;
    private String sdkFullVersion;
    private String appVersion;
    private String gameName;
    private String packageName;
    private String checkKey;
    private String deviceCode;
    private String loginAccount;
    /**
     * loginTime is text, not a number, so its format is whatever the caller supplies.
     */
    private String loginTime;
    private String coreUser;
    /**
     * openId and coreUser have role-login counterparts below; each of the four is an independent
     * field, and setting one never changes another.
     */
    private String openId;
    private String roleLoginOpenId;
    private String roleLoginCoreUser;
    private String channelInfo;
    private String channelAlter;
    /**
     * mac, imei, imsi, androidId and serialNumber are plain text; nothing here formats or
     * validates them.
     */
    private String mac;
    private String imei;
    private String imsi;
    private String androidId;
    private String serialNumber;
    private String model;
    /**
     * ram and ramLeft are text, so any unit or number format is whatever the caller wrote; this
     * class never parses them.
     */
    private String ram;
    private String ramLeft;
    private String carrierName;
    private String osVersionRelease;
    private String deviceKey;
    private String msaOAID;
    /**
     * The ints default to 0, so an event whose gameId or packageId was never set reads 0 and
     * cannot be told apart from an explicit 0.
     */
    private int gameId;
    private int packageId;
    private int emulator;
    private int platform;
    private int osVersion;
    private int networkType;
    /**
     * Width and height are separate ints; with neither set, they read 0 by 0.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * sdkBranch and the two fields after it have getters but no setters in this class; myClone
     * still copies whatever they hold.
     */
    private int sdkBranch;
    private String gdtUserActionSetId;
    private String gdtAppSecretKey;
    /**
     * The only field of a mutable type, so it is the one reference through which a clone and its
     * source can still affect each other.
     */
    private ZendaNixTjExtInfo extInfo;

    /**
     * Never null: a fresh event, or one given a null ext, gets an empty ext on first use.
     */
    public ZendaNixTjExtInfo getExtInfo() {
        // Created once and kept, so every later call returns the same object and edits made
        // through it stay with this event.
        if (extInfo == null) {
            extInfo = new ZendaNixTjExtInfo();
        }
        return extInfo;
    }

    /**
     * Replaces the reference only; the old ext is left as it was, which is how a clone is detached
     * from its source's ext.
     */
    public void setExtInfo(ZendaNixTjExtInfo extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * A shallow copy (the ext is shared), or null when it cannot be made.
     */
    public ZendaNixTjEventInfo myClone() {
        try {
            // Object.clone copies each field's value; strings are immutable and ints are values,
            // so only extInfo ends up shared.
            return (ZendaNixTjEventInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getEventKey() {
        return eventKey;
    }

    /**
     * Changing the key on a clone changes only the clone, since the copy holds its own field.
     */
    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelLabel() {
        return channelLabel;
    }

    public void setChannelLabel(String channelLabel) {
        this.channelLabel = channelLabel;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkFullVersion() {
        return sdkFullVersion;
    }

    public void setSdkFullVersion(String sdkFullVersion) {
        this.sdkFullVersion = sdkFullVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCheckKey() {
        return checkKey;
    }

    public void setCheckKey(String checkKey) {
        this.checkKey = checkKey;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getCoreUser() {
        return coreUser;
    }

    public void setCoreUser(String coreUser) {
        this.coreUser = coreUser;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRoleLoginOpenId() {
        return roleLoginOpenId;
    }

    public void setRoleLoginOpenId(String roleLoginOpenId) {
        this.roleLoginOpenId = roleLoginOpenId;
    }

    public String getRoleLoginCoreUser() {
        return roleLoginCoreUser;
    }

    public void setRoleLoginCoreUser(String roleLoginCoreUser) {
        this.roleLoginCoreUser = roleLoginCoreUser;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }

    public String getChannelAlter() {
        return channelAlter;
    }

    public void setChannelAlter(String channelAlter) {
        this.channelAlter = channelAlter;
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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRam() {
        return ram;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public String getRamLeft() {
        return ramLeft;
    }

    public void setRamLeft(String ramLeft) {
        this.ramLeft = ramLeft;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getOsVersionRelease() {
        return osVersionRelease;
    }

    public void setOsVersionRelease(String osVersionRelease) {
        this.osVersionRelease = osVersionRelease;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getMsaOAID() {
        return msaOAID;
    }

    public void setMsaOAID(String msaOAID) {
        this.msaOAID = msaOAID;
    }

    public int getGameId() {
        return gameId;
    }

    /**
     * Stored as an int; unlike the many string ids here, no text conversion happens in this class.
     */
    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getEmulator() {
        return emulator;
    }

    public void setEmulator(int emulator) {
        // Any int is stored; this class gives no meaning to particular values.
        this.emulator = emulator;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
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

    public int getSdkBranch() {
        return sdkBranch;
    }

    public String getGdtUserActionSetId() {
        return gdtUserActionSetId;
    }

    public String getGdtAppSecretKey() {
        return gdtAppSecretKey;
    }
}
