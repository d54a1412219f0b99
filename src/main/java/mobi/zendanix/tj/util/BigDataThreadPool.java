/*
 * Runs submitted tasks on one shared executor with two core threads, up to five threads and a fair
 * queue of ten slots. The executor is built once in the static initializer when the class is first
 * used, and execute hands tasks to it, so at most fifteen tasks are held at once: five running and
 * ten waiting.
 */
package mobi.zendanix.tj.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 描述：关于“线程池”
 */
public class BigDataThreadPool {
    private static int corePoolSize = 2;//核心线程数
    private static int maximumPoolSize = 5;//最大线程数
    /**
     * Threads above the two core ones end after ten idle seconds.
     */
    private static int keepAliveSeconds = 10;//保持the keep-alive时间，过期回收  
    private static int queueCapacity = 10;//该队列是有限队列，队列大小为该值  
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(queueCapacity, true);
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger();

        public Thread newThread(Runnable r) {
            return new Thread(r, "ThreadPoolBigDataUtils thread:" + threadNumber.getAndIncrement());
        }
    };
    private static ThreadPoolExecutor executor = null;

    /** 静态的开辟空间执行*/
    static {
        DebugLog.debug("ThreadPoolBigDataUtils static method called");
        executor = new ThreadPoolExecutor(corePoolSize,
                maximumPoolSize, keepAliveSeconds,
                TimeUnit.SECONDS, workQueue, threadFactory);
    }

    private BigDataThreadPool() {
        DebugLog.debug("ThreadPoolBigDataUtils()");
    }

    public static void execute(Runnable runnable) {
        try {
            // When all five threads are busy and the queue is full, the executor rejects the task;
            // the exception is caught and printed, so that task is dropped.
            executor.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
