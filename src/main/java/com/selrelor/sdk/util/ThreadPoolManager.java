/*
 * Hands every task to one shared cached thread pool, which creates threads as needed and reuses
 * idle ones, so each task runs off the calling thread.
 */
package com.selrelor.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    public static ThreadPoolManager instance;
    public ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
