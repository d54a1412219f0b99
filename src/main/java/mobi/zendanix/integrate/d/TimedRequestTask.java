/*
 * Runs one HTTP GET or POST as an AsyncTask. fetch runs on the worker thread: it encrypts the post
 * data, sends it through HttpHelper, decrypts the reply and either parses it or casts it.
 * onPostExecute then reports the outcome to the listener on the main thread. A separate timer
 * thread may cancel the task after requestTimeout ms, and onTimeout then reports the error
 * instead. The fetched flag, read and written under the task's lock, decides which of the two
 * paths wins. Timeouts must be set before execute, because fetch reads them on the worker thread.
 */
package mobi.zendanix.integrate.d;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import mobi.zendanix.integrate.overlay.progress.Loadable;
import mobi.zendanix.integrate.i.DebugLog;
import mobi.zendanix.integrate.i.NumberParser;
import mobi.zendanix.integrate.i.StringHelper;

public class TimedRequestTask<T> extends AsyncTask<String, Integer, T> {

    /**
     * Set by fetch on failure and passed to onError by onPostExecute or onTimeout; the fields stay
     * at 0 and null when fetch returns null without an exception, as it does for an empty reply.
     */
    private int errorCode;

    private String errorMessage;

    /**
     * Cleared after the task reports, to drop the reference; onTimeout only reports when this is
     * an Activity.
     */
    private Context context;

    private ResponseListener<T> callback;

    private int requestType;

    private Loadable loadingDialog;

    private ResponseParser<T> parser;

    /**
     * Connect and read timeouts reach only POST requests; GET uses HttpHelper's defaults.
     */
    private int connectTimeout;

    private int readTimeout;

    /**
     * A value of 0 or less starts no timer.
     */
    private int requestTimeout;

    /**
     * Set, under the task's lock, once fetch has returned; the timer then no longer cancels the
     * task, so a result that is ready still reaches onPostExecute.
     */
    private boolean fetched;

    /**
     * Compared with requestType in fetch; any other value sends no request.
     */
    public static final int TYPE_GET = 0x01;

    public static final int TYPE_POST = 0x02;

    /**
     * Runs on AsyncTask's worker thread. fetched is set under the same lock that the timer takes,
     * so either the timer cancels the task first or it sees fetched and leaves the task alone.
     */
    protected T doInBackground(String... args) {
        T result = fetch(args);
        synchronized (this) {
            fetched = true;
        }
        return result;
    }

    public TimedRequestTask(Context context,
                                ResponseListener<T> callback) {
        this(context, TYPE_POST, callback);
    }

    public TimedRequestTask(Context context, int requestType,
                                ResponseListener<T> callback) {
        this(context, requestType, null, null, callback);
    }

    public TimedRequestTask(Context context, ResponseParser<T> parser,
                                ResponseListener<T> callback) {
        this(context, TYPE_POST, null, parser, callback);
    }

    public TimedRequestTask(Context context, Loadable loadingDialog,
                                ResponseParser<T> parser, ResponseListener<T> callback) {

        this(context, TYPE_POST, loadingDialog, parser, callback);

    }

    public TimedRequestTask(Context context, int requestType,
                                ResponseParser<T> parser, ResponseListener<T> callback) {
        this(context, requestType, null, parser, callback);
    }

    /**
     * A null loadingDialog shows nothing, and a null parser makes fetch return the reply text
     * itself.
     */
    public TimedRequestTask(Context context,
                                int requestType, Loadable loadingDialog, ResponseParser<T> parser,
                                ResponseListener<T> callback) {
        this.context = context;
        this.requestType = requestType;
        this.loadingDialog = loadingDialog;
        this.parser = parser;
        this.callback = callback;
    }

    /**
     * Runs on the main thread before doInBackground; if showing the dialog fails, the error is
     * printed and the request still starts.
     */
    protected void onPreExecute() {
        try {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * args[0] is the URL, and args[1], used only when exactly two arguments are given, is the post
     * body. Returns null on error, with the error fields set when the arguments are missing or an
     * exception occurs.
     */
    protected T fetch(String... args) {
        if (args.length == 0) {
            errorCode = -1;
            errorMessage = "参数错误！";
            return null;
        }
        try {
            String url = args[0];
            String postData = "";
            if (args.length == 2) {
                postData = args[1];
            }
            DebugLog.debug("url = " + url + "\npost = " + postData);
            // Encrypted even for GET, though HttpHelper.get sends no body.
            postData = StringHelper.encryptString(postData);
            try {
                // Started just before the network call, so encryption time is not counted; if the
                // timer fails to start, the error is printed and the request goes on untimed.
                startTimeoutTimer(getRequestTimeout());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = "";
            if (requestType == TYPE_GET) {
                // HttpHelper.get uses its own 15000 ms defaults, not this task's connect and read
                // timeouts.
                result = HttpHelper.get(url);
            } else if (requestType == TYPE_POST) {
                result = HttpHelper.postWithTimeout(url, postData, "UTF-8",
                        getConnectTimeout(), getReadTimeout());
            }
            DebugLog.debug("content:" + result);
            result =StringHelper.decryptString(result);
            // An empty decrypted reply, as NumberParser.isEmpty judges it, falls through to return
            // null with the error fields unset.
            if (!NumberParser.isEmpty(result)) {
                if (parser != null) {
                    return parser.parse(result);
                }
                // Unchecked cast: without a parser the listener receives a String, which fits only
                // when T is String.
                return (T) result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = -1;
            errorMessage = "网络错误，网络不给力";
        }
        return null;
    }

    /**
     * Runs a thread with its own Looper, which Handler.postDelayed needs off the main thread.
     * After timeout ms a task whose fetch has not returned is cancelled and reported through
     * onTimeout. Quitting the Looper then ends the thread. Values of 0 or less start no timer.
     */
    private void startTimeoutTimer(final int timeout) {
        if (timeout <= 0){
            return ;
        }
        // The thread lives for the full timeout even when fetch returns early; in that case it
        // only skips the cancel and then quits.
        Thread timer = new Thread() {
            public void run() {
                try {
                    Looper.prepare();
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Uses the same lock as doInBackground, so fetched cannot change
                                // between this check and the cancel.
                                synchronized (TimedRequestTask.this) {
                                    if (TimedRequestTask.this != null && !fetched
                                            && TimedRequestTask.this.getStatus() != Status.FINISHED) {

                                        // cancel(true) interrupts the worker; AsyncTask then calls
                                        // onCancelled instead of onPostExecute, so the listener
                                        // hears about the timeout only from onTimeout.
                                        TimedRequestTask.this.cancel(true);
                                        onTimeout();
                                        DebugLog.debug("-------------- request time out with " + (timeout / 1000) + "s");
                                    }
                                }
                                // 销毁请求计时器
                                handler.removeCallbacks(this);
                                // Ends Looper.loop on this thread, which lets the thread finish.
                                Looper.myLooper().quit();
                                DebugLog.debug((timeout / 1000) + "s,request timer end");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, timeout);

                    Looper.loop();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            };
        };
        timer.start();
    }

    @Override
    protected void onPostExecute(T result) {
        // A cancelled task's result is dropped here; the timeout path reports instead.
        if (isCancelled()){
            return ;
        }
        try {
            if (loadingDialog != null) {
                loadingDialog.close();
            }
            // Cleared so that the task keeps no reference to the dialog or the context after
            // reporting.
            loadingDialog = null;
            context = null;
            // A null result means fetch failed or got an empty reply; fetch shows when the error
            // fields are set.
            if (result != null) {
                callback.onSuccess(result);
            } else {
                callback.onError(errorCode, errorMessage);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only closes the dialog and drops references; it calls no listener and leaves that to
     * onTimeout.
     */
    protected void onCancelled() {
        try {
            super.onCancelled();
            DebugLog.debug("onCancelled");
            if (loadingDialog != null) {
                loadingDialog.close();
            }
            loadingDialog = null;
            context = null;


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the timer thread while it holds the task's lock. The report is posted to the main
     * thread with runOnUiThread, which needs an Activity, so with any other context the listener
     * is not called. The error fields hold whatever fetch has set so far, 0 and null if it has not
     * failed yet.
     */
    private void onTimeout() {
        try {
            if (context != null && context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        if (loadingDialog != null) {
                            loadingDialog.close();
                        }

                        if (callback != null) {
                            callback.onError(errorCode, errorMessage);
                        }

                        loadingDialog = null;
                        context = null;
                    }
                });
            }
            DebugLog.debug("close Request");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * Read by fetch when it starts the timer, so set it before execute.
     */
    public int getRequestTimeout() {
        return requestTimeout;
    }

    public void setRequestTimeout(int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

}
