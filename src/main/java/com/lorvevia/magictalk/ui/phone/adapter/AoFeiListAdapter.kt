/*
 * Feeds a RecyclerView with VideoModel rows, each showing an image, a title and a hidden age tag,
 * plus one trailing empty-state row when hasFooter is set. getItemCount adds a slot for that row
 * and getItemViewType maps any position past the data to it, so createHolder and bindHolder rely
 * on the same two view type fields. A click on a video row goes through the holder's companion
 * onItemClick to the VideoActionListener that was handed to the holder when it was created.
 */
package com.lorvevia.magictalk.ui.phone.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.video.VideoModel
import com.lorvevia.magictalk.ui.phone.adapter.viewholder.TakeGoodsAlbumEmptyViewHolder
import com.lorvevia.magictalk.util.ImageDisplayer

import app.ui.gallery.listener.VideoActionListener

class AoFeiListAdapter protected constructor() : BaseAdapter<VideoModel, BaseViewHolder>(null) {
    /**
     * The view type ids are mutable vars, and createHolder and getItemViewType both compare
     * against these same fields.
     */
    var VIEWTYPE_VIDEO = 0
    var VIEWTYPE_EMPTY = 1
    /**
     * When true, one extra row follows the data and is shown by TakeGoodsAlbumEmptyViewHolder.
     */
    var hasFooter = false
    /**
     * Set this before holders are created, because each video holder copies the reference into its
     * own val at construction, so a later reassignment does not reach existing holders.
     */
    var listener: VideoActionListener? = null
      /**
       * The footer row has no backing item, so only video rows are bound, and the item is read
       * from getDatas() by position rather than from t.
       */
      override fun bindHolder(t: VideoModel?, holder: BaseViewHolder, position: Int) {
        if (VIEWTYPE_VIDEO == getItemViewType(position)) {
            val videoHolder = holder as AoFeiTakeGoodsListViewHolder
            val item = getDatas()[position]
            videoHolder.bind(item, position)
        }
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder? {
        var holder: BaseViewHolder? = null
        if (viewType == VIEWTYPE_VIDEO) {
            holder = AoFeiTakeGoodsListViewHolder(mContext, R.layout.aofei_take_goods_list_item_layout, parent, listener)
        } else if (viewType == VIEWTYPE_EMPTY) {
            holder = TakeGoodsAlbumEmptyViewHolder(mContext, R.layout.layout_take_goods_album_empty_view, parent)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return if (hasFooter) super.getItemCount() + 1 else super.getItemCount()
    }
    // 根据列表位置判断是item的类型
    override fun getItemViewType(position: Int): Int {
        // Example: with 3 items and hasFooter true, positions 0 to 2 are video rows and position 3
        // is the empty row.
        return if (position < getDatas().size) VIEWTYPE_VIDEO else if (hasFooter) VIEWTYPE_EMPTY else 0
    }

    class AoFeiTakeGoodsListViewHolder(context: Context, layoutResId: Int, viewGroup: ViewGroup?, listener: VideoActionListener?) :
        BaseViewHolder(context, layoutResId, viewGroup) {
        private var albumImage: ImageView? = null
        private var titleView: TextView? = null
        private var ageTagView: TextView? = null

        private var video: VideoModel? = null
        private var position = 0
        private val listener: VideoActionListener?
        private var ageTagColor = 0

        override fun initView(itemView: View) {
            albumImage = itemView.findViewById<View?>(R.id.albumImg) as ImageView?
            titleView = itemView.findViewById<View?>(R.id.tv_title) as TextView?
            ageTagView = itemView.findViewById<View?>(R.id.tv_age_tag) as TextView?
            ageTagColor = context.resources.getColor(R.color.color_84B5FE)
            // onItemClick reads this holder's current video, so a click before bind finds no video
            // and does nothing.
            itemView.setOnClickListener { v -> onItemClick(this@AoFeiTakeGoodsListViewHolder, v) }
        }

        fun bind(data: VideoModel, position: Int) {
            video = data
            this.position = position
            try {
                // Image errors are swallowed so that the title still binds when the URL fails.
                ImageDisplayer.displayImage(data.newImageUrl, albumImage)
            } catch (e: Exception) {
                // 图片加载失败时忽略
            }
            titleView!!.text = if (TextUtils.isEmpty(data.name)) "" else data.name
            ageTagView!!.visibility = View.GONE
        }

        companion object {
            fun onItemClick(holder: AoFeiTakeGoodsListViewHolder, v: View) {
                if (holder.listener != null && holder.video != null) {
                    holder.listener.onVideoClick(holder.video!!)
                }
            }
        }

        init {
            this.listener = listener
        }
    }
}
