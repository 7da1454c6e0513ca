/*
 * Eagerly created singleton that returns the default video drawable as the placeholder resource
 * id.
 */
package com.lorvevia.magictalk.util;

import com.lorvevia.magictalk.R;

/**
 * 图片加载时的默认占位背景
 */
public class BgUtil {

    private static final BgUtil instance = new BgUtil();

    private BgUtil() {
    }

    public static BgUtil getInstance() {
        return instance;
    }

    public int getDefaultBg() {
        return R.drawable.default_video_image;
    }
}
