package mobi.zendanix.integrate.game;

import java.io.Serializable;

/**
 * The user handed to the game on login. Serializable, so it can travel as an intent extra.
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String loginAccount;// 用户标识 (open id)
    private String channelLabel;// 渠道标签
    private String sessionId;// 登录凭证

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setChannelLabel(String channelLabel) {
        this.channelLabel = channelLabel;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
