/*
 * Shows one category of saved video items chosen by an int extra, either history, video or album
 * favorites, downloads or purchases, and lets the user select and delete them. initData runs on
 * every onResume and asks VideoPocketManager for the list. Each loader callback fills the shared
 * VideoPocketAdapter and switches the placeholder between its empty and content states. Edit mode
 * is toggled by enterEditMode and exitEditMode, and the adapter's count listener keeps the delete
 * and select-all buttons in step. Deleting asks for confirmation through DeleteBtnUtil, then calls
 * the manager method for the current type. On the download screen, track and playlist events
 * trigger a reload.
 */
package com.lorvevia.magictalk.ui.phone.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.StringDecryptor
import app.audio.model.PlaylistChangedEvent
import app.audio.model.TrackSnapshot
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.PocketBean
import com.lorvevia.magictalk.ui.base.UIBaseActivity
import com.lorvevia.magictalk.ui.phone.adapter.VideoPocketAdapter
import com.lorvevia.magictalk.ui.phone.adapter.WrapContentLinearLayoutManager
import com.lorvevia.magictalk.util.DeleteBtnUtil
import com.lorvevia.magictalk.util.DownloadHelper
import com.lorvevia.magictalk.util.FavoriteActionUtil
import com.lorvevia.magictalk.util.VideoPocketManager
import com.lorvevia.magictalk.view.placeholder.PlaceholderView

class VideoPocketMoreActivity : UIBaseActivity() {

    /**
     * Intent extra keys written by start() and read back in initData and initView; both sides must
     * use these same constants.
     */
    companion object {
        val EXTRA_POCKET_TYPE = StringDecryptor.decrypt("")
        val EXTRA_EDIT_MODE = StringDecryptor.decrypt("")

        /**
         * pocketType picks which list initData loads, and editMode is read in initView into
         * adapter.selectAll.
         */
        fun start(context: Context, pocketType: Int, editMode: Boolean) {
            val intent =
                Intent(context, VideoPocketMoreActivity::class.java).apply {
                    putExtra(EXTRA_POCKET_TYPE, pocketType)
                    putExtra(EXTRA_EDIT_MODE, editMode)
                }
            context.startActivity(intent)
        }
    }

    /**
     * Time of the last confirmed delete, starting at 0, passed back to DeleteBtnUtil on each
     * delete press.
     */
    private var lastDeleteTime = 0L
    /**
     * These lazy lookups resolve on first access, so nothing may touch them before setContentView
     * runs in onCreate.
     */
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.video_pocket_more_rv) }
    private val leftIcon: ImageView by lazy { findViewById(R.id.topbar_left_action_image) }
    private val editIcon: ImageView by lazy { findViewById(R.id.tv_profile_edit) }
    private val editCompleteText: TextView by lazy { findViewById(R.id.tv_profile_edit_complete) }
    private val editFrame: View by lazy { findViewById(R.id.edit_frame) }
    private val selectAllText: TextView by lazy { findViewById(R.id.tv_profile_select_all) }
    private val deleteText: TextView by lazy { findViewById(R.id.tv_profile_delete) }
    private val placeholderView: PlaceholderView by lazy { findViewById(R.id.placeholder_view) }

    // Pocket types: 33 history, 34 video collection, 35 album collection, 36 download, 37 purchased
    private var pocketType = 35
    /**
     * One adapter lives for the whole activity and holds the rows, the selection and the edit flag
     * that every method here reads.
     */
    private val adapter = VideoPocketAdapter(this)

    /**
     * Each branch hands the selected beans to the manager call for that type. Only types 33 to 36
     * have a delete call, and initData hides the edit icon for purchases (37). A failure callback
     * leaves the rows, the selection and edit mode untouched.
     */
    private fun deleteSelectedItems() {
        when (pocketType) {
            34 -> {
                VideoPocketManager.instance.deleteChooseVideoCollections(
                    adapter.getSelectedBeans(),
                    object : FavoriteActionUtil.OnActionDone {
                        override fun onActionSuc() {
                            // Rows are removed before exitEditMode because that method checks
                            // adapter.datas to decide whether the edit icon comes back, so a list
                            // emptied by this delete keeps the icon hidden.
                            adapter.removeSelected()
                            exitEditMode()
                            if (adapter.datas.isNullOrEmpty()) {
                                showPlaceholderEmpty()
                            }
                        }

                        override fun onActionFail() {

                        }
                    })
                return
            }

            35 -> {
                VideoPocketManager.instance.removeFavoriteAlbums(
                    adapter.getSelectedBeans(),
                    object : FavoriteActionUtil.OnActionDone {
                        override fun onActionSuc() {
                            adapter.removeSelected()
                            exitEditMode()
                            if (adapter.datas.isNullOrEmpty()) {
                                showPlaceholderEmpty()
                            }
                        }

                        override fun onActionFail() {

                        }
                    })
                return
            }

            33 -> {
                VideoPocketManager.instance.deleteChooseHistoryAlbums(
                    adapter.getSelectedBeans(),
                    object : FavoriteActionUtil.OnActionDone {
                        override fun onActionSuc() {
                            adapter.removeSelected()
                            exitEditMode()
                            if (adapter.datas.isNullOrEmpty()) {
                                showPlaceholderEmpty()
                            }
                        }

                        override fun onActionFail() {

                        }
                    })
                return
            }

            36 -> {
                VideoPocketManager.instance.deleteChooseDownloadAlbums(
                    adapter.getSelectedBeans(),
                    object : FavoriteActionUtil.OnActionDone {
                        override fun onActionSuc() {
                            adapter.removeSelected()
                            exitEditMode()
                            if (adapter.datas.isNullOrEmpty()) {
                                showPlaceholderEmpty()
                            }
                        }

                        override fun onActionFail() {

                        }
                    })
                return
            }
        }
    }

    /**
     * With 3 selected, the button is enabled, its label is a decrypted prefix followed by 3 and
     * ")", and it gets the pocket_delete_all background. With 0 selected, it is disabled and uses
     * pocket_delete_bg.
     */
    private fun updateDeleteButton(chosenCount: Int) {
        if (chosenCount > 0) {
            deleteText.isEnabled = true
            deleteText.text = StringDecryptor.decrypt("") + chosenCount + ")"
            deleteText.background = ContextCompat.getDrawable(
                this, R.drawable.pocket_delete_all
            )
        } else {
            deleteText.isEnabled = false
            deleteText.text = StringDecryptor.decrypt("")
            deleteText.background = ContextCompat.getDrawable(
                this, R.drawable.pocket_delete_bg
            )
        }
    }

    /**
     * The delete button is reset to a count of 0 because a fresh edit session starts with nothing
     * selected.
     */
    private fun enterEditMode() {
        editIcon.visibility = View.GONE
        editCompleteText.visibility = View.VISIBLE
        editFrame.visibility = View.VISIBLE
        adapter.setEdit(true)
        updateDeleteButton(0)
    }

    /**
     * The edit icon is shown again only when rows remain; otherwise it keeps the GONE state that
     * enterEditMode set. The selection is cleared after the button is reset.
     */
    private fun exitEditMode() {
        if (adapter.datas.size > 0) {
            editIcon.visibility = View.VISIBLE
        }
        editCompleteText.visibility = View.GONE
        editFrame.visibility = View.GONE
        adapter.setEdit(false)
        updateDeleteButton(0)
        adapter.clearSelection()
    }

    /**
     * Only the label changes between the two states; both use the same color.
     */
    private fun updateSelectAllButton(isSelectedAll: Boolean) {
        if (isSelectedAll) {
            selectAllText.text = getString(R.string.cancel_all_selected)
            selectAllText.setTextColor(
                ContextCompat.getColor(
                    this, R.color.color_FF6F2B
                )
            )
        } else {
            selectAllText.text = getString(R.string.all_selected)
            selectAllText.setTextColor(
                ContextCompat.getColor(
                    this, R.color.color_FF6F2B
                )
            )

        }
    }

    private fun showPlaceholderEmpty() {
        // Across this class, show(3) is called wherever a list turns out empty and show(4)
        // wherever it has data.
        placeholderView.show(3)
    }

    private fun initData() {
        var title = getString(R.string.album_collection)
        // When the extra is absent, the default 33 replaces the field's initial 35. clearTypeData
        // gets the type before any loader callback adds rows.
        pocketType = intent.getIntExtra(EXTRA_POCKET_TYPE, 33)
        adapter.clearTypeData(pocketType)

        when (pocketType) {
            34 -> {
                title = getString(R.string.video_collection)
                placeholderView.setEmptyTitle(R.string.empty_video_tips)
                // The rows are added before the check. For video, album and history lists, a null
                // or empty result shows the empty placeholder and then closes the screen.
                VideoPocketManager.instance.getCollectionVideo(true) { data: List<PocketBean>? ->
                    adapter.addDataLists(data)
                    if (data.isNullOrEmpty()) {
                        placeholderView.show(3)
                        finish()
                        exitEditMode()
                    } else {
                        placeholderView.show(4)
                    }
                }
            }

            35 -> {
                title = getString(R.string.album_collection)
                placeholderView.setEmptyTitle(R.string.empty_favorite_video_tips)
                VideoPocketManager.instance.getCollectionAlbum(true) { data: List<PocketBean>? ->
                    adapter.addDataLists(data)
                    if (data.isNullOrEmpty()) {
                        placeholderView.show(3)
                        exitEditMode()
                        finish()
                    } else {
                        placeholderView.show(4)
                    }
                }
            }

            33 -> {
                title = getString(R.string.video_history)
                placeholderView.setEmptyTitle(R.string.empty_video_tips)
                VideoPocketManager.instance.getHistoryVideo(true) { data: List<PocketBean>? ->
                    adapter.addDataLists(data)
                    if (data.isNullOrEmpty()) {
                        placeholderView.show(3)
                        exitEditMode()
                        finish()
                    } else {
                        placeholderView.show(4)
                    }
                }
            }

            37 -> {
                title = getString(R.string.video_buy)
                editIcon.visibility = View.GONE
                placeholderView.setEmptyTitle(R.string.empty_video_buy)
                // Purchases decide the placeholder first and add rows afterwards. The edit icon is
                // already hidden, so edit mode is never offered.
                VideoPocketManager.instance.getPurchasedList(true) { orders: List<PocketBean>? ->
                    if (orders.isNullOrEmpty()) {
                        placeholderView.show(3)
                        exitEditMode()
                        finish()
                    } else {
                        placeholderView.show(4)
                    }
                    adapter.addDataLists(orders)
                }
            }
            36 -> {
                title = getString(R.string.video_download)
                placeholderView.setEmptyTitle(R.string.video_list_empty_reminder)
                VideoPocketManager.instance.getDownloadVideo(true) { data: List<PocketBean>? ->
                    adapter.clearData()
                    adapter.addDownloadingItem()
                    adapter.addDataLists(data)
                    if (data.isNullOrEmpty() && DownloadHelper.getDownloadBeanVideoMap()
                            .isNullOrEmpty()
                    ) {
                        placeholderView.show(3)
                        editIcon.visibility = View.GONE
                        exitEditMode()
                    } else {
                        placeholderView.show(4)
                    }
                }
            }
        }

        // The title is set right away, before any loader answers. It stays album_collection if the
        // type matches no branch.
        setActivityTitle(title)
        setActivityTitleColor(
            ContextCompat.getColor(
                this, R.color.color_363F56
            )
        )
    }

    private fun initView() {
        editIcon.setImageResource(R.drawable.icon_more_delete)
        leftIcon.setImageResource(R.drawable.icon_arrow_left_gray)
        leftIcon.setOnClickListener { finish() }

        // The select-all flag is seeded from the edit-mode extra passed to start().
        adapter.indexHidden = true
        adapter.selectAll = intent.getBooleanExtra(EXTRA_EDIT_MODE, false)

        editCompleteText.setTextColor(
            ContextCompat.getColor(
                this, R.color.color_363F56
            )
        )
        editIcon.setOnClickListener { enterEditMode() }
        editCompleteText.setOnClickListener { exitEditMode() }

        // Every change in the selection count refreshes both the delete button and the select-all
        // label.
        adapter.countListener = { chosenCount ->
            updateDeleteButton(chosenCount)
            updateSelectAllButton(adapter.isAllSelected())
        }

        selectAllText.setOnClickListener {
            // Acts as a toggle: a full selection is cleared, and anything less becomes a full
            // selection.
            if (adapter.isAllSelected()) adapter.clearSelection()
            else adapter.selectAll()
        }
        deleteText.setOnClickListener {
            // Returns early when nothing is selected, which guards against a click even though the
            // button is disabled at a count of 0.
            if (adapter.getSelectedBeans().size < 1) return@setOnClickListener
            // The confirmation text is chosen by pocket type. The first value is kept for any type
            // not listed.
            var msg = StringDecryptor.decrypt("")

            when (pocketType) {
                34 -> msg = StringDecryptor.decrypt("")
                35 -> msg = StringDecryptor.decrypt("")
                33 -> msg = StringDecryptor.decrypt("")
                36 -> msg = StringDecryptor.decrypt("")
                37 -> msg = StringDecryptor.decrypt("")
            }
            // The callback records the current time only when confirmed is true, then calls
            // deleteSelectedItems.
            DeleteBtnUtil.setOnClickDeleteBtnListener(lastDeleteTime, mActivity, msg) { confirmed ->
                if (confirmed) lastDeleteTime = System.currentTimeMillis()
                deleteSelectedItems()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_pocket_more)

        // Only the view wiring happens here. Loading waits for onResume, so the list is fetched
        // again each time the screen returns to the foreground.
        recyclerView.layoutManager = WrapContentLinearLayoutManager(this)
        recyclerView.adapter = adapter
        initView()
    }

    /**
     * Reacts only on the download screen. When a snapshot's endTime equals its startTime, the list
     * reloads after 500 ms on the main looper.
     */
    fun onEventMainThread(snapshot: TrackSnapshot) {
        if (pocketType != 36) return
        if (snapshot.endTime == snapshot.startTime) {
            Handler(
                Looper.getMainLooper()
            ).postDelayed({
                initData()
            }, 500)
        }
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    /**
     * A playlist change reloads the download list at once, with no delay.
     */
    fun onEventMainThread(event: PlaylistChangedEvent) {
        if (pocketType != 36) return
        initData()
    }
}
