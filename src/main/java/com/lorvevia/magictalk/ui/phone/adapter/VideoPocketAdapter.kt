/*
 * Backs a list of pocket entries (title rows, album rows, empty placeholders and one downloading
 * row), kept in ascending order of each entry's type, and handles taps on them. Each entry's
 * viewType chooses its holder in createHolder and bindHolder, and its type chooses what a tap
 * opens: single-video playback, playback inside a playlist built from the whole list, an album
 * screen or the download screen. In edit mode a tap toggles the entry in a shared selection list
 * instead, and the new selection size goes to countListener; removeSelected, selectAll and
 * clearSelection also work on that list. Downloading holders are registered on the EventBus only
 * while they are attached to the window.
 */
package com.lorvevia.magictalk.ui.phone.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.j256.ormlite.dao.RuntimeExceptionDao
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.Album
import com.lorvevia.magictalk.data.LocalDatabaseHelper
import com.lorvevia.magictalk.data.PocketBean
import com.lorvevia.magictalk.data.video.VideoDownloadInfo
import com.lorvevia.magictalk.data.video.VideoModel
import com.lorvevia.magictalk.download.DownloadBean
import com.lorvevia.magictalk.ui.phone.activity.DownloadVideoActivity
import com.lorvevia.magictalk.ui.phone.activity.VideoAlbumActivity
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.PocketAlbumViewHolder
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.PocketEmptyViewHolder
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.PocketTitleViewHolder
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.VideoDownloadingHolder
import com.lorvevia.magictalk.util.DownloadHelper
import com.lorvevia.magictalk.util.Log
import com.lorvevia.magictalk.util.ToastUtils
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.util.track.PageSourceConstants

import app.AppContext
import app.StringDecryptor
import core.common.base.event.MessageEvent
import core.common.base.ui.player.launcher.VideoPlayLauncher

import de.greenrobot.event.EventBus

class VideoPocketAdapter(context: Context) : BaseAdapter<PocketBean, BaseViewHolder>(context) {
    /**
     * When true, the index passed to tracking is a fixed decrypted string instead of the entry's
     * position among entries of the same type.
     */
    var indexHidden: Boolean = false
    /**
     * Passed to title holders when they bind and to trackItemClick.
     */
    var pageIndex: Int = 0
    var selectAll: Boolean = false
    private var editMode: Boolean = false
    /**
     * Called with the current selection size after each toggle, selectAll and clearSelection.
     */
    var countListener: ((Int) -> Any)? = null
    /**
     * Download task shown by the downloading row; set by addDownloadingItem.
     */
    var currentDownload: DownloadBean? = null
    /**
     * Album holders get this same list when they bind, and getSelectedBeans returns it too.
     * Membership checks use PocketBean equality.
     */
    private val selectedBeans = ArrayList<PocketBean>()

    /**
     * Null is ignored. Each added entry is sorted into place by type, and the sort is stable, so
     * entries of equal type keep their insertion order.
     */
    override fun addData(data: PocketBean?) {
        if (data != null) {
            datas.add(data)
            if (datas.size > 1) {
                datas.sortWith(PocketTypeComparator<PocketBean>())
            }
            notifyDataSetChanged()
        }
    }

    override fun addDataLists(list: List<PocketBean>?) {
        addDataLists(list, true)
    }

    override fun addDataLists(list: List<PocketBean>?, update: Boolean) {
        // A null or empty list returns early, with no sort and no notify.
        if (list == null || list.size == 0) return

        datas.addAll(list)
        if (datas.size > 1) {
            datas.sortWith(PocketTypeSortComparator<PocketBean>())
        }
        Log.i(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + datas)
        notifyDataSetChanged()
    }

    // view types: 17 title, 18 album, 19 empty, 20 downloading
    override fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = when (viewType) {
            17 -> PocketTitleViewHolder(parent)
            18 -> PocketAlbumViewHolder(parent)
            19 -> PocketEmptyViewHolder(parent)
            20 -> VideoDownloadingHolder(parent.context, parent)
            else -> PocketTitleViewHolder(parent)
        }
        return holder
    }

    override fun bindHolder(data: PocketBean, holder: BaseViewHolder, position: Int) {
        // Binds from datas[position], not from the data argument.
        if (holder is PocketEmptyViewHolder) {
            holder.bind(datas[position].pocketTitleBean)
        } else if (holder is PocketTitleViewHolder) {
            holder.bindVideo(datas[position], this.pageIndex)
        } else if (holder is PocketAlbumViewHolder) {
            holder.bindItem(datas[position], editMode, selectedBeans)
        } else if (holder is VideoDownloadingHolder) {
            holder.bind(mContext, currentDownload)
            // The checkbox is shown only in edit mode, and its image shows whether this entry is
            // selected.
            holder.mChooseImage.visibility = if(editMode){
                View.VISIBLE
            }else{
                View.GONE
            }
            val selected = selectedBeans.contains(data)
            holder.mChooseImage.setImageResource(if(selected) {
                R.drawable.check_box_yellow
            } else {
                R.drawable.phone_song_select_false
            })
            val layoutParams = holder.mChooseImage.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.mChooseImage.layoutParams = layoutParams
        }
        val context = holder.itemView.context
        // The listener is set again on every bind, so it always holds the entry now bound to this
        // row.
        holder.itemView.setOnClickListener {
            // Only album rows (18) and the downloading row (20) react to taps. Title and empty
            // rows do nothing.
            if (data.viewType != 18 && data.viewType != 20) {
                return@setOnClickListener
            }
            // In edit mode a tap only toggles selection. notifyDataSetChanged rebinds every row so
            // the checkboxes match the list.
            if (editMode) {
                if (selectedBeans.contains(data)) {
                    selectedBeans.remove(data)
                } else {
                    selectedBeans.add(data)
                }
                countListener?.invoke(selectedBeans.size)
                notifyDataSetChanged()
                return@setOnClickListener
            }
            // position of the item among the items of the same type
            var itemIndex = 0
            // Example: types [33, 34, 34, 35] and a tap on the second 34 entry give itemIndex 1.
            for (item in datas) {
                if (item.type == data.type) {
                    if (item == data) break
                    itemIndex++
                }
            }
            val index0: String = if (indexHidden) StringDecryptor.decrypt("") else itemIndex.toString()
            // The downloading row opens the download screen before the type switch runs, so it
            // skips tracking.
            if (data.viewType == 20) {
                DownloadVideoActivity.start(AppContext.getApplication())
                return@setOnClickListener
            }
            when (data.type) {
                33 -> {
                    // plays the last video of the album
                    val videoModel = data.albumExtra?.getmAlbum()?.last_Video?.viewModel
                    var videoInfo: VideoDownloadInfo? = null
                    // If the lookup throws, videoInfo stays null and the video counts as not
                    // downloaded.
                    try {
                        val dao: RuntimeExceptionDao<VideoDownloadInfo, Int> = LocalDatabaseHelper.getHelper().downloadVideosDAO
                        videoInfo = dao.queryForId(videoModel?.id)
                    } catch (e: Exception) {
                    }
                    // exist needs a finished record whose file exists. allowByType holds for a
                    // cached or downloaded record, or when download_type is 1.
                    val exist = videoInfo != null && videoInfo.is_finished() && videoInfo.isExist
                    val allowByType = videoInfo != null && (videoInfo.isCached || videoInfo.isDownloaded) || videoModel?.download_type == 1
                    // With a network, playback always starts. Offline, it starts only if exist and
                    // allowByType are both true. Example: offline with a cached record that is not
                    // finished gives exist false and allowByType true, so the event is posted and
                    // nothing plays.
                    if (!Utility.isNetWorkOk(context) && !(exist && allowByType)) {
                        if (allowByType) EventBus.getDefault().post(MessageEvent(StringDecryptor.decrypt(""))) else ToastUtils.showLong(R.string.play_in_net)
                    } else {
                        playSingleVideo(videoModel, context)
                    }
                }
                34 -> {
                    // plays the video within the list of all videos of the adapter
                    val videoModel = data.videoModel
                    var videoInfo: VideoDownloadInfo? = null
                    try {
                        val dao: RuntimeExceptionDao<VideoDownloadInfo, Int> = LocalDatabaseHelper.getHelper().downloadVideosDAO
                        videoInfo = dao.queryForId(videoModel?.id)
                    } catch (e: Exception) {
                    }
                    val exist = videoInfo != null && videoInfo.is_finished() && videoInfo.isExist
                    val allowByType = videoInfo != null && (videoInfo.isCached || videoInfo.isDownloaded) || videoModel?.download_type == 1
                    if (!Utility.isNetWorkOk(context) && !(exist && allowByType)) {
                        if (allowByType) EventBus.getDefault().post(MessageEvent(StringDecryptor.decrypt(""))) else ToastUtils.showLong(R.string.play_in_net)
                    } else {
                        playAlbumVideo(videoModel, context)
                    }
                }
                35 -> {
                    val album = data.album
                    if (album == null) return@setOnClickListener
                    // An album with status 2 shows the offline-album toast and does not open.
                    if(album.status == 2){
                        ToastUtils.show(context, R.string.off_line_album, 0)
                        return@setOnClickListener
                    }
                    PageSourceConstants.VIDEO_SOURCE = StringDecryptor.decrypt("")
                    // The position argument is play_count converted to Int. The last argument is 0
                    // here and 1 for purchased albums.
                    VideoAlbumActivity.launchAtPosition(context, album, album.name, album.play_count.toInt(), 0)
                }
                36 -> {
                    // If albumExtra is null, both the album and the video list are passed as null.
                    val album0 = data.albumExtra?.getmAlbum()
                    val videos = data.albumExtra?.getmHasDownloadVideos()
                    DownloadVideoActivity.startForAlbum(AppContext.getApplication(), album0, videos)
                }
                37 -> {
                    // The purchased info's data is cast straight to Album.
                    val album1 = data.purchasedAlbumInfo?.data as Album
                    VideoAlbumActivity.launchAtPosition(context, album1, album1.name, album1.video_count, 1)
                }
            }
            // Reached only when no branch above returned early.
            trackItemClick(data.type,index0,pageIndex)
        }
    }

    fun trackItemClick(type:Int,index:String,pageIndex:Int){
    }

    override fun getItemViewType(position: Int): Int {
        return datas[position].viewType
    }

    /**
     * Ids are plain positions, so an entry's id changes when it moves.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Removes entries without notifying, so the caller must refresh the view.
     */
    fun clearTypeData(type: Int) {
        datas.removeAll {
            it.type == type
        }
    }

    /**
     * Orders entries by ascending type. The casts throw ClassCastException for any element that is
     * not a PocketBean.
     */
    class PocketTypeComparator<T> : Comparator<Any> {
        override fun compare(o1: Any?, o2: Any?) = compareValues((o1 as PocketBean).type, (o2 as PocketBean).type)
    }

    class PocketTypeSortComparator<T> : Comparator<Any> {
        override fun compare(o1: Any?, o2: Any?) = compareValues((o1 as PocketBean).type, (o2 as PocketBean).type)
    }

    /**
     * Removes the selected entries by equality and empties the selection. countListener is not
     * called here.
     */
    fun removeSelected() {
        datas.removeAll(selectedBeans)
        selectedBeans.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns the live selection list, not a copy.
     */
    fun getSelectedBeans(): ArrayList<PocketBean> {
        return selectedBeans
    }

    private fun playAlbumVideo(videoModel: VideoModel?, context: Context){
        if (videoModel == null) return
        PageSourceConstants.VIDEO_SOURCE = StringDecryptor.decrypt("")
        val videoPlaylist = getVideoPlaylist(videoModel)
        VideoPlayLauncher.playVideoList(context, videoPlaylist.first, videoPlaylist.second, "", true)
    }

    private fun playSingleVideo(videoModel: VideoModel?, context: Context){
        if (videoModel == null) return
        PageSourceConstants.VIDEO_SOURCE = StringDecryptor.decrypt("")
        VideoPlayLauncher.playVideo(context, videoModel)
    }

    /**
     * Collects the videoModel of each entry that has one, in list order. The index is the last
     * position equal to model, or 0 if none matches. Example: [title, A, B] with model B gives [A,
     * B] and index 1.
     */
    fun getVideoPlaylist(model: VideoModel): Pair<ArrayList<VideoModel>, Int> {
        val playList = ArrayList<VideoModel>()
        var index = 0
        datas?.let {
            for (data in it) {
                if (data.videoModel == null) continue
                playList.add(data.videoModel!!)
                if (model == data.videoModel) {
                    index = playList.size - 1
                }
            }
        }
        return Pair(playList, index)
    }

    /**
     * Adds a downloading row (viewType 20, type 36) only when some video download exists. It
     * prefers the current task, otherwise it uses get(0) on the download collection. The row is
     * appended without sorting or notifying.
     */
    fun addDownloadingItem() {
        val downloadings = DownloadHelper.getDownloadBeanVideoMap()
        if (downloadings.isNotEmpty()) {
            currentDownload = DownloadHelper.getCurrentDownloadTask()
            if (currentDownload == null) {
                currentDownload = DownloadHelper.getDownloadBeanVideoMap().get(0)
            }
            datas.add(PocketBean(20, 36))
        }
    }

    /**
     * True once the selection is at least as large as the list. An empty list counts as all
     * selected.
     */
    fun isAllSelected(): Boolean {
        return selectedBeans.size >= datas.size
    }

    /**
     * EventBus throws if a subscriber registers twice, so registration is checked first.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is VideoDownloadingHolder) {
            val bus: EventBus = EventBus.getDefault()
            if (!bus.isRegistered(holder)) {
                bus.register(holder)
            }
        }
    }

    /**
     * Unregistering on detach stops events from reaching holders that are off screen.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is VideoDownloadingHolder) {
            val bus: EventBus = EventBus.getDefault()
            if (bus.isRegistered(holder)) {
                bus.unregister(holder)
            }
        }
    }

    /**
     * Selects every entry, including title rows and the downloading row.
     */
    fun selectAll() {
        selectedBeans.clear()
        selectedBeans.addAll(datas)
        countListener?.invoke(selectedBeans.size)

        notifyDataSetChanged()
    }

    /**
     * Changing mode leaves the current selection as it is, and every row rebinds.
     */
    fun setEdit(edit: Boolean) {
        editMode = edit
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedBeans.clear()
        countListener?.invoke(selectedBeans.size)
        notifyDataSetChanged()
    }
}
