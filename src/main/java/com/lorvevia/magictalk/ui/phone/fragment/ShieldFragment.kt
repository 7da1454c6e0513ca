/*
 * Shows the list of blocked items for one source, loaded from the server through
 * MediaAPI.queryAllBlocks, and switches between that list and an empty placeholder depending on
 * the answer. The source id and a type index come from the arguments. The type picks which
 * RangeInfo events posted on EventBus this instance handles; their start code either selects all
 * items (11) or deletes the selected ones (12). Deletion goes through ShieldManager, trims the
 * adapter, tells the host MyShieldActivity to leave edit mode and update its edit button, and then
 * posts a RefreshEvent.
 */
package com.lorvevia.magictalk.ui.phone.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.api.ApiErrorMessage
import com.lorvevia.magictalk.api.BaseApiListener
import com.lorvevia.magictalk.api.MediaAPI
import com.lorvevia.magictalk.api.RetrofitAdapter
import com.lorvevia.magictalk.data.shield.BlockBean
import com.lorvevia.magictalk.databinding.FragmentFavoriteBinding
import com.lorvevia.magictalk.ui.base.UIBaseFragment
import com.lorvevia.magictalk.ui.phone.activity.MyShieldActivity
import com.lorvevia.magictalk.ui.phone.adapter.ShieldVideoAdapter
import com.lorvevia.magictalk.util.ToastUtil

import app.StringDecryptor
import app.audio.model.RangeInfo
import app.audio.model.RefreshEvent
import app.net.request.shield.ShieldManager

import de.greenrobot.event.EventBus

/**
 * description ：屏蔽内容列表
 */
class ShieldFragment : UIBaseFragment(), UIBaseFragment.VisibilityListener {
    lateinit var binding: FragmentFavoriteBinding
    lateinit var adapter: ShieldVideoAdapter
    /**
     * Set to true by showListStateView and to false by showEmptyStateView; isEmpty returns this
     * value.
     */
    private var hasContent = false
    /**
     * Index read from the arguments; only RangeInfo events whose end equals it are handled.
     */
    private var type = 0
    /**
     * Set when the base class reports the fragment visible and cleared in onInvisible; the load
     * callbacks only update the host's edit button while it is true.
     */
    private var visible = false
    private var sourceId = ""
    override fun onVisible2() {
        visible = true
    }

    override fun onInVisible() {}
    override fun onInvisible() {
        super.onInvisible()
        if (visible) {
            visible = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view = LayoutInflater.from(context).inflate(R.layout.fragment_favorite, container, false)
        binding = FragmentFavoriteBinding.bind(view)
        // EventBus rejects a second registration, so the check lets the view be recreated while
        // the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // The placeholder stays hidden until the request answers.
        binding.emptyLayout.emptyContainer.visibility = View.GONE
        // Missing arguments fall back to an empty source id and type 0.
        sourceId = arguments?.getString(ARG_TYPE_KEY, "")?:""
        type = arguments?.getInt(ARG_INDEX_KEY, 0)?:0

        // Registers for the base class's visibility callbacks, which drive the visible flag.
        setListener(this)
        initView()
        initData()

        return view
    }

    private fun initView() {
        adapter = ShieldVideoAdapter(requireContext(), sourceId)
        adapter.setHasStableIds(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(true)
        binding.emptyLayout.emptyTips.visibility = View.VISIBLE
        binding.emptyLayout.emptyTips.text = getString(R.string.empty_block_video_tips)
        // The source id picks the placeholder text and replaces the generic text set just above;
        // an id matching no branch leaves the text blank.
        val shieldTips = when (sourceId) {
            StringDecryptor.decrypt("") -> StringDecryptor.decrypt("")
            StringDecryptor.decrypt("") -> StringDecryptor.decrypt("")
            StringDecryptor.decrypt("") -> StringDecryptor.decrypt("")
            StringDecryptor.decrypt("") -> StringDecryptor.decrypt("")
            else -> ""
        }
        binding.emptyLayout.emptyTips.text = shieldTips
    }

    private fun initData() {
        RetrofitAdapter.getInstance().create(MediaAPI::class.java)
            .queryAllBlocks(sourceId)
            .enqueue(object : BaseApiListener<List<BlockBean>?>() {
                override fun onApiSuccess(data: List<BlockBean>?) {
                    // Both a null list and an empty list lead to the placeholder.
                    if ((data?.size?:0) > 0) {
                        adapter.replaceAll(data as MutableList<BlockBean>)
                        showListStateView()
                    } else {
                        showEmptyStateView()
                    }
                }

                // A failed request shows the same placeholder as an empty result.
                override fun onApiFailure(error: ApiErrorMessage?) {
                    showEmptyStateView()
                }

            })
    }

    private fun showEmptyStateView() {
        hasContent = false
        binding.emptyLayout.emptyContainer.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        // The host is only told about the new state while this page is visible and the host is a
        // MyShieldActivity.
        if (visible && activity is MyShieldActivity) {
            (activity as MyShieldActivity?)!!.updateEditButton(hasContent)
        }
    }

    private fun showListStateView() {
        hasContent = true
        binding.emptyLayout.emptyContainer.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        if (visible && activity is MyShieldActivity) {
            (activity as MyShieldActivity?)!!.updateEditButton(hasContent)
        }
    }

    fun isEmpty(): Boolean {
        return hasContent
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Removes the given blocks through ShieldManager, sending each id as a string; an empty
     * selection only shows a toast. The callback drops the selected rows, shows the placeholder
     * when none remain, ends edit mode on the host even when the page is not visible, and posts
     * RefreshEvent so listeners such as SongAlbumFragment update.
     */
    fun deleteBlocks(beans: List<BlockBean>) {
        if (beans.isEmpty()) {
            ToastUtil.showMessage(mActivity, StringDecryptor.decrypt(""))
            return
        }
        val ids: MutableList<String?> = ArrayList()
        beans.forEach{
            ids.add(it.id.toString())
        }
        ShieldManager.getSharedInstance().removeShields(mActivity, sourceId, ids) {
            adapter.deleteSelected()
            if (adapter.getDatas().size == 0) {
                showEmptyStateView()
            }
            if (activity is MyShieldActivity) {
                (activity as MyShieldActivity?)!!.exitEditMode()
                (activity as MyShieldActivity?)!!.updateEditButton(adapter.getDatas().size > 0)
            }
            //发送屏蔽改变的事件
            EventBus.getDefault().post(RefreshEvent());
        }
    }

    /**
     * EventBus calls this on the main thread. Events meant for another page are dropped: with type
     * 1, an event whose end is 0 returns at once.
     */
    fun onEventMainThread(info: RangeInfo) {
        if (type != info.end) {
            return
        }
        when (info.start) {
            // 全选
            11 -> adapter.selectAll(info.active)
            // 删除选中项
            12 -> deleteBlocks(adapter.getSelectedBeans())
        }
    }

    companion object {
        val ARG_TYPE_KEY = StringDecryptor.decrypt("")
        val ARG_INDEX_KEY = StringDecryptor.decrypt("")
    }
}
