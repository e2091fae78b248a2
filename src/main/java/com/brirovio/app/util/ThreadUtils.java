/*
 * Process-wide singleton that runs work on a bounded background thread pool and posts Runnables to
 * the main looper. The holder class creates the instance on the first getInstance call, and that
 * load is thread-safe by class-initialization rules.
 */
package com.brirovio.app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadUtils {
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler handler;

    private static class SingletonHolder {
        private static final ThreadUtils instance = new ThreadUtils();
    }

    public static ThreadUtils getInstance() {
        return SingletonHolder.instance;
    }

    public void removeCallbacksOnHandler(Runnable r) {
        if (handler != null) {
            handler.removeCallbacks(r);
        }
    }

    /**
     * A null runnable returns false without posting. Otherwise the result is whatever
     * Handler.postDelayed returns.
     */
    public boolean postDelayed(Runnable r, long time) {
        if (r != null) {
            return mainHandler.postDelayed(r, time);
        }
        return false;
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            executor.execute(runnable);
        }
    }

    public void runOnMainThread(Runnable r) {
        // When already on the main thread the runnable runs synchronously, before this method
        // returns; otherwise it is queued for the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public void removeMainCallbacks(Runnable r) {
        if (r != null) {
            mainHandler.removeCallbacks(r);
        }
    }

    private ThreadUtils() {
        ThreadFactory factory = new ThreadFactory() {
            private final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                // Threads are numbered from 1 in creation order. MAX_PRIORITY / 2 is 5, the same
                // as NORM_PRIORITY.
                Thread thread = new Thread(runnable, "AsyncTask #" + this.threadCounter.getAndIncrement());
                thread.setPriority(Thread.MAX_PRIORITY / 2);
                return thread;
            }
        };
        int processorsCount = Runtime.getRuntime().availableProcessors();
        // With 8 processors, corePool = max(2, min(7, 4)) = 4 and maxPool = 17. With 1 processor,
        // corePool = 2 and maxPool = 3.
        int corePool = Math.max(2, Math.min(processorsCount - 1, 4));
        // The queue is bounded at 128, so threads beyond the core count start only once it is
        // full. When both the queue and the pool are full, the default policy makes execute throw
        // RejectedExecutionException.
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(128);
        executor = new ThreadPoolExecutor(corePool, processorsCount * 2 + 1, 30L, TimeUnit.SECONDS, queue, factory);
        // Core threads also exit after 30 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

}
