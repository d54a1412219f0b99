/*
 * Plain mutable holder for one payment request: the game fills it through setters and the payment
 * code reads it back through getters, with no validation or logic in between. Several fields have
 * a setter but no getter, and ext has a getter but no setter.
 */
package mobi.zendanix.integrate.game;

import org.json.JSONObject;

/**
 * One payment request from the game. totalFee is in yuan; ratio is the coins per yuan.
 */
public class PayInfo {
    private int gameServerId;// 区服ID
    private String cpOrderId;// 游戏订单号
    /**
     * Whole yuan as an int, so fractions of a yuan cannot be expressed. With ratio 10, a totalFee
     * of 6 corresponds to 60 coins.
     */
    private int totalFee;// 金额(元)
    /**
     * A fresh object holds 0 here until setRatio runs, so any coin figure derived from it would
     * come out as 0.
     */
    private int ratio;// 兑换比例
    /**
     * The setter is named setChange, not setIsChange, because the field name already begins with
     * "is".
     */
    private boolean isChange;// 是否自动消耗
    private String coinName;// 游戏币名称
    private String productId;// 商品ID
    private String productName;// 商品名称
    private String userId;// 游戏用户ID
    private String appId;// 渠道应用ID
    /**
     * Kept as a parsed JSONObject rather than text.
     */
    private JSONObject ext;// 扩展信息

    public int getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(int gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Null unless extra fields were given.
     */
    public JSONObject getExt() {
        return ext;
    }
}
