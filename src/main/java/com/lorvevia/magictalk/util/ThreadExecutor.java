/*
 * Dispatches tasks either to the shared ThreadPoolUtil pool or to the main thread.
 */
package com.lorvevia.magictalk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 在后台线程池或主线程上执行任务
 */
public class ThreadExecutor {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnThreadPool(Runnable task) {
        ThreadPoolUtil.getInstance().submit(task);
    }

    public static void runOnMainThread(Runnable task) {
        // On the main thread the task runs at once, before this call returns. From any other
        // thread it is queued behind pending main-thread messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
