/*
 * Holds RecyclerView and RxJava helpers, plus a lazily created shared instance that stores one int
 * setting. smoothScrollToCenter builds a CenterSmoothScroller, which overrides the offset and
 * speed rules so the target row ends up centred. zipIterable copies its sources into a list, then
 * zips them into one list of results.
 */
package com.lorvevia.magictalk.ai.util;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MagicTalkUtils {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile MagicTalkUtils INSTANCE;
    private int ip_sleep_time;

    public static MagicTalkUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (MagicTalkUtils.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new MagicTalkUtils();
                }
            }
        }
        return INSTANCE;
    }

    private static <T> List<T> iterableToList(Iterable<T> iterable) {
        List<T> list = new ArrayList<>();
        // A null iterable gives an empty list, so zipIterable treats null the same as no sources.
        if (iterable != null) {
            for (T item : iterable) {
                list.add(item);
            }
        }
        return list;
    }

    public static void smoothScrollToCenter(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Any other layout manager is ignored, and nothing scrolls.
        if (layoutManager instanceof LinearLayoutManager) {
            RecyclerView.SmoothScroller mScroller = new CenterSmoothScroller(recyclerView.getContext());
            mScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(mScroller);
        }
    }

    /**
     * zip操作符，将多个 Iterable<Observable<T>> 合并成一个 Observable<List<T>>，并执行 Observable<T> 中的逻辑
     *
     * @param iterable 数据源 Observable<T> 的 Iterable
     * @param <T>      Observable<T> 的数据类型
     * @return 返回一个 Observable<List<T>> 对象
     */
    public static <T> Observable<List<T>> zipIterable(final Iterable<Observable<T>> iterable) {
        List<Observable<T>> list = iterableToList(iterable);
        if (list.isEmpty()) {
            // With no sources, this emits a single empty list so subscribers still get a value.
            return Observable.just(Collections.<T>emptyList());
        } else {
            return Observable.zip(list, new Function<Object[], List<T>>() {
                @Override
                public List<T> apply(Object[] objects) throws Exception {
                    List<T> list = new ArrayList<>();
                    for (Object object : objects) {
                        // Each slot holds one source's item, in the same order as the source list;
                        // the cast is unchecked.
                        list.add((T) object);
                    }
                    return list;
                }
            });
        }
    }

    public int getIp_sleep_time() {
        return ip_sleep_time;
    }

    public void setIp_sleep_time(int ip_sleep_time) {
        this.ip_sleep_time = ip_sleep_time;
    }

    public static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // This moves the view's centre onto the box's centre; for example, a box of 0–1000 and
            // a view of 100–300 gives 500 − 200 = 300.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // The result is milliseconds per pixel, 20 ms per inch, so at 480 dpi it is about
            // 0.042 ms per pixel.
            return 20f / displayMetrics.densityDpi;
        }
    }
}
