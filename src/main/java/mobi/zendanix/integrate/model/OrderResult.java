package mobi.zendanix.integrate.model;

/**
 * The order the server created for one payment.
 */
public class OrderResult {
    private String orderId;// 订单号

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
