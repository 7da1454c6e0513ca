/*
 * Shows audio books in a RecyclerView with one header row above them, binding each book's cover,
 * title and a VIP or free tag. Adapter positions are shifted by one, so the header sits at
 * position 0 and the first book at position 1. Tapping a VIP book when the user isn't VIP opens a
 * payment dialog, whose action leads to an unlock dialog, whose choices lead to the pay flow.
 * Closing either dialog runs the callback given to the constructor.
 */
package com.lorvevia.magictalk.ui.phone.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.AudioBookModel
import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter
import com.lorvevia.magictalk.util.ADUtil
import com.lorvevia.magictalk.util.BgUtil
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.view.PayRequireDialog
import com.lorvevia.magictalk.view.UnlockDialog

import com.bumptech.glide.Glide
import app.StringDecryptor
import app.text.pay.PayRequest

class AudioBookListAdapter(activity: Activity,  private val dismissCallback: () -> Unit) :
    BaseRecyclerAdapter<AudioBookModel>(activity) {
    /**
     * View type codes returned by getItemViewType and passed back to onCreateViewHolder to pick
     * the layout.
     */
    companion object {
        private const val TYPE_HEADER = 11
        const val TYPE_ITEM = 12
    }

    // One extra slot for the header once the list has items.
    override fun getItemCount(): Int {
        // With three books this returns 4; with none it returns 0, so no header shows over an
        // empty list.
        return super.getItemCount() + if (mDataList.isNotEmpty()) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && mDataList.isNotEmpty()) TYPE_HEADER else TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, _position: Int) {
        when (getItemViewType(_position)) {
            // Position 1 maps to book index 0, because the header holds position 0; the header row
            // binds nothing.
            TYPE_ITEM -> (dataList[_position - 1])?.also { model ->
                holder.run {
                    val vh = this as VH
                    Glide.with(mActivity).asBitmap()
                        .load(model.thumb)
                        .placeholder(BgUtil.getInstance().defaultBg)
                        .error(R.drawable.default_audeo_image_square).into(vh.ivImage)
                    vh.tvName.text = model.title
                    // Only a VIP book tapped by a non-VIP user reacts; other taps do nothing.
                    holder.itemView.setOnClickListener { view ->
                        if (model.is_vip == 1 && !ADUtil.isVip()) {
                            val dialog = PayRequireDialog(mActivity, model, null, false) {
                                showUnlockDialog()
                            }
                            // Lets the owner react whenever the payment prompt closes.
                            dialog.setOnDismissListener {
                                dismissCallback?.invoke()
                            }
                            dialog.show()
                        }
                    }
                    // The tag follows is_vip only: 1 shows the VIP icon, any other value shows the
                    // free icon.
                    if (model.is_vip == 1) {
                        vh.vipTagIv.setImageResource(R.drawable.icon_tag_vip)
                    } else {
                        vh.vipTagIv.setImageResource(R.drawable.icon_tag_free)
                    }
                }
            }
        }
    }

    /**
     * Despite its name, _position receives the view type from getItemViewType, not an adapter
     * position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, _position: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        when (_position) {
            TYPE_HEADER -> holder =
                object : RecyclerView.ViewHolder(
                    LayoutInflater.from(mActivity).inflate(R.layout.audio_book_header, parent, false)
                ) {}

            else -> holder =
                VH(
                    LayoutInflater.from(mActivity).inflate(R.layout.item_audio_book_list, parent, false)
                )
        }
        return holder
    }

    /**
     * Each view is looked up on first access and then kept for this holder's lifetime.
     */
    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
         val tvName: TextView by lazy { itemView.findViewById<TextView>(R.id.tvName) }
        val ivImage: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivImage) }

        val vipTagIv: ImageView by lazy { itemView.findViewById(R.id.vip_tag_iv) }
    }

    /**
     * The button and the skip action both go to the pay flow, and dismissal runs the same callback
     * as the payment prompt.
     */
    private fun showUnlockDialog() {
        UnlockDialog(
            mActivity,
            StringDecryptor.decrypt(""),
            false,
            mActivity.resources.getString(R.string.tips),
            null,
            { view: View ->
                goToPay()
            },
            object : UnlockDialog.OnSkipListener {
                override fun onSkip() {
                    goToPay()
                }

                override fun onDialogShow() {}
            }
        ).setOnDismissListener {
            dismissCallback?.invoke()
        }
    }

    /**
     * Starts the pay flow with a new PayRequest and zero, empty or false values for the other
     * arguments.
     */
    fun goToPay() {
        Utility.goToPay(
            mActivity,
            PayRequest(),
            StringDecryptor.decrypt(""),
            0,
            "",
            0,
            "",
            0,
            false,
            false,
            false,
            false
        )


    }

}
