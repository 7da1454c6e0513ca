/*
 * Inflates a panel with two entries into this frame and wires each entry to open
 * MyVideoAudioActivity. Each entry passes its own numeric code along with the shared extraCategory
 * value, so the panel needs no setup beyond construction.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvevia.magictalk.R;
import com.lorvevia.magictalk.ui.phone.activity.MyVideoAudioActivity;

public class DownCollectionView extends FrameLayout {
    /**
     * Kept so the click handlers can start the activity from the context the view was built with.
     */
    private final Context mContext;

    public DownCollectionView(@NonNull Context context) {
        this(context, null);
    }

    public DownCollectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end up here, so the layout is inflated and the listeners are
     * attached once, whichever constructor the inflater or a caller uses.
     */
    public DownCollectionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        if (mContext == null) return;
        // Inflating with this view as the root makes the two RelativeLayout entries children of
        // the frame, which is why the findViewById calls right after can find them.
        LayoutInflater.from(mContext).inflate(R.layout.down_collection_view_layout, this);
        RelativeLayout mineDownLayout = findViewById(R.id.ll_mine_download);
        RelativeLayout collectionLayout = findViewById(R.id.ll_my_collection);
        mineDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyVideoAudioActivity.start(mContext, 36, MyVideoAudioActivity.extraCategory);
            }
        });
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyVideoAudioActivity.start(mContext, 34, MyVideoAudioActivity.extraCategory);
            }
        });
    }
}
