package mobi.zendanix.integrate.game;

/**
 * Mutable record of one in-game currency change for a role. The three numeric fields default to 0,
 * and every string field defaults to null until set.
 */
public class GameCoinInfo {
    private long coinTime;// 本次获取虚拟币时间
    private String roleId;// 发生游戏币数的角色ID
    /**
     * Held as an int while totalCoin is a long, so one change is limited to the int range of about
     * plus or minus 2.1 billion.
     */
    private int coinNumber;//本次发生的游戏币
    private long totalCoin;//当前账号下总游戏币数量
    private String roleName;// 角色名称
    private String roleLevel;// 角色等级
    private String serverId;// 游戏区服编号
    private String extStr;// 扩展字段
    private String vip;// vip等级
    private String serverName;// 服务器名称;
    private String sociaty;// 社团ID

    public long getCoinTime() {
        return coinTime;
    }

    public void setCoinTime(long coinTime) {
        this.coinTime = coinTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getCoinNumber() {
        return coinNumber;
    }

    public void setCoinNumber(int coinNumber) {
        this.coinNumber = coinNumber;
    }

    /**
     * @return the roleName
     */
    public String getRoleName() {
        return roleName;
    }

    /**
     * @param roleName
     *            the roleName to set
     */
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * @return the roleLevel
     */
    public String getRoleLevel() {
        return roleLevel;
    }

    /**
     * @param roleLevel
     *            the roleLevel to set
     */
    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * @return the serverId
     */
    public String getServerId() {
        return serverId;
    }

    /**
     * @param serverId
     *            the serverId to set
     */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * @return the extStr
     */
    public String getExtStr() {
        return extStr;
    }

    /**
     * @param extStr
     *            the extStr to set
     */
    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }

    /**
     * @return the totalCoin
     */
    public long getTotalCoin() {
        return totalCoin;
    }

    /**
     * @param totalCoin
     *            the totalCoin to set
     */
    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    /**
     * @return the vip
     */
    public String getVip() {
        return vip;
    }

    /**
     * @param vip
     *            the vip to set
     */
    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * @return the serverName
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * @param serverName
     *            the serverName to set
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * @return the sociaty
     */
    public String getSociaty() {
        return sociaty;
    }

    /**
     * @param sociaty
     *            the sociaty to set
     */
    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    /**
     * Fields print in a fixed order, with strings quoted and numbers bare. A fresh instance starts
     * with coinTime=0, roleId='null', coinNumber=0, totalCoin=0.
     */
    @Override
    public String toString() {
        return "GameCoinInfo{" +
                "coinTime=" + coinTime +
                ", roleId='" + roleId + '\'' +
                ", coinNumber=" + coinNumber +
                ", totalCoin=" + totalCoin +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", serverId='" + serverId + '\'' +
                ", extStr='" + extStr + '\'' +
                ", vip='" + vip + '\'' +
                ", serverName='" + serverName + '\'' +
                ", sociaty='" + sociaty + '\'' +
                '}';
    }
}
