// Stand-in for Matisse's com.zhihu.matisse.internal.entity.Item (not served by any registry): one picked media file.
package com.zhihu.matisse.internal.entity;

public class Item {
    public final String mimeType;
    public final long size;

    public Item(String mimeType, long size) {
        this.mimeType = mimeType;
        this.size = size;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
