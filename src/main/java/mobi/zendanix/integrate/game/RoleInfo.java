/*
 * Mutable holder for one role report: the game sets it field by field, and the reporting code
 * reads it back through the getters. Ids, levels and vip are kept as strings, while times and the
 * coin count are longs. toString prints every field except extInfo, for logging.
 */
package mobi.zendanix.integrate.game;

/**
 * One role report from the game. roleType is one of the Constants.ROLE_TYPE_* values; times are
 * in seconds.
 */
public class RoleInfo {
    private String openId;// 用户ID
    /**
     * Free text; nothing here checks it against the Constants.ROLE_TYPE_* values, so any string is
     * accepted.
     */
    private String roleType;// 上报场景
    private String roleId;// 角色ID
    private String roleName;// 角色名称
    /**
     * Level and vip are strings, so they cannot be ordered without parsing: as text "10" sorts
     * before "9".
     */
    private String level;// 角色等级
    private String vip;// vip等级
    private String areaId;// 区服ID
    private String area;// 区服名称
    private String sociaty;// 公会名称
    private String castleRank;// 营地等级
    /**
     * Seconds, per the class comment: a value taken from System.currentTimeMillis() would be 1000
     * times too large and must be divided by 1000 first.
     */
    private long roleCreateTime;// 角色创建时间
    /**
     * Same unit as roleCreateTime; it has a setter but no getter here, so it reaches output only
     * through toString.
     */
    private long levelChangeTime;// 等级变化时间
    /**
     * A long, so coin counts above Integer.MAX_VALUE (2147483647) still fit.
     */
    private long totalCoin;// 当前游戏币数量
    private String extInfo;// 扩展信息

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    public String getCastleRank() {
        return castleRank;
    }

    public void setCastleRank(String castleRank) {
        this.castleRank = castleRank;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setLevelChangeTime(long levelChangeTime) {
        this.levelChangeTime = levelChangeTime;
    }

    public long getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    /**
     * Null unless extra information was given.
     */
    public String getExtInfo() {
        return extInfo;
    }

    @Override
    public String toString() {
        // extInfo is left out. Null string fields print as 'null' inside the quotes, so a role
        // with no name shows roleName='null'.
        return "RoleInfo{" +
                "openId='" + openId + '\'' +
                ", roleType='" + roleType + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", level='" + level + '\'' +
                ", vip='" + vip + '\'' +
                ", areaId='" + areaId + '\'' +
                ", area='" + area + '\'' +
                ", sociaty='" + sociaty + '\'' +
                ", castleRank='" + castleRank + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", levelChangeTime=" + levelChangeTime +
                ", totalCoin=" + totalCoin +
                '}';
    }
}
