/*
 * One row of the video recommendation list, holding two VideoItem cells side by side. Construction
 * inflates the row layout, binds the left and right cells and gives both the same height, derived
 * from the screen width. render then fills each cell with its own album and size and passes both
 * the star id given at construction.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.data.Album;
import com.lorvevia.magictalk.util.ScreenUtils;
import com.lorvevia.magictalk.util.Utility;

/**
 * @Description 视频推荐的一行数据
 */
public class VideoRow extends RelativeLayout {

    @BindView(R.id.video_left)
    public VideoItem left;
    @BindView(R.id.video_right)
    public VideoItem right;

    /**
     * Set only by the two-argument constructor; rows built by the other constructors keep null and
     * pass null to each cell's render.
     */
    private String mAnimatedStarId;

    public VideoRow(Context context, String animatedStarId) {
        super(context);
        init();
        // Assigning this after init is harmless because init only inflates and sizes views and
        // never reads it.
        mAnimatedStarId = animatedStarId;
    }

    public VideoRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_brand_video_row, this);
        // Binding must follow inflation so that left and right are non-null before resetHeight
        // uses them.
        ButterKnife.bind(this);

        resetHeight();
    }

    private void resetHeight() {
        // hd is half the screen width minus 24dp, less 14dp. The height is a 16:9 area of that
        // width plus 32dp. Example: at width 1080, with dp2px giving 72, 42 and 96, hd is 462 and
        // the height is 462*9/16 + 96 = 259 + 96 = 355 px; integer division truncates.
        int hd = (ScreenUtils.getWidth(getContext()) - Utility.dp2px(24)) / 2 - Utility.dp2px(14);
        int itemHeight = (hd*9/16) + Utility.dp2px(32);
        // Existing params are changed in place; otherwise new full-width params of that height are
        // set.
        if (left.getLayoutParams() != null) {
            left.getLayoutParams().height = itemHeight;
        } else {
            LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    itemHeight);
            left.setLayoutParams(lParam);
        }
        if (right.getLayoutParams() != null) {
            right.getLayoutParams().height = itemHeight;
        } else {
            LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    itemHeight);
            right.setLayoutParams(lParam);
        }
    }

    public void render(Album album1, int size1, Album album2, int size2) {
        left.render(album1, mAnimatedStarId, size1);
        right.render(album2, mAnimatedStarId, size2);
    }
}
