/*
 * Shows a two-column grid of audio books loaded page by page from the book API, with two back
 * buttons that close the activity and a header whose opacity follows scroll distance. onCreateView
 * inflates and sets up the view only once and reuses it on later calls, so the data already loaded
 * survives. initView wires the grid, two scroll listeners and the header sizing: one listener
 * fades the placeholder header, the other asks requestAudioBooks for the next page near the
 * bottom. requestAudioBooks allows only one request in flight, and its callbacks update pageNum,
 * the adapter and the error views.
 */
package com.lorvevia.magictalk.ui.phone.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.api.ApiErrorMessage
import com.lorvevia.magictalk.api.BaseApiListener
import com.lorvevia.magictalk.api.EBookAPI
import com.lorvevia.magictalk.api.RetrofitAdapter
import com.lorvevia.magictalk.data.AudioBookResp
import com.lorvevia.magictalk.ui.base.UIBaseFragment
import com.lorvevia.magictalk.ui.phone.adapter.AudioBookListAdapter
import com.lorvevia.magictalk.util.ScreenUtils
import com.lorvevia.magictalk.util.log.api.listener.LogOnScrollListener
import com.lorvevia.magictalk.view.BookListDecoration

import app.StringDecryptor

class StudyAudioBookFragment : UIBaseFragment() {

    /**
     * Kept across onCreateView calls so the inflated tree and its rows are reused rather than
     * rebuilt.
     */
    lateinit var rootView: View

    private var adapter: AudioBookListAdapter? = null
    /**
     * Set when a request starts and cleared by either callback; while it is true, new page
     * requests are dropped.
     */
    private var isLoading = false
    /**
     * Becomes true once a page returns a null or empty list, and from then on the paging listener
     * does nothing.
     */
    private var isNoMoreData = false
    private lateinit var recyclerView: RecyclerView
    private lateinit var errorImage: ImageView
    private lateinit var errorTitle: TextView
    private lateinit var loadingBar: ProgressBar
    private var isLastPage = false
    private var isBlocked = false
    private var title = ""
    private var sourceName: String? = null
    private var sourceId: Int = 0
    /**
     * Last page that loaded successfully; the paging listener asks for pageNum + 1.
     */
    private var pageNum = 1

    private lateinit var appBarPlaceholder: View
    private lateinit var appBar: View
    /**
     * Scroll distance over which the header goes from transparent to opaque, 152/360 of the screen
     * width; on a 1080 px wide screen that is 456 px.
     */
    private val scrollRange by lazy {
        ScreenUtils.getScreenWidth() * 152 / 360
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A view can have only one parent, so a reused root is detached from its old container
        // before it is returned again.
        if (!this::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_audio_book, null)
            initView()
            initData()
        } else {
            val parent = rootView.parent as ViewGroup?
            parent?.removeView(rootView)
        }
        return rootView
    }

    override fun flushData() {
        // Redraws the current rows from the adapter's existing data without fetching again.
        recyclerView.adapter?.notifyDataSetChanged()
        super.flushData()
    }

    fun initData() {
        // Page 1 makes the success callback replace the list instead of appending to it.
        requestAudioBooks(1)
    }

    fun initView() {
        // requireArguments throws IllegalStateException if the fragment was created without an
        // arguments bundle.
        sourceId = requireArguments().getInt(StringDecryptor.decrypt(""))
        sourceName = requireArguments().getString(StringDecryptor.decrypt(""))
        title = StringDecryptor.decrypt("") + sourceName
        recyclerView = rootView.findViewById(R.id.audio_book_rv)
        loadingBar = rootView.findViewById(R.id.pbar_network_error_loading)
        errorImage = rootView.findViewById(R.id.img_network_error_default)
        errorTitle = rootView.findViewById(R.id.network_error_title)

        appBarPlaceholder = rootView.findViewById(R.id.app_bar_pr)
        appBar = rootView.findViewById(R.id.app_bar)
        rootView.findViewById<View>(R.id.back_bottom_iv)
            .setOnClickListener { requireActivity().finish() }
        rootView.findViewById<View>(R.id.back_top_iv).setOnClickListener { requireActivity().finish() }

        // The adapter's callback applies the same immersive bar settings again as the setup below.
        adapter = AudioBookListAdapter(requireActivity()) {
            ImmersionBar.with(this).statusBarDarkFont(true).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).fullScreen(true)
                .init()
        }
        recyclerView.addItemDecoration(BookListDecoration(requireContext()))
        // With the lookup below, item 0 fills row one, and items 1 and 2 share row two.
        val gm = GridLayoutManager(activity, 2)
        // the first item spans the whole row
        gm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (position == 0) {
                    return 2
                }
                return 1
            }
        }
        recyclerView.layoutManager = gm
        recyclerView.adapter = adapter

        // 沉浸式滚动
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var totalScroll = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The offset is summed from dy rather than read from the list, and it is clamped
                // at 0 so it cannot drift below the top.
                totalScroll += dy
                if (totalScroll < 0) {
                    totalScroll = 0
                }
                setHeaderAlpha(totalScroll)
            }
        })

        // header沉浸
        // 直接改变高度非等比例缩放
        var layoutParams = appBarPlaceholder.layoutParams
        // Both header views get 50dp plus the status bar height, with that same height as top
        // padding, so their content sits below the status bar in fullscreen mode.
        layoutParams.height = ScreenUtils.dp2px(50F) + ImmersionBar.getStatusBarHeight(this)
        appBarPlaceholder.layoutParams = layoutParams;
        appBarPlaceholder.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0)

        layoutParams = appBar.layoutParams
        layoutParams.height = ScreenUtils.dp2px(50F) + ImmersionBar.getStatusBarHeight(this)
        appBar.layoutParams = layoutParams;
        appBar.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0)

        ImmersionBar.with(this).statusBarDarkFont(true).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).fullScreen(true)
            .init()


        // 滚动加载更多
        recyclerView.addOnScrollListener(object : LogOnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (isNoMoreData) {
                    return
                }

                val layoutManager = this@StudyAudioBookFragment.recyclerView.layoutManager as GridLayoutManager
                // Nothing is laid out yet, for example before the first page arrives.
                if (this@StudyAudioBookFragment.recyclerView.childCount == 0) {
                    // 没有内容时不做处理
                    return
                }

                val last = layoutManager.findLastVisibleItemPosition()
                var total = layoutManager.itemCount
                // Fires when scrolling down with the last visible item within the last two; with
                // 20 items, a last visible position of 18 meets 18 >= 18. Repeated scroll events
                // during a load are absorbed by isLoading.
                if (!isLastPage && !isBlocked && last >= total - 2 && dy > 0) {
                    requestAudioBooks(pageNum + 1)
                }
            }
        })
    }

    /**
     * Used only when page 1 fails; it hides the list and also hides the container that holds the
     * loading bar.
     */
    private fun showErrorView() {
        recyclerView.visibility = View.GONE
        loadingBar.visibility = View.GONE
        errorImage.visibility = View.VISIBLE
        errorTitle.visibility = View.VISIBLE
        (loadingBar.parent as ViewGroup).visibility = View.GONE
    }

    private fun hideErrorViews() {
        loadingBar.visibility = View.GONE
        errorImage.visibility = View.GONE
        errorTitle.visibility = View.GONE
    }

    /**
     * Linear fade: with scrollRange 456, a scroll of 228 gives alpha 0.5.
     */
    private fun setHeaderAlpha(totalScrollY: Int) {
        if (totalScrollY <= 0) {
            appBarPlaceholder.alpha = 0.0F
        } else if (totalScrollY in 1 until scrollRange) {
            appBarPlaceholder.alpha = 1f * totalScrollY / scrollRange
        } else {
            appBarPlaceholder.alpha = 1F
        }
    }

    private fun requestAudioBooks(page: Int) {
        if (isLoading) {
            return
        }
        isLoading = true
        RetrofitAdapter.getInstance().create(EBookAPI::class.java)
            .requestAudioBookList(page)
            .enqueue(object : BaseApiListener<AudioBookResp>() {

                override fun onApiSuccess(data: AudioBookResp?) {
                    hideErrorViews()
                    isLoading = false
                    // pageNum changes only on success, so after a failure the next scroll asks for
                    // the same page again.
                    pageNum = page
                    val dataList = data?.data
                    // An empty page ends paging and leaves the list as it was.
                    if (dataList.isNullOrEmpty()) {
                        isNoMoreData = true
                    } else {
                        if (pageNum == 1) {
                            adapter?.setDataList(dataList)
                        } else {
                            adapter?.addDataList(dataList)
                        }
                    }
                }

                override fun onApiFailure(error: ApiErrorMessage?) {
                    isLoading = false
                    // A failure on a later page keeps the loaded rows on screen; only a first-page
                    // failure switches to the error view.
                    if (page == 1) {
                        showErrorView()
                    }
                }
            })
    }
}
