// Stand-in for the HDTC base library's thread pools: a single-thread pool and a common pool.
// A caller may shut a pool down and await it; the next call hands out a new one.
package kd.hdtc.hrdbs.common.factory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorFactory {

    private static ExecutorService singleThreadPool;
    private static ExecutorService commonExecutor;

    public static synchronized ExecutorService getSingleThreadPool() {
        if (singleThreadPool == null || singleThreadPool.isShutdown()) {
            singleThreadPool = Executors.newSingleThreadExecutor();
        }
        return singleThreadPool;
    }

    public static synchronized ExecutorService getCommonExecutor() {
        if (commonExecutor == null || commonExecutor.isShutdown()) {
            commonExecutor = Executors.newFixedThreadPool(4);
        }
        return commonExecutor;
    }
}
