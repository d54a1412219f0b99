/*
 * Holds the server's decision about which page to show. JudgeResultParser fills it and toString
 * prints it. The parser always sets mode, and sets payWays, payUrl and subject only when mode is
 * not 1, so otherwise they stay null. zoneId defaults to "1" and isChange to false. The parser
 * never sets userNull, zoneId or isChange.
 */
package mobi.zendanix.judge;

/**
 * 结果判断接口模型
 */
public class JudgeResult {
    // 页面类型
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private int userNull;

    public int getUserNull() {
        return userNull;
    }

    public void setUserNull(int userNull) {
        this.userNull = userNull;
    }

    private String zoneId = "1";

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    private boolean isChange = false;

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }


    /**
     * Filled from the response keys "navigation" and "navi_url"; toString labels them pWays and
     * pUrl.
     */
    private String payWays;
    private String payUrl;

    public String getPayWays() {
        return payWays;
    }

    public void setPayWays(String payWays) {
        this.payWays = payWays;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    private String subject;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }


    @Override
    public String toString() {
        return "JudgeResult{" +
                "mode=" + mode +
                ", userNull=" + userNull +
                ", pWays='" + payWays + '\'' +
                ", subject='" + subject + '\'' +
                ", zoneId='" + zoneId + '\'' +
                ", isChange=" + isChange +
                ", pUrl='" + payUrl + '\'' +
                '}';
    }
}
