/*
 * Holder for one update-check answer, filled by GameUpdateParser. code and updateType are strings,
 * so compare them with equals("0") or equals("2"), not as numbers. When the reply has no data
 * object, only code is set: the other strings stay null and versionCode stays 0.
 */
package mobi.zendanix.integrate.model;

/**
 * Update check answer. Code "0" means an update exists; updateType "2" is the skippable kind.
 */
public class GameUpdateResult {
    private String code;// "0" 有更新
    private String updateUrl;// 安装包地址
    private int versionCode;// 新版本号
    /**
     * Kept as the raw text the server sent; nothing here interprets the value.
     */
    private String showTime;// 提示时机
    private String updateType;// 更新类型
    private String content;// 更新内容

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
