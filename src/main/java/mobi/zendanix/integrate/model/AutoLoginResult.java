package mobi.zendanix.integrate.model;

/**
 * Login mode chosen by the server: 0 default login, 1 no auto-login, 2 user list.
 */
public class AutoLoginResult {
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
