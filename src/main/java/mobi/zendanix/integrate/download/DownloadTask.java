/*
 * Downloads one file over HTTP into local storage on an executor thread, resuming from the size of
 * any partial file with a Range request. run() picks or resets the file, checks the status and
 * content type, and appends the body in 2048-byte chunks. update() reports progress at most once
 * per DownloadUtils.updateInterval ms, and reportState sends the final code. Each outcome is saved
 * with AppUpdater.saveDownloadCode and passed to the DownloadCallback through one shared
 * DownloadInfo. stop() may come from another thread; running and finished are volatile, so the
 * download thread sees the change.
 */
package mobi.zendanix.integrate.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zendanix.integrate.i.AppUpdater;
import mobi.zendanix.integrate.i.DebugLog;

public class DownloadTask implements Runnable {

    /**
     * Kept as a field so the finally block can disconnect it.
     */
    HttpURLConnection connection;

    // 任务是否运行
    private volatile boolean running = true;

    // 任务是否结束
    private volatile boolean finished = false;

    // app上下文
    private Context context;
    // 下载监听
    private DownloadCallback listener;

    private long totalSize; // 文件总长
    private long downloadSize; // 已下载总长

    /**
     * Both start at 0, so the first update() fires at once. Its speed is bytes since start over
     * the time since the epoch, close to zero.
     */
    private long lastUpdateTime;
    private long lastDownloadSize;

    private float speed; // 实时下载速度


    private String path = ""; // 下载路径

    /**
     * One object is reused for every callback, so a listener must read its fields before the next
     * report.
     */
    private DownloadInfo info;

    public DownloadTask(Context context, String path, DownloadCallback listener) {
        this.context = context;
        this.path = path;
        this.listener = listener;

        this.running = true;
        this.finished = false;
        this.totalSize = 0;
        this.downloadSize = 0;
        this.lastUpdateTime = 0;
        this.lastDownloadSize = 0;
        this.speed = 0;

        this.info = new DownloadInfo();
        this.info.setPath(path);
    }

    /**
     * Speed is in bytes per second. For example, 1048576 new bytes over 600 ms gives 1048576 *
     * 1000 / 600 = 1747626. The math is done in long, so the fraction is lost before the float
     * store.
     */
    protected synchronized void update() {
        long nowTime = System.currentTimeMillis();
        if ((nowTime - lastUpdateTime) > DownloadUtils.updateInterval) {
            speed = (downloadSize - lastDownloadSize) * 1000 / (nowTime - lastUpdateTime);
            lastDownloadSize = downloadSize;
            lastUpdateTime = nowTime;
            info.setCode(DownloadInfo.RUNNING);
            info.setMsg("正在下载");
            info.setSpeed(speed);
            info.setDownloadSize(downloadSize);
            info.setTotalSize(totalSize);
            listener.onDownload(info);
        }
    }

    public void run() {
        DebugLog.debug("isRun " + running + " 下载线程id：" + Thread.currentThread().getId());
        if (!running) {
            return;
        }
        DebugLog.debug("开始下载");
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            String filePath = DownloadUtils.getFilePath(context, path);
            File file = new File(filePath);
            long hasDownload = 0L;
            // A missing file starts from zero, forceRedownload throws away an existing file, and
            // otherwise the file's length becomes the resume offset.
            if (!file.exists()) {
                file.createNewFile();
                DownloadUtils.forceRedownload = false;
                DebugLog.debug("不存在文件，则创建，重新下载");
            } else if(DownloadUtils.forceRedownload) {
                File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(to);
                to.delete();
                file.delete();
                file.createNewFile();
                // The flag is cleared after one use, so later runs resume instead of restarting.
                DownloadUtils.forceRedownload = false;
                DebugLog.debug("存在文件，但是有新版本或下载地址变动，重新下载");
            } else {
                hasDownload = file.length();
                DebugLog.debug("存在文件，续上进度，继续下载");
            }
            AppUpdater.saveDownloadCode(context, DownloadInfo.RUNNING);
            // Opened in append mode, so new bytes follow the partial data already on disk.
            fileOutputStream = new FileOutputStream(file, true);
            downloadSize = hasDownload;
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("connection", "keep-alive");
            connection.setRequestProperty("Accept",
                    "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
            // The body is saved and counted as it comes (Range, Content-Length), so it is asked
            // for unpacked.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8");
            connection.setRequestProperty("User-Agent", "Android zendanix rh");
            // With hasDownload at 0 this asks for bytes=0-, the whole file.
            connection.setRequestProperty("Range", "bytes=" + hasDownload + "-");
            DebugLog.debug("connection.getResponseCode()=" + connection.getResponseCode());
            // Both 200 (whole file) and 206 (partial content) land here.
            if (connection.getResponseCode() >= 200 && connection.getResponseCode() < 300) {
                // 返回文件内容
                String contentType = connection.getHeaderField("Content-Type");
                DebugLog.debug("contentType:" + contentType);
                // A missing Content-Type is accepted. Any other value stops the task and reports
                // NOT_APK_CONTENT_TYPE, leaving the partial file as it is.
                if (contentType != null &&
                        !contentType.equals("application/vnd.android.package-archive")) {
                    // 先停止下载
                    AppUpdater.saveDownloadCode(context, DownloadInfo.NOT_APK_CONTENT_TYPE);
                    stop();
                    info.setCode(DownloadInfo.NOT_APK_CONTENT_TYPE);
                    info.setMsg("该文件不是APK");
                    listener.onDownload(info);
                    return;
                }

                if (connection.getResponseCode() == 200 && hasDownload > 0) {
                    // The server ignored the Range and sends the whole file: write it anew.
                    fileOutputStream.getChannel().truncate(0);
                    hasDownload = 0;
                    downloadSize = 0;
                }

                inputStream = connection.getInputStream();

                // With a 206 the Content-Length counts only the remaining bytes, so the offset is
                // added back: 4000 on disk plus 6000 sent gives 10000.
                totalSize = hasDownload + connection.getContentLength();
                DebugLog.debug("全部长度" + totalSize);

                byte[] data = new byte[2048];
                int len = 0;
                // running is checked only after a read returns, so a stop waits for the current
                // read, up to the 30 s read timeout.
                while ((len = inputStream.read(data)) != -1) {
                    if (!running) {
                        AppUpdater.saveDownloadCode(context, DownloadInfo.STOP);
                        reportState(DownloadInfo.STOP, "下载暂停");
                        break;
                    }
                    fileOutputStream.write(data, 0, len);
                    downloadSize += len;
                    update();
                }
                fileOutputStream.close();
                inputStream.close();
            } else if (connection.getResponseCode() > 200 && connection.getResponseCode() < 400) {
                // 重定向响应不处理
            } else if (connection.getResponseCode() == 416) {
                // 416 means the offset is at or past the end of the file. The file is then treated
                // as complete, so the check below reports FINISH when hasDownload is above zero
                // and ERROR when it is zero.
                totalSize = hasDownload;
            } else {
                DebugLog.debug("网络错误：" + connection.getResponseCode());
            }
            // totalSize stays 0 when no file length came (a redirect or an error status).
            if ((downloadSize == 0 || totalSize == 0 || downloadSize < totalSize) && running) {
                AppUpdater.saveDownloadCode(context, DownloadInfo.ERROR);
                reportState(DownloadInfo.ERROR, "下载出错，长度不对：" + connection.getResponseCode());
            } else if (downloadSize >= totalSize && running) {
                AppUpdater.saveDownloadCode(context, DownloadInfo.FINISH);
                reportState(DownloadInfo.FINISH, "下载完成");
            }
        } catch (Exception e) {
            // Any exception, not only a timeout, is reported as SOCKET_TIMEOUT_EXCEPTION. stop()
            // runs first, so the manager sees the task as finished.
            try {
                AppUpdater.saveDownloadCode(context, DownloadInfo.SOCKET_TIMEOUT_EXCEPTION);
                stop();
                reportState(DownloadInfo.SOCKET_TIMEOUT_EXCEPTION, "网络异常：" + e);
                e.printStackTrace();
            } catch (Exception ext) {
                ext.printStackTrace();
            }
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
            // On the normal path the task is marked finished only after the connection is
            // released.
            finished = true;
            DebugLog.debug("task结束 finally");
        }
    }

    /**
     * Only sets flags and does not interrupt a blocked read. Marking the task finished at once
     * lets the manager start a new task while this thread winds down.
     */
    public void stop() {
        this.running = false;
        DebugLog.debug("called task stop");
        finished = true;
        DebugLog.debug("task结束 stop");
    }

    /**
     * Only sets running back to true; it does not start the download again.
     */
    public void start() {
        this.running = true;
        DebugLog.debug("called task start");
    }

    public boolean isFinished() {
        return finished;
    }

    public String getPath() {
        return path;
    }

    /**
     * Shares its lock with update(), so the two never fill the shared info at the same time.
     */
    private synchronized void reportState(int state, String msg) {
        info.setCode(state);
        info.setMsg(msg);
        info.setTotalSize(totalSize);
        info.setDownloadSize(downloadSize);
        listener.onDownload(info);
        DebugLog.debug("send() " + info.toString());
    }
}
