/*
 * Starts at most one download at a time and forwards task and network events to the caller's
 * Handler. addTask stores the Handler, builds a DownloadTask with this object as its callback and
 * hands it to the shared SerialTaskExecutor. Task callbacks and Wi-Fi notices then become Messages
 * whose what is a DownloadInfo code and whose obj carries the byte counts.
 */
package mobi.zendanix.integrate.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mobi.zendanix.integrate.i.DebugLog;
import mobi.zendanix.integrate.i.NumberParser;

public class DownloadManager implements DownloadCallback {

    /**
     * Created on the first getInstance call; that check is not synchronized.
     */
    private static DownloadManager instance;
    private SerialTaskExecutor taskQueue;
    private DownloadTask currentTask;

    // 进度监听
    private Handler progressHandler;

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private DownloadManager() {
        init();
    }

    public void init() {
        taskQueue = SerialTaskExecutor.getInstance();
    }

    /**
     * 提交新任务
     * @param context
     * @param path
     * @param handler
     */
    public void addTask(Context context, String path, Handler handler) {
        // The handler is replaced even when the path is empty or a task is running, so all later
        // events go to the newest caller.
        this.progressHandler = handler;
        if (NumberParser.isEmpty(path)) {
            DebugLog.debug("addTask异常，下载路径为空！");
            return;
        }
        // A request made while a task is running is dropped, not queued.
        if (isIdle()) {
            DebugLog.debug("提交新任务");
            currentTask = new DownloadTask(context, path, this);
            taskQueue.execute(currentTask);
        } else {
            DebugLog.debug("任务正在执行，不提交新任务");
        }
    }

    /**
     * 任务队列是否空闲
     *
     * @return
     */
    public boolean isIdle() {
        // finished is set by the task's stop() or at the end of its run. A stopped task therefore
        // frees the manager at once, even while its thread is still inside a read.
        if (currentTask == null || currentTask.isFinished()) {
            return true;
        }
        return false;
    }

    /**
     * The path argument is not used; whichever task is current gets stopped.
     */
    public void stopTask(String path) {
        if (currentTask != null) {
            currentTask.stop();
        }
    }

    public void notifyWifiConnected() {
        DebugLog.debug("wifiTaskChange()");
        if (progressHandler != null) {
            progressHandler.sendMessage(buildMessage(DownloadInfo.WIFI_CONNECTED, 0L, 0L));
        } else {
            DebugLog.debug("wifiTaskChange() progressHandler == null");
        }
    }

    public void notifyNotWifiConnected() {
        DebugLog.debug("notWifiTaskChange()");
        if (progressHandler != null) {
            progressHandler.sendMessage(buildMessage(DownloadInfo.NOT_WIFI_CONNECTED, 0L, 0L));
        } else {
            DebugLog.debug("notWifiTaskChange() progressHandler == null");
        }
    }

    /**
     * Called on the download thread. sendMessage hands the values to the Handler's own thread, and
     * the fields are copied out of the shared DownloadInfo before that.
     */
    @Override
    public void onDownload(DownloadInfo downloadInfo) {
        if (progressHandler != null & downloadInfo != null) {
            progressHandler.sendMessage(buildMessage(downloadInfo.getCode(), downloadInfo
                    .getTotalSize(), downloadInfo.getDownloadSize()));
        } else {
            DebugLog.debug("onDownload() progressHandler == " + progressHandler + ", downloadInfo == " + downloadInfo);
        }
    }

    /**
     * Needs a non-null progressHandler, which every caller checks first.
     */
    private Message buildMessage(int state, long total, long current) {
        // Each message gets its own ProgressInfo, as the handler may read it after later updates.
        ProgressInfo progressInfo = new ProgressInfo();
        progressInfo.setTotalSize(total);
        progressInfo.setDownloadSize(current);
        Message message = progressHandler.obtainMessage();
        message.what = state;
        message.obj = progressInfo;
        return message;
    }
}
