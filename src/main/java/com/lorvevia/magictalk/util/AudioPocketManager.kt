/*
 * Builds lists of PocketAudioBean rows for the pocket screens from four sources: locally cached
 * history, downloads, favourites in the local database and purchased albums fetched over the
 * network. It also deletes rows the user has selected. The local loaders read on the io scheduler
 * through RxJava and deliver on the main thread. They drop items that ShieldManager reports as
 * shielded and wrap the rest with a fixed viewType/type pair. Each hands the caller's block a
 * list, or null on error. The purchased list is first merged with the album from ValidityAlbumUtil
 * through checkPurchasedAlbumList. Delete methods report through OnActionDone.
 */
package com.lorvevia.magictalk.util

import android.text.TextUtils
import app.StringDecryptor
import app.net.request.shield.ShieldManager
import app.support.lib.util.ErrorLogger
import com.google.gson.JsonParser
import com.lorvevia.magictalk.api.AlbumAPI
import com.lorvevia.magictalk.api.ApiErrorMessage
import com.lorvevia.magictalk.api.BaseApiListener
import com.lorvevia.magictalk.api.RetrofitAdapter
import com.lorvevia.magictalk.data.Album
import com.lorvevia.magictalk.data.LocalDatabaseHelper
import com.lorvevia.magictalk.data.PocketAudioBean
import com.lorvevia.magictalk.data.PurAlbum
import com.lorvevia.magictalk.data.PurchasedAlbumInfo
import com.lorvevia.magictalk.data.audio.AudioModel
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel
import com.lorvevia.magictalk.data.cache.CacheHelper
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.LazyThreadSafetyMode

class AudioPocketManager private constructor() {
    companion object {
        //主页最大数量加载个数
        const val HOME_MAX_COUNT = 8

        /**
         * Synchronized lazy init yields one instance even when first accessed from several threads
         * at once.
         */
        val instance: AudioPocketManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AudioPocketManager()
        }
    }

    /**
     * 检测是否已更新payment
     */
    fun checkPurchasedAlbumList(purchasedAlbumList: MutableList<PurchasedAlbumInfo>): MutableList<PurchasedAlbumInfo> {
        // Merges at most one album into the list, mutating and returning the same list object;
        // with no valid album the list comes back unchanged.
        val purchaseItem = ValidityAlbumUtil.getValidityAlbum() ?: return purchasedAlbumList
        //检测是否有可更新payment，有则更新
        val albumInfo = PurchasedAlbumInfo()
        // Type 2 fills albumInfo from an audio playlist and type 1 from a video album; each branch
        // returns the album's validity string, used below as its update time.
        var updatedAt = when (purchaseItem.type) {
            2 -> {
                if (purchaseItem.audioAlbum == null) {
                    null
                } else {
                    formatAudioAlbumInfo(albumInfo, purchaseItem.audioAlbum)
                }
            }
            1 -> {
                if (purchaseItem.videoAlbum == null) {
                    null
                } else {
                    formatVideoAlbumInfo(albumInfo, purchaseItem.videoAlbum)
                }
            }
            else -> null
        }
        // Without a validity time the freshly built albumInfo is thrown away and the list is left
        // as it was.
        if (updatedAt == null || TextUtils.isEmpty(updatedAt)) return purchasedAlbumList

        //加上最近是否有消费过payment
        var isHas = false
        // Entries match on data_type and data_id; the loop does not stop at the first match, so
        // every duplicate is checked.
        purchasedAlbumList.forEach { info ->
            if (albumInfo.data_type == info.data_type && albumInfo.data_id == info.data_id) {
                info.data
                val oldTime = info.updated_at
                if (!TextUtils.isEmpty(oldTime)) {
                    val time2 = TimeUtils.getDateFormatLong(oldTime, StringDecryptor.decrypt(""))
                    val time1 = TimeUtils.getDateFormatLong(updatedAt, StringDecryptor.decrypt(""))
                    ErrorLogger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + time1 + StringDecryptor.decrypt("") + oldTime)
                    // Both times are parsed with the same pattern, and only a strictly later
                    // validity replaces the stored data; equal times keep it.
                    if (time1 > time2) {
                        ErrorLogger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                        info.data = albumInfo.realData
                    }
                }
                // This is set even when the entry has no updated_at, so such an entry blocks
                // insertion without being updated.
                isHas = true
            }
        }
        if (!isHas) {
            // Inserting at index 0 puts the new album first, so it counts toward the 5-row cap in
            // getPurchasedList.
            purchasedAlbumList.add(0, albumInfo)
        }
        return purchasedAlbumList
    }

    /**
     * Returns an empty string if either argument is null, which the caller treats like a missing
     * time.
     */
    private fun formatAudioAlbumInfo(info: PurchasedAlbumInfo?, data: AudioPlaylistModel?): String? {
        info ?: return ""
        data ?: return ""

        info.app = StringDecryptor.decrypt("")
        info.data_type = StringDecryptor.decrypt("")
        info.data_id = data.id
        info.status = 1
        // expires_at is copied before serialisation so the JSON stored in info.data carries it.
        data.expires_at = data.validity
        // The model is serialised with the shared Gson and reparsed into a JsonObject, because
        // info.data holds JSON rather than the model.
        info.data = data.let { d ->
            val json = JSONUtil.getInstance().gson.toJson(d)
            JsonParser().parse(json).asJsonObject
        }
        return data.validity
    }

    private fun formatVideoAlbumInfo(info: PurchasedAlbumInfo?, data: Album?): String? {
        info ?: return ""
        data ?: return ""

        info.app = StringDecryptor.decrypt("")
        info.data_type = StringDecryptor.decrypt("")
        info.data_id = data.id
        info.status = 1
        info.data = data.let { d ->
            val purAlbum = getPurAlbumInfo(d)
            val json = JSONUtil.getInstance().gson.toJson(purAlbum)
            JsonParser().parse(json).asJsonObject
        }
        return data.validity
    }

    /**
     * Copies an Album into a PurAlbum by a JSON round trip. Fields with matching names carry over
     * and the rest keep their defaults, then expires_at is set from validity.
     */
    private fun getPurAlbumInfo(data: Album): PurAlbum {
        val gson = JSONUtil.getInstance().gson
        val purAlbum = gson.fromJson(gson.toJson(data), PurAlbum::class.java)
        purAlbum.expires_at = data.validity
        return purAlbum
    }

    /**
     * Reads the cached album history and checks both the audio and its album, using playlistId as
     * an Int, against the shield list. All remaining items are returned with no cap.
     */
    fun getHistoryAudio(block: (MutableList<PocketAudioBean>?) -> Any?) {
        Observable.create(ObservableOnSubscribe<List<AudioModel>> { emitter ->
            val reslt = CacheHelper.getLocalAudioAlbum()
            emitter.onNext(reslt)
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    var resltList = ArrayList<PocketAudioBean>()
                    list.forEach { audio ->
                        val isAudioShield: Boolean = ShieldManager.getSharedInstance().isAudioShielded(audio.id)
                        val isAlbumShield: Boolean = ShieldManager.getSharedInstance().isAudioAlbumShielded(audio.playlistId.toInt())
                        if (!isAudioShield && !isAlbumShield) {
                            resltList.add(PocketAudioBean(
                                    viewType = 20,
                                    type = 38,
                                    audioModel = audio,
                            ))
                        }
                    }
                    block?.invoke(resltList)
                }, {
                    // Also reached if the success lambda throws, since RxJava 2's lambda observer
                    // routes that exception to onError, so block may then run a second time with
                    // null.
                    block?.invoke(null)
                })
    }

    fun getPurchasedList(isAll: Boolean, block: ((MutableList<PocketAudioBean>?) -> Any?)?) {
        val albumAPI = RetrofitAdapter.getInstance().create(AlbumAPI::class.java)
        albumAPI.getMyPurchasedList(StringDecryptor.decrypt("")).enqueue(object :
                BaseApiListener<List<PurchasedAlbumInfo?>?>() {
            override fun onApiSuccess(response: List<PurchasedAlbumInfo?>?) {
                // An empty purchase list gives null rather than an empty list, so callers cannot
                // tell it apart from a failure.
                if (response == null || response.isEmpty()) {
                    block?.invoke(null)
                    return
                }
                var listData = response as MutableList<PurchasedAlbumInfo>
                //加上最近是否有消费过payment
                listData = checkPurchasedAlbumList(listData)

                var resltList = ArrayList<PocketAudioBean>()

                // The count is checked after each add, so with isAll false and 8 purchases only
                // the first 5 become rows.
                var count = 0
                for (data in listData) {
                    resltList.add(PocketAudioBean(
                            viewType = 18,
                            type = 48,
                            purchasedAlbumInfo = data,
                    ))
                    count++
                    if (!isAll && count >= 5) {
                        break
                    }
                }
                try {
                    // Exceptions thrown by block are caught here so they do not reach
                    // BaseApiListener.
                    block?.invoke(resltList)
                } catch (e: Exception) {
                }
            }

            override fun onApiFailure(error: ApiErrorMessage) {
                try {
                    block?.invoke(null)
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Favourites are queried with ORMLite, ordered descending by one column, so the newest entries
     * come first if that column holds a time.
     */
    fun getCollectionAlbum(isAll: Boolean, block: (MutableList<PocketAudioBean>?) -> Any?) {
        Observable.create(ObservableOnSubscribe<List<AudioModel>> { emitter ->
            val reslt = LocalDatabaseHelper.getHelper().favoriteAudioDao
                    .queryBuilder()
                    .orderBy(StringDecryptor.decrypt(""), false)
                    .query()
            emitter.onNext(reslt)
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    var resltList = ArrayList<PocketAudioBean>()

                    for (audio in list) {
                        // The album id comes from the playlists relation when it is present and
                        // non-zero, and otherwise from the playlistId field.
                        var playlistId = audio.playlists?.id ?: 0
                        if (playlistId == 0) {
                            playlistId = audio.playlistId
                        }
                        val isAudioShield: Boolean = ShieldManager.getSharedInstance().isAudioShielded(audio.id)
                        val isAlbumShield: Boolean = ShieldManager.getSharedInstance().isAudioAlbumShielded(playlistId)
                        if (!isAudioShield && !isAlbumShield) {
                            resltList.add(PocketAudioBean(
                                    viewType = 20,
                                    type = 39,
                                    audioModel = audio,
                            ))
                        }
                        // Only added rows count toward the cap. For example, if 3 of the first 10
                        // favourites are shielded, the loop runs through the 11th item to keep 8
                        // rows.
                        if (!isAll && resltList.size >= HOME_MAX_COUNT) {
                            break
                        }
                    }

                    block?.invoke(resltList)
                }, {
                    block?.invoke(null)
                })
    }


    /**
     * 取消收藏
     */
    fun removeFavoriteAlbums(data: MutableList<PocketAudioBean>, done: FavoriteActionUtil.OnActionDone) {
        // Deletes each row's favourite by audio id. If an exception occurs, onActionFail is
        // reported, but the rows deleted before it stay deleted.
        try {
            //取消收藏专辑
            val favoriteList = mutableListOf<AudioModel?>()
            data.forEach { favoriteList.add(it.audioModel) }
            favoriteList.forEach { audio ->
                LocalDatabaseHelper.getHelper().favoriteAudioDao.deleteById(audio?.id)
            }
            done.onActionSuc()
        } catch (e: Exception) {
            done.onActionFail()
        }
    }

    fun getDownloadAudio(isAll: Boolean, block: (MutableList<PocketAudioBean>?) -> Any?) {
        Observable.create(ObservableOnSubscribe<List<AudioModel>> { emitter ->
            val reslt =  CacheHelper.getLocalAudioDownloadData()
            emitter.onNext(reslt)
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    var resltList = ArrayList<PocketAudioBean>()
                    for (audio in list) {
                        var playlistId = audio.playlists?.id ?: 0
                        if (playlistId == 0) {
                            playlistId = audio.playlistId
                        }
                        val isAudioShield: Boolean = ShieldManager.getSharedInstance().isAudioShielded(audio.id)
                        val isAlbumShield: Boolean = ShieldManager.getSharedInstance().isAudioAlbumShielded(playlistId)
                        if (!isAudioShield && !isAlbumShield) {
                            resltList.add(PocketAudioBean(
                                    viewType = 20,
                                    type = 41,
                                    audioModel = audio,
                            ))
                        }
                        if (!isAll && resltList.size >= HOME_MAX_COUNT) {
                            break
                        }
                    }
                    block?.invoke(resltList)
                }, {
                    block?.invoke(null)
                })
    }

    /**
     * Unlike the no-argument overload, this reads getLocalAudioData and checks only the audio's
     * own shield, not its album's.
     */
    fun getHistoryAudio(isAll: Boolean, block: (MutableList<PocketAudioBean>?) -> Any?) {
        Observable.create(ObservableOnSubscribe<List<AudioModel>> { emitter ->
            val reslt =  CacheHelper.getLocalAudioData()
            emitter.onNext(reslt)
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    var resltList = ArrayList<PocketAudioBean>()
                    for (audio in list) {
                        val isAudioShield: Boolean = ShieldManager.getSharedInstance().isAudioShielded(audio.id)
                        if (!isAudioShield) {
                            resltList.add(PocketAudioBean(
                                    viewType = 20,
                                    type = 38,
                                    audioModel = audio,
                            ))
                        }
                        if (!isAll && resltList.size >= HOME_MAX_COUNT) {
                            break
                        }
                    }
                    block?.invoke(resltList)
                }, {
                    block?.invoke(null)
                })
    }

    /**
     * Rows without an audioModel are skipped; success is reported only when DeleteUtil finishes
     * without throwing. The two delete methods below follow the same pattern with other DeleteUtil
     * calls.
     */
    fun deleteChooseAudiosHistoryByPlayListId(data: MutableList<PocketAudioBean>, done: FavoriteActionUtil.OnActionDone) {
        try {
            val selectData = mutableListOf<AudioModel>()
            data.forEach { it.audioModel?.let { model -> selectData.add(model) } }
            DeleteUtil.deleteAudioAlbumHistory(selectData)
            done.onActionSuc()
        } catch (e: Exception) {
            done.onActionFail()
        }
    }

    fun deleteChooseAudiosDownload(data: MutableList<PocketAudioBean>, done: FavoriteActionUtil.OnActionDone) {
        try {
            val selectData = mutableListOf<AudioModel>()
            data.forEach { it.audioModel?.let { model -> selectData.add(model) } }
            DeleteUtil.deleteAudiosDownload(selectData)
            done.onActionSuc()
        } catch (e: Exception) {
            done.onActionFail()
        }
    }

    fun deleteChooseAudiosHistory(data: MutableList<PocketAudioBean>, done: FavoriteActionUtil.OnActionDone) {
        try {
            val selectData = mutableListOf<AudioModel>()
            data.forEach { it.audioModel?.let { model -> selectData.add(model) } }
            DeleteUtil.deleteAudiosHistory(selectData)
            done.onActionSuc()
        } catch (e: Exception) {
            done.onActionFail()
        }
    }
}
