/*
 * Runs an app update inside an otherwise empty, transparent activity. onCreate reads the URL and
 * flags from the intent, then shows the update prompt, resumes an unfinished download, or jumps
 * straight to the finished state, depending on whether the target file exists and on the stored
 * download code. Downloads run through the DownloadManager singleton, which posts status messages
 * to downloadHandler. The handler sends them on to progress updates, completion, error handling or
 * network-change handling. Boolean flags shared by the dialogs and the handler decide which
 * messages are acted on, and the static listeners let the host game react when the player exits or
 * skips.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;

import mobi.zendanix.integrate.download.DownloadInfo;
import mobi.zendanix.integrate.download.DownloadManager;
import mobi.zendanix.integrate.download.DownloadUtils;
import mobi.zendanix.integrate.download.NetworkBroadcastReceiver;
import mobi.zendanix.integrate.download.ProgressInfo;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.i.AppUpdater;
import mobi.zendanix.integrate.i.DebugLog;
import mobi.zendanix.integrate.i.NetworkHelper;
import mobi.zendanix.integrate.i.PrefsStore;

/**
 * 此activity功能：
 * 1.展示更新弹窗。
 * 2.下载完成，点击退出，关闭界面。
 * 3.取消更新，关闭该界面。
 * 4.下载过程，收到wifi重连提示，继续下载。
 * 5.下载失败，提示错误信息。
 */
public class GameUpdateActivity extends Activity {

    /**
     * Used only as the prefix of the two onDestroy log lines.
     */
    public String TAG = "GameUpdateActivity";

    /**
     * Static, so it is shared by every instance; onUpdateSkipped fires only when the player
     * postpones and weakCoercion is true.
     */
    public static UpdateCallback updateCallback;
    /**
     * Called with (0, "退出游戏") right after finish(), from both the prompt's cancel and the progress
     * dialog's exit.
     */
    public static GameSDKExitListener exitListener;

    private Context context;

    /**
     * Replaced in onCreate by the "url" extra; it keys the local file path, the DownloadManager
     * task and installApk.
     */
    private String url = "";
    /**
     * Read from the "weak_coercion" extra; passed to the prompt dialog and required for
     * updateCallback.onUpdateSkipped.
     */
    private boolean weakCoercion = false;

    /**
     * True from showDownloadDialog, false from showUpdateDialog; while false the handler drops
     * every code except WIFI_CONNECTED.
     */
    private boolean updateInProgress = false;
    /**
     * Set while the install-failed box is up; cleared by either of its buttons or by a successful
     * install launch.
     */
    private boolean installDialogShowing = false;
    /**
     * Set on the first FINISH message so repeats are ignored; startDownload clears it.
     */
    private boolean progressStarted = false;
    /**
     * Set by the first ERROR or NOT_APK_CONTENT_TYPE message, so one flag covers both codes.
     */
    private boolean errorHandled = false;
    /**
     * Set in cancelDownload and cleared in startDownload.
     */
    private boolean downloadCancelled = false;

    /**
     * Replaced on each showDownloadDialog; every helper that edits the progress UI dereferences
     * it, so that helper must run only after a progress dialog exists.
     */
    private DownloadProgressDialog progressDialog;
    /**
     * The non-Wi-Fi warning; kept so a second warning is never stacked and an open one can be
     * closed before a network re-check.
     */
    private AlertDialog alertDialog;
    /**
     * Built lazily on the first install attempt and reused after that.
     */
    private AppUpdater.InstallCallback installListener;

    // 网络改变监听器
    private NetworkBroadcastReceiver networkReceiver;

    /**
     * Stored statically, so it outlives this activity and applies to later instances until it is
     * replaced.
     */
    public static void setUpdateCallback(UpdateCallback callback) {
        updateCallback = callback;
    }

    public static GameSDKExitListener getExitListener() {
        return exitListener;
    }

    public static void setGameSDKExitListener(GameSDKExitListener listener) {
        exitListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept for the DownloadUtils, AppUpdater and NetworkHelper calls.
        context = this;
        // The static save path must be set before getFilePath runs below, so it depends on this
        // app's package name.
        DownloadUtils.savePath = "zendanix/" + getPackageName() + "/apk";
        // Defaults to landscape when the extra is absent.
        boolean isLandscape = getIntent().getBooleanExtra("isLandscape", true);
        url = getIntent().getStringExtra("url");
        weakCoercion = getIntent().getBooleanExtra("weak_coercion", false);
        // Orientation is requested before super.onCreate; any failure is only printed, so setup
        // continues.
        try {
            if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);

        setupLayout(this);
        // 进入这个页面，先展示更新或下载弹窗
        String filePath = DownloadUtils.getFilePath(context, url);
        // Decision: no file leads to the prompt; a file with forceRedownload also leads to the
        // prompt; an unfinished file reopens progress and resumes; a finished file goes straight
        // to the complete state.
        File downloadFile = new File(filePath);
        if (!downloadFile.exists()) {
            // 不存在文件，弹出更新提示
            showUpdateDialog(this);
        } else if (DownloadUtils.forceRedownload) {
            // 存在文件，但有新版本，弹出更新提示，重新下载
            showUpdateDialog(this);
        } else {
            // 存在文件，展示下载进度弹窗(包括下载完成)
            showDownloadDialog();
            // 存在文件，但该文件没下载完
            if (AppUpdater.getDownloadCode(context) != DownloadInfo.FINISH) {
                // Null because no prompt is open; showDownloadDialog has just set
                // updateInProgress, so Wi-Fi resumes at once and mobile data only raises the
                // warning.
                checkToDownload(null);
            } else {
                // 存在文件，且已下载完成
                long totalSize = downloadFile.length();
                // The file length serves as both sizes, e.g. 52,428,800 bytes shows 50.0MB /
                // 50.0MB and 100.00%.
                onDownloadFinished(totalSize, totalSize);
            }
        }

        // Registered after the first dialog is up and paired with unregisterNetworkReceiver in
        // onDestroy.
        registerNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        // 注册网络改变监听器
        networkReceiver = new NetworkBroadcastReceiver();
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkFilter);
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        try{
            DebugLog.debug(TAG + " onDestroy called");
            // super.onDestroy runs first; everything after it sits in the try, so a failing
            // cleanup step is only logged.
            super.onDestroy();

            unregisterNetworkReceiver();
            // The running task stops with this screen; a new one resumes the file (onCreate).
            DownloadManager.getInstance().stopTask(url);
            // Drops queued status messages so none reach the handler after the screen is gone.
            downloadHandler.removeCallbacksAndMessages(null);
            DebugLog.debug(TAG + " onDestroy called end");
        }catch (Exception e){
            e.printStackTrace();
            DebugLog.debug(TAG + " onDestroy Exception");
        }
    }

    /**
     * 检查网络状态，判断是否开启下载
     *
     * @param updateDialog 来自更新提示窗口，如果不是空，将在WIFI网络或确认使用非WIFI网络下载时被关闭
     */
    private void checkToDownload(final Dialog updateDialog) {
        // An old warning is closed first so that the fresh check below decides what to show.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            DebugLog.debug("checkToDownload 关闭非WIFI下载提示框");
        }

        // 0 is treated as no network, 1 as Wi-Fi, and any other value as metered.
        int network = NetworkHelper.getNetworkType(context);
        if (network == 0) {
            // 无网状态
            DebugLog.debug("无网络连接，无法下载");
            Toast.makeText(context, "无网络连接，无法下载", Toast.LENGTH_SHORT).show();
        } else if (network == 1) {
            // WIFI状态
            if (updateInProgress) {
                // 如果是下载中直接开始下载
                startDownload();
            } else {
                // The prompt is closed only once the download really starts, then it is swapped
                // for the progress dialog.
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
                showDownloadDialog();
                startDownload();
            }
        } else {
            // 非WIFI状态
            if (updateInProgress) {
                // 如果是下载中,提示使用流量
                showWifiWarningDialog(null);
            } else {
                // The prompt is passed on so the warning's "是" button can close it and open the
                // progress dialog.
                showWifiWarningDialog(updateDialog);
            }
        }
    }

    /**
     * 连接状态改变时改变之前启动的下载任务的状态
     */
    private void handleConnectionChange(int code) {
        // Reconnect and timeout notices are ignored after a handled download error, while the
        // install-failed box is up, or once the download is complete. Only startDownload clears
        // errorHandled.
        if (errorHandled) {
            return;
        }
        if (installDialogShowing) {
            // 弹出安装失败弹框时，不再弹出非WiFI网络提示框
            return;
        }
        if (AppUpdater.getDownloadCode(context) == DownloadInfo.FINISH) {
            return;
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            DebugLog.debug("connectedToDownload 关闭非WIFI下载提示框");
        }
        // Unlike checkToDownload, nothing is started or shown when updateInProgress is false; at
        // most an old warning was closed above.
        int network = NetworkHelper.getNetworkType(context);
        if (network == 0) {
            // 无网状态
            DebugLog.debug("无网络连接，无法下载");
            // With no network, the toast appears only for a timeout during an active download, not
            // for a plain connectivity change.
            if (updateInProgress && code == DownloadInfo.SOCKET_TIMEOUT_EXCEPTION) {
                Toast.makeText(this, "无网络连接，无法下载", Toast.LENGTH_SHORT).show();
            }
        } else if (network == 1) {
            // WIFI状态
            if (updateInProgress) {
                // 如果是下载中直接开始下载
                startDownload();
            }
        } else {
            // 非WIFI状态
            if (updateInProgress) {
                // 如果是下载中,提示使用流量
                showWifiWarningDialog(null);
            }
        }
    }

    /**
     * A full-screen transparent layout, so only the dialogs are visible over the game.
     */
    private void setupLayout(Context context) {
        LinearLayout updateLayout = new LinearLayout(context);
        updateLayout.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout.LayoutParams contentParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        updateLayout.setOrientation(LinearLayout.VERTICAL);
        updateLayout.setLayoutParams(contentParams);

        setContentView(updateLayout);
    }

    /**
     * 展示更新内容弹窗
     */
    private void showUpdateDialog(final Activity activity) {
        // Cleared so that status messages from a running or stopped task are ignored while the
        // prompt is shown.
        updateInProgress = false;
        final UpdatePromptDialog updatePrompt = new UpdatePromptDialog(
                activity, "更新提示", url, getIntent().getStringExtra("content"), weakCoercion);
        updatePrompt.setPromptListener(new CallbackDialog.PromptListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                finish();
                if (exitListener != null) {
                    exitListener.onExit(0, "退出游戏");
                }
            }

            @Override
            public void onUpdateConfirmed(Dialog dialog, String version) {
                // The prompt is passed so that checkToDownload closes it only when the download
                // proceeds.
                checkToDownload(dialog);
            }

            @Override
            public void onPostponed(Dialog dialog, boolean noMoreTip) {
                if (noMoreTip) {
                    // Records the current time under "not_show_update" when the player ticks
                    // no-more-tips.
                    PrefsStore.create(activity).putLong("not_show_update",
                            System.currentTimeMillis());
                }
                dialog.dismiss();
                // The skip callback is fired only in weak-coercion mode; in every case the
                // activity then finishes.
                if (weakCoercion && updateCallback != null) {
                    updateCallback.onUpdateSkipped();
                }
                finish();
            }
        });
        updatePrompt.show();
    }

    /**
     * 流量警告框
     */
    private void showWifiWarningDialog(final Dialog updateDialog) {
        // Returns early so a second warning is never stacked on an open one.
        if (alertDialog != null && alertDialog.isShowing()) {
            DebugLog.debug("downloadAlertDialog.isShowing true");
            return;
        }
        // isIdle false means a task is already running, so no data warning is raised.
        if (!DownloadManager.getInstance().isIdle()) {
            // 下载任务正在运行时不提示
            DebugLog.debug("task is running, should not show downloadAlertDialog");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("当前不是Wi-Fi连接，继续下载？");
        // The positive button carries "否" and only dismisses; the negative button "是" continues
        // the download.
        builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // From the prompt, the prompt is swapped for the progress dialog; with null the
                // progress dialog is already showing.
                if (updateDialog != null) {
                    updateDialog.dismiss();
                    showDownloadDialog();
                }
                startDownload();
            }
        });
        // Not cancelable, so the player must pick one of the two buttons.
        builder.setCancelable(false);
        alertDialog = builder.show();
    }

    /**
     * 展示下载进度条
     */
    private void showDownloadDialog() {
        updateInProgress = true;
        // Each call builds a fresh dialog and overwrites the field.
        progressDialog = new DownloadProgressDialog(this, url);
        progressDialog.setDownloadListener(new CallbackDialog.DownloadListener() {

            @Override
            public void onExit(Dialog dialog) {
                dialog.dismiss();
                finish();
                if (exitListener != null) {
                    exitListener.onExit(0, "退出游戏");
                }
            }

            @Override
            public void onInstall(Dialog dialog) {
                showInstallDialog();
            }

            @Override
            public void onCancelDownload(Dialog dialog) {
                dialog.dismiss();
                // cancelDownload stops the task and returns to the prompt.
                cancelDownload();
            }
        });
        progressDialog.show();
    }

    /**
     * Created without a Looper during construction, so it runs on the thread that built the
     * activity, which lets it touch the dialogs directly.
     */
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            // Sizes are read before the switch, so every message must carry a ProgressInfo.
            ProgressInfo obj = (ProgressInfo) msg.obj;
            long totalSize = obj.getTotalSize();
            long currentSize = obj.getDownloadSize();
            if (!updateInProgress) {
                // WIFI_CONNECTED still reaches handleConnectionChange, which with updateInProgress
                // false can only close an open warning.
                if (code != DownloadInfo.WIFI_CONNECTED) {
                    DebugLog.debug("收到下载回调 code=" + code + "，但是不在下载进度界面");
                    return;
                }
            }

            switch (code) {
                case DownloadInfo.STOP:// 暂停
                    DebugLog.logAlways("收到下载暂停");
                    break;
                case DownloadInfo.WIFI_CONNECTED:// wifi 重连
                    DebugLog.logAlways("收到wifi重连通知");
                    handleConnectionChange(code);
                    break;
                case DownloadInfo.RUNNING:// 下载
                    // Skipped until both sizes are positive, e.g. before the total length is
                    // known.
                    if (totalSize > 0 && currentSize > 0) {
                        updateProgress(currentSize, totalSize, false);
                    }
                    break;
                case DownloadInfo.FINISH:// 下载完成
                    // progressStarted guards against a repeated finish callback; startDownload
                    // clears it for the next task.
                    if (progressStarted) {
                        // 第二次回调过来不处理
                        return;
                    }
                    progressStarted = true;
                    // The bar is filled with the reported sizes, then the install flow starts.
                    onDownloadFinished(currentSize, totalSize);
                    break;
                case DownloadInfo.NOT_WIFI_CONNECTED:// 非wifi 重连
                    DebugLog.logAlways("收到非wifi重连通知");
                    handleConnectionChange(code);
                    break;
                case DownloadInfo.ERROR:
                    if (errorHandled) {
                        // 只处理第一次回调，其余不处理
                        return;
                    }
                    errorHandled = true;
                    handleDownloadError(code);
                    break;
                // A timeout is not treated as an error; handleConnectionChange retries on Wi-Fi,
                // warns on metered data, or toasts with no network.
                case DownloadInfo.SOCKET_TIMEOUT_EXCEPTION:  // 连接超时
                    DebugLog.logAlways("SOCKET_TIMEOUT_EXCEPTION 连接超时，需要主动重连");
                    handleConnectionChange(code);
                    break;
                case DownloadInfo.NOT_APK_CONTENT_TYPE:
                    // Shares errorHandled with ERROR, so only the first failure of either kind is
                    // shown until startDownload runs again.
                    if (errorHandled) {
                        // 只处理第一次回调，其余不处理
                        return;
                    }
                    errorHandled = true;
                    handleDownloadError(code);
                    break;
                default:
                    DebugLog.logAlways("收到下载过程 遇到其他情况code=" + code);
                    break;
            }
        }
    };

    /**
     * 开启下载
     */
    private void startDownload() {
        DebugLog.debug("startDownload()");
        // It stays true unless a complete file is found, in which case the install path runs
        // instead.
        boolean needDownload = true;

        String filePath = DownloadUtils.getFilePath(context, url);
        File downloadFile = new File(filePath);
        // 有文件
        if (downloadFile.exists()) {
            // 强制下载时不判断是否下载完
            if (DownloadUtils.forceRedownload) {
                DebugLog.debug("存在文件，但有新版本，重新下载");
            } else if (AppUpdater.getDownloadCode(context) == DownloadInfo.FINISH) {
                //  文件是否下载完整
                DebugLog.debug("下载完成的，直接安装");
                long totalSize = downloadFile.length();
                // No new task is added; the finished state and install dialog come up directly.
                onDownloadFinished(totalSize, totalSize);
                needDownload = false;
            } else {
                DebugLog.debug("下载未完成的，继续下载");
            }
        } else {
            // AppUpdater.resetDownload is called before a fresh download of a file that does not
            // exist.
            AppUpdater.resetDownload(GameUpdateActivity.this);
            DebugLog.debug("不存在文件，重新下载");
        }

        // 需要下载
        if (needDownload) {
            DebugLog.debug("允许添加任务");
            // The once-only guards are reset so this task's first FINISH or error message is
            // handled.
            progressStarted = false;
            errorHandled = false;
            downloadCancelled = false;
            // The task reports its status by posting messages to downloadHandler.
            DownloadManager.getInstance().addTask(context, url, downloadHandler);
        }
    }

    /**
     * 展示安装弹窗
     */
    private void showInstallDialog() {
        if (installListener == null) {
            installListener = new AppUpdater.InstallCallback() {
                @Override
                public void onSuccess() {
                    installDialogShowing = false;
                    DebugLog.debug("成功弹出安装界面");
                }

                @Override
                public void onError(int errCode, String errDesc) {
                    // resetDownload runs before the failure box, and handleConnectionChange stays
                    // quiet while it is up.
                    AppUpdater.resetDownload(GameUpdateActivity.this);
                    showInstallFailedDialog(errCode, errDesc);
                }
            };
        }
        AppUpdater.installApk(this, url, installListener);
    }

    /**
     * 安装文件出错时，提示重新下载或回到更新弹窗
     */
    private void showInstallFailedDialog(int errCode, String errDesc) {
        // 标记安装失败弹窗正在显示
        installDialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errDesc);
        // "否" closes both dialogs and goes back to the update prompt, which also clears
        // updateInProgress.
        builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                installDialogShowing = false;
                showUpdateDialog(GameUpdateActivity.this);
            }
        });
        // "是" clears the progress UI and re-checks the network with no prompt to close, since the
        // progress dialog stays open.
        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                installDialogShowing = false;
                resetProgressDialog();
                checkToDownload(null);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void cancelDownload() {
        DebugLog.debug("取消下载");
        // After the task stops, showUpdateDialog clears updateInProgress, so any late messages
        // from this task are dropped.
        downloadCancelled = true;
        DownloadManager.getInstance().stopTask(url);
        // 重新展示到更新弹窗
        showUpdateDialog(GameUpdateActivity.this);
    }

    /**
     * Complete state: exit and install are shown and cancel is hidden.
     */
    private void showDownloadComplete() {
        progressDialog.getTitleText().setText("下载完成");
        progressDialog.getExitButton().setVisibility(View.VISIBLE);
        progressDialog.getInstallButton().setVisibility(View.VISIBLE);
        progressDialog.getCancelButton().setVisibility(View.GONE);
    }

    /**
     * Failed state: only cancel is left, which returns to the prompt.
     */
    private void showDownloadFailed() {
        progressDialog.getTitleText().setText("下载失败");
        progressDialog.getExitButton().setVisibility(View.GONE);
        progressDialog.getInstallButton().setVisibility(View.GONE);
        progressDialog.getCancelButton().setVisibility(View.VISIBLE);
    }

    private void resetProgressDialog() {
        progressDialog.getProgressBar().setMax(0);
        progressDialog.getProgressBar().setProgress(0);
        progressDialog.getStatusText().setText("");
        progressDialog.getPercentText().setText("0%");
        progressDialog.getTitleText().setText("更新中...");
        progressDialog.getExitButton().setVisibility(View.GONE);
        progressDialog.getInstallButton().setVisibility(View.GONE);
        progressDialog.getCancelButton().setVisibility(View.VISIBLE);
    }

    private void updateProgress(long currentSize, long totalSize, boolean complete) {
        int max, current;
        // ProgressBar takes ints, so sizes past Integer.MAX_VALUE are counted in KB, e.g.
        // 3,000,000,000 bytes gives a max of 2,929,687.
        if (totalSize > Integer.MAX_VALUE) {
            max = (int) (totalSize / 1024L);
            current = (int) (currentSize / 1024L);
        } else {
            max = (int) totalSize;
            current = (int) currentSize;
        }

        // 如果文件过大超过Integer.MAX，则需转换比例
        progressDialog.getProgressBar().setMax(max);
        progressDialog.getProgressBar().setProgress(current);

        DecimalFormat format = new DecimalFormat("0.0");
        // Shown in MB to one decimal, e.g. 5,242,880 bytes shows "5.0".
        String currentMb = format.format((float) currentSize / 1024F / 1024F);
        String totalMb = format.format((float) totalSize / 1024F / 1024F);
        progressDialog.getStatusText().setText(currentMb + "MB / " + totalMb + "MB");

        format = new DecimalFormat("0.00");
        // A zero total gives 0% instead of dividing by zero; 1,048,576 of 4,194,304 bytes gives
        // "25.00%".
        float percent = totalSize == 0 ? 0 : ((float) currentSize / (float) totalSize) * 100;
        String percentTxt = format.format(percent);
        progressDialog.getPercentText().setText(percentTxt + "%");

        if (complete) {
            DebugLog.logAlways("下载完成：" + percentTxt + "%");
        }
    }

    /**
     * 处理下载错误状态，停止下载任务并提示错误信息
     */
    private void handleDownloadError(int code) {
        // The task is stopped and the failed state shown before the message is picked; codes
        // outside the switch show no toast.
        DownloadManager.getInstance().stopTask(url);
        showDownloadFailed();
        String result = "";
        boolean needShow = true;

        switch (code) {
            case DownloadInfo.SOCKET_TIMEOUT_EXCEPTION:  // 连接超时
                result = "网络不给力，请检查网络连接";
                break;
            case DownloadInfo.ERROR:
            case DownloadInfo.NOT_APK_CONTENT_TYPE:
                result = "服务器配置错误，请联系客服";
                break;
            default:
                needShow = false;
                break;
        }

        if (needShow) {
            DebugLog.logAlways(result);
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 下载完成
     */
    private void onDownloadFinished(long currentSize, long totalSize) {
        // The task is stopped first so no further progress arrives, then the bar is filled and the
        // install dialog opens right away.
        DownloadManager.getInstance().stopTask(url);
        updateProgress(currentSize, totalSize, true);
        showDownloadComplete();
        showInstallDialog();
    }

    /**
     * Implemented by the host so it learns when a weak-coercion update was postponed.
     */
    public interface UpdateCallback {
        void onUpdateSkipped();
    }
}
