/*
 * Sends collected data to a server over HTTP POST. uploadFile streams a file as hexadecimal text,
 * and on an HTTP 200 reply it deletes both that file and the raw data file it came from. postData
 * sends a string body through ConnectionHelper. Both report the outcome through an optional
 * UploadCallback and a return value, while toHex and toHexString turn bytes into two-digit
 * lowercase hex.
 */
package mobi.zendanix.tj.util;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import mobi.zendanix.tj.net.ConnectionHelper;

public class UploadUtils {

    /**
     * 数据请求超时时长（默认15s）
     */
    private static final int CONNECT_TIMEOUT_MS = 15 * 1000;

    /**
     * 响应超时时长（默认15s）
     */
    private static final int READ_TIMEOUT_MS = 15 * 1000;

    /**
     * 文件编码
     */
    private static final String CHARSET = "utf-8";

    /**
     * Returns "success" on HTTP 200 and null otherwise; after an exception, neither callback
     * method is called and null is returned.
     */
    public static String uploadFile(Context context, File dataFile, File file, String url,
                                    UploadCallback callback) {
        String result = null;
        HttpURLConnection conn = null;

        DataOutputStream dos = null;
        FileInputStream fr = null;
        try {
            DebugLog.debug(url);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("Connection", "Keep-Alive");
            // The form-data field name and file name are sent as a request header, not inside the
            // body.
            conn.setRequestProperty("Content-Disposition", "form-data; name=\"zipfile\"; filename=\"" + file.getName() + "\"");
            conn.setRequestProperty("Content-Type", "application/zip,application/octet-stream");

            if (file != null) {
                dos = new DataOutputStream(conn.getOutputStream());

                fr = new FileInputStream(file);
                int count;
                byte[] buf = new byte[1024];
                // Each read of up to 1024 bytes becomes twice as many hex characters, so the body
                // is twice the file's size; a last read of 300 bytes sends 600 characters.
                while ((count = fr.read(buf)) != -1) {
                    String hex = toHexString(buf, count);
                    byte[] bytes = hex.getBytes();
                    dos.write(bytes, 0, bytes.length);
                }

                dos.flush();

                // getResponseCode sends the request and waits for the reply, bounded by the
                // 15-second timeouts.
                int code = conn.getResponseCode();
                DebugLog.debug("upload response code:" + code);
                if (code == 200) {
                    // The raw data file is removed together with the archive only once the server
                    // accepts it, so a failed upload keeps both.
                    dataFile.delete();

                    /** 服务器已接收压缩文件，需要在本地端将其删除 */
                    file.delete();

                    if (callback != null) {
                        callback.onSuccess();
                    }
                    result = "success";
                } else {
                    result = null;
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
                if (dos != null) {
                    dos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * 数据Post到服务器
     */
    public static String postData(String data, String url, UploadCallback callback) {
        // Starts as "upload fail", so an exception returns that text without any callback being
        // called.
        String result = "upload fail";

        OutputStream out = null;
        HttpURLConnection conn = null;
        DebugLog.debug(url);

        try {
            byte[] bytes = data.getBytes();

            conn = ConnectionHelper.openConnection(url, "POST");
            conn.setDoOutput(true);
            // The length is taken from the same default-charset bytes that are written below.
            conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));

            out = conn.getOutputStream();
            out.write(bytes);

            int code = conn.getResponseCode();
            DebugLog.debug("upload response code:" + code);
            if (code == 200) {
                if (callback != null) {
                    callback.onSuccess();
                }
                result = "upload success";
            } else {

                if (callback != null) {
                    callback.onFailure();
                }
                result = "upload fail";
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;
    }

    public static String toHex(byte[] src) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" rather than
            // a sign-extended "ffffffff".
            String hex = Integer.toHexString(src[i] & 0xFF);
            // Values below 16 get a leading 0, so 10 becomes "0a" and every byte takes two
            // characters.
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static String toHexString(byte[] bytes, int count) {
        StringBuffer sb = new StringBuffer();
        // Stopping at count as well as at the array end keeps bytes left over from an earlier,
        // longer read out of the output.
        for (int i = 0; i < bytes.length && i < count; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * uploadFile and postData call this once the reply code is known: onSuccess for 200, onFailure
     * for any other code.
     */
    public interface UploadCallback {
        void onSuccess();

        void onFailure();
    }
}
