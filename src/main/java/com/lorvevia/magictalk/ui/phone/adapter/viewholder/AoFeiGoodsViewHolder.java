/*
 * Binds one goods card in a two-column grid. bind takes a TakeGoodsModel, shows its video's image
 * and name, and styles the card's padding, corners and color by its position in the grid.
 * Positions 0 and 1 form the top row and get one rounded outer corner plus top padding; later even
 * positions sit in the left column and odd ones in the right. A tap on the card reports the last
 * bound VideoModel to the listener given at construction.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.goods.TakeGoodsModel;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ScreenUtils;

import app.ui.gallery.listener.VideoActionListener;

public class AoFeiGoodsViewHolder extends BaseViewHolder {

    public ImageView albumImg;
    public TextView titleText;
    public View container;
    public TextView ageTagText;
    /**
     * Pixel sizes computed once in initView: 8dp on the outer sides, 4dp between columns, and 12dp
     * for the rounded corner and the top row's top padding.
     */
    public int edgePadding;
    public int innerPadding;
    public int cornerRadius;
    /**
     * Radii come in x,y pairs for the top-left, top-right, bottom-right and bottom-left corners;
     * this array rounds only the top-left corner.
     */
    public float[] topCornerRadii;
    /**
     * The non-zero pair here is the second, so this array rounds only the top-right corner.
     */
    public float[] bottomCornerRadii;
    /**
     * One drawable per holder, reused and reset on every bind, so each branch below sets both the
     * radius and the color.
     */
    public GradientDrawable background;
    public VideoActionListener clickListener;
    public VideoModel videoModel;

    public AoFeiGoodsViewHolder(Context context, int layoutRes, ViewGroup parent, VideoActionListener videoClickListener) {
        super(context, layoutRes, parent);
        this.clickListener = videoClickListener;
    }

    @Override
    public void initView(View view) {
        albumImg = view.findViewById(R.id.albumImg);
        titleText = view.findViewById(R.id.tv_title);
        ageTagText = view.findViewById(R.id.tv_age_tag);
        container = view.findViewById(R.id.container);
        // Reads videoModel at click time, so a click before the first bind does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && videoModel != null) {
                    clickListener.onVideoClick(videoModel);
                }
            }
        });

        edgePadding = ScreenUtils.dp2px(8.0F);
        innerPadding = ScreenUtils.dp2px(4.0F);
        cornerRadius = ScreenUtils.dp2px(12.0F);
        topCornerRadii = new float[]{
                cornerRadius, cornerRadius,
                0, 0,
                0, 0,
                0, 0};
        bottomCornerRadii = new float[]{
                0, 0,
                cornerRadius, cornerRadius,
                0, 0,
                0, 0};
        background = new GradientDrawable();
    }


    public void bind(TakeGoodsModel goodsItemModel) {
        this.videoModel = goodsItemModel.videoModel;
        int position = goodsItemModel.position;
        // Default card color, used when the model has no cardBgColor or when Color.parseColor
        // throws on it.
        int colorId = context.getResources().getColor(R.color.color_F5F3F3);
        try {
            String cardBgColor = goodsItemModel.cardBgColor;
            if (cardBgColor != null) {
                colorId = Color.parseColor(cardBgColor);
            }
        } catch (Exception e) {

        }
        // Example: position 0 gets padding of 8dp left, 12dp top, 4dp right and 8dp bottom with a
        // rounded top-left corner; position 1 mirrors it with the top-right corner.
        if (position == 0) {
            container.setPadding(edgePadding, cornerRadius, innerPadding, edgePadding);
            background.setCornerRadii(topCornerRadii);
            background.setColor(colorId);
        } else if (position == 1) {
            container.setPadding(innerPadding, cornerRadius, edgePadding, edgePadding);
            background.setCornerRadii(bottomCornerRadii);
            background.setColor(colorId);
        } else {
            // Even positions are left-column cards with the wide edge on the left, and odd ones
            // are right-column cards; setCornerRadius(0) clears any radii left over from a top-row
            // bind.
            if (position % 2 == 0) {
                container.setPadding(edgePadding, 0, innerPadding, edgePadding);
                background.setCornerRadius(0);
                background.setColor(colorId);
            } else {
                container.setPadding(innerPadding, 0, edgePadding, edgePadding);
                background.setCornerRadius(0);
                background.setColor(colorId);
            }
        }
        container.setBackground(background);
        try {
            // If the model or the image call throws, the exception is caught and albumImg keeps
            // its previous content.
            ImageDisplayer.displayImage(videoModel.getNewImageUrl(), albumImg);
        } catch (Exception e) {

        }
        // A null or empty name shows as an empty title.
        String name = "";
        if (!TextUtils.isEmpty(videoModel.getName())) {
            name = videoModel.getName();
        }
        titleText.setText(name);
        ageTagText.setVisibility(View.GONE);
    }
}
