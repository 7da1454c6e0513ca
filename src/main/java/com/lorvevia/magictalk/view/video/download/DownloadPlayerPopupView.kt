/*
 * Slide-in panel that lists an album's videos in a three-column grid, with each item's download
 * state drawn through the view model's shared download util. show fills the list and runs a 300 ms
 * animation that fades in the mask and slides the content in from the right. close, the mask or
 * the close button run the reverse animation and then hide the view. While the panel is open,
 * scrolling loads more videos 20 at a time from PlayerListHelper and reloads placeholder entries.
 * TrackSnapshot events from EventBus refresh the matching rows, so the view registers on
 * construction and unregisters on detach.
 */
package com.lorvevia.magictalk.view.video.download

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.model.TrackSnapshot
import com.lorvevia.magictalk.BR
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.video.VideoModel
import com.lorvevia.magictalk.databinding.ViewDownloadPlayerBinding
import com.lorvevia.magictalk.ui.base.adapter.SingleBaseAdapter
import com.lorvevia.magictalk.ui.phone.activity.VideoPocketMoreActivity
import com.lorvevia.magictalk.util.PlayerListHelper
import com.blankj.utilcode.util.ScreenUtils
import de.greenrobot.event.EventBus

class DownloadPlayerPopupView(context: Context, val finish: () -> Unit) :
    FrameLayout(context) {

    private val mViewModel = DownloadPlayerViewModel()
    private lateinit var mBinding: ViewDownloadPlayerBinding

    /**
     * Set by show and reset to -1 by close; a negative value stops the scroll listener from
     * loading anything.
     */
    private var albumId: Int = -1

    /**
     * True while either animator runs; show and close ignore calls during that time.
     */
    private var animating = false

    var videoListChangeCallback: (() -> Unit)? = null

    /**
     * Count of videos fetched so far, ads included, used as the start of the next page.
     */
    var offset: Int = 0
    var inLoadingMore = false
    var isReachEnd = false

    /**
     * Progress runs 0 to 1: with a view width of 1080 and a content width of 600, a value of 0.5
     * gives an alpha of 0.5 and x = 780.
     */
    private val animatorUpdateListener = ValueAnimator.AnimatorUpdateListener {
        val process = it.animatedValue as Float

        // 计算右侧偏移

        mBinding.maskView.alpha = process
        mBinding.contentLayout.x = width - process * mBinding.contentLayout.width
    }

    init {
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_download_player,
            this,
            true
        )
        mBinding.setVariable(BR.viewModel, mViewModel)

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Starts hidden; the show animator makes the view visible when it starts.
        visibility = GONE
        mBinding.maskView.setOnClickListener {
            close()
        }
        mBinding.closeButton.setOnClickListener {
            close()
        }
        mBinding.moreButton.setOnClickListener {
            finish()
            VideoPocketMoreActivity.start(it.context, 36, true)
        }
        // Without an item animator, notifyItemChanged redraws a row without the default change
        // animation.
        mBinding.videoList.itemAnimator = null
        mBinding.videoList.layoutManager = GridLayoutManager(context, 3)
        mBinding.videoList.adapter =
            SingleBaseAdapter<VideoModel, DownloadPlayerItemUtil>(R.layout.item_player_video_download).apply {
                // Items get the same util as the view model, so they share its download cache.
                setExtra(mViewModel.downloadInfoUtil)
            }

        mBinding.videoList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (albumId < 0) {
                    return
                }
                if (mViewModel.mVideos.isEmpty()) {
                    return
                }
                if (inLoadingMore) {
                    return
                }
                val lastVisible =
                    (mBinding.videoList.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                val firstVisible =
                    (mBinding.videoList.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                val childCount =
                    (mBinding.videoList.layoutManager as GridLayoutManager).itemCount
                // Loads the next page once the last visible item is within 5 of the end while
                // scrolling down, e.g. item 35 visible out of 40.
                if (!isReachEnd && lastVisible >= childCount - 5 && dy > 0) {
                    inLoadingMore = true
                    PlayerListHelper.getInstance()
                        .loadVideoDatas(offset, 20, albumId) { datas ->
                            inLoadingMore = false
                            // A page shorter than 20 marks the album as fully loaded.
                            if (datas.isEmpty() || datas.size < 20) {
                                isReachEnd = true
                            }
                            if (datas.isNotEmpty()) {
                                mViewModel.mVideos.addAll(datas.filter { !it.isAd })
                                // The offset grows by the raw page size, ads included, even though
                                // ads are not added to the list.
                                offset += datas.size
                            }
                        }
                } else if (firstVisible > 0 && firstVisible < mViewModel.mVideos.size && mViewModel.mVideos[firstVisible].isFakeData) {
                    inLoadingMore = true

                    // Aligns to a page of 20: first visible index 47 gives 40, and the results
                    // overwrite entries from index 40 onward. This local value shadows the offset
                    // field.
                    val offset = (firstVisible / 20) * 20
                    inLoadingMore = true
                    PlayerListHelper.getInstance().loadVideoDatas(offset, 20, albumId) { datas ->
                        inLoadingMore = false
                        if (datas.isNotEmpty()) {
                            val filterData = datas.filter { !it.isAd }
                            for (i in filterData.indices) {
                                mViewModel.mVideos[offset + i] = filterData[i]
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Created on first use; its start moves the content off the right edge of the screen and makes
     * the view visible before any frame runs.
     */
    private val showAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            addUpdateListener(animatorUpdateListener)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    mBinding.maskView.alpha = 0f
                    mBinding.contentLayout.x = ScreenUtils.getScreenWidth().toFloat()
                    animating = true
                    visibility = VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    animating = false
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
        }
    }

    /**
     * The view becomes GONE whether this animation ends or is cancelled.
     */
    private val hideAnimator by lazy {
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 300
            addUpdateListener(animatorUpdateListener)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    animating = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    visibility = GONE
                    animating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    visibility = GONE
                    animating = false
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }

    /**
     * Does nothing while animating or already visible. The paging offset starts at the full count
     * passed in, ads included, and ads are filtered out before they are listed.
     */
    fun show(videos: ArrayList<VideoModel>, albumId: Int, videoId: Int) {
        if (animating) {
            return
        }
        if (visibility == VISIBLE) {
            return
        }
        this.albumId = albumId
        showAnimator.start()
        offset = videos.size
        isReachEnd = false
        mViewModel.mVideos.clear()
        mViewModel.mVideos.addAll(videos.filter { !it.isAd })

        // Scrolls to the last entry whose id matches videoId, or to 0 if none matches.
        var videoIndex = 0
        mViewModel.mVideos.forEachIndexed { index, videoModel ->
            if (videoModel.id == videoId) {
                videoIndex = index
            }
        }
        mBinding.videoList.scrollToPosition(videoIndex)
    }

    fun close() {
        if (animating) {
            return
        }
        if (visibility != VISIBLE) {
            return
        }
        // Clearing the album id stops paging as soon as the panel starts closing.
        albumId = -1
        hideAnimator.start()
    }

    /**
     * Releases the data binding and the EventBus registration made in init.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        mBinding.unbind()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Equal, nonzero start and end times are treated as a finished download. The cached record for
     * that id is dropped so the next bind reads it from the database again. Then every row whose
     * video id equals the event index is redrawn.
     */
    fun onEventMainThread(event: TrackSnapshot) {
        // 下载状态变化要实时刷新
        if (event.endTime == event.startTime && event.startTime != 0L) {
            // 下载完成
            mViewModel.downloadInfoUtil.downloadMap.remove(event.index)
        }
        mViewModel.mVideos.forEachIndexed { index, videoModel ->
            if (videoModel.id == event.index) {
                mBinding.videoList.adapter?.notifyItemChanged(index)
            }
        }
    }
}
