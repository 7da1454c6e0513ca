/*
 * Media-picker filter that rejects videos larger than a byte limit, returning a cause whose
 * message shows the limit in megabytes; images and other items pass.
 */
package com.lorvevia.magictalk.util.fileup.filter;

import android.content.Context;

import com.lorvevia.magictalk.R;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Item;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import java.util.Set;

public class VideoSizeFilter extends Filter {

    private int mMaxSize;

    public VideoSizeFilter(int maxSize) {
        mMaxSize = maxSize;
    }

    @Override
    public Set<MimeType> constraintTypes() {
        // Applies to every MIME type, but filter itself only checks videos.
        return MimeType.ofAll();
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!needFiltering(context, item)) {
            return null;
        }
        if (item.isVideo()) {
            if (item.size > mMaxSize) {
                // The cast to int truncates the megabyte value, so a limit of 1.5 MB is shown as
                // 1.
                int size = (int) PhotoMetadataUtils.getSizeInMB(mMaxSize);
                return new IncapableCause(0, context.getString(R.string.file_up_load_filter_title, size + ""));
            }
        }

        return null;
    }
}
