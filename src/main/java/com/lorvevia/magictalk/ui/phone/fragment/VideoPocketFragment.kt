/*
 * Shows a vertical list of pocket sections (collected videos, collected albums, history, downloads
 * and purchases), each made of a title row and then either its loaded items or one empty-state
 * row. Every loader asks VideoPocketManager for its list and, in the callback, clears that
 * section's rows by its type code before adding them again, so repeated loads replace a section
 * rather than duplicating it. Becoming visible reloads every section. EventBus events reload only
 * the purchase or download section. The mRequestBuy flag keeps visibility changes from asking
 * again for purchases until a purchase event or a reset clears it.
 */
package com.lorvevia.magictalk.ui.phone.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.MainPageFragmentVisibleModel
import com.lorvevia.magictalk.data.PocketBean
import com.lorvevia.magictalk.data.PocketTitleBean
import com.lorvevia.magictalk.ui.base.UIBaseFragment
import com.lorvevia.magictalk.ui.phone.adapter.VideoPocketAdapter
import com.lorvevia.magictalk.ui.phone.adapter.WrapContentLinearLayoutManager
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.util.VideoPocketManager
import com.lorvevia.magictalk.view.audio.AudioMediaView

import app.StringDecryptor
import app.common.core.event.PurchaseStateEvent
import app.audio.model.ReceiverRef
import app.audio.model.PlaylistChangedEvent
import app.audio.model.ToggleHolder
import app.audio.model.TrackSnapshot

import io.reactivex.disposables.Disposable

import de.greenrobot.event.EventBus

class VideoPocketFragment : UIBaseFragment(), UIBaseFragment.VisibilityListener {

    private lateinit var recyclerView: RecyclerView

    private val adapter by lazy {
        VideoPocketAdapter(requireContext())
    }

    private val mVisibleBean = MainPageFragmentVisibleModel()
    private var mVisible = false
    private lateinit var rootView: View

    private var mHeightSubscribe: Disposable? = null

    private var mTabIndex: Int = 0
    private var mSubTabIndex: Int = 0
    private var mInit: Boolean = false
    private var mRequestBuy = false

    /**
     * Reloads all sections each time the page shows. Purchases are skipped while mRequestBuy is
     * still set from an earlier request.
     */
    override fun onVisible2() {
        mVisible = true
        loadCollectionData()
        loadDownloadData()
        loadHistoryData()
        loadVideoCollections()
        if (!mRequestBuy) {
            loadBuyData()
        }

        mVisibleBean.setVisible(true)
    }


    /**
     * Section code 34. Row type 17 is the title and 19 the empty placeholder. The title's "show
     * all" link appears only when the callback list is non-null and non-empty.
     */
    fun loadVideoCollections() {
        VideoPocketManager.instance.getCollectionVideo(false) {
            adapter.clearTypeData(34)
            adapter.addData(PocketBean(
                    17,
                    34,
                    PocketTitleBean(getString(R.string.video_collection), R.drawable.icon_p_collection_v, showAll = !it.isNullOrEmpty())
            ))
            if (it.isNullOrEmpty()) {
                adapter.addData(PocketBean(
                        19,
                        34,
                        PocketTitleBean(getString(R.string.empty_video_collection), emptyImgRes = R.drawable.bbk_like_collection_single)))
            } else {
                adapter.addDataLists(it)
            }
        }
    }

    /**
     * Same pattern as the video collection, for section code 35, with an album placeholder when
     * the list is null or empty.
     */
    fun loadCollectionData() {
        VideoPocketManager.instance.getCollectionAlbum(false) {
            adapter.clearTypeData(35)
            adapter.addData(PocketBean(
                    17,
                    35,
                    PocketTitleBean(getString(R.string.album_collection), R.drawable.icon_p_collection_v, showAll = !it.isNullOrEmpty())
            ))
            if (it.isNullOrEmpty()) {
                adapter.addData(PocketBean(
                        19,
                        35,
                        PocketTitleBean(getString(R.string.empty_album_collection), emptyImgRes = R.drawable.bbk_like_collection_album)))
            } else {
                adapter.addDataLists(it)
            }
        }
    }

    /**
     * Section code 33. Besides rebuilding its rows, the callback marks mVisibleBean as having data
     * the first time it runs, even if the list is empty.
     */
    fun loadHistoryData() {
        VideoPocketManager.instance.getHistoryVideo(false) {
            adapter.clearTypeData(33)
            adapter.addData(PocketBean(
                    17,
                    33,
                    PocketTitleBean(getString(R.string.video_history), R.drawable.icon_p_history_v, showAll = !it.isNullOrEmpty())
            ))
            if (it.isNullOrEmpty()) {
                adapter.addData(PocketBean(
                        19,
                        33,
                        PocketTitleBean(getString(R.string.empty_video_history), emptyImgRes = R.drawable.bbk_like_history)))
            } else {
                adapter.addDataLists(it)
            }
            if (!mVisibleBean.isHasData()) {
                mVisibleBean.setHasData(true)
            }
        }
    }

    /**
     * Section code 36. It is also called from the track and playlist event handlers, so download
     * rows refresh without a full page reload.
     */
    fun loadDownloadData() {
        VideoPocketManager.instance.getDownloadVideo(false) {
            adapter.clearTypeData(36)
            adapter.addData(PocketBean(
                    17,
                    36,
                    PocketTitleBean(getString(R.string.video_download), R.drawable.icon_p_download_v, showAll = !it.isNullOrEmpty())
            ))
            if (it.isNullOrEmpty()) {
                adapter.addData(PocketBean(
                        19,
                        36,
                        PocketTitleBean(getString(R.string.empty_video_download), emptyImgRes = R.drawable.bbk_like_download)))
            } else {
                adapter.addDataLists(it)
            }
        }
    }

    fun loadBuyData() {
        // Builds section 37 from a list. Passing null yields the title without "show all" plus the
        // empty placeholder.
        fun remoteBuyData(it: List<PocketBean>?) {
            adapter.clearTypeData(37)
            adapter.addData(PocketBean(
                    17,
                    37,
                    PocketTitleBean(getString(R.string.video_buy), R.drawable.icon_p_buy_v, showAll = !it.isNullOrEmpty())
            ))
            if (it.isNullOrEmpty()) {
                adapter.addData(PocketBean(
                        19,
                        37,
                        PocketTitleBean(getString(R.string.empty_video_buy), emptyImgRes = R.drawable.bbk_like_buy)))
            } else {
                adapter.addDataLists(it)
            }
        }
        // A logged-out user gets the empty section without a request, and mRequestBuy stays false
        // so the next visibility tries again.
        if (!Utility.getUserStatus()) {
            remoteBuyData(null)
            return
        }
        // Set before the request so that onVisible2 does not start a second purchase request while
        // one has already been issued.
        mRequestBuy = true
        VideoPocketManager.instance.getPurchasedList(false) {
            remoteBuyData(it)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_home_video_pocket, container, false)
        rootView = view
        recyclerView = view.findViewById(R.id.home_video_fv_rv)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // RecyclerView rejects changing stable-id mode once observers are attached, so it is only
        // set on an adapter that is not yet bound. The lazy adapter survives view re-creation.
        if (!adapter.hasObservers()) {
            adapter.setHasStableIds(true)
        }
        adapter.selectAll = true
        setListener(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        // With no arguments bundle, the tab indexes fall back to 0 and the init flag to false.
        mTabIndex = arguments?.getInt(StringDecryptor.decrypt("")) ?: 0
        mSubTabIndex = arguments?.getInt(StringDecryptor.decrypt("")) ?: 0
        mInit = arguments?.getBoolean(StringDecryptor.decrypt("")) ?: false
        adapter.pageIndex = mSubTabIndex

        // 50dp is the padding until the audio view reports a height. After that, each emitted
        // height h becomes the bottom padding h + dp2px(4). For example, h = 120px gives 120 plus
        // 4dp in pixels.
        recyclerView.setPadding(0, 0, 0, Utility.dp2px(50))
        mHeightSubscribe = AudioMediaView.heightSubject.subscribe { height ->
            recyclerView.setPadding(0, 0, 0, height.toInt() + Utility.dp2px(4))
        }
        // Only purchases load here. The other sections wait for onVisible2.
        initData()
        return rootView
    }

    fun initData() {
        loadBuyData()
        if (mInit) {
            mInit = false
        }
    }

    /**
     * Undoes the registration and subscription made in onCreateView, so a re-created view does not
     * receive events twice or keep padding a detached RecyclerView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (mHeightSubscribe != null) {
            mHeightSubscribe?.dispose()
        }
    }
    override fun onInVisible() {
    }

    /**
     * Clearing mVisible stops TrackSnapshot events from scheduling download reloads while the page
     * is hidden.
     */
    override fun onInvisible() {
        super.onInvisible()
        mVisible = false
        mVisibleBean.setVisible(false)
    }

    override fun pageName() = StringDecryptor.decrypt("")

    /**
     * Tries the purchase reload again. It still shows the empty section for a logged-out user.
     */
    fun onEventMainThread(event: ReceiverRef) {
        loadBuyData()
    }


    fun onEventMainThread(event: TrackSnapshot) {
        if (mVisible) {
            // Only snapshots whose endTime is not before startTime trigger a reload. The reload is
            // posted 200 ms later on the main looper.
            if (event.endTime >= event.startTime) {
                //延迟刷新下载数据
                Handler(Looper.getMainLooper()).postDelayed({
                    loadDownloadData()
                }, 200)
            }
        }
    }

    /**
     * Clearing the flag first lets this reload issue a fresh purchase request even when one was
     * made earlier.
     */
    fun onEventMainThread(event: PurchaseStateEvent) {
        mRequestBuy = false

        loadBuyData()
    }

    /**
     * Download rows are rebuilt on every playlist change, whether or not the page is visible.
     */
    fun onEventMainThread(event: PlaylistChangedEvent) {
        if (adapter != null) {
            loadDownloadData()
        }
    }

    //将已购买分区重置为空状态
    fun onEventMainThread(event: ToggleHolder) {
        // Rebuilds section 37 as empty without any request. The cleared flag makes the next
        // onVisible2 fetch purchases again.
        mRequestBuy = false

        adapter.clearTypeData(37)
        adapter.addData(PocketBean(
            17,
            37,
            PocketTitleBean(getString(R.string.video_buy), R.drawable.icon_p_buy_v, showAll = false)
        ))
        adapter.addData(PocketBean(
            19,
            37,
            PocketTitleBean(getString(R.string.empty_video_buy), emptyImgRes = R.drawable.bbk_like_buy)
        ))
    }
}
