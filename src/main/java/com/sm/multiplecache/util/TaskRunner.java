/*
 * A single process-wide background thread that runs the library's tasks one at a time, in the
 * order they were submitted. getInstance creates it on first use with double-checked locking, and
 * execute queues a Runnable behind any tasks already waiting.
 */
package com.sm.multiplecache.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 缓存库自己的后台线程，按提交顺序逐个执行读写任务
 */
public class TaskRunner {

    /**
     * volatile is what makes double-checked locking sound: a thread that reads a non-null instance
     * also sees its executor fully set.
     */
    private static volatile TaskRunner instance;

    private final ExecutorService executor;

    public static TaskRunner getInstance() {
        if (instance == null) {
            synchronized (TaskRunner.class) {
                if (instance == null) {
                    instance = new TaskRunner();
                }
            }
        }
        return instance;
    }

    private TaskRunner() {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "sm-cache");
                // A daemon thread, so queued tasks never keep the JVM from exiting.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
