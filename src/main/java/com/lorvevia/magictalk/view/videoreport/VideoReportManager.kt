/*
 * Caches the video report reasons in a shared singleton and submits reports against that cache.
 * loadReasons fills data from the server, and preload does so only when the cache is empty.
 * isOther and submit read entries by position, so the reasons must be loaded before a report can
 * be sent.
 */
package com.lorvevia.magictalk.view.videoreport

import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.api.ApiErrorMessage
import com.lorvevia.magictalk.api.BaseApiListener
import com.lorvevia.magictalk.api.ContentReports
import com.lorvevia.magictalk.api.ReportAPI
import com.lorvevia.magictalk.api.RetrofitAdapter
import com.lorvevia.magictalk.data.VideoReportModel

import app.AppContext
import app.StringDecryptor

/**视频举报管理类
 */
object VideoReportManager {
    /**
     * 其它的ID
     */
    const val OTHER = 0

    /**
     * Shared by every caller, and replaced in full only by a non-empty response.
     */
    val data = ArrayList<VideoReportModel>()

    /**
     * 是否是其它
     */
    fun isOther(pos: Int): Boolean {
        // Positions outside data, including any position while nothing is loaded, count as not
        // other.
        if (pos >= 0 && pos < data.size) {
            return isOther(data[pos])
        }
        return false
    }

    /**
     * 是否是其它
     */
    fun isOther(model: VideoReportModel): Boolean {
        return model.id == OTHER
    }

    fun loadReasons(callBack: ((ArrayList<VideoReportModel>?) -> Unit)?) {
        RetrofitAdapter.getInstance().create(ReportAPI::class.java).reportReason().enqueue(
            object : BaseApiListener<ArrayList<VideoReportModel>>() {
                override fun onApiSuccess(data: ArrayList<VideoReportModel>?) {
                    // A null or empty response is passed to the callback unchanged and leaves the
                    // cached reasons untouched.
                    if (data == null || data.isEmpty()) {
                        callBack?.invoke(data)
                        return
                    }
                    this@VideoReportManager.data.clear()
                    this@VideoReportManager.data.addAll(data)

                    // The callback receives the shared cache list itself, so a later load changes
                    // what earlier callers hold.
                    callBack?.invoke(this@VideoReportManager.data)
                }

                override fun onApiFailure(error: ApiErrorMessage) {
                    // On failure the callback gets null.
                    callBack?.invoke(null)
                }

            }
        )
    }

    /**
     * 提前加载举报类型
     */
    fun preload() {
        if (data.isNotEmpty()) {
            return
        }
        loadReasons(null)
    }

    /**
     * 提交视频举报
     *
     * @param videoId 视频id
     * @param position 选择项对应data中的站位
     * @param customText 自定义文本
     */
    fun submit(videoId: Int, position: Int, customText: String = "", callback: (msg: String) -> Unit) {
        // With no loaded reasons, the call returns at once and callback is never invoked.
        if (data.isEmpty()) {
            return
        }
        //从0开始
        RetrofitAdapter.getInstance().create(ReportAPI::class.java)
            .reports(
                StringDecryptor.decrypt(""),
                videoId,
                data[position].id,
                data[position].title,
                customText
            ).enqueue(object : BaseApiListener<ContentReports>() {
                override fun onApiSuccess(data: ContentReports?) {
                    callback.invoke(AppContext.getApplication().getString(R.string.report_submit_sucess))
                }

                override fun onApiFailure(error: ApiErrorMessage) {
                    // Both outcomes reach the caller as text: a fixed success string or the API
                    // error's message.
                    callback.invoke(error.message)
                }

            })
    }
}
