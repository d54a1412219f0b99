/*
 * Runs tasks one at a time, in submission order, on a single worker thread. A shared executor
 * built in the static initializer on first use of the class supplies that thread. A fair bounded
 * queue holds up to fifty waiting tasks behind the one that is running.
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
public class GeneralThreadPool {
    private static int corePoolSize = 1;//核心线程数
    private static int maximumPoolSize = 1;//最大线程数
    /**
     * Core and maximum sizes are both 1, so there are never extra threads to expire, and this zero
     * keep-alive has no effect.
     */
    private static int keepAliveSeconds = 0;//保持the keep-alive时间，过期回收  
    private static int queueCapacity = 50;//该队列是有限队列，队列大小为该值  
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(queueCapacity, true);
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger();

        public Thread newThread(Runnable r) {
            return new Thread(r, "myThreadPool thread:" + threadNumber.getAndIncrement());
        }
    };
    private static ThreadPoolExecutor executor = null;

    //静态的开辟空间执行  
    static {
        DebugLog.debug("ThreadPoolUtils static method called");
        executor = new ThreadPoolExecutor(corePoolSize,
                maximumPoolSize, keepAliveSeconds,
                TimeUnit.SECONDS, workQueue, threadFactory);
    }

    private GeneralThreadPool() {
        DebugLog.debug("ThreadPoolUtils()");
    }

    public static void execute(Runnable runnable) {
        try {
            // A task that arrives while one runs and fifty wait is rejected; the exception is
            // printed and the task is lost.
            executor.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
