/*
 * Static helpers that send one HTTP request with HttpURLConnection and return the reply body as a
 * String. openConnection sets the method, timeouts and fixed headers. The GET and POST paths read
 * a 200 reply through unpacked and readStream, and both disconnect in a finally block. Any other
 * status gives null, while network errors propagate to the caller. Every form and body helper ends
 * in post, which uses the 15000 ms defaults.
 */
package mobi.zendanix.integrate.d;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class HttpHelper {

    /**
     * Used by post and get, and by openConnection in place of any timeout of 0 or less.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 15000;

    private static final int DEFAULT_READ_TIMEOUT = 15000;

    public static String post(String url, String postData, String charSet)
            throws IOException {
        return postWithTimeout(url, postData, charSet, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    public static String postWithTimeout(String url, String postData, String charSet, int connectTimeout, int readTimeout)
            throws IOException {
        // getBytes uses the platform default charset, and the Content-Length below is this byte
        // count, not the character count.
        byte[] data = postData.getBytes();
        // Errors while connecting, writing the body or reading the reply propagate as IOException.
        HttpURLConnection connection = openConnection(url, "POST", connectTimeout, readTimeout);
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Length",
                    String.valueOf(data.length));
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(data);
            outputStream.flush();
            outputStream.close();
            // The body is read only for status 200; any other status goes through the finally
            // block and returns null.
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = unpacked(connection);
                byte[] dataBuffer = readStream(inputStream);
                // Decoded with the platform default charset.
                String str = new String(dataBuffer);
                inputStream.close();
                return str;
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (null != connection) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String postFormWithCharset(String url,
                                             Map<String, String> map, String charSet) throws IOException {
        StringBuilder postData = new StringBuilder();
        // Entries are joined as key=value pairs in the map's iteration order, exactly as given; a
        // null or empty map posts an empty body.
        if ((map != null) && (!map.isEmpty())) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                postData.append(entry.getKey()).append("=")
                        .append(entry.getValue()).append("&");
            }
            // Drops the trailing separator: {a=1, b=2} builds a=1&b=2&, which becomes a=1&b=2.
            postData.deleteCharAt(postData.length() - 1);
        }
        return post(url, postData.toString(), charSet);
    }

    /**
     * Sends a POST with an empty body, so Content-Length is 0.
     */
    public static String postEmpty(String url) throws IOException {
        return post(url, "", "UTF-8");
    }

    public static String postForm(String url, Map<String, String> map)
            throws IOException {
        return postFormWithCharset(url, map, "UTF-8");
    }

    public static String postBody(String url, String postData)
            throws IOException {
        return post(url, postData, "UTF-8");
    }

    /** The reply's body, unpacked from gzip or deflate, the encodings the requests accept. */
    private static InputStream unpacked(HttpURLConnection connection) throws IOException {
        InputStream inputStream = connection.getInputStream();
        if ("gzip".equals(connection.getContentEncoding())) {
            return new GZIPInputStream(inputStream);
        }
        if ("deflate".equals(connection.getContentEncoding())) {
            return new InflaterInputStream(inputStream);
        }
        return inputStream;
    }

    /**
     * Returns the body only for status 200, read with the default charset and unpacked from gzip
     * or deflate; any other status gives null.
     */
    public static String get(String url) throws Exception {

        HttpURLConnection connection = openConnection(url, "GET", DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
        try {
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = unpacked(connection);
                byte[] dataBuffer = readStream(inputStream);
                return new String(dataBuffer);
            }
        } finally {
            // Runs after the body has been fully read, and also when getResponseCode or reading
            // throws.
            connection.disconnect();
        }

        return null;
    }

    /**
     * Only configures the connection; the network is reached later, when the body is written or
     * the response code is read. The form Content-Type is set for GET requests as well.
     */
    private static HttpURLConnection openConnection(String url, String method, int connectTimeout, int readTimeout)
            throws IOException {
        URL u = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        // HttpURLConnection treats a timeout of 0 as no limit, so 0 or less is replaced by the
        // 15000 ms default.
        connection.setConnectTimeout(connectTimeout <= 0 ? DEFAULT_CONNECT_TIMEOUT : connectTimeout);
        connection.setReadTimeout(readTimeout <= 0 ? DEFAULT_READ_TIMEOUT : readTimeout);
        connection.setRequestMethod(method);
        connection.setRequestProperty("Accept", "*/*");
        connection.setRequestProperty("Accept-Charset", "UTF-8,*;q=0.5");
        // Names exactly the two encodings that unpacked can undo.
        connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
        connection.setRequestProperty("Accept-Language", "zh-CN");
        connection.setRequestProperty("User-Agent", "Android examplesdk");
        connection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        return connection;
    }

    private static void connectViaProxy(URL url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) url
                .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(url
                        .getHost(), url.getPort())));
        con.connect();
    }

    /**
     * Reads in 1024-byte chunks until read returns -1, so the whole body is held in memory; the
     * stream is closed before the bytes are returned.
     */
    public static byte[] readStream(InputStream input) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int len;
        byte[] data = new byte[1024];
        while ((len = input.read(data)) != -1) {
            bytestream.write(data, 0, len);
        }
        input.close();
        return bytestream.toByteArray();
    }
}
