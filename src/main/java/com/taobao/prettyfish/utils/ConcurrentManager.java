/*
 * Runs submitted tasks on one shared pool of five threads, created when the class loads; tasks
 * beyond five wait in the pool's queue.
 */
package com.taobao.prettyfish.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ConcurrentManager {
    private static final int CONCURRENT_POOL_SIZE = 5;

    private static ExecutorService sExecutorService;

    static {
        sExecutorService = Executors.newFixedThreadPool(CONCURRENT_POOL_SIZE);
    }

    public static Future submitRunnable(Runnable runnable){
        return sExecutorService.submit(runnable);
    }
}
