/*
 * Gives OkDownload's DownloadListener1 an empty body for each of its five callbacks, so a subclass
 * can override only the events it needs and still serve as a task listener.
 */
package com.lorvevia.magictalk.util

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist

open class DefaultDownloadListener : DownloadListener1() {
    override fun connected(
        task: DownloadTask,
        blockIndex: Int,
        currentOffset: Long,
        totalLength: Long
    ) {

    }

    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {

    }

    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {

    }

    /**
     * Empty, so a task's end, its cause and any exception in e go unhandled unless a subclass
     * overrides this.
     */
    override fun taskEnd(task: DownloadTask, cause: EndCause, e: Exception?, model: Listener1Assist.Listener1Model) {

    }

    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {

    }

}
