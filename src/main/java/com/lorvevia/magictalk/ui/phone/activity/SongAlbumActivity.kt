/*
 * Shows a song album screen: it reads an album id from the launching intent, requests that album's
 * header through Retrofit, and fills the screen from the response. On success it hides the loading
 * and error views, loads the background and title images, and builds one SongAlbumFragment page
 * per entry in the header's album list, shown in a ViewPager with a SmartTabLayout above it. On
 * failure it shows the error views and hides the header background. Tapping the error image sends
 * the request again.
 */
package com.lorvevia.magictalk.ui.phone.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.api.AlbumAPI
import com.lorvevia.magictalk.api.ApiErrorMessage
import com.lorvevia.magictalk.api.BaseApiListener
import com.lorvevia.magictalk.api.RetrofitAdapter
import com.lorvevia.magictalk.data.video.SongAlbumHeadBean
import com.lorvevia.magictalk.ui.base.UIBaseActivity
import com.lorvevia.magictalk.ui.phone.fragment.SongAlbumFragment
import com.lorvevia.magictalk.util.ImageDisplayer
import com.lorvevia.magictalk.view.search.SmartTabLayoutUtil
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

import com.gyf.immersionbar.ImmersionBar

import app.StringDecryptor

class SongAlbumActivity : UIBaseActivity() {

    /**
     * Each lazy lookup runs findViewById once, on first use, so none of these views may be read
     * before setContentView in onCreate.
     */
    private val backIvLazy by lazy {
        findViewById<ImageView>(R.id.song_back_iv)
    }
    private val titleIvLazy by lazy {
        findViewById<ImageView>(R.id.song_title_iv)
    }
    private val topBgIvLazy by lazy {
        findViewById<ImageView>(R.id.song_album_bg_iv)
    }
    /**
     * Stays 0 when the intent has no such extra. The same id goes to the header request and into
     * every page's fragment arguments.
     */
    private var songAlbumId: Int = 0
    private val songAlbumPagerLazy by lazy {
        findViewById<ViewPager>(R.id.viewpager)
    }
    private val smartTopBarLazy by lazy {
        findViewById<SmartTabLayout>(R.id.smart_top_bar)
    }
    private val songTopBarLazy by lazy {
        findViewById<View>(R.id.song_top_bar)
    }
    private val backIv: ImageView
        get() = backIvLazy
    private val titleIv: ImageView
        get() = titleIvLazy
    private val topBgIv: ImageView
        get() = topBgIvLazy


    private val smartTopBar: SmartTabLayout
        get() = smartTopBarLazy
    private val songAlbumPager: ViewPager
        get() = songAlbumPagerLazy
    private val songTopBar: View
        get() = songTopBarLazy
    private var pagerAdapter: FragmentPagerItemAdapter? = null

    var loadingView: View? = null
    private var networkErrorImage: ImageView? = null
    private var networkErrorTitle: TextView? = null
    var headerBg: View? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_song_album)
        // titleBar(songTopBar) makes room for the top bar under the transparent status bar. This
        // first use of songTopBar is what looks it up, so it has to come after setContentView.
        ImmersionBar.with(this).reset().transparentStatusBar().titleBar(songTopBar).transparentNavigationBar().statusBarDarkFont(false).flymeOSStatusBarFontColor(R.color.white).init()
        backIv.setOnClickListener {
            onBackClicked()
        }

        // If rootView is null these fields stay null, and every later use goes through ?., so
        // those calls do nothing.
        loadingView = rootView?.findViewById(R.id.loading_progress)
        networkErrorImage = rootView?.findViewById(R.id.img_network_error_default)
        networkErrorImage?.setOnClickListener { onRetryClicked() }
        networkErrorTitle = rootView?.findViewById(R.id.network_error_title)
        headerBg = rootView?.findViewById(R.id.header_bg)

        initData()
    }

    fun initData() {
        // A missing extra gives 0. A value that is not a decimal integer makes toInt throw
        // NumberFormatException.
        songAlbumId = intent.getStringExtra(StringDecryptor.decrypt(""))?.toInt() ?: 0
        RetrofitAdapter.getInstance().create(AlbumAPI::class.java).getSongAlbumHeader(songAlbumId)
            .enqueue(object : BaseApiListener<SongAlbumHeadBean?>() {
                override fun onApiSuccess(bean: SongAlbumHeadBean?) {
                    hideStatusViews()
                    // The response may be null. bindHeader then passes null image sources and
                    // builds a pager with no pages.
                    bindHeader(bean)
                }

                override fun onApiFailure(error: ApiErrorMessage?) {
                    showErrorViews()
                }
            })
    }

    private fun hideStatusViews() {
        loadingView?.visibility = View.GONE
        networkErrorImage?.visibility = View.GONE
        networkErrorTitle?.visibility = View.GONE

    }

    private fun showErrorViews() {
        loadingView?.visibility = View.GONE
        networkErrorImage?.visibility = View.VISIBLE
        networkErrorTitle?.visibility = View.VISIBLE
        // The header background is hidden only here, and hideStatusViews does not show it again.
        headerBg?.visibility = View.GONE
    }

    private fun onRetryClicked() {
        // Retrying sends the whole request again, including reading the id from the intent.
        initData()
    }

    private fun bindHeader(bean: SongAlbumHeadBean?) {
        ImageDisplayer.displayImage(bean?.bg_cover, topBgIv)
        ImageDisplayer.displayImage(bean?.name, titleIv)
        setupPager(bean)
    }

    private fun setupPager(headBean: SongAlbumHeadBean?) {
        // Despite its name, this is the list of page items that the real adapter is built from
        // below.
        val adapter = FragmentPagerItems(mActivity)
        // If the header is null or has no albums, no pages are added.
        headBean?.albums?.forEachIndexed { index, it ->
            val bundle = Bundle()
            bundle.putInt(
                StringDecryptor.decrypt(""),
                it.album_id ?: -1
            )
            bundle.putInt(
                StringDecryptor.decrypt(""),
                songAlbumId
            )
            // The index tells each fragment which tab it sits on.
            bundle.putInt(StringDecryptor.decrypt(""), index)
            adapter.add(
                FragmentPagerItem.of(
                    headBean.albums?.get(index)?.name,
                    SongAlbumFragment::class.java,
                    bundle
                )
            )
        }
        // With six albums, even distribution is turned off so the tabs keep their own widths. With
        // five or fewer, the layout's own setting stays.
        if (headBean?.albums?.size ?: 0 > 5) {
            smartTopBar.setDistributeEvenly(false)
        }
        pagerAdapter = FragmentPagerItemAdapter(
            supportFragmentManager, adapter
        )
        // Keeps up to four pages on each side of the current one alive, so with five albums no
        // fragment is destroyed while swiping.
        songAlbumPager.offscreenPageLimit = 4
        songAlbumPager.adapter = pagerAdapter
        smartTopBar.setViewPager(songAlbumPager)
        // Tapping a tab moves the pager to that page through selectPage.
        smartTopBar.setOnTabClickListener { position: Int -> selectPage(position) }
        smartTopBar.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) = Unit


            override fun onPageScrollStateChanged(state: Int) = Unit


            override fun onPageSelected(position: Int) {
                // Each time a page is selected, the tab drawables are restyled for that position
                // using the album list.
                SmartTabLayoutUtil.setTabDrawable(
                    smartTopBar, position,
                    headBean?.albums
                )
            }

        })
        // Styles the first tab when the pager is set up, because onPageSelected is not called for
        // the page that is already showing.
        SmartTabLayoutUtil.setTabDrawable(
            smartTopBar, 0, headBean?.albums
        )
    }

    private fun selectPage(position: Int) {
        songAlbumPager.setCurrentItem(position)
    }

    private fun onBackClicked() {
        finish()
    }
}
