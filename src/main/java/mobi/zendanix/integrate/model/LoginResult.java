/*
 * Holder for one verified login, filled by LoginParser from the data object of a successful reply.
 * The parser sets every field except deviceId, which stays null until a caller sets it. String
 * fields that are missing from the reply come back as "", not null.
 */
package mobi.zendanix.integrate.model;

/**
 * A verified login: the ZendaNix account (core user), the open id given to the game and the
 * channel's own ids.
 */
public class LoginResult {
    private String loginAccount;// 登录账号
    /**
     * What the game receives as its user id. It is kept apart from coreUser, which identifies the
     * ZendaNix account, so the two values need not match.
     */
    private String openId;// 游戏用户ID
    private String coreUser;// 核心用户
    private String sessionId;// 登录凭证
    private String channelOpenId;// 渠道用户ID
    private String additional;// 渠道附加信息
    /**
     * Not read from the login reply, unlike the other ids.
     */
    private String deviceId;// 设备ID
    private String doubtableId;// 设备标识
    /**
     * false on a new object, and stays false unless the parser saw is_register equal to 1.
     */
    private boolean register;// 是否新注册

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getCoreUser() {
        return coreUser;
    }

    public void setCoreUser(String coreUser) {
        this.coreUser = coreUser;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getChannelOpenId() {
        return channelOpenId;
    }

    public void setChannelOpenId(String channelOpenId) {
        this.channelOpenId = channelOpenId;
    }

    public String getAdditional() {
        return additional;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDoubtableId() {
        return doubtableId;
    }

    public void setDoubtableId(String doubtableId) {
        this.doubtableId = doubtableId;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }
}
