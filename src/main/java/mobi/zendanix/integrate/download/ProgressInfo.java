/*
 * Carries the total and downloaded byte counts that DownloadManager puts in Message.obj, with one
 * new instance per message.
 */
package mobi.zendanix.integrate.download;

public class ProgressInfo {
    private long downloadSize;
    private long totalSize;

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
