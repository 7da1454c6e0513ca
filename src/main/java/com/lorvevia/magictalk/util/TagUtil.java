/*
 * Both setTag overloads collect their four or five views into an array in a fixed order and hand
 * it to bind, which pairs view i with corners[i].
 */
package com.lorvevia.magictalk.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

/**
 * 封面角标：corners 依次是各角标图片的地址，与传入的 ImageView 一一对应；
 * 有地址的显示并加载，没有的隐藏。
 */
public class TagUtil {

    public static void setTag(ImageView leftTop, ImageView rightTopRight, ImageView rightTopLeft,
                              ImageView leftBottom, String[] corners) {
        // corners[0] is leftTop, [1] rightTopRight, [2] rightTopLeft and [3] leftBottom. The
        // five-view overload adds [4] rightBottom.
        bind(new ImageView[]{leftTop, rightTopRight, rightTopLeft, leftBottom}, corners);
    }

    public static void setTag(ImageView leftTop, ImageView rightTopRight, ImageView rightTopLeft,
                              ImageView leftBottom, ImageView rightBottom, String[] corners) {
        bind(new ImageView[]{leftTop, rightTopRight, rightTopLeft, leftBottom, rightBottom}, corners);
    }

    private static void bind(ImageView[] views, String[] corners) {
        for (int i = 0; i < views.length; i++) {
            ImageView view = views[i];
            if (view == null) {
                continue;
            }
            // A null or short array hides the remaining views: with two entries, the third view
            // onward becomes GONE. A null view still takes its index, so later URLs keep their
            // positions.
            String url = corners != null && i < corners.length ? corners[i] : null;
            if (TextUtils.isEmpty(url)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                ImageDisplayer.displayImage(url, view);
            }
        }
    }
}
