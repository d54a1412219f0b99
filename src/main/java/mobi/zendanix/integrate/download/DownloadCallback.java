package mobi.zendanix.integrate.download;

/**
 * Receives a download task's progress and end state; the code is one of DownloadInfo's.
 */
public interface DownloadCallback {

    void onDownload(DownloadInfo downloadInfo);
}
