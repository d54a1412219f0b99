package mobi.zendanix.tj.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionHelper {

    private static final int TIMEOUT_MS = 15 * 1000;

    /**
     * Opens the connection with the method and the 15 s connect and read timeouts; the caller
     * sets the output and its length.
     */
    public static HttpURLConnection openConnection(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setUseCaches(false);
        return conn;
    }
}
