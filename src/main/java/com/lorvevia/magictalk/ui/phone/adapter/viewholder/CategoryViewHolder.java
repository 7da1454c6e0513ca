/*
 * Inflates item_audio_category_list through BaseViewHolder and looks up the category row's views
 * by id into public fields, so that an adapter can fill them.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class CategoryViewHolder extends BaseViewHolder {

    public View hiddenView;
    public ImageView tagViewOne;
    public ImageView tagViewTwo;
    public ImageView tagViewThree;
    public ImageView tagViewFour;
    public TextView titleView;
    public TextView countView;
    public TextView descriptionView;
    public ImageView coverImage;
    public RoundedImageView roundedCover;
    public View badgeView;

    /**
     * The layout is fixed here, so callers pass only the context and the parent.
     */
    public CategoryViewHolder(@NonNull Context context, ViewGroup parent) {
        super(context, R.layout.item_audio_category_list, parent);
    }

    @Override
    public void initView(View itemView) {
        hiddenView = itemView.findViewById(R.id.category_hidden_view);
        tagViewOne = itemView.findViewById(R.id.left_top_iv);
        // The second tag view takes right_top_iv_right and the third takes right_top_iv_left, so
        // the right-hand id comes before the left-hand one.
        tagViewTwo = itemView.findViewById(R.id.right_top_iv_right);
        tagViewThree = itemView.findViewById(R.id.right_top_iv_left);
        tagViewFour = itemView.findViewById(R.id.left_bottom_iv);
        titleView = itemView.findViewById(R.id.tv_category_title);
        countView = itemView.findViewById(R.id.tv_category_count);
        descriptionView = itemView.findViewById(R.id.tv_category_description);
        // Two cover views are looked up, a plain ImageView and a RoundedImageView, each by its own
        // id.
        coverImage = itemView.findViewById(R.id.iv_category_cover);
        roundedCover = itemView.findViewById(R.id.iv_category_rounded_cover);
        badgeView = itemView.findViewById(R.id.category_badge_view);
    }
}
