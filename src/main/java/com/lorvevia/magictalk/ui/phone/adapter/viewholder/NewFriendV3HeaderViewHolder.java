/*
 * Binds the header of the V3 friend page: a background image, a row of three recommendation images
 * and a goto button, each reporting taps through the adapter's OnFriendV3ClickListener. initView
 * looks up the views and converts the 8 dp base padding to pixels once, so bind must come after
 * it. bind applies that padding plus the caller's top offset, loads the images and attaches fresh
 * click listeners. bindItem fills one recommendation slot and gives it a 1-based position.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.friend.v3.FriendV3RecommendItemModel;
import com.lorvevia.magictalk.data.friend.v3.FriendV3RecommendModel;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.NewFriendV3Adapter;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.Utility;

import java.util.List;

public class NewFriendV3HeaderViewHolder extends BaseViewHolder {

    public ImageView bgImageView;
    public View contentLayout;
    public View itemLayout;

    public ImageView objOneView;
    public ImageView objTwoView;
    public ImageView objThreeView;

    public ImageView gotoView;

    public NewFriendV3Adapter.OnFriendV3ClickListener listener;

    /**
     * 8 dp in pixels, added to the top offset that bind receives.
     */
    public int headerPadding;

    public NewFriendV3HeaderViewHolder(Context context, int layoutId, ViewGroup parent, NewFriendV3Adapter.OnFriendV3ClickListener listener) {
        super(context, layoutId, parent);
        this.listener = listener;
    }

    @Override
    public void initView(View itemView) {
        bgImageView = (ImageView) itemView.findViewById(R.id.newfriendv3_header_bg_img);
        contentLayout = itemView.findViewById(R.id.newfriendv3_header_content_lay);

        itemLayout = itemView.findViewById(R.id.newfriendv3_header_item_lay);

        objOneView = (ImageView) itemView.findViewById(R.id.newfriendv3_obj_one);
        objTwoView = (ImageView) itemView.findViewById(R.id.newfriendv3_obj_two);
        objThreeView = (ImageView) itemView.findViewById(R.id.newfriendv3_obj_three);

        gotoView = (ImageView) itemView.findViewById(R.id.newfriendv3_header_goto_obj);

        headerPadding = ScreenUtils.dp2px(8.0F);
    }


    public void bind(FriendV3RecommendModel model, int paddingTop) {

        // A null model returns before anything changes, so the views keep whatever the previous
        // bind set.
        if(model == null) {
            return;
        }

        // If headerPadding is 24 px and paddingTop is 60, the item row gets 84 px of top padding.
        itemLayout.setPadding(0, headerPadding + paddingTop, 0, 0);

        //背景
        ImageDisplayer.displayImage(model.getBg_image(), bgImageView, ImageView.ScaleType.CENTER_CROP);
        //推荐位
        if(model.getRc_items() != null && model.getRc_items().size() == 3) {
            // The slots show only when there are exactly three items; a list of two or four hides
            // the whole row.
            itemLayout.setVisibility(View.VISIBLE);
            List<FriendV3RecommendItemModel> items = model.getRc_items();
            // Indexes 0, 1 and 2 map to the three views and to positions 1, 2 and 3; with size
            // fixed at 3, the else branch handles only index 2.
            for(int i = 0; i < items.size(); i++) {
                if(i == 0) {
                    bindItem(objOneView, items.get(i), model, 1);
                } else if(i == 1) {
                    bindItem(objTwoView, items.get(i), model, 2);
                } else {
                    bindItem(objThreeView, items.get(i), model, 3);
                }
            }

        } else {
            // INVISIBLE keeps the row's space, so the header's height does not change when
            // recommendations are missing.
            itemLayout.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on each bind and captures this model, so taps report the current
        // recommendation block.
        gotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Utility.disableFor500m is applied to the tapped view before the listener is
                // notified.
                Utility.disableFor500m(v);
                if(listener != null) {
                    listener.onRecommendClick(model);
                }
            }
        });


    }

    public final void bindItem(ImageView imageView, FriendV3RecommendItemModel item,
                          FriendV3RecommendModel recommendModel, int position) {
        // A null item hides its slot with INVISIBLE, which keeps the other two slots in place.
        if(item != null) {
            ImageDisplayer.displayImage(item.getCover(), imageView);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utility.disableFor500m(v);
                    if(listener != null) {
                        listener.onRecommendItemClick(item, recommendModel, position);
                    }
                }
            });
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }


}
