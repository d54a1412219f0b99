/*
 * Plain holder for one signed-in account's fields. isDone reports whether the account has both the
 * user ID and the token it needs to be persisted.
 */
package mobi.zendanix.integrate.account;

import android.text.TextUtils;

public class AccountInfo {
	private String userId;
	private String accountType;
	private String token;
	private String sessionId;
	private String channelUid;
	private String extraData;
	private String loginAccount;
	private String openId;

	/**
	 * AccountStore.saveAccount writes the account list only when this is true. A null or empty
	 * value in either field counts as missing, so a user ID with no token stays false.
	 */
	public boolean isDone() {
		return !TextUtils.isEmpty(getUserId()) //
				&& !TextUtils.isEmpty(getToken());
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getChannelUid() {
		return channelUid;
	}

	public void setChannelUid(String channelUid) {
		this.channelUid = channelUid;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}
}
