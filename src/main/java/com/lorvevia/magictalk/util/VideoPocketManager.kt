/*
 * Builds the lists behind a pocket-style screen (favorite albums, favorite videos, history,
 * downloads and purchases) and deletes entries picked from them. The four local loaders read the
 * database or cache on an IO thread and drop items that ShieldManager flags. They wrap the rest in
 * PocketBean with a type code and hand the list to the callback on the main thread, or null if
 * loading throws. The delete methods match on those same type codes, so the codes must stay in
 * step. The purchased list comes from a network call and has a locally stored validity album
 * merged in by checkPurchasedAlbumList.
 */
package com.lorvevia.magictalk.util

import com.google.gson.JsonParser
import com.lorvevia.magictalk.api.AlbumAPI
import com.lorvevia.magictalk.api.ApiErrorMessage
import com.lorvevia.magictalk.api.BaseApiListener
import com.lorvevia.magictalk.api.RetrofitAdapter
import com.lorvevia.magictalk.data.Album
import com.lorvevia.magictalk.data.AlbumExtra
import com.lorvevia.magictalk.data.FavoriteAlbum
import com.lorvevia.magictalk.data.LocalDatabaseHelper
import com.lorvevia.magictalk.data.PocketBean
import com.lorvevia.magictalk.data.PurAlbum
import com.lorvevia.magictalk.data.PurchasedAlbumInfo
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel
import com.lorvevia.magictalk.data.cache.CacheHelper
import com.lorvevia.magictalk.data.video.VideoModel

import app.StringDecryptor
import app.download.DownloadQueue
import app.net.request.shield.ShieldManager

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VideoPocketManager private constructor(){

    companion object {
        /**
         * A lazy, synchronized singleton; the private constructor makes this the only way to get
         * an instance.
         */
        val instance: VideoPocketManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            VideoPocketManager()
        }
    }

    //音视频收藏
    fun getCollectionAlbum(isAll:Boolean, block:(List<PocketBean>?)->Any?){
        Observable.create<List<FavoriteAlbum>> {
            val dao = LocalDatabaseHelper.getHelper().favoriteAlbumDao
            // The ORMLite orderBy with ascending=false returns favorites in descending order of
            // the runtime-decrypted column.
            it.onNext(dao.queryBuilder().orderBy(StringDecryptor.decrypt(""), false).query())
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe ({
            val data = mutableListOf<PocketBean>()
            for (favoriteAlbum in it) {
                // A shielded album is skipped and does not count toward the preview limit, so the
                // scan continues past it.
                if(!ShieldManager.getSharedInstance().isVideoAlbumShielded(favoriteAlbum.getId())){
                    // Type 35 is the code that removeFavoriteAlbums later matches.
                    data.add(PocketBean(18, 35, album = favoriteAlbum.converseToAlbum()))
                }
                // For a preview (isAll false) the check runs after each add and breaks once five
                // items are collected, so at most five are shown; with isAll true every unshielded
                // item is kept.
                if(!isAll){
                    if(data.size > 4){
                        break
                    }
                }
            }
            block.invoke(data)

        },{
            // A failure gives the callback null, which is distinct from an empty list when nothing
            // is stored.
            block.invoke(null)
        })
    }

    fun getCollectionVideo(isAll:Boolean, block:(List<PocketBean>?)->Any?){
        Observable.create<List<VideoModel>> {
            val dao = CacheHelper.getVideoCollection()
            it.onNext(dao)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe ({
            val data = mutableListOf<PocketBean>()
            for (videoModel in it) {
                // A video is dropped if either the video itself or the album it belongs to is
                // shielded.
                if(!ShieldManager.getSharedInstance().isVideoShielded(videoModel.id) && !ShieldManager.getSharedInstance().isVideoAlbumShielded(videoModel.albums.id)){
                    // Type 34 is the code that deleteChooseVideoCollections matches.
                    data.add(PocketBean(18, 34, videoModel = videoModel))
                }
                if(!isAll){
                    if(data.size > 4){
                        break
                    }
                }
            }
            block.invoke(data)
        },{
            block.invoke(null)
        })
    }

    //历史记录和下载记录
    fun getHistoryVideo(isAll:Boolean, block:(List<PocketBean>?)->Any?){
        Observable.create<List<AlbumExtra>> {
            var data = CacheHelper.getLocalAlbumHistoryDataAndExtra()
            it.onNext(data)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe ({
            val data = mutableListOf<PocketBean>()
            for (albumExtra in it) {
                // For history, the album's last watched video is checked as well as the album.
                if(!ShieldManager.getSharedInstance().isVideoShielded(albumExtra.getmAlbum().last_Video.id) && !ShieldManager.getSharedInstance().isVideoAlbumShielded(albumExtra.getmAlbum().id)){
                    // Type 33 is the code that deleteChooseHistoryAlbums matches.
                    data.add(PocketBean(18, 33, albumExtra = albumExtra))
                }
                if(!isAll){
                    if(data.size > 4){
                        break
                    }
                }
            }
            block.invoke(data)

        },{
            block.invoke(null)
        })
    }

    fun getDownloadVideo(isAll:Boolean, block:(List<PocketBean>?)->Any?){
        Observable.create<List<AlbumExtra>> {
                it.onNext(CacheHelper.getLocalAlbumDownloadData())
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe ({
            val data = mutableListOf<PocketBean>()
            for (albumExtra in it) {
                // Downloads are filtered at album level only.
                if(!ShieldManager.getSharedInstance().isVideoAlbumShielded(albumExtra.getmAlbum().id)){
                    // Type 36 is the code that deleteChooseDownloadAlbums matches.
                    data.add(PocketBean(18, 36, albumExtra = albumExtra))
                }
                if(!isAll){
                    if(data.size > 4){
                        break
                    }
                }
            }
            block.invoke(data)
        },{
            block.invoke(null)
        })
    }

    //已购列表
    fun getPurchasedList(isAll:Boolean, block:((List<PocketBean>?)->Any?)?){
        // Unlike the local loaders, this list comes from the server and has no shield filtering;
        // the five-item preview cap still applies after the merge.
        RetrofitAdapter.getInstance().create(AlbumAPI::class.java)
            .getMyPurchasedList(StringDecryptor.decrypt(""))
            .enqueue(object : BaseApiListener<List<PurchasedAlbumInfo>>() {
                override fun onApiSuccess(data: List<PurchasedAlbumInfo>) {
                    // The mutable view is needed because checkPurchasedAlbumList may insert the
                    // local validity album at index 0.
                    val mData = data as? MutableList<PurchasedAlbumInfo>
                    val purchasedAlbumList: List<PurchasedAlbumInfo>? =
                        checkPurchasedAlbumList(mData)
                    val data = mutableListOf<PocketBean>()
                    if (purchasedAlbumList != null) {
                        for (purchasedAlbumInfo in purchasedAlbumList) {
                            data.add(PocketBean(18, 37, purchasedAlbumInfo = purchasedAlbumInfo))
                            if(!isAll){
                                if(data.size > 4){
                                    break
                                }
                            }
                        }
                    }
                    // Exceptions thrown by the callback are swallowed so they do not escape into
                    // the network listener.
                    try {
                        block?.invoke(data)
                    }catch (e:Exception){

                    }
                }

                override fun onApiFailure(failure: ApiErrorMessage) {
                    try {
                        // A failed request gives the callback null, the same as the local loaders
                        // do on error.
                        block?.invoke(null)
                    }catch (e:Exception){

                    }
                }
            })
    }

    //删除所有的收藏视频
    fun removeFavoriteVideoAll(done: FavoriteActionUtil.OnActionDone){
        try {
            var dbHelper = LocalDatabaseHelper.getHelper()
            // A delete builder with no where clause removes every row of the video table.
            dbHelper.videoDao.deleteBuilder().delete()
            done.onActionSuc()
        }catch (e: Exception){
            done.onActionFail()
        }
    }

    //删除所有的收藏专辑
    fun removeFavoriteAlbumsAll(done: FavoriteActionUtil.OnActionDone){
        try {
            var dbHelper = LocalDatabaseHelper.getHelper()
            dbHelper.favoriteAlbumDao.deleteBuilder().delete()
            done.onActionSuc()
        }catch (e: Exception){
            done.onActionFail()
        }
    }

    //删除选中的收藏专辑
    fun removeFavoriteAlbums(pocketBeans: List<PocketBean>, done: FavoriteActionUtil.OnActionDone){
        try {
            for (i in 0 until pocketBeans.size){
                // Only type 35 beans are deleted; other selected beans are ignored.
                if(pocketBeans[i].type == 35){
                    var dbHelper = LocalDatabaseHelper.getHelper()
                    dbHelper.favoriteAlbumDao.deleteById(pocketBeans[i].album?.id)
                }
            }
            // Success is reported only after the whole loop; a throw part way through reports
            // failure, and rows already deleted stay deleted.
            done.onActionSuc()
        }catch (e: Exception){
            done.onActionFail()
        }
    }

    //删除选中的收藏视频
    fun deleteChooseVideoCollections(pocketBeans: List<PocketBean>, done: FavoriteActionUtil.OnActionDone){
        try {
            for (pocketBean in pocketBeans){
                if (pocketBean.type == 34 && pocketBean.videoModel != null){
                    var dbHelper = LocalDatabaseHelper.getHelper()
                    dbHelper.videoDao.deleteById(pocketBean.videoModel!!.id)
                }
            }
            done.onActionSuc()
        }catch (e: Exception){
            done.onActionFail()
        }
    }

    //删除选中的历史视频
    fun deleteChooseHistoryAlbums(pocketBeans: List<PocketBean>, done: FavoriteActionUtil.OnActionDone) {
        try {
            val albumExtraList = mutableListOf<AlbumExtra?>()
            for (pocketBean in pocketBeans){
                // History beans are collected first and passed to DeleteUtil in one call; a type
                // 33 bean with no albumExtra adds a null entry.
                if (pocketBean.type == 33){
                    albumExtraList.add(pocketBean.albumExtra)
                }
            }
            DeleteUtil.deleteHistoryByAlbums(albumExtraList)
            done.onActionSuc()
        }catch (e: Exception){
            done.onActionFail()
        }
    }

    /**
     * Removes every task that DownloadHelper lists, by id, and then clears the shared
     * DownloadQueue so no queued task restarts.
     */
    fun deleteDownloadingTask() {
        val tasks = DownloadHelper.getDownloadBeans()
        for (task in tasks) {
            DownloadHelper.removeTaskById(task.id)
        }
        DownloadQueue.getInstance().clear()
    }

    //删除选中的下载视频
    fun deleteChooseDownloadAlbums(pocketBeans: List<PocketBean>, done: FavoriteActionUtil.OnActionDone) {
        try {
            var albumExtras = mutableListOf<AlbumExtra>()
            var isDownLoading= false
            pocketBeans.forEach(){
                if (it.type == 36 && it.albumExtra != null){
                    albumExtras.add(it.albumExtra!!)
                }
                // viewType 20 marks an in-progress download. If any selected bean has it,
                // deleteDownloadingTask removes all running tasks, not only the selected ones.
                if (it.viewType == 20) {
                    isDownLoading = true
                }
            }
            // Finished downloads are deleted first, then running tasks, and only after both is
            // success reported.
            DeleteUtil.deleteDownloadVideosByAlbums(albumExtras)
            if (isDownLoading) {
                deleteDownloadingTask()
            }
            done.onActionSuc()
        } catch (e: Exception){
            done.onActionFail()
        }
    }


    /**
     * Merges the locally held validity album into the server's purchased list. A null list throws.
     * The list comes back unchanged when there is no validity album, when it has neither a type 1
     * video album nor a type 2 audio album, or when its validity string is empty. A server entry
     * with the same data_type and data_id keeps its place, and its data is replaced only if the
     * validity time parses later than its updated_at. For example, validity 2000 against
     * updated_at 1500 replaces it, and 1500 against 2000 keeps the server data. With no match, the
     * local entry is inserted first.
     */
    private fun checkPurchasedAlbumList(purchasedAlbumList: MutableList<PurchasedAlbumInfo>?): List<PurchasedAlbumInfo>? {
        if (purchasedAlbumList == null) {
            throw NullPointerException(StringDecryptor.decrypt(""))
        }

        var validityStr: String? = null
        val validityAlbum = ValidityAlbumUtil.getValidityAlbum() ?: return purchasedAlbumList

        val albumInfo: PurchasedAlbumInfo? = when {
            validityAlbum.type == 1 && validityAlbum.videoAlbum != null -> {
                PurchasedAlbumInfo().also {
                    // validityStr is set as a side effect while the entry is built, and the check
                    // after this block depends on it.
                    validityStr = formatVideoAlbumInfo(it, validityAlbum.videoAlbum as Album)
                }
            }
            validityAlbum.type == 2 && validityAlbum.audioAlbum != null -> {
                PurchasedAlbumInfo().also {
                    validityStr = formatAudioAlbumInfo(it, validityAlbum.audioAlbum as AudioPlaylistModel)
                }
            }
            else -> null
        }

        if (albumInfo == null || validityStr.isNullOrEmpty()) return purchasedAlbumList
        var isAdd = false

        purchasedAlbumList.forEach {
            if (albumInfo.data_type == it.data_type &&
                albumInfo.data_id == it.data_id) {

                it.data
                // 根据过期时间判断是否替换临时数据
                var expire8601 = it.updated_at
                // An entry with no updated_at is never replaced, but it still counts as matched,
                // so no duplicate is inserted.
                if (!expire8601.isNullOrEmpty()) {
                    val expire_at = TimeUtils.getDateFormatLong(expire8601, StringDecryptor.decrypt(""))
                    val validatetime =
                        TimeUtils.getDateFormatLong(validityStr, StringDecryptor.decrypt(""))
                    LogUtils.iTag(
                        StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("") + validatetime + StringDecryptor.decrypt("") + expire8601
                    )
                    if (validatetime > expire_at) {
                        LogUtils.iTag(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
                        it.data = albumInfo.getRealData()
                    }
                }
                // Any match, replaced or not, stops the local entry from being prepended.
                isAdd = true
            }
        }
        if(!isAdd){
            purchasedAlbumList.add(0,albumInfo)
        }
        return purchasedAlbumList
    }

    /**
     * Fills the entry's app, data_type, data_id and status, and stores the album, converted to a
     * PurAlbum, as a JSON object. The return is the album's validity, or an empty string when an
     * input is null or validity is unset; an empty return makes checkPurchasedAlbumList skip the
     * merge.
     */
    private fun formatVideoAlbumInfo(data: PurchasedAlbumInfo?, video: Album?): String {
        if (data != null && video != null) {
            data.app = StringDecryptor.decrypt("")
            data.data_type = StringDecryptor.decrypt("")
            data.data_id = video.id
            data.status = 1

            val purAlbumInfo = getPurAlbumInfo(video)
            val json = GsonUtils.getGson().toJson(purAlbumInfo)
            val jsonElement = JsonParser().parse(json).asJsonObject
            data.data = jsonElement

            return video.validity ?: ""
        }
        return ""
    }


    private fun formatAudioAlbumInfo(data: PurchasedAlbumInfo?, video: AudioPlaylistModel?): String {
        if (data != null && video != null) {
            data.app = StringDecryptor.decrypt("")
            data.data_type = StringDecryptor.decrypt("")
            data.data_id = video.id
            data.status = 1
            // The validity is written into the caller's model before it is serialized, so
            // expires_at appears in the JSON and the model itself stays changed.
            video.expires_at = video.validity
            val json = GsonUtils.getGson().toJson(video)
            val jsonElement = JsonParser().parse(json).asJsonObject
            data.data = jsonElement
            return video.validity ?: ""
        }
        return ""
    }

    private fun getPurAlbumInfo(video: Album): PurAlbum {
        val gson = GsonUtils.getGson()
        // A JSON round trip copies the fields that Album and PurAlbum share by name; expires_at is
        // then taken from validity.
        val purAlbumInfo = gson.fromJson<PurAlbum>(gson.toJson(video), PurAlbum::class.java)
        purAlbumInfo.expires_at = video.validity
        return purAlbumInfo
    }
}
