/*
 * Section header shared by the audio and video lists. bindAudio takes a PocketAudioBean and
 * bindVideo a PocketBean, and each sets the title, icon, gray divider and show-all link from the
 * bean's pocketTitleBean. The divider is hidden for one type value per list (38 for audio, 33 for
 * video) and shown for every other type. A show-all click opens AudioPocketMoreActivity or
 * VideoPocketMoreActivity with the bean's type.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.PocketAudioBean
import com.lorvevia.magictalk.data.PocketBean
import com.lorvevia.magictalk.ui.phone.activity.AudioPocketMoreActivity
import com.lorvevia.magictalk.ui.phone.activity.VideoPocketMoreActivity
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder

class PocketTitleViewHolder(parent: ViewGroup) : BaseViewHolder(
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

    var itemPosition = 0


    fun bindAudio(bean: PocketAudioBean?) {
        // Without a pocketTitleBean nothing is bound, and the !! on iconRes below depends on this
        // check.
        bean?.pocketTitleBean ?: return
        // Both branches set visibility, so a recycled header never keeps the divider state of an
        // earlier type.
        if (bean.type == 38) {
            grayLineView.visibility = View.GONE
        } else {
            grayLineView.visibility = View.VISIBLE
        }
        pocketTitleTv.text = bean.pocketTitleBean?.title
        pocketIconIv.setImageResource(bean.pocketTitleBean!!.iconRes)
        // The listener is set even when the link is hidden, but it can only fire while showAll
        // makes the link visible.
        showAllLayout.visibility = if (bean.pocketTitleBean?.showAll == true) View.VISIBLE else View.GONE
        showAllLayout.setOnClickListener {
            onAudioMoreClick(bean, it)
        }


    }

    fun bindVideo(bean: PocketBean?, i: Int) {
        bean?.pocketTitleBean ?: return
        // The video header hides the divider for type 33, mirroring the audio rule for 38.
        if (bean.type == 33) {
            grayLineView.visibility = View.GONE
        } else {
            grayLineView.visibility = View.VISIBLE
        }

        pocketTitleTv.text = bean.pocketTitleBean?.title
        showAllLayout.visibility = if (bean.pocketTitleBean?.showAll == true) View.VISIBLE else View.GONE
        showAllLayout.setOnClickListener {
            onVideoMoreClick(bean, it)
        }
        pocketIconIv.setImageResource(bean.pocketTitleBean!!.iconRes)
    }

    override fun initView(itemView: View) {

    }

    companion object {
        fun onAudioMoreClick(bean: PocketAudioBean, it: View) {
            AudioPocketMoreActivity.start(it.context, bean.type)
        }

        /**
         * This always passes true as the third argument, the same value PocketTitleMoreViewHolder
         * passes.
         */
        fun onVideoMoreClick(bean: PocketBean, it: View) {
            VideoPocketMoreActivity.start(it.context, bean.type, true)
        }
    }

}
