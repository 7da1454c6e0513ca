/*
 * Shows the videos of one album in a two-column grid, or a shielded or error placeholder in their
 * place. initData reads the album id, index and type from the arguments and asks ShieldManager
 * whether the whole album is shielded. If it is not, initData builds a SongAlbumAdapter and the
 * grid and fetches the album's videos through AlbumAPI. Fetched videos are filtered through
 * ShieldManager before they reach the adapter. The cached last-watched video of the album becomes
 * the adapter's header after each load and on every resume. EventBus events rerun the setup when
 * album shields change, and reorder the adapter data on RefreshEvent.
 */
package com.lorvevia.magictalk.ui.phone.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.api.AlbumAPI
import com.lorvevia.magictalk.api.ApiErrorMessage
import com.lorvevia.magictalk.api.BaseApiListener
import com.lorvevia.magictalk.api.RetrofitAdapter
import com.lorvevia.magictalk.data.cache.CacheHelper
import com.lorvevia.magictalk.data.video.VideoModel
import com.lorvevia.magictalk.ui.base.UIBaseFragment
import com.lorvevia.magictalk.ui.phone.adapter.SongAlbumAdapter
import com.lorvevia.magictalk.util.ToastUtils
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.view.SongAlbumDecoration

import app.StringDecryptor
import app.audio.model.AlbumShieldChangedEvent
import app.audio.model.RefreshEvent
import app.net.request.shield.ShieldManager
import app.report.ReportConfig

import de.greenrobot.event.EventBus

import java.util.LinkedList

/**
 * 专辑视频列表Fragment
 */
class SongAlbumFragment : UIBaseFragment(), UIBaseFragment.VisibilityListener {

    private var recyclerView: RecyclerView? = null
    /**
     * Stays null when the album is shielded, since initData returns before creating it, so callers
     * use safe calls.
     */
    var adapter: SongAlbumAdapter? = null
    private var loadingView: View? = null
    private var errorImage: ImageView? = null
    private var errorTitle: TextView? = null
    private var albumId = 0
    private var index = 0
    private var type = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_song_album, container, false)
        initView(view)
        // EventBus rejects a second registration, so the check guards against registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        setListener(this)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Reorders the adapter data after a shield change and shows the shielded placeholder once no
     * rows remain. When no adapter exists, the !! throws and the catch swallows the error, so
     * nothing changes.
     */
    fun onEventMainThread(info: RefreshEvent?) {
        try {
            adapter?.reorderData ()
            if (adapter!!.dataCount < 1) {
                showShieldedState()
            }
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // Reads the cache again on every resume, so a last-watched video recorded in the meantime
        // becomes the header.
        refreshItem(albumId)
    }

    fun onEventMainThread(event: AlbumShieldChangedEvent?) {
        // Reruns the whole setup: the shield check, a new adapter and a new request.
        initData()
    }

    private fun initData() {
        albumId = arguments?.getInt(ARG_ALBUM_ID_KEY)?:0
        index = arguments?.getInt(ARG_INDEX_KEY)?:0
        type = arguments?.getInt(ARG_TYPE_KEY)?:0
        // A shielded album skips both the adapter and the request.
        if (ShieldManager.getSharedInstance().isVideoAlbumShielded(albumId)) {
            showShieldedState()
            return
        }
        adapter = SongAlbumAdapter(mActivity, albumId, index)
        recyclerView?.addItemDecoration(SongAlbumDecoration())
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager =
            GridLayoutManager(mActivity, 2).apply {
                // For example, an item of type 2 followed by three ordinary items lays out as rows
                // of one, two and one.
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // 类型为 2 的条目占满整行
                        return if (adapter?.getItemViewType(position) == 2) 2 else 1
                    }
                }
            }

        loadVideos(albumId)
    }

    private fun initView(view: View?) {
        recyclerView = view?.findViewById(R.id.song_album_list)
        loadingView = view?.findViewById(R.id.loading_progress)
        errorImage = view?.findViewById(R.id.img_network_error_default)
        errorTitle = view?.findViewById(R.id.network_error_title)
        // Tapping the error image retries the load for the current album and keeps the existing
        // adapter.
        errorImage?.setOnClickListener { view1 -> loadVideos(albumId) }
        // Setup starts as soon as the views are found, during onCreateView.
        initData()
    }

    private fun loadVideos(albumId: Int) {
        RetrofitAdapter.getInstance().create(AlbumAPI::class.java)
            .getAlbumVideosWithAD(
                albumId,
                StringDecryptor.decrypt(""),
                0,
                -1,
                Utility.getSensitiveStatus(),
                ReportConfig.extraInfo
            )
            .enqueue(object : BaseApiListener<Array<VideoModel>>() {
                override fun onApiSuccess(videos: Array<VideoModel>) {
                    // Content is shown first, and the branches below may replace it with a
                    // placeholder.
                    showContent()
                    if (videos.size > 0) {
                        val videoList = LinkedList<VideoModel>(videos.toMutableList())
                        val oldSize = videoList.size
                        //过滤掉屏蔽的视频
                        val filteredList = ShieldManager.getSharedInstance().filterVideos(videoList)
                        // If 10 videos arrive and all 10 are shielded, the filtered list is empty
                        // and shieldSize is 10, so the shielded state shows. If 3 of them are
                        // shielded, 7 go to the adapter.
                        val shieldSize = oldSize - filteredList.size
                        if (filteredList.size < 1 && shieldSize > 0) {
                            showShieldedState()
                            return
                        }

                        adapter?.setDataList(filteredList)
                        refreshItem(albumId)
                    } else {
                        // An empty answer only shows the error when the adapter holds no rows, so
                        // a retry that returns nothing keeps the rows already shown.
                        if (adapter?.dataCount == 0) {
                            showErrorState()
                        }
                    }
                }

                override fun onApiFailure(message: ApiErrorMessage) {
                    ToastUtils.showShort(message)
                    // The toast always appears, but the error placeholder only replaces the list
                    // when an adapter exists and is empty.
                    if (adapter != null && adapter?.dataCount == 0) {
                        showErrorState()
                    }
                }

                override fun getMessage(message: String) {
                    if (StringDecryptor.decrypt("") == message) {
                    }
                }
            })
    }

    private fun getLastWatchVideo(albumId: Int): VideoModel? {
        val model = CacheHelper.getLastWatchVideoByAlbumId(albumId)
        if (model != null) {
            return model
        }
        return null
    }

    private fun refreshItem(albumId: Int) {
        // Without a cached video for the album, the header keeps its previous value.
        val model = getLastWatchVideo(albumId) ?: return
        adapter?.headerModel = model
        // A full refresh redraws the header along with the grid.
        adapter?.notifyDataSetChanged()
    }

    fun showContent() {
        recyclerView?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        errorImage?.visibility = View.GONE
        errorTitle?.visibility = View.GONE
    }

    fun showErrorState() {
        recyclerView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        errorImage?.visibility = View.VISIBLE
        errorTitle?.visibility = View.VISIBLE
    }

    /**
     * Reuses the error views with the shield image and text, centred horizontally.
     */
    fun showShieldedState() {
        recyclerView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        errorImage?.setImageResource(R.drawable.pic_shield)
        errorTitle?.gravity = Gravity.CENTER_HORIZONTAL
        errorTitle?.setText(R.string.album_shield)
        errorImage?.visibility = View.VISIBLE
        errorTitle?.visibility = View.VISIBLE
    }

    override fun onVisible2() {}
    override fun onInVisible() {}

    companion object {
        val ARG_INDEX_KEY = StringDecryptor.decrypt("")
        val ARG_TYPE_KEY = StringDecryptor.decrypt("")
        val ARG_ALBUM_ID_KEY = StringDecryptor.decrypt("")
    }
}
