/*
 * Plain holder for the agreement data that AgreeParser fills from privacy_version, user_version,
 * privacy_url and user_url. Because the parser defaults missing versions to 0 and missing urls to
 * "", a reply whose data object is empty yields a result that asks for no agreement step.
 */
package mobi.zendanix.integrate.model;

/**
 * Current agreement versions and pages. A version of 0 means no agreement step.
 */
public class AgreeResult {
    /**
     * Compared as ints. 0 is also what a new object holds before any setter runs.
     */
    private int privacyVersion;// 隐私协议版本
    private int userVersion;// 用户协议版本
    private String privacyUrl;// 隐私协议地址
    private String userUrl;// 用户协议地址

    public int getPrivacyVersion() {
        return privacyVersion;
    }

    public void setPrivacyVersion(int privacyVersion) {
        this.privacyVersion = privacyVersion;
    }

    public int getUserVersion() {
        return userVersion;
    }

    public void setUserVersion(int userVersion) {
        this.userVersion = userVersion;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    /**
     * Prints both versions and both urls, for logging.
     */
    @Override
    public String toString() {
        return "AgreeResult{" +
                "privacyVersion=" + privacyVersion +
                ", userVersion=" + userVersion +
                ", privacyUrl='" + privacyUrl + '\'' +
                ", userUrl='" + userUrl + '\'' +
                '}';
    }
}
