/*
 * Shows a mixed list of pocket audio rows (titles, albums, empty placeholders and audio items) and
 * turns taps into selection toggles, playback or a playlist screen. addData and addDataLists
 * append rows and re-sort them by type, and each bean supplies its own view type. bindHolder
 * attaches a click handler to every row that goes to handleItemClick. Edit mode and selectedItems
 * are shared with the audio holders so they can draw the selection state. The separate lists set
 * through setAudioList, setPlaylistItems and setFavoriteItems feed the play queue when the adapter
 * is not in album mode.
 */
package com.lorvevia.magictalk.ui.phone.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.lorvevia.magictalk.data.AudioPathModel
import com.lorvevia.magictalk.data.PocketAudioBean
import com.lorvevia.magictalk.data.audio.AudioModel
import com.lorvevia.magictalk.data.audio.AudioPlaylistModel
import com.lorvevia.magictalk.data.cache.CacheHelper
import com.lorvevia.magictalk.ui.phone.activity.AudioPlayListActivity
import com.lorvevia.magictalk.ui.phone.activity.LrcActivity
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.PocketAudioAlbumViewHolder
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.PocketAudioViewHolder
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.PocketEmptyViewHolder
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.PocketTitleViewHolder

import app.StringDecryptor
import app.audio.model.AudioQueue
import de.greenrobot.event.EventBus

import java.util.Collections

class AudioPocketAdapter constructor(context: Context) : BaseAdapter<PocketAudioBean, BaseViewHolder>(context) {
    /**
     * Passed to audio holders on each bind, and toggled in place by handleItemClick, so holders
     * and the adapter see the same selection.
     */
    private val selectedItems: ArrayList<PocketAudioBean>
    /**
     * Receives the selected count after each toggle, selectAll and deselectAll.
     */
    private var selectionChangedListener: ((Int) -> Any)? = null
    /**
     * Chooses the play queue source: rows of the same type in datas when true, otherwise the
     * separate list for that type.
     */
    private var isAlbumMode = false
    /**
     * Handed to title holders as itemPosition on bind.
     */
    private var viewMode = 0
    private var editMode = false

    private val audioList = mutableListOf<PocketAudioBean>()
    private val playlistItems = mutableListOf<PocketAudioBean>()     // 播单列表
    private val favoriteItems = mutableListOf<PocketAudioBean>()     // 收藏列表

    override fun addDataLists(list: List<PocketAudioBean?>?) {
        this.addDataLists(list, true)
    }

    override fun addDataLists(list: List<PocketAudioBean?>?, refresh: Boolean) {
        if (list != null && list.isNotEmpty()) {
            datas.addAll(list)
            if (datas.size > 1) {
                class ByTypeComparator : Comparator<PocketAudioBean?> {
                    override fun compare(p0: PocketAudioBean?, p1: PocketAudioBean?): Int {
                        return compareValues(p0?.type, p1?.type)
                    }
                }

                // Collections.sort is stable, so rows of the same type keep their insertion order,
                // and compareValues puts a null type first. Example: types 41, 38, 39 end up as
                // 38, 39, 41.
                Collections.sort(datas, ByTypeComparator())
            }
            notifyDataSetChanged()
        }
    }

    override fun addData(date: PocketAudioBean?) {
        if (date != null) {
            datas.add(date)
            if (datas.size > 1) {
                class ByTypeComparator : Comparator<PocketAudioBean?> {
                    override fun compare(p0: PocketAudioBean?, p1: PocketAudioBean?): Int {
                        return compareValues(p0?.type, p1?.type)
                    }
                }
                Collections.sort(datas, ByTypeComparator())
            }
            notifyDataSetChanged()
        }
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            // View types 17 to 20 come from each bean's viewType, and any other value falls back
            // to a title holder.
            17 -> PocketTitleViewHolder(parent)
            18 -> PocketAudioAlbumViewHolder(parent)
            19 -> PocketEmptyViewHolder(parent)
            20 -> PocketAudioViewHolder(parent)
            else -> PocketTitleViewHolder(parent)
        }
    }

    override fun bindHolder(pocketAudio: PocketAudioBean, holder: BaseViewHolder, position: Int) {
        when (holder) {
            is PocketEmptyViewHolder -> holder.bind(datas[position].pocketTitleBean)
            is PocketTitleViewHolder -> {
                holder.bindAudio(datas[position])
                holder.itemPosition = viewMode
            }
            is PocketAudioViewHolder -> {
                holder.bind(
                    pocketAudio,
                    selectedItems,
                    editMode,
                    getAudioModelsOfType(pocketAudio.type)
                )
            }
            is PocketAudioAlbumViewHolder -> {
                holder.bindItem(pocketAudio)
            }
        }
        // The lambda captures the position at bind time, so handleItemClick checks it against the
        // current datas size before use.
        holder.itemView.setOnClickListener {
            handleItemClick(position, this, pocketAudio, holder, it)
        }
    }

    /**
     * 清理指定类型数据
     */
    fun clearTypeData(type:Int){
        // Removes every row whose type matches, whatever its view type.
        datas.removeAll {
            it.type == type
        }
    }

    /**
     * 清理已选中数据
     */
    fun clearSelected() {
        // Removes the selected beans from the rows by equality, then empties the selection.
        datas.removeAll(selectedItems)
        selectedItems.clear()
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Each bean must carry one of the view types that createHolder knows, from 17 to 20.
        return datas[position].viewType
    }

    fun getSelectedItems(): ArrayList<PocketAudioBean> {
        return selectedItems
    }

    /**
     * 从列表数据源获取音频列表
     */
    fun getAudioModelsFromList(type: Int): ArrayList<AudioModel> {
        // Maps 38, 39 and 41 to their side lists; any other type yields an empty list, and beans
        // without an audioModel are skipped.
        val sourceList = when (type) {
            38 -> audioList
            39 -> playlistItems
            41 -> favoriteItems
            else -> null
        }
        val audioModels = ArrayList<AudioModel>()
        sourceList?.forEach { it ->
            it.audioModel?.let { audioModels.add(it) }
        }

        return audioModels

    }

    fun isEdit(): Boolean {
        return editMode
    }

    /**
     * 切换编辑模式，走 notifyDataSetChanged() 刷新全部
     * 单选时走 notifyItemChanged() 只刷新对应项
     */
    fun setEdit(edit: Boolean) {
        this.editMode = edit
        notifyDataSetChanged()
    }

    /**
     * Ids are position-based, so an id follows the slot and not the bean when rows are re-sorted
     * or removed.
     */
    override fun getItemId(position: Int): Long = position.toLong()


    fun setViewMode(viewMode: Int) {
        this.viewMode = viewMode
    }

    fun getAudioModelsOfType(type: Int): ArrayList<AudioModel?> {
        val audioModels = ArrayList<AudioModel?>()
        // Collects the models in current list order, which after sorting is the order of that
        // type's contiguous block.
        for (item in datas!!) {
            if (item!!.type == type && item.audioModel != null) {
                audioModels.add(item.audioModel)
            }
        }
        return audioModels
    }

    /**
     * 检查是否所有项目都已选中
     */
    fun isAllSelected(): Boolean {
        // Compares sizes only. Example: 5 selected out of 5 rows gives true.
        return selectedItems.size>=datas.size
    }

    /**
     * 全选数据
     */
    fun selectAll() {
        selectedItems.clear()
        // Copies every row, including title and empty rows, into the selection.
        selectedItems.addAll(datas)
        selectionChangedListener?.invoke(selectedItems.size)
        notifyDataSetChanged()
    }

    fun deselectAll() {
        selectedItems.clear()
        selectionChangedListener?.invoke(selectedItems.size)
        notifyDataSetChanged()
    }


    /**
     * 设置专辑模式
     */
    fun setAlbumMode(isAlbumMode: Boolean) {
        this.isAlbumMode = isAlbumMode
    }

    /**
     * 设置播单列表
     */
    fun setPlaylistItems(items: MutableList<PocketAudioBean>?) {
        playlistItems.clear()
        if (!items.isNullOrEmpty()) {
            playlistItems.addAll(items)
        }
    }

    /**
     * 设置收藏列表
     */
    fun setFavoriteItems(items: MutableList<PocketAudioBean>?) {
        favoriteItems.clear()
        if (!items.isNullOrEmpty()) {
            favoriteItems.addAll(items)
        }
    }

    /**
     * 设置专辑列表
     */
    fun setAudioList(items: MutableList<PocketAudioBean>?) {
        audioList.clear()
        if (!items.isNullOrEmpty()) {
            audioList.addAll(items)
        }
    }

    fun setSelectionChangedListener(listener: ((Int) -> Any)?) {
        this.selectionChangedListener = listener
    }


    init {
        selectedItems = ArrayList()
    }


    companion object {
        /**
         * 处理单个项目点击事件
         */
        private fun handleItemClick(
            position: Int,
            pocketAudioAdapter: AudioPocketAdapter,
            pocketAudio: PocketAudioBean,
            holder: BaseViewHolder,
            it: View?
        ) {
            // Guards against a stale captured position after rows were removed.
            if (position < 0 || position > pocketAudioAdapter.datas.size - 1) return
            val item = pocketAudioAdapter.datas[position]

            // 只处理专辑和音频条目
            if (item.viewType != 18 &&
                item.viewType != 20) {
                return
            }

            // 计算类型内部序号
            var typeInnerIndex = 0
            // Counts the rows of the same type that come before the clicked bean, matched by
            // equality. Example: three type-48 rows at indices 2 to 4, clicking index 4 gives 2.
            // If the bean is not found, the count equals all rows of that type.
            for (other in pocketAudioAdapter.datas) {
                if (item!!.type == other!!.type) {
                    if (pocketAudio == other) break
                    typeInnerIndex++
                }
            }


            when (item.type)
                {
                38,
                39,
                41 ->
            {
                // In edit mode a tap only toggles membership, then refreshes just that row.
                if (pocketAudioAdapter.editMode) {


                    if (pocketAudioAdapter.selectedItems.contains(pocketAudio)) {
                        pocketAudioAdapter.selectedItems.remove(pocketAudio)
                    } else {
                        pocketAudioAdapter.selectedItems.add(pocketAudio)
                    }
                    // 通知选中数量变化
                    pocketAudioAdapter.selectionChangedListener?.invoke(pocketAudioAdapter.selectedItems.size)
                    pocketAudioAdapter.notifyItemChanged(position)

                } else {
                    // Playback needs a model, so a row without one ignores the tap.
                    item.audioModel ?: return
                    CacheHelper.getDownloadInfo(item.audioModel)
                    val audioList = if(pocketAudioAdapter.isAlbumMode)
                        pocketAudioAdapter.getAudioModelsOfType(pocketAudio.type)
                    else pocketAudioAdapter.getAudioModelsFromList(pocketAudio.type)
                    audioList ?: ArrayList<AudioModel>()
                    // The start index comes from indexOf, which is -1 when the clicked model is
                    // not in the chosen queue list.
                    EventBus.getDefault().post(AudioQueue(audioList, audioList.indexOf(item.audioModel), "", 0))
                    // The lyrics screen opens only for models flagged isCanPlay, although the
                    // queue is posted in either case.
                    if (item.audioModel?.isCanPlay == true) {
                        LrcActivity.start(holder.itemView.context)
                    }
                }
            }
                48 -> {
                    try {
                        // A safe cast gives null when the purchased data is not an
                        // AudioPlaylistModel, and the screen is started with that null.
                        val playlist =
                            item.purchasedAlbumInfo?.data as? AudioPlaylistModel
                        val pathModel = AudioPathModel()

                        // The path carries the row's index within its type, and album mode
                        // replaces it.
                        pathModel.p1 = typeInnerIndex.toString()
                        if(pocketAudioAdapter.isAlbumMode){
                            pathModel.p1 = StringDecryptor.decrypt("")
                        }
                        AudioPlayListActivity.start(
                            holder.itemView.context,
                            playlist,
                            pathModel
                        )
                    } catch (e: Exception) {
                    }
                }
            }
        }

    }
}
