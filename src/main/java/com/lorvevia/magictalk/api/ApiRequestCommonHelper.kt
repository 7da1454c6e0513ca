/*
 * Shares one in-flight album lookup per video id. The first caller starts a network call and gets
 * a PublishSubject stored in getAlbumByIdMap. Later callers for the same id get that same subject
 * until the response arrives. The entry is then removed, so the next call fetches again.
 */
package com.lorvevia.magictalk.api

import app.report.ReportConfig
import com.lorvevia.magictalk.data.Album
import com.lorvevia.magictalk.util.Utility
import io.reactivex.subjects.PublishSubject

object ApiRequestCommonHelper {

    /**
     * Each result sets r with the album on success or m with the error on failure.
     */
    data class ApiRequestResult<R>(val r: R? = null, val m: ApiErrorMessage? = null)

    private val getAlbumByIdMap = HashMap<Int, PublishSubject<ApiRequestResult<Album?>>>()

    /**
     * PublishSubject does not replay, so a subscriber must attach before the callback fires or it
     * misses the single result.
     */
    fun getAlbumById(videoId: Int): PublishSubject<ApiRequestResult<Album?>> {
        if (getAlbumByIdMap.containsKey(videoId)) {
            return getAlbumByIdMap[videoId]!!
        }

        val pub = PublishSubject.create<ApiRequestResult<Album?>>()
        getAlbumByIdMap[videoId] = pub

        RetrofitAdapter.getInstance().create(VideoAPI::class.java).getAlbumByVideoId(
            videoId,
            Utility.getSensitiveStatus(),
            ReportConfig.extraInfo
        ).also { call ->
            call.enqueue(object : BaseApiListener<Album>() {
                override fun onApiSuccess(data: Album?) {
                    pub.onNext(ApiRequestResult(r = data))
                    pub.onComplete()
                    // Emits one item, completes, then drops the entry so a new request for this id
                    // starts a fresh call.
                    getAlbumByIdMap.remove(videoId)
                }

                override fun onApiFailure(error: ApiErrorMessage) {
                    pub.onNext(ApiRequestResult(m = error))
                    pub.onComplete()
                    getAlbumByIdMap.remove(videoId)
                }
            })
        }

        return pub
    }

}
