package com.lorvevia.magictalk.view.danmu;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of each barrage (bullet comment) item, tells it is done with it, and matches
 * views to items.
 */
public abstract class CBarrageDataAdapter<T> {

    public abstract View createView(ViewGroup parent, T data);

    public abstract void destroyView(ViewGroup parent, T data, View view);

    public abstract boolean isViewFromObject(View view, T data);
}
