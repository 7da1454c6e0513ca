/*
 * Renders a section header for a PocketBean with a title, an icon and a show-all link whose click
 * opens VideoPocketMoreActivity for the bean's type. The isEdsdsedt flag hides the link and also
 * blocks the click, so while it is true the header only displays text and icon. The gray divider
 * is never shown in this header.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.PocketBean
import com.lorvevia.magictalk.ui.phone.activity.VideoPocketMoreActivity
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder

class PocketTitleMoreViewHolder(parent: ViewGroup) : BaseViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_pocket_title, parent, false)
) {
    private val pocketTitleTv: TextView by lazy {
        itemView.findViewById<TextView>(R.id.pocket_title_tv)
    }

    private val showAllLayout: LinearLayout by lazy {
        itemView.findViewById<LinearLayout>(R.id.show_all_tv)
    }

    private val grayLineView: View by lazy {
        itemView.findViewById<View>(R.id.gray_line)
    }

    private val pocketIconIv: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.pocket_icon_iv)
    }

    fun bind(bean: PocketBean?, isEdsdsedt: Boolean) {
        // Beans without a pocketTitleBean are skipped, and the !! on iconRes below relies on this
        // early return.
        bean?.pocketTitleBean ?: return
        grayLineView.visibility = View.GONE
        pocketTitleTv.text = bean.pocketTitleBean?.title
        // The link is visible only when showAll is true and the flag is false.
        showAllLayout.visibility = if (bean.pocketTitleBean?.showAll == true && !isEdsdsedt) View.VISIBLE else View.GONE
        // The listener is replaced on every bind, so it captures this bind's bean and flag rather
        // than those of a recycled row.
        showAllLayout.setOnClickListener {
            onMoreClick(isEdsdsedt, bean, it)
        }
        pocketIconIv.setImageResource(bean.pocketTitleBean!!.iconRes)
    }

    override fun initView(itemView: View) {
    }

    companion object {
        /**
         * This checks the flag again, so a click while the flag is true opens nothing even if the
         * link were visible.
         */
        fun onMoreClick(isEdsdsedt: Boolean, bean: PocketBean, it: View) {
            if (!isEdsdsedt) {
                VideoPocketMoreActivity.start(it.context, bean.type, true)
            }
        }
    }

}
