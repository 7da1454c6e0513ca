/*
 * Binds the child items of one growth stage. Each row shows a recommendation reason whose first
 * three characters are bold and coloured, a title led by a boy or girl icon, and a cover image.
 * The parent adapter sets isBoy before replacing the data, so every row bound after that uses the
 * matching icon.
 */
package com.lorvevia.magictalk.ui.phone.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.StringDecryptor
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.data.GrowthChildBean
import com.lorvevia.magictalk.util.ImageDisplayer

class GrowthChildAdapter : BaseAdapter<GrowthChildBean,GrowthChildAdapter.GrowthChildViewHolder> {
    /**
     * Read on every bind; changing it alone does not redraw rows already on screen.
     */
    var isBoy = true;
    val context: Context;

    constructor(context: Context):super(context){
       this.context = context;
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): GrowthChildViewHolder {
        return GrowthChildViewHolder(context, R.layout.item_growth_child, parent);
    }

    override fun bindHolder(data: GrowthChildBean?, holder: GrowthChildViewHolder, position: Int) {
        //推荐原因内容
        var recommendStr = StringDecryptor.decrypt("") + data?.content_rc;
        var colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FF8080))
        var styleSpan = StyleSpan(Typeface.BOLD)
        var ss = SpannableString(recommendStr)
        // Both spans cover indices 0 to 2, so the string must be at least three characters long or
        // setSpan throws.
        ss.setSpan(colorSpan, 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        ss.setSpan(styleSpan, 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        holder.recommendReasonTv.text = ss;
        //内容标题
        val growthTitleStr = "   " + data?.content_grow_up;
        val imageSpan = ImageSpan(context, if (isBoy) R.drawable.icon_boy else R.drawable.icon_girl, ImageSpan.ALIGN_CENTER)
        var imageSpanStr = SpannableString(growthTitleStr)
        imageSpanStr.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        holder.growthTitleTv.text =imageSpanStr;
        // Loads the cover into desImage, stretched to fill it with FIT_XY.
        ImageDisplayer.displayImage(data?.cover, holder.desImage, ImageView.ScaleType.FIT_XY);
    }

    class GrowthChildViewHolder : BaseViewHolder {
        var desImage :ImageView;
        var growthTitleTv :TextView;
        var recommendReasonTv :TextView;
        constructor(context: Context, layoutId: Int, parent: ViewGroup) : super(context, layoutId, parent) {
            recommendReasonTv  = itemView.findViewById(R.id.recommend_reason_tv);
            growthTitleTv = itemView.findViewById(R.id.growth_title_tv);
            desImage = itemView.findViewById(R.id.des_iv);
        }

        override fun initView(itemView: View?) {

        }
    }
}
