package com.lorvevia.magictalk.util.fileup.filter;

import android.content.Context;

import com.lorvevia.magictalk.R;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Item;

import d.v.a.d.a;
import d.v.a.e.a.b_2;
import d.v.a.e.d.d_2;

import java.util.Set;

public class VideoSizeFilter extends a {

    private int mMaxSize;

    public VideoSizeFilter(int maxSize) {
        mMaxSize = maxSize;
    }

    @Override
    public Set<MimeType> constraintTypes() {
        return MimeType.ofAll();
    }

    @Override
    public b_2 filter(Context context, Item item) {
        if (!needFiltering(context, item)) {
            return null;
        }
        if (item.n()) {
            if (item.d > mMaxSize) {
                int size = (int) d_2.d(mMaxSize);
                return new b_2(0, context.getString(R.string.file_up_load_filter_title, size + ""));
            }
        }

        return null;
    }
}
