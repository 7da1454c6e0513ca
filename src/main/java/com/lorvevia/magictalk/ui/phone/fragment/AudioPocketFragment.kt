/*
 * Shows a pocket screen of audio sections (history, collection, downloads and purchases) in one
 * linear list fed by an AudioPocketAdapter. Each load method asks AudioPocketManager for its data.
 * In the callback it clears its own section key from the adapter, adds a 17 title row, then adds
 * either a 19 empty-state row or the items. Loads run each time the fragment becomes visible and
 * again on EventBus refresh events. The bottom padding follows the audio player's height through
 * an Rx subject. EventBus registration and the height subscription start in onCreateView and end
 * in onDestroy.
 */
package com.lorvevia.magictalk.ui.phone.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.StringDecryptor
import app.audio.model.AudioDataEvent
import app.core.util.event.AudioRefreshEvent
import app.core.util.event.HistoryRefreshEvent
import app.audio.model.ToggleHolder
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.MainPageFragmentVisibleModel
import com.lorvevia.magictalk.data.PocketAudioBean
import com.lorvevia.magictalk.data.PocketTitleBean
import com.lorvevia.magictalk.ui.base.UIBaseFragment
import com.lorvevia.magictalk.ui.phone.adapter.AudioPocketAdapter
import com.lorvevia.magictalk.util.AudioPocketManager
import com.lorvevia.magictalk.util.ScreenUtils
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.view.audio.AudioMediaView
import de.greenrobot.event.EventBus
import io.reactivex.disposables.Disposable

/**
 * 口袋音乐
 **/
class AudioPocketFragment : UIBaseFragment(), UIBaseFragment.VisibilityListener {

    private lateinit var rootView: View
    private lateinit var recyclerView: RecyclerView
    /**
     * The adapter is lazy and belongs to the fragment instance, so the same adapter and its rows
     * are reused when onCreateView runs again.
     */
    private val audioAdapter by lazy {
        AudioPocketAdapter(requireContext())
    }
    private var sourceType: Int = 0
    private var heightDisposable: Disposable? = null
    private var sourceId: Int = 0
    private var needRefresh = false
    var pageIndex = 0
    override fun pageName(): String {
        return StringDecryptor.decrypt("")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_home_video_pocket, container, false)

        // The guard stops a recreated view from registering twice; the matching unregister is in
        // onDestroy, not onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        setListener(this)

        recyclerView = rootView.findViewById(R.id.home_video_fv_rv)
        // RecyclerView refuses setHasStableIds while an adapter has observers, so it is only set
        // before the adapter is first attached.
        if (!audioAdapter.hasObservers()) {
            audioAdapter.setHasStableIds(true)
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = audioAdapter
        // 50dp is the starting bottom gap; each height emitted below replaces it, e.g. a 120px
        // player gives 120 + dp2px(4).
        recyclerView.setPadding(0, 0, 0, ScreenUtils.dp2px(50f))

        // The disposable is kept so that onDestroy can stop these padding updates.
        heightDisposable = AudioMediaView.heightSubject.subscribe({
            recyclerView.setPadding(0, 0, 0, it + Utility.dp2px(4))
        })

        // The argument keys come from StringDecryptor. A missing key reads as 0 or false from the
        // Bundle, and a null arguments bundle falls back the same way.
        sourceType = arguments?.getInt(StringDecryptor.decrypt("")) ?: 0
        pageIndex = arguments?.getInt(StringDecryptor.decrypt("")) ?: 0
        sourceId = arguments?.getInt(StringDecryptor.decrypt("")) ?: 0

        needRefresh = arguments?.getBoolean(StringDecryptor.decrypt("")) ?: false
        audioAdapter.setViewMode(sourceType)
        return rootView
    }


    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        heightDisposable?.dispose()
    }

    private val visibleModel = MainPageFragmentVisibleModel()
    /**
     * Every section reloads each time the page becomes visible; purchases load only when
     * getUserStatus is true or firstVisibile is set.
     */
    override fun onVisible2() {
        if (needRefresh) {
            needRefresh = false
        }

        loadHistoryData()
        loadCollectionData()
        loadDownloadData()
        if (Utility.getUserStatus() || firstVisibile) loadBuyData()

        // visibleModel tracks whether this page is showing, and onInvisible sets it back to false.
        visibleModel.setVisible(true)

    }

    override fun onInvisible() {
        super.onInvisible()
        visibleModel.setVisible(false)
    }

    override fun onInVisible() {}


    /**
     * 刷新历史记录
     */
    private fun loadHistoryData() {
        // The title row's last flag is true only when history exists, so a null list and an empty
        // list are handled alike.
        AudioPocketManager.instance.getHistoryAudio { data ->
            audioAdapter.clearTypeData(38)
            audioAdapter.addData(
                PocketAudioBean(
                    17, 38, PocketTitleBean(
                        getString(R.string.video_history), R.drawable.icon_p_history_v, 0, !(data == null || data.isEmpty())
                    )
                )
            )
            if (data == null || data.isEmpty()) {
                audioAdapter.addData(
                    PocketAudioBean(
                        19, 38, PocketTitleBean(
                            getString(R.string.empty_audio_history), 0, R.drawable.bbt_like_history, false
                        )
                    )
                )
            } else {
                // Only the first 8 entries become rows, e.g. 20 history items show 8, while the
                // full list still goes to setAudioList.
                val hasData = arrayListOf<PocketAudioBean>()
                for (p in data) {
                    hasData.add(p)
                    if (hasData.size >= 8) break
                }
                audioAdapter.addDataLists(hasData)
                audioAdapter.setAudioList(data)
            }

            // isHasData flips to true after the first history callback and is never set back to
            // false here.
            if (!visibleModel.isHasData) visibleModel.isHasData = true
        }
    }

    /**
     * 显示下载内容
     */
    private fun loadDownloadData() {
        // Same shape as history under key 41, but the full download list is handed to
        // setFavoriteItems.
        AudioPocketManager.instance.getDownloadAudio(true) { data ->
            audioAdapter.clearTypeData(41)
            audioAdapter.addData(
                PocketAudioBean(
                    17, 41, PocketTitleBean(
                        getString(R.string.video_download), R.drawable.icon_p_download_v, 0, !(data == null || data.isEmpty())
                    )
                )
            )
            if (data == null || data.isEmpty()) {
                audioAdapter.addData(
                    PocketAudioBean(
                        19, 41, PocketTitleBean(
                            getString(R.string.empty_audio_download), 0, R.drawable.bbt_like_download, false
                        )
                    )
                )
            } else {
                val hasData = arrayListOf<PocketAudioBean>()
                for (p in data) {
                    hasData.add(p)
                    if (hasData.size >= 8) break
                }
                audioAdapter.addDataLists(hasData)
                audioAdapter.setFavoriteItems(data)
            }

        }
    }

    /**
     * 显示收藏
     */
    private fun loadCollectionData() {
        // Collection section under key 39; rows are capped at 8 and the full list goes to
        // setPlaylistItems.
        AudioPocketManager.instance.getCollectionAlbum(true) { data ->

            audioAdapter.clearTypeData(39)
            audioAdapter.addData(
                PocketAudioBean(
                    17, 39, PocketTitleBean(
                        getString(R.string.audio_collection), R.drawable.icon_p_collection_v, 0, !(data == null || data.isEmpty())
                    )
                )
            )

            if (data == null || data.isEmpty()) {
                audioAdapter.addData(
                    PocketAudioBean(
                        19, 39, PocketTitleBean(
                            getString(R.string.empty_audio_collection), 0, R.drawable.bbt_like_collection, false
                        )
                    )
                )
            } else {
                val hasData = arrayListOf<PocketAudioBean>()
                for (p in data) {
                    hasData.add(p)
                    if (hasData.size >= 8) break
                }
                audioAdapter.addDataLists(hasData)
                audioAdapter.setPlaylistItems(data)
            }


        }
    }

    /**
     * 显示购买内容
     */
    private fun loadBuyData() {
        // Purchases use key 48 and, unlike the other sections, add every item with no cap of 8.
        AudioPocketManager.instance.getPurchasedList(false) { data ->

            audioAdapter.clearTypeData(48)
            audioAdapter.addData(
                PocketAudioBean(
                    17, 48, PocketTitleBean(
                        getString(R.string.video_buy), R.drawable.icon_p_buy_v, 0, !(data == null || data.isEmpty())
                    )
                )
            )

            if (data == null || data.isEmpty()) {

                audioAdapter.addData(
                    PocketAudioBean(
                        19, 48, PocketTitleBean(
                            getString(R.string.empty_audio_buy), 0, R.drawable.bbt_like_buy, false
                        )
                    )
                )
            } else {

                audioAdapter.addDataLists(data)
            }


        }
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, picking one by the event's
     * type. This one only redraws rows from the data the adapter already holds.
     */
    fun onEventMainThread(model: AudioDataEvent) {
        audioAdapter.notifyDataSetChanged()
    }

    fun onEventMainThread(model: HistoryRefreshEvent) {
        loadHistoryData()
    }

    /**
     * Reloads all sections, loading purchases under the same condition as onVisible2.
     */
    fun onEventMainThread(model: AudioRefreshEvent) {
        loadHistoryData()
        loadCollectionData()
        loadDownloadData()
        if (Utility.getUserStatus() || firstVisibile) loadBuyData()
    }

    /**
     * Resets the purchase section to its empty state without asking AudioPocketManager: the title
     * row gets false and the empty-state row is added.
     */
    fun onEventMainThread(bean: ToggleHolder) {
        audioAdapter.clearTypeData(48)
        audioAdapter.addData(
            PocketAudioBean(
                17, 48, PocketTitleBean(
                    getString(R.string.video_buy), R.drawable.icon_p_buy_v, 0, false
                )
            )
        )
        audioAdapter.addData(
            PocketAudioBean(
                19, 48, PocketTitleBean(
                    getString(R.string.empty_audio_buy), 0, R.drawable.bbt_like_buy, false
                )
            )
        )

    }


}
