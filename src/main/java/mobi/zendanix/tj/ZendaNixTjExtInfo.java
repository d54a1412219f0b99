/*
 * A mutable holder of one event's extra values, mostly strings. Its fields fall into three runs:
 * key through tjReceiveTime have both getter and setter, content through money have only a getter,
 * and serverName through networkType have only a setter.
 */
package mobi.zendanix.tj;

/**
 * The event-specific values of a statistics event (role, crash, user action and the receive
 * time). Everything that reaches the payload is kept as text.
 */
public class ZendaNixTjExtInfo {
    /**
     * Separate from the event's eventKey; nothing in either class copies one into the other.
     */
    private String key;
    private String vip;
    private String roleName;
    private String roleId;
    /**
     * Text, so a level of 12 is held as "12"; this class never parses it.
     */
    private String level;
    private String castleRank;
    private String serverId;
    /**
     * A string that shares its name with the event's ext object but is unrelated to it; this class
     * nests nothing.
     */
    private String extInfo;
    private String crashType;
    private String crashContent;
    private String appId;
    /**
     * Both receive values are strings; a count of 3 is stored as "3", and a time in whatever text
     * the caller wrote.
     */
    private String tjReceiveEventNumber;
    private String tjReceiveTime;
    /**
     * From here through money, each field has a getter but no setter in this class; when unset,
     * the strings read null.
     */
    private String content;
    private String onlineTime;
    private String tyResult;
    private String tyPhoneNum;
    private String tyErrorStr;
    private String tyType;
    private String userActionResult;
    private String userActionReason;
    private String userActionEventStartTime;
    private String userActionEventEndTime;
    private String userActionEventNumber;
    private String logCpOpenId;
    private String logSdkOpenId;
    private String logSdkCoreUser;
    private String csdkOrder;
    /**
     * userActionEventID and money are ints and read 0 when unset, so an absent amount and a zero
     * amount look the same.
     */
    private int userActionEventID;
    private int money;
    /**
     * From here to the end, each field has a setter but no getter in this class.
     */
    private String serverName;
    /**
     * A long, so a total above 2147483647, the int limit that bounds money, still fits.
     */
    private long totalCoin;
    private String sociaty;
    private String accout;
    /**
     * Text, while the event's networkType is an int; the two are separate fields and neither is
     * derived from the other here.
     */
    private String networkType;

    public String getKey() {
        return key;
    }

    /**
     * Stores the value as given; null and empty are kept as they are.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCastleRank() {
        return castleRank;
    }

    public void setCastleRank(String castleRank) {
        this.castleRank = castleRank;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getCrashType() {
        return crashType;
    }

    public void setCrashType(String crashType) {
        this.crashType = crashType;
    }

    public String getCrashContent() {
        return crashContent;
    }

    public void setCrashContent(String crashContent) {
        this.crashContent = crashContent;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTjReceiveEventNumber() {
        return tjReceiveEventNumber;
    }

    public void setTjReceiveEventNumber(String tjReceiveEventNumber) {
        this.tjReceiveEventNumber = tjReceiveEventNumber;
    }

    public String getTjReceiveTime() {
        return tjReceiveTime;
    }

    public void setTjReceiveTime(String tjReceiveTime) {
        this.tjReceiveTime = tjReceiveTime;
    }

    public String getContent() {
        return content;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getTyResult() {
        return tyResult;
    }

    public String getTyPhoneNum() {
        return tyPhoneNum;
    }

    public String getTyErrorStr() {
        return tyErrorStr;
    }

    public String getTyType() {
        return tyType;
    }

    public String getUserActionResult() {
        return userActionResult;
    }

    public String getUserActionReason() {
        return userActionReason;
    }

    public String getUserActionEventStartTime() {
        return userActionEventStartTime;
    }

    public String getUserActionEventEndTime() {
        return userActionEventEndTime;
    }

    public String getUserActionEventNumber() {
        return userActionEventNumber;
    }

    public String getLogCpOpenId() {
        return logCpOpenId;
    }

    public String getLogSdkOpenId() {
        return logSdkOpenId;
    }

    public String getLogSdkCoreUser() {
        return logSdkCoreUser;
    }

    public String getCsdkOrder() {
        return csdkOrder;
    }

    public int getUserActionEventID() {
        return userActionEventID;
    }

    public int getMoney() {
        return money;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    public void setAccout(String accout) {
        this.accout = accout;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
