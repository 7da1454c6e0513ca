package com.lorvevia.magictalk.view.pulltorefresh;

import android.view.View;

/**
 * What a pull-to-refresh layout asks: may a pull start now (by default when its content is
 * scrolled to the top), and what to do when the refresh begins.
 * The tag is what the page refreshes (a tip text or the tab); a text tag is shown in the header.
 */
public abstract class PtrDefaultHandler {
    private final Object tag;

    public PtrDefaultHandler(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content) {
        return content == null || !content.canScrollVertically(-1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
