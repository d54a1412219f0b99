/*
 * Runs submitted tasks one after another, in submission order, on one background thread. execute
 * adds the task to a list and posts a message to a Handler on a dedicated Looper thread. Each
 * message takes one task off the list and passes it to a single-thread executor, so tasks never
 * overlap. The ready semaphore makes the first execute wait until that Handler exists.
 */
package mobi.zendanix.integrate.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class SerialTaskExecutor {

    private static volatile SerialTaskExecutor instance;

    private static ExecutorService executor;

    private Thread looperThread;

    private Handler handler;

    private LinkedList<Runnable> taskQueue;

    /**
     * Released once by the looper thread after the Handler is created. execute waits on it only
     * while handler is still null.
     */
    private volatile Semaphore ready = new Semaphore(0);

    public static SerialTaskExecutor getInstance() {
        if (instance == null) {
            synchronized (SerialTaskExecutor.class) {
                if (instance == null) {
                    instance = new SerialTaskExecutor();
                }
            }
        }
        return instance;
    }

    private SerialTaskExecutor() {
        init();
    }

    private void init() {
        looperThread = new Thread() {
            public void run() {
                Looper.prepare();
                handler = new Handler() {
                    public void handleMessage(Message msg) {
                        // Runs on the looper thread and takes tasks in the same order their
                        // messages were posted.
                        executor.execute(takeNextTask());
                    }
                };
                ready.release();
                Looper.loop();
            }
        };
        looperThread.start();
        // Created after the looper thread starts. No message can arrive before this line, because
        // execute can only be called once the constructor has returned.
        executor = Executors.newSingleThreadExecutor();
        taskQueue = new LinkedList<Runnable>();
    }

    public synchronized void execute(Runnable runnable) {
        try {
            if (handler == null) {
                ready.acquire();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        taskQueue.add(runnable);
        // Posting one message per task keeps the message count equal to the list length, so
        // takeNextTask never finds the list empty.
        handler.sendEmptyMessage(0x110);
    }

    private synchronized Runnable takeNextTask() {
        return taskQueue.removeFirst();
    }
}
