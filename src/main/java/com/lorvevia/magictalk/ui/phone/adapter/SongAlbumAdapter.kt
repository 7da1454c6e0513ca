/*
 * Lists video models with an optional header row at position 0 whenever headerModel is set.
 * Content positions are shifted by headerCount when indexing mDataList. A tap on any row decides
 * whether the video can play. It plays when the network is up, or when a finished, existing
 * download is also cached, downloaded or of download_type 1. Otherwise it shows a toast or posts
 * an event. reorderData replaces the list with ShieldManager's filtered result.
 */
package com.lorvevia.magictalk.ui.phone.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.StringDecryptor
import app.audio.model.NameHolder
import app.net.request.shield.ShieldManager
import app.ui.video.PlayPermissionHelper
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.LocalDatabaseHelper
import com.lorvevia.magictalk.data.video.VideoDownloadInfo
import com.lorvevia.magictalk.data.video.VideoModel
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.SongAlbumHeaderHolder
import com.lorvevia.magictalk.util.ToastUtils
import com.lorvevia.magictalk.util.Utility
import de.greenrobot.event.EventBus

/**
 * 儿歌列表适配器
 */
class SongAlbumAdapter(
        var activity: Activity,
        var sourceType: Int,
        var pageSize : Int
) : BaseRecyclerAdapter<VideoModel?>(activity) {


    companion object {
        /**
         * 头布局类型
         */
        private const val HEADER_TYPE = 0x02

        /**
         * 内容类型
         */
        private const val ITEM_TYPE = 0x03
    }


    var headerModel: VideoModel? = null

    /**
     * Either 0 or 1; with a header and 10 models, getItemCount returns 11 and position 3 maps to
     * mDataList[2].
     */
    private val headerCount: Int
        get() = if (headerModel == null) 0 else 1

    override fun getItemCount(): Int {
        return super.getItemCount() + headerCount
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0 && headerModel != null) {
            return HEADER_TYPE
        }
        return ITEM_TYPE
    }

    /**
     * 重排屏蔽视频
     */
    fun reorderData() {
        // The list is replaced by the filtered result rather than edited in place, so a full
        // refresh follows.
        mDataList = ShieldManager.getSharedInstance().filterVideos(mDataList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, postion: Int) {
        var model :VideoModel? =null
        if (holder is SongAlbumHeaderHolder) {
            model = headerModel
            // The header receives the whole content list as well as its own model.
            holder.bind(model, mDataList)
        } else if (holder is SongVideoHolder) {
            model = mDataList[postion - headerCount]
            holder.bind(model)
        }
        // The handler is set on every row; a row with no model, such as a header bound while
        // headerModel is null, ignores taps.
        holder.itemView.setOnClickListener {
            if(model ==null) return@setOnClickListener
            val playableRunnable = Runnable { PlayPermissionHelper.clearLocalPath(activity, model) }
            var downloadVideoInfo: VideoDownloadInfo? = null
            // A failed lookup leaves downloadVideoInfo null, which counts as not downloaded.
            try {
                downloadVideoInfo = LocalDatabaseHelper.getHelper().downloadVideosDAO.queryForId(model?.id)
            } catch (e: Exception) {
            }
            val isLocalPlay = downloadVideoInfo != null && downloadVideoInfo.is_finished() && downloadVideoInfo.isExist
            val isLocalPlayable = downloadVideoInfo?.isCached == true || downloadVideoInfo?.isDownloaded == true || model?.download_type == 1
            // && binds before ||, so online always plays; offline with a finished, existing and
            // cached download plays; offline and not playable shows the toast; offline and
            // playable but not finished or missing posts the event.
            if (Utility.isNetWorkOk(activity) || isLocalPlay && isLocalPlayable) {
                playableRunnable.run()
            } else if (!isLocalPlayable) {
                ToastUtils.showLong(R.string.play_in_net)
            } else {
                EventBus.getDefault().post(NameHolder(StringDecryptor.decrypt("")))
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == HEADER_TYPE) {
            return SongAlbumHeaderHolder(activity, R.layout.item_song_history, parent)
        }
        return SongVideoHolder(activity, R.layout.item_song_video, parent)
    }


}
