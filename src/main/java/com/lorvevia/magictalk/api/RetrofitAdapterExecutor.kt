/*
 * Builds one shared thread pool lazily, on first access.
 */
package com.lorvevia.magictalk.api

import app.StringDecryptor
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object RetrofitAdapterExecutor {
    val executor: ExecutorService by lazy {
        // The pool starts with no threads and grows to at most 10, and idle threads end after 30
        // seconds. SynchronousQueue holds no tasks, so when all 10 are busy CallerRunsPolicy runs
        // the task on the submitting thread.
        ThreadPoolExecutor(
            0, 10,
            30, TimeUnit.SECONDS,
            SynchronousQueue(),
            ThreadFactory { runnable -> Thread(runnable, StringDecryptor.decrypt("")) },
            ThreadPoolExecutor.CallerRunsPolicy()
        )
    }
}
