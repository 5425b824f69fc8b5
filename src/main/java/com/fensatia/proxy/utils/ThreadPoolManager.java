/*
 * Offers one shared cached thread pool for background work and a way to post work to the main
 * looper. ConnectionUtil uses both, moving each request off the main thread and its answer back
 * onto it.
 */
package com.fensatia.proxy.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

    private static final ThreadPoolManager instance = new ThreadPoolManager();
    /**
     * A cached pool starts threads as needed, so concurrent requests do not queue.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public void runInBackground(Runnable task) {
        pool.execute(task);
    }

    public void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
