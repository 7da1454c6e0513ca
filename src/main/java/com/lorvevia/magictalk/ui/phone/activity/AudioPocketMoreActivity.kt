/*
 * Shows one pocket list (history, collection, download or purchase) picked by an integer page type
 * passed in the starting intent, and lets the user select and delete entries in an edit mode.
 * Every onResume calls initData, which clears the adapter for that type, asks AudioPocketManager
 * for the list, and fills the adapter and sets the placeholder in the callback. The edit icon and
 * the completion text switch edit mode, and the adapter's selection listener keeps the delete
 * label and the select-all text in step. Deletion is confirmed through DeleteBtnUtil and then sent
 * to the manager call for the page type, while event-bus handlers reload or redraw the list.
 */
package com.lorvevia.magictalk.ui.phone.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.StringDecryptor
import app.audio.model.AudioDataEvent
import app.base.core.event.FavoriteAlbumChangeEvent
import app.base.core.event.PocketDataUpdateEvent
import app.base.core.event.PocketListRefreshEvent
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.ui.base.UIBaseActivity
import com.lorvevia.magictalk.ui.phone.adapter.AudioPocketAdapter
import com.lorvevia.magictalk.ui.phone.adapter.WrapContentLinearLayoutManager
import com.lorvevia.magictalk.util.AudioPocketManager
import com.lorvevia.magictalk.util.DeleteBtnUtil
import com.lorvevia.magictalk.util.FavoriteActionUtil
import com.lorvevia.magictalk.util.ScreenUtils
import com.lorvevia.magictalk.view.audio.AudioMediaController
import com.lorvevia.magictalk.view.placeholder.PlaceholderView

/**
 * 我的-兜-分类更多
 */
class AudioPocketMoreActivity : UIBaseActivity() {

    companion object {
        @JvmField
        val EXTRA_TITLE: String = StringDecryptor.decrypt("")
        /**
         * Stores the page type as an Int under EXTRA_TITLE, which initData reads back with
         * getIntExtra, so a start without the extra falls back to the history page (38).
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, AudioPocketMoreActivity::class.java)
            intent.putExtra(EXTRA_TITLE, type)
            context.startActivity(intent)
        }
    }

    /**
     * Starts at 0, is passed to DeleteBtnUtil on every delete tap, and is updated only when that
     * callback reports true.
     */
    private var lastDeleteTime: Long = 0

    /**
     * The views are looked up lazily on first access, so none of them may be used before
     * setContentView runs in onCreate.
     */
    private val pocketMoreRv: RecyclerView by lazy { findViewById(R.id.audio_pocket_more_rv) }
    private val leftIv: ImageView by lazy { findViewById(R.id.topbar_left_action_image) }
    private val editIv: ImageView by lazy { findViewById(R.id.tv_profile_edit) }
    private val completeTv: TextView by lazy { findViewById(R.id.tv_profile_edit_complete) }
    private val editFrame: View by lazy { findViewById(R.id.edit_frame) }
    private val allCheckBox: TextView by lazy { findViewById(R.id.tv_profile_select_all) }
    private val deleteTv: TextView by lazy { findViewById(R.id.tv_profile_delete) }

    // 38 history, 39 collection, 41 download, 48 purchase
    private var pageType = 38
    /**
     * Built when the activity object is created; its edit flag decides the value of
     * audioMarginBottom.
     */
    private val adapter = AudioPocketAdapter(this)
    private val placeHolderView: PlaceholderView by lazy { findViewById(R.id.placeholder_view) }

    /**
     * Gives 76dp while the adapter is in edit mode and 16dp otherwise. enterEditMode and
     * exitEditMode push this value to the audio controller after they change the flag.
     */
    override fun audioMarginBottom(): Int {
        return ScreenUtils.dp2px(if (adapter.isEdit()) 76f else 16f)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_pocket_more)

        pocketMoreRv.layoutManager = WrapContentLinearLayoutManager(this)
        pocketMoreRv.adapter = adapter
        // A fixed 66dp bottom padding on the list, set once, whether or not edit mode is on.
        pocketMoreRv.setPadding(0, 0, 0, ScreenUtils.dp2px(66f))

        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is fetched again each time the screen returns to
        // the front.
        initData()
    }

    private fun initData() {
        var title = getString(R.string.audio_collection)
        // pageType is read again from the intent on each load, so it replaces the field's default
        // of 38.
        pageType = intent.getIntExtra(EXTRA_TITLE, 38)
        adapter.clearTypeData(pageType)
        when (pageType) {
            // history
            38 -> {
                title = getString(R.string.video_history)
                placeHolderView.setEmptyTitle(R.string.empty_audio_tips)
                // Only the history page finishes the activity when its list comes back null or
                // empty. The other types just show placeholder state 3 and stay open.
                AudioPocketManager.instance.getHistoryAudio { it ->
                    adapter.datas?.clear()
                    adapter.addDataLists(it)
                    if (it.isNullOrEmpty()) {
                        placeHolderView.show(3)
                        finish()
                    } else {
                        placeHolderView.show(4)
                    }
                }
            }
            // collection
            39 -> {
                title = getString(R.string.audio_collection)
                placeHolderView.setEmptyTitle(R.string.empty_favorite_audio_tips)
                AudioPocketManager.instance.getCollectionAlbum(true) { it ->
                    adapter.datas?.clear()
                    adapter.addDataLists(it)
                    if (it.isNullOrEmpty()) {
                        placeHolderView.show(3)
                    } else {
                        placeHolderView.show(4)
                    }
                }
            }
            // purchase
            48 -> {
                title = getString(R.string.video_buy)
                // The purchase page hides the edit icon, so the user cannot enter edit mode or
                // delete entries from this list.
                editIv.visibility = View.GONE
                AudioPocketManager.instance.getPurchasedList(true) { it ->
                    adapter.datas?.clear()
                    adapter.addDataLists(it)
                    if (it.isNullOrEmpty()) {
                        placeHolderView.show(3)
                    } else {
                        placeHolderView.show(4)
                    }
                }
            }
            // download
            41 -> {
                title = getString(R.string.video_download)
                placeHolderView.setEmptyTitle(R.string.audio_list_empty_reminder)
                AudioPocketManager.instance.getDownloadAudio(true) { it ->
                    adapter.datas?.clear()
                    adapter.addDataLists(it)
                    if (it.isNullOrEmpty()) {
                        placeHolderView.show(3)
                    } else {
                        placeHolderView.show(4)
                    }
                }
            }
        }
        // A page type outside 38, 39, 41 and 48 keeps the audio_collection title and starts no
        // load.
        setActivityTitle(title)
        setActivityTitleColor(ContextCompat.getColor(this, R.color.color_363F56))
    }

    private fun initView() {
        editIv.setImageResource(R.drawable.icon_more_delete)
        leftIv.setImageResource(R.drawable.icon_arrow_left_gray)
        leftIv.setOnClickListener { finish() }
        completeTv.setTextColor(ContextCompat.getColor(this, R.color.color_363F56))

        editIv.setOnClickListener { enterEditMode() }
        completeTv.setOnClickListener { exitEditMode() }

        // Runs whenever the selection changes, so the delete count and the select-all label track
        // the adapter.
        adapter.setSelectionChangedListener { count ->
            updateDeleteButton(count)
            updateSelectAll(adapter.isAllSelected())
        }
        // Toggles the selection: if every item is selected it clears them all, otherwise it
        // selects all of them.
        allCheckBox.setOnClickListener {
            if (adapter.isAllSelected()) {
                adapter.deselectAll()
            } else {
                adapter.selectAll()
            }
        }
        adapter.setAlbumMode(true)
        deleteTv.setOnClickListener {
            // A tap with nothing selected does nothing and shows no confirmation.
            if (adapter.getSelectedItems().size < 1) return@setOnClickListener
            // The confirmation message depends on the page type; any other type keeps the default
            // message.
            var message = StringDecryptor.decrypt("")
            when (pageType) {
                38 -> message = StringDecryptor.decrypt("")
                39 -> message = StringDecryptor.decrypt("")
                41 -> message = StringDecryptor.decrypt("")
                48 -> message = StringDecryptor.decrypt("")
            }
            // DeleteBtnUtil receives the time of the last confirmed deletion. In its callback
            // deleteSelected runs whether the flag is true or false; only the timestamp update
            // depends on it.
            DeleteBtnUtil.setOnClickDeleteBtnListener(
                    lastDeleteTime, mActivity,
                    message
            ) {
                if (it) {
                    lastDeleteTime = System.currentTimeMillis()
                }
                deleteSelected()
            }
        }
    }

    // 编辑模式相关方法...
    private fun enterEditMode() {
        // setEdit(true) runs before the margin update, so audioMarginBottom already sees edit mode
        // and returns 76dp. The delete button starts at the zero-count style.
        editIv.visibility = View.GONE
        completeTv.visibility = View.VISIBLE
        editFrame.visibility = View.VISIBLE

        adapter.setEdit(true)
        updateDeleteButton(0)
        AudioMediaController.getInstance().setMarginBottom(audioMarginBottom())
    }

    private fun exitEditMode() {
        // The edit icon comes back only if the adapter still holds items, so after deleting every
        // entry it stays hidden.
        if (adapter.datas.size > 0) {
            editIv.visibility = View.VISIBLE
        }
        completeTv.visibility = View.GONE
        editFrame.visibility = View.GONE

        // The edit flag is cleared before the margin is pushed, so the controller goes back to
        // 16dp.
        adapter.setEdit(false)
        updateDeleteButton(0)

        adapter.deselectAll()
        AudioMediaController.getInstance().setMarginBottom(audioMarginBottom())
    }

    /**
     * Both branches use the same colour; only the label text changes.
     */
    private fun updateSelectAll(allSelected: Boolean) {
        if (allSelected) {
            allCheckBox.text = getString(R.string.cancel_all_selected)
            allCheckBox.setTextColor(ContextCompat.getColor(this, R.color.color_FF6F2B))
        } else {
            allCheckBox.text = getString(R.string.all_selected)
            allCheckBox.setTextColor(resources.getColor(R.color.color_FF6F2B))
        }
    }

    private fun updateDeleteButton(count: Int) {
        if (count > 0) {
            // The count is placed between the decrypted prefix and a closing parenthesis, so a
            // count of 3 ends with "3)". Any count of 1 or more switches to the pocket_delete_all
            // background.
            deleteTv.text = StringDecryptor.decrypt("") + count + ")"
            deleteTv.background = ContextCompat.getDrawable(this, R.drawable.pocket_delete_all)
        } else {
            deleteTv.text = StringDecryptor.decrypt("")
            deleteTv.background = ContextCompat.getDrawable(this, R.drawable.pocket_delete_bg)
        }
    }

    private fun deleteSelected() {
        // Sends the selected items to the manager call for the page type; there is no case for 48.
        // On success the selection is cleared, edit mode ends and the empty state is shown if no
        // data remains. On failure nothing happens, so the selection and edit mode stay as they
        // were.
        when (pageType) {
            38 ->
                AudioPocketManager.instance
                    .deleteChooseAudiosHistoryByPlayListId(
                        adapter.getSelectedItems(),
                        object : FavoriteActionUtil.OnActionDone {
                            override fun onActionSuc() {
                                adapter.clearSelected()
                                exitEditMode()
                                if (adapter.datas.isNullOrEmpty()) {
                                    showEmpty()
                                }
                            }

                            override fun onActionFail() {}
                        })
            39 ->
                AudioPocketManager.instance
                    .removeFavoriteAlbums(adapter.getSelectedItems(),
                            object : FavoriteActionUtil.OnActionDone {
                                override fun onActionSuc() {
                                    adapter.clearSelected()
                                    exitEditMode()
                                    if (adapter.datas.isNullOrEmpty()) {
                                        showEmpty()
                                    }
                                }

                                override fun onActionFail() {}
                            })
            41 ->
                AudioPocketManager.instance
                    .deleteChooseAudiosDownload(adapter.getSelectedItems(),
                            object : FavoriteActionUtil.OnActionDone {
                                override fun onActionSuc() {
                                    adapter.clearSelected()
                                    exitEditMode()
                                    if (adapter.datas.isNullOrEmpty()) {
                                        showEmpty()
                                    }
                                }

                                override fun onActionFail() {}
                            })
        }
    }

    private fun showEmpty() {
        // Uses placeholder state 3, the same state initData shows for an empty list.
        placeHolderView.show(3)
    }

    // EventBus监听
    fun onEventMainThread(event: AudioDataEvent) {
        // Redraws the rows from the adapter's current data without fetching again.
        adapter.notifyDataSetChanged()
    }

    fun onEventMainThread(event: PocketListRefreshEvent) {
        // Does a full reload, just like onResume: it clears the type's data and fetches again.
        initData()
    }

    fun onEventMainThread(event: PocketDataUpdateEvent?) {
        initData()
    }

    fun onEventMainThread(event: FavoriteAlbumChangeEvent) {
        // Only the collection page reacts. Unlike initData's collection branch, it calls
        // notifyDataSetChanged explicitly and finishes the activity when the refreshed list is
        // empty.
        if (pageType == 39) {
            AudioPocketManager.instance.getCollectionAlbum(true) { it ->
                adapter.datas?.clear()
                adapter.addDataLists(it)
                adapter.notifyDataSetChanged()
                if (it.isNullOrEmpty()) {
                    placeHolderView.show(3)
                    finish()
                } else {
                    placeHolderView.show(4)
                }
            }
        }
    }

    /**
     * Turns on the audio media controller for this screen.
     */
    override fun audioMediaEnable(): Boolean {
        return true
    }

    /**
     * Returns true unconditionally for this screen.
     */
    override fun audioMediaHasAllShow(): Boolean {
        return true
    }
}
