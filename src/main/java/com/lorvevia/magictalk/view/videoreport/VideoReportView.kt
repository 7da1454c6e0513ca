/*
 * Shows a report panel that lists report reasons, tracks one selected reason, and adds a
 * custom-input row and text box when the chosen reason is the "other" one. show(dataId) resets the
 * input and the selection, fills the reasons from VideoReportManager's cached data or loads them,
 * and then makes the panel visible. The selected index lives in selectPosition and is copied into
 * the adapter's VideoReportAdapterArgs extra, so each change is followed by notifyDataSetChanged.
 * Confirmed custom text is stored in the same extra, which is where onClickSubmit reads it before
 * passing the id, index and text to VideoReportManager.submit.
 */
package com.lorvevia.magictalk.view.videoreport

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableInt
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.lorvevia.magictalk.R
import app.StringDecryptor
import com.lorvevia.magictalk.data.VideoReportModel
import com.lorvevia.magictalk.databinding.ViewVideoReportBinding
import com.lorvevia.magictalk.ui.base.adapter.BaseAdapter
import app.ui.click2.ItemClickListener
import com.lorvevia.magictalk.util.ToastUtils

/**
 * 视频举报面板：选择举报原因，选中“其他”时可填写自定义原因后提交
 */
class VideoReportView(private val mContext: Activity) : FrameLayout(mContext) {

    private lateinit var mBinding: ViewVideoReportBinding

    /**
     * Index of the chosen reason, counted without the custom-input row, so clicks on rows below
     * that row are shifted back by one.
     */
    var selectPosition = ObservableInt()
    val reasons = ObservableArrayList<VideoReportModel>()
    /**
     * Length of the custom input, updated on every edit and reset to 0 by show.
     */
    val customTextLength = ObservableInt(0)
    /**
     * Soft keyboard height, updated by the listener registered in init.
     */
    val keyBoardHeight = ObservableInt(0)

    private val TYPE_REASON_SELECT: Int = 0
    private val TYPE_REASON_OTEHR_CUSTOM: Int = 1
    /**
     * Id that marks the custom-input row. The adapter picks the custom layout for it, and
     * removeCustomView and mOnItemClick find the row by this id.
     */
    val OTHER_CUSTOM: Int = -1000

    /**
     * The same instance is inserted each time the custom row is added.
     */
    private val customItemModel = VideoReportModel(OTHER_CUSTOM, "")
    /**
     * Id of the item being reported. While it is 0, onClickSubmit only closes the panel.
     */
    private var dataId: Int = 0

    init {
        mBinding = DataBindingUtil.inflate(
            LayoutInflater.from(mContext),
            R.layout.view_video_report,
            this,
            true
        )

        // 布局中引用本视图的绑定变量 id
        mBinding.setVariable(6, this)

        mBinding.discFragment.let {
            it.layoutManager = LinearLayoutManager(mContext)
            // Rows whose id is OTHER_CUSTOM use item_video_report_custom, and every other row uses
            // item_video_report.
            it.adapter = BaseAdapter<VideoReportModel, VideoReportAdapterArgs>(
                hashMapOf<Int, Int?>(
                    TYPE_REASON_SELECT to R.layout.item_video_report,
                    TYPE_REASON_OTEHR_CUSTOM to R.layout.item_video_report_custom
                ), { model, position ->
                    if (model.id == OTHER_CUSTOM) {
                        TYPE_REASON_OTEHR_CUSTOM
                    } else {
                        TYPE_REASON_SELECT
                    }
                }).apply {
                // The extra carries selectPosition and customText to the rows. Other methods read
                // it back with getExtra and then call notifyDataSetChanged so the rows redraw.
                setExtra(VideoReportAdapterArgs())
            }
        }

        mBinding.customInput.let {
            it.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    customTextLength.set(s?.length ?: 0)
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }

        // Starts hidden, and only show makes it visible.
        visibility = View.GONE

        KeyboardUtils.registerSoftInputChangedListener(mContext as Activity) {
            keyBoardHeight.set(it)
        }
    }

    private fun addCustomView() {
        // Puts the custom row just after the selected reason: for example, a selected index of 4
        // places it at row 5. It then opens the input and the keyboard and scrolls after 500 ms.
        reasons.add(selectPosition.get() + 1, customItemModel)
        mBinding.customLayout.visibility = View.VISIBLE
        KeyboardUtils.showSoftInput(mBinding.customInput)
        mBinding.discFragment.postDelayed({
            mBinding.discFragment.smoothScrollToPosition(reasons.size)
        }, 500)

    }

    /**
     * Returns the text last stored by onClickCustomConfirm, not the text now typed. It returns ""
     * when the adapter or its extra is missing.
     */
    private fun getCustomText(): String {
        return (mBinding.discFragment.adapter as? BaseAdapter<*, *>)?.let { adapter ->
            (adapter.getExtra() as? VideoReportAdapterArgs)?.customText ?: ""
        } ?: ""
    }


    /**
     * Scans from the end and removes only the last OTHER_CUSTOM row, or does nothing when there is
     * none.
     */
    private fun removeCustomView() {
        var index = reasons.size - 1
        while (index >= 0) {
            if (reasons[index].id == OTHER_CUSTOM) {
                reasons.removeAt(index)
                return
            }
            index -= 1
        }
    }

    fun dismiss() {
        visibility = GONE
    }

    fun onClickBack() {
        dismiss()
    }

    fun onClickBackground() {
        // A tap on the background first closes the keyboard, and only a tap made while the
        // keyboard is hidden closes the panel.
        if (KeyboardUtils.isSoftInputVisible(mContext as Activity)) {
            KeyboardUtils.hideSoftInput(mBinding.customInput)
        } else {
            dismiss()
        }
    }

    fun onClickCustomConfirm() {
        (mBinding.discFragment.adapter as? BaseAdapter<*, *>)?.let { adapter ->
            (adapter.getExtra() as? VideoReportAdapterArgs)?.apply {
                // Until this runs, getCustomText and submit still see the earlier value.
                customText = mBinding.customInput.text.toString()
            }
            adapter.notifyDataSetChanged()
        }
        KeyboardUtils.hideSoftInput(mBinding.customInput)
        mBinding.customLayout.visibility = View.GONE
    }

    fun onClickSubmit() {
        if (dataId == 0) {
            dismiss()
            return
        }


        // For the "other" reason, a blank confirmed text stops submission with a warning and keeps
        // the panel open.
        if (VideoReportManager.isOther(selectPosition.get())) {
            val customReason = getCustomText()
            if (customReason.isBlank()) {
                ToastUtils.show(
                    mContext,
                    R.string.report_warn_empty_custom,
                    Toast.LENGTH_SHORT
                )
                return
            }
        }

        // The custom text is sent only for "other", otherwise "". A null or blank reply leaves the
        // panel open, while any other reply closes it and is shown as a toast.
        VideoReportManager.submit(
            dataId,
            selectPosition.get(),
            if (VideoReportManager.isOther(selectPosition.get())) {
                getCustomText()
            } else {
                ""
            }
        ) {
            if (it.isNullOrBlank()) {
                return@submit
            }
            dismiss()
            ToastUtils.show(mContext, it, Toast.LENGTH_SHORT)
        }
    }

    /**
     * 显示举报面板：重置自定义输入与选中项，必要时加载举报原因
     */
    @SuppressLint("NotifyDataSetChanged")
    fun show(dataId: Int) {
        this.dataId = dataId

        customTextLength.set(0)
        mBinding.customInput.editableText.clear()
        mBinding.customLayout.visibility = View.GONE
        // Removes the custom row left from the previous opening before the list is reset.
        removeCustomView()

        // Sets the selection back to index 0 and clears the confirmed text in the adapter extra.
        // If index 0 is the "other" reason, the custom row is added at once.
        val initListAndCustom = {
            selectPosition.set(0)
            (mBinding.discFragment.adapter as? BaseAdapter<*, *>)?.let { adapter ->
                (adapter.getExtra() as? VideoReportAdapterArgs)?.apply {
                    selectPosition = this@VideoReportView.selectPosition.get()
                }
                (adapter.getExtra() as? VideoReportAdapterArgs)?.apply {
                    customText = ""
                }
                adapter.notifyDataSetChanged()
            }
            if (VideoReportManager.isOther(selectPosition.get())) {
                addCustomView()
            }
        }

        // Reasons are filled only while the list is empty, either from the cached data or through
        // loadReasons, whose callback adds them and runs initListAndCustom again. On a null or
        // empty result it shows a toast and the list stays empty.
        if (reasons.isEmpty()) {
            if (VideoReportManager.data.isNotEmpty()) {
                reasons.addAll(VideoReportManager.data)
            } else {
                VideoReportManager.loadReasons() {
                    if (it == null || it.isEmpty()) {
                        ToastUtils.show(mContext, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT)
                        return@loadReasons
                    } else {
                        reasons.addAll(it)
                        initListAndCustom()
                    }
                }
            }
        }

        // Also runs right away, so the selection and the text are reset before any async load
        // returns.
        initListAndCustom()

        visibility = View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mBinding.unbind()
    }

    /**
     * While the panel is visible, the Back key hides it and consumes the event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (visibility == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK
            && event != null && event.action == KeyEvent.ACTION_DOWN
        ) {
            visibility = View.GONE
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * A click on the custom row only reopens the input box and the keyboard, and leaves the
     * selection as it is.
     */
    var mOnItemClick = object : ItemClickListener<VideoReportModel> {
        @SuppressLint("NotifyDataSetChanged")
        override fun onItemClick(view: View, model: VideoReportModel, position: Int) {
            if (model.id == OTHER_CUSTOM) {
                mBinding.customLayout.visibility = View.VISIBLE
                KeyboardUtils.showSoftInput(mBinding.customInput)
                return
            }

            // a row below the custom-input row is one place further down than its reason
            val customIndex = reasons.indexOfFirst { it.id == OTHER_CUSTOM }
            // Example: with the custom row at 3, a click on row 5 selects reason 4, while a click
            // on row 2 selects reason 2.
            val reasonIndex = if (customIndex in 0 until position) position - 1 else position
            if (selectPosition.get() == reasonIndex) {
                return
            }
            selectPosition.set(reasonIndex)


            // Choosing "other" inserts the custom row, and any other choice removes it and hides
            // the input box.
            if (VideoReportManager.isOther(selectPosition.get())) {
                addCustomView()
            } else {
                removeCustomView()
                mBinding.customLayout.visibility = View.GONE
            }


            (mBinding.discFragment.adapter as? BaseAdapter<*, *>)?.let { adapter ->
                (adapter.getExtra() as? VideoReportAdapterArgs)?.apply {
                    // Copies the new index into the extra so the rows can show the selection.
                    selectPosition = this@VideoReportView.selectPosition.get()
                }
                adapter.notifyDataSetChanged()
            }
        }
    }
}
