// Stand-in for Matisse's com.zhihu.matisse.internal.utils.PhotoMetadataUtils (not served by any registry).
package com.zhihu.matisse.internal.utils;

public final class PhotoMetadataUtils {
    public static float getSizeInMB(long sizeInBytes) {
        return sizeInBytes / 1024f / 1024f;
    }
}
