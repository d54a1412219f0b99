/*
 * Wraps TimedRequestTask so that a failed request can be retried once on a backup domain. request
 * stores the URL in baseUrl, asks resolveUrl whether a recent backup success should send this
 * attempt straight to the backup, and starts the task. The task's listener then either forwards
 * the outcome to the caller's callback or calls requestBackup. When the backup task succeeds,
 * recordBackupTime writes the current time under a key for the primary domain. resolveUrl,
 * isBackupEnabled, switchToBackupUrl and recordBackupTime test the three domain constants in the
 * same order, so all of them match a URL to the same domain and the same stored time.
 */
package mobi.zendanix.integrate.d;

import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.Executor;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.overlay.progress.Loadable;
import mobi.zendanix.integrate.i.PrefsStore;

/**
 * Sends one request to baseUrl and, if it fails, retries once against the matching backup domain
 * (a URL with none of the three domains has no backup and is not retried).
 * A backup success is stored in PrefsStore for its domain, so for the next 5 minutes (5 * 60 *
 * 1000 = 300000 ms) requests go straight to the backup.
 */
public class FallbackRequest<T> {

    /**
     * All three timeouts are in milliseconds and are copied into each task as it is created, so
     * the setters only affect requests started afterwards.
     */
    private int connectTimeout = 10000;

    /**
     * For POST, HttpHelper turns a connect or read timeout of 0 or less into its 15000 ms default;
     * GET requests use that default whatever is set here.
     */
    private int readTimeout = 10000;

    /**
     * Drives the task's own timer, which cancels the task after this many ms; a value of 0 or less
     * starts no timer.
     */
    private int requestTimeout = 10000;
    private Context context;

    /**
     * The caller's listener; it receives only the final outcome, after at most one retry on the
     * backup domain.
     */
    private ResponseListener<T> callback;

    /**
     * TYPE_GET or TYPE_POST, passed unchanged to TimedRequestTask, whose constants have the same
     * values.
     */
    private int requestType;

    /**
     * Passed to both the first task and the backup task; each shows it in onPreExecute and closes
     * it when it finishes, so during a retry it is shown twice.
     */
    private Loadable loadingDialog;

    private ResponseParser<T> parser;

    /**
     * The URL as given to the latest request call, never the resolved one; the listeners,
     * resolveUrl and recordBackupTime read this field when they run.
     */
    private String baseUrl;

    /**
     * Set only by execute and kept for later requests and retries on the same object; when it is
     * null, tasks run on THREAD_POOL_EXECUTOR.
     */
    private Executor executor;

    public static final int TYPE_GET = 0x01;

    public static final int TYPE_POST = 0x02;

    /**
     * AsyncTask's shared pool, which runs several tasks in parallel rather than one after another.
     */
    public static final Executor THREAD_POOL_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

    /**
     * Defaults to POST with no dialog and no parser; without a parser the task hands the decrypted
     * reply text to the listener as T.
     */
    public FallbackRequest(Context context,
                           ResponseListener<T> callback) {
        this(context, TYPE_POST, callback);
    }

    public FallbackRequest(Context context, int requestType,
                           ResponseListener<T> callback) {
        this(context, requestType, null, null, callback);
    }

    public FallbackRequest(Context context, ResponseParser<T> parser,
                           ResponseListener<T> callback) {
        this(context, TYPE_POST, null, parser, callback);
    }

    public FallbackRequest(Context context, Loadable loadingDialog,
                           ResponseParser<T> parser, ResponseListener<T> callback) {
        this(context, TYPE_POST, loadingDialog, parser, callback);
    }

    public FallbackRequest(Context context, int requestType,
                           ResponseParser<T> parser, ResponseListener<T> callback) {
        this(context, requestType, null, parser, callback);
    }

    /**
     * All other constructors end here; a null loadingDialog shows nothing, and a null parser makes
     * the task return the reply string itself.
     */
    public FallbackRequest(Context context,
                              int requestType, Loadable loadingDialog, ResponseParser<T> parser,
                              ResponseListener<T> callback) {
        this.context = context;
        this.requestType = requestType;
        this.loadingDialog = loadingDialog;
        this.parser = parser;
        this.callback = callback;
    }

    /**
     * Stores the executor for this request and any later ones on the same object, then starts the
     * request.
     */
    public void execute(Executor executor, String url,
                        final String postData) {
        this.executor = executor;
        request(url, postData);
    }

    /**
     * Starts an AsyncTask, so call this on the main thread. The listeners below also run there,
     * which lets requestBackup start its own task.
     */
    public void request(final String url,
                        final String postData) {
        // Saved before resolveUrl runs, because resolveUrl and the listeners below read the field,
        // not the parameter.
        this.baseUrl = url;
        TimedRequestTask<T> task = new TimedRequestTask<T>(context, requestType,
                loadingDialog, parser, new ResponseListener<T>() {

            @Override
            public void onSuccess(T result) {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    // True here means the stored timestamp was still fresh when the URL was
                    // resolved, so this attempt already went to the backup, or that the URL has
                    // no backup domain. The error is then passed on without a retry.
                    if (isBackupEnabled() || switchToBackupUrl(baseUrl).isEmpty()) {
                        callback.onError(-1, "");
                    } else {
                        requestBackup(postData);
                    }

                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Same decision as in onSuccess; when no retry happens, the task's own code and
                // message go to the caller. A timeout that the task reports through onError also
                // arrives here and can trigger the backup.
                if (isBackupEnabled() || switchToBackupUrl(baseUrl).isEmpty()) {
                    callback.onError(errorCode, errorMessage);
                } else {
                    requestBackup(postData);
                }

            }

        });
        task.setConnectTimeout(connectTimeout);
        task.setRequestTimeout(requestTimeout);
        task.setReadTimeout(readTimeout);
        if (executor != null) {
            // resolveUrl runs here on the calling thread before the task starts, and may reset a
            // stale stored time to 0, which the listeners then see.
            task.executeOnExecutor(executor, resolveUrl(false), postData);
        } else {
            task.executeOnExecutor(THREAD_POOL_EXECUTOR, resolveUrl(false),
                    postData);
        }
    }

    /**
     * Second and last attempt: its listener never calls requestBackup again, so a failure on the
     * backup domain goes straight to the caller.
     */
    private void requestBackup(final String postData) {
        TimedRequestTask<T> task = new TimedRequestTask<T>(context, requestType, loadingDialog,
                parser, new ResponseListener<T>() {

            @Override
            public void onSuccess(T result) {
                // Stored before the result is checked, under the key of the domain found in
                // baseUrl; later requests to that domain go to the backup while this time is
                // fresh.
                recordBackupTime();
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(-1, "数据解析失败");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A failed backup stores no time, so the next request to this domain starts on the
                // primary again unless an earlier time is still fresh.
                callback.onError(errorCode, errorMessage);
            }

        });
        task.setConnectTimeout(connectTimeout);
        task.setRequestTimeout(requestTimeout);
        task.setReadTimeout(readTimeout);
        if (executor != null) {
            // resolveUrl(true) skips the freshness check and always swaps the domain.
            task.executeOnExecutor(executor, resolveUrl(true), postData);
        } else {
            task.executeOnExecutor(THREAD_POOL_EXECUTOR, resolveUrl(true), postData);
        }
    }

    /**
     * With isBackup false, returns the backup URL only when the stored time for the URL's domain
     * is nonzero and no older than 300000 ms; otherwise it returns the URL unchanged.
     */
    private String resolveUrl(boolean isBackup) {
        if (isBackup) {
            return switchToBackupUrl(baseUrl);
        } else {
            if (isBackupEnabled()) {
                final String url = this.baseUrl;

                if (url.contains(Constants.API_19MENG)) {
                    long lasttime = PrefsStore.create(context).getLong(
                            Constants.RH_BACKUP_DOMAIN_API_19MENG_ENABLE_TIME, 0);
                    // Example: a time stored at 1,000,000 and a clock of 1,200,000 give a gap of
                    // 200,000 ms, which is within 300,000, so the backup URL is returned; at
                    // 1,400,000 the gap is 400,000 and the branch below runs.
                    if (System.currentTimeMillis() - lasttime <= 5 * 60 * 1000) {
                        return switchToBackupUrl(url);
                    } else {
                        // Resetting to 0 makes isBackupEnabled false afterwards, so a failure on
                        // the primary can again retry the backup instead of failing at once. A
                        // stored time later than the clock gives a negative gap and also counts as
                        // fresh.
                        PrefsStore.create(context).putLong(
                                Constants.RH_BACKUP_DOMAIN_API_19MENG_ENABLE_TIME, 0);
                    }
                } else if (url.contains(Constants.PASSPORT_910APP)) {
                    long lasttime = PrefsStore.create(context).getLong(
                            Constants.RH_BACKUP_DOMAIN_PASSPORT_910APP_ENABLE_TIME, 0);
                    if (System.currentTimeMillis() - lasttime <= 5 * 60 * 1000) {
                        return switchToBackupUrl(url);
                    } else {
                        PrefsStore.create(context).putLong(
                                Constants.RH_BACKUP_DOMAIN_PASSPORT_910APP_ENABLE_TIME, 0);
                    }
                } else if (url.contains(Constants.PAY_910APP)) {
                    long lasttime = PrefsStore.create(context).getLong(
                            Constants.RH_BACKUP_DOMAIN_PAY_910APP_ENABLE_TIME, 0);
                    if (System.currentTimeMillis() - lasttime <= 5 * 60 * 1000) {
                        return switchToBackupUrl(url);
                    } else {
                        PrefsStore.create(context).putLong(
                                Constants.RH_BACKUP_DOMAIN_PAY_910APP_ENABLE_TIME, 0);
                    }
                }
                // Only reached after a stale time has been reset above.
                return url;
            } else {
                return this.baseUrl;
            }
        }
    }

    /**
     * True when any time, fresh or stale, is stored for the URL's domain; it does not compare that
     * time with the clock, which resolveUrl does. A URL with none of the domains gives false.
     */
    private boolean isBackupEnabled() {
        if (baseUrl.contains(Constants.API_19MENG)) {
            long lasttime = PrefsStore.create(context).getLong(
                    Constants.RH_BACKUP_DOMAIN_API_19MENG_ENABLE_TIME, 0);
            if (lasttime > 0) {
                return true;
            }
        } else if (baseUrl.contains(Constants.PASSPORT_910APP)) {
            long lasttime = PrefsStore.create(context).getLong(
                    Constants.RH_BACKUP_DOMAIN_PASSPORT_910APP_ENABLE_TIME, 0);
            if (lasttime > 0) {
                return true;
            }
        } else if (baseUrl.contains(Constants.PAY_910APP)) {
            long lasttime = PrefsStore.create(context).getLong(
                    Constants.RH_BACKUP_DOMAIN_PAY_910APP_ENABLE_TIME, 0);
            if (lasttime > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces every occurrence of the first matching primary domain with its backup, as
     * String.replace does; an empty string tells callers that the URL has no backup. The parameter
     * shadows the field.
     */
    private String switchToBackupUrl(String baseUrl) {
        // 判断次基地址 生效的域名

        if (baseUrl.contains(Constants.API_19MENG)) {
            return baseUrl.replace(Constants.API_19MENG, Constants.API_49YU);
        } else if (baseUrl.contains(Constants.PASSPORT_910APP)) {
            return baseUrl.replace(Constants.PASSPORT_910APP, Constants.PASSPORT_49YU);
        } else if (baseUrl.contains(Constants.PAY_910APP)) {
            return baseUrl.replace(Constants.PAY_910APP, Constants.PAY_49YU);
        }
        return "";
    }

    /**
     * Stores the current time under the key of the primary domain found in baseUrl; a URL with
     * none of the domains stores nothing.
     */
    private void recordBackupTime() {
        if (baseUrl.contains(Constants.API_19MENG)) {
            PrefsStore.create(context).putLong(Constants.RH_BACKUP_DOMAIN_API_19MENG_ENABLE_TIME,
                    System.currentTimeMillis());
        } else if (baseUrl.contains(Constants.PASSPORT_910APP)) {
            PrefsStore.create(context).putLong(
                    Constants.RH_BACKUP_DOMAIN_PASSPORT_910APP_ENABLE_TIME,
                    System.currentTimeMillis());
        } else if (baseUrl.contains(Constants.PAY_910APP)) {
            PrefsStore.create(context).putLong(Constants.RH_BACKUP_DOMAIN_PAY_910APP_ENABLE_TIME,
                    System.currentTimeMillis());
        }
    }

    /**
     * Applies only to tasks created after this call.
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setRequestTimeout(int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

}
