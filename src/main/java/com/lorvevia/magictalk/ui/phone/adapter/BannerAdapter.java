/*
 * Abstract base for banner adapters; it only passes the Activity on to BaseRecyclerAdapter.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.app.Activity;

import com.lorvevia.magictalk.ui.base.BaseRecyclerAdapter;

public abstract class BannerAdapter extends BaseRecyclerAdapter {
    public BannerAdapter(Activity activity) {
        super(activity);
    }
}
