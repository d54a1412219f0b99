/*
 * Holds one download's state code, message, file path, speed and byte counts, and turns them into
 * display text. Progress is kept in hundredths of a percent (scale 10000), so getProgressText
 * divides by 100 to show a percent. Sizes and speed are shown in units of 1024.
 */
package mobi.zendanix.integrate.download;

import java.io.Serializable;
import java.text.DecimalFormat;

public class DownloadInfo implements Serializable {

    /**
     * These codes double as Message.what values in DownloadManager and as the values saved through
     * AppUpdater, so every constant here must keep a distinct number.
     */
    public final static int INIT = -1;
    public final static int FINISH = 1;
    public final static int RUNNING = 2;

    public final static int ERROR = 3; // 下载异常
    public final static int STOP = 4;
    public final static int WIFI_CONNECTED = 1001;
    public final static int NOT_WIFI_CONNECTED = 1002;
    public final static int SOCKET_TIMEOUT_EXCEPTION = 5; // socket超时异常
    public final static int NOT_APK_CONTENT_TYPE = 6; // 不是apk的ContentType

    private int code = INIT;
    private String msg = "";
    private String path = "";
    private float speed = 0;
    private long totalSize = 0;
    private long downloadSize = 0;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    /**
     * Returns progress out of getProgressScale(). For example, 2500 of 10000 bytes gives 2500 *
     * 10000 / 10000 = 2500, shown by getProgressText as 25.0%. A zero total returns 0, so no
     * division by zero happens.
     */
    public int getProgress() {
        if (totalSize == 0) {
            return 0;
        }
        long progress = 0;
        //防止 downloadSize * 比例 溢出
        if (Long.MAX_VALUE / getProgressScale() > downloadSize) {
            progress = downloadSize * getProgressScale() / totalSize;
        } else {
            // Dividing the total first drops its remainder below 10000 bytes, a tiny error at
            // sizes this large.
            progress = downloadSize / (totalSize / getProgressScale());
        }
        return (int) progress;
    }

    public int getProgressScale() {
        return 10000;
    }

    public String getProgressText() {
        return String.valueOf(getProgress() / 100F) + "%";
    }

    /**
     * Picks the unit by strict thresholds: 2048 gives 2.00KB/s and 3145728 gives 3.00MB/s. The
     * ".00" pattern has no leading digit, so 0.5 prints as .50B/s and 0 as .00B/s.
     */
    public String getSpeedText() {
        String speedText = "B/s";
        float speed = this.speed;
        if (speed > 1024 * 1024) {
            speedText = "MB/s";
            speed = speed / (1024 * 1024);
        } else if (speed > 1024) {
            speedText = "KB/s";
            speed = speed / 1024;
        } else if (speed > 0) {
            speedText = "B/s";
        }
        String formatSpeed = new DecimalFormat(".00").format(speed);
        return formatSpeed + speedText;
    }

    /**
     * Integer division truncates, so 1536 bytes becomes 1K and 1572864 becomes 1M. Because the
     * checks are strictly greater, exactly 1024 stays 1024B.
     */
    private String formatSize(long size) {
        String sizeText = "B";
        long formatSize = size;
        if (size > 1024 * 1024) {
            sizeText = "M";
            formatSize = size / (1024 * 1024);
        } else if (size > 1024) {
            sizeText = "K";
            formatSize = size / 1024;
        } else if (size > 0) {
            sizeText = "B";
        }
        return formatSize + sizeText;
    }

    public String getTotalSizeText() {
        return formatSize(totalSize);
    }

    public String getDownloadSizeText() {
        return formatSize(downloadSize);
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", path='" + path + '\'' +
                ", speed=" + speed +
                ", totalSize=" + totalSize +
                ", downloadSize=" + downloadSize +
                '}';
    }
}
