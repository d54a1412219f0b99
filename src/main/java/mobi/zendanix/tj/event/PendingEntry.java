package mobi.zendanix.tj.event;

/**
 * A stored event waiting to be sent: its store key, its encoded body and its retry count. An
 * entry without a key means nothing is pending.
 */
public class PendingEntry {
    private String key;
    private String data;
    private int retries;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }
}
