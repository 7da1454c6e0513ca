/*
 * Lazily creates one fixed-size pool of daemon worker threads, shared by every caller of
 * getInstance.
 */
package com.lorvevia.magictalk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台任务线程池
 */
public class ThreadPoolUtil {

    /**
     * volatile so the double-checked lock never publishes a half-built pool.
     */
    private static volatile ThreadPoolUtil instance;
    private final ExecutorService executor;

    private ThreadPoolUtil() {
        final AtomicInteger count = new AtomicInteger();
        // At least two threads: one core gives 2 and eight cores give 8.
        int size = Math.max(2, Runtime.getRuntime().availableProcessors());
        executor = Executors.newFixedThreadPool(size, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "pool-worker-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM alive, so queued work may not run when the
                // process exits.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static ThreadPoolUtil getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolUtil.class) {
                if (instance == null) {
                    instance = new ThreadPoolUtil();
                }
            }
        }
        return instance;
    }

    public Future<?> submit(Runnable task) {
        // An exception thrown by the task is captured in the returned Future, so a caller that
        // ignores the Future never sees it.
        return executor.submit(task);
    }
}
