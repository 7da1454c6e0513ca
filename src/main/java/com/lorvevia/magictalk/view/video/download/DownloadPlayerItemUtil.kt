/*
 * Answers per-video download questions for list items: whether a video is downloaded, whether it
 * is the current or a queued task, and its percent progress. Download records are read from the
 * local database once per id and cached in downloadMap, while task state and progress are read
 * live from DownloadHelper.
 */
package com.lorvevia.magictalk.view.video.download

import com.lorvevia.magictalk.data.LocalDatabaseHelper
import com.lorvevia.magictalk.data.video.VideoDownloadInfo
import com.lorvevia.magictalk.util.DownloadHelper

class DownloadPlayerItemUtil {

    /**
     * Caches lookups by video id, including null for a missing record or a failed read; removing
     * an id makes the next lookup query the database again.
     */
    val downloadMap = hashMapOf<Int, VideoDownloadInfo?>()

    private fun getDownloadInfo(id: Int): VideoDownloadInfo? {
        var downloadInfo: VideoDownloadInfo? = null
        try {
            downloadInfo = if (downloadMap.containsKey(id)) {
                downloadMap[id]
            } else {
                val dao = LocalDatabaseHelper.getHelper().downloadVideosDAO
                dao.queryForId(id).also {
                    downloadMap[id] = it
                }
            }
        } catch (e: Exception) {
            // A failed query is cached as null, so that id reads as not downloaded until its entry
            // is removed.
            downloadMap[id] = null
        }
        return downloadInfo
    }

    fun isDownloaded(id: Int): Boolean {
        val info = getDownloadInfo(id) ?: return false
        return info.isRealDownloaded
    }

    fun isInDownloading(id: Int): Boolean {
        if (null != DownloadHelper.getCurrentDownloadTask()) {
            return DownloadHelper.getCurrentDownloadTask()?.id == id
        }
        return false
    }

    fun isInDownloadList(id: Int): Boolean {
        return DownloadHelper.getDownloadTaskMap().containsKey(id)
    }

    fun getDownloadProgress(id: Int): Int {
        val task = DownloadHelper.getCurrentDownloadTask() ?: return 0
        if (task.id != id) {
            return 0
        }
        if (task.downloadSize < 0) {
            return 0
        }
        if (task.downloadSize > task.totalSize) {
            return 0
        }
        // Whole percent, e.g. 512 of 2048 bytes gives 25; a negative size or one past the total
        // gives 0.
        return (task.downloadSize * 100.0 / task.totalSize).toInt()
    }
}
