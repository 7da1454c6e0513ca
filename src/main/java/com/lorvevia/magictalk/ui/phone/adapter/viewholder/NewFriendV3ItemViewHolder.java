/*
 * Binds one cell of a three-column grid of V3 friend items: a cover image, a title, a click
 * listener, and margins chosen by the cell's column. initView converts the margin sizes from dp to
 * pixels once. bind then picks the column from position % 3 and adds a large bottom margin when
 * the caller reports that no item follows.
 */
package com.lorvevia.magictalk.ui.phone.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.friend.v3.FriendV3Model;
import com.lorvevia.magictalk.ui.phone.adapter.BaseViewHolder;
import com.lorvevia.magictalk.ui.phone.adapter.NewFriendV3Adapter;
import com.lorvevia.magictalk.util.ImageDisplayer;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.Utility;

public class NewFriendV3ItemViewHolder extends BaseViewHolder {

    public View itemLayout;
    public ImageView imageView;
    public TextView titleView;
    public int sideMargin;
    public int centerMargin;
    public int edgeMargin;
    public int bottomMargin;
    public NewFriendV3Adapter.OnFriendV3ClickListener listener;

    public NewFriendV3ItemViewHolder(Context context, int layoutId, ViewGroup parent, NewFriendV3Adapter.OnFriendV3ClickListener listener) {
        super(context, layoutId, parent);
        this.listener = listener;
    }

    @Override
    public void initView(View itemView) {
        itemLayout = itemView.findViewById(R.id.newfriendv3_item_lay);

        imageView = (ImageView) itemView.findViewById(R.id.newfriendv3_item_img);
        titleView = (TextView) itemView.findViewById(R.id.newfriendv3_item_txt);

        // The left and right margins of each column add up to 20 dp (16+4, 10+10, 4+16), so all
        // three cells lose the same width.
        sideMargin = ScreenUtils.dp2px(4.0F);
        centerMargin = ScreenUtils.dp2px(10.0F);
        edgeMargin = ScreenUtils.dp2px(16.0F);
        // This extra space goes under the last item so it can scroll clear of whatever covers the
        // bottom of the list.
        bottomMargin = ScreenUtils.dp2px(110.0F);
    }

    public void bind(FriendV3Model model, int position, boolean isNextNull) {
        if(model == null) {
            return;
        }

        ImageDisplayer.displayImage(model.getCover(), imageView, ImageView.ScaleType.CENTER_CROP);
        // A null or empty title is shown as an empty string.
        titleView.setText(TextUtils.isEmpty(model.getTitle())?"":model.getTitle());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.disableFor500m(v);
                if(listener != null) {
                    // The listener receives a 1-based position, so the item bound at position 0 is
                    // reported as 1.
                    listener.onItemClick(model, position+1);
                }
            }
        });

        //设置margin
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemLayout.getLayoutParams();
        // For example, position 7 gives 7 % 3 = 1, the middle column, assuming the caller counts
        // grid positions from 0 at the first column.
        int action = position % 3;
        if(action == 0) { //第一个
            // All four margins are reset on every bind because a recycled holder may still carry
            // another column's margins.
            params.leftMargin = edgeMargin;
            params.topMargin = 0;
            params.rightMargin = sideMargin;
            params.bottomMargin = 0;
        } else if(action == 1) {
            params.leftMargin = centerMargin;
            params.topMargin = 0;
            params.rightMargin = centerMargin;
            params.bottomMargin = 0;
        } else { //第三个
            params.leftMargin = sideMargin;
            params.topMargin = 0;
            params.rightMargin = edgeMargin;
            params.bottomMargin = 0;
        }

        if(isNextNull) {
            // This replaces the 0 bottom margin that the column branch just set.
            params.bottomMargin = bottomMargin;
        }

        // Setting the params again applies the edited margins.
        itemLayout.setLayoutParams(params);
    }
}
