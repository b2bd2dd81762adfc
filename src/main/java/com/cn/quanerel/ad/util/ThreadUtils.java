package com.cn.quanerel.ad.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Thread helpers for the custom ad-network adapters: a shared pool for SDK work, and the main
 * thread for view work.
 */
public class ThreadUtils {
    /**
     * A cached pool starts a thread for each task when none is idle and reuses idle ones. This
     * class never shuts it down.
     */
    private static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Future<?> runOnThreadPool(Runnable runnable) {
        return THREAD_POOL.submit(runnable);
    }

    public static <T> Future<T> runOnThreadPool(Callable<T> callable) {
        return THREAD_POOL.submit(callable);
    }

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs synchronously, so its effects are in place before runOnUIThread returns.
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * Hands the work to the pool first, which then posts it to the main thread, so the caller
     * never runs it inline.
     */
    public static void runOnUIThreadByThreadPool(Runnable runnable) {
        runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                MAIN_HANDLER.post(runnable);
            }
        });
    }
}
