/*
 * Abstract base for RecyclerView scroll listeners that may carry a source string given to the
 * one-argument constructor; its scroll state callback only forwards to the base class.
 */
package com.lorvevia.magictalk.util.log.api.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LogOnScrollListener extends RecyclerView.OnScrollListener {
    private final String TAG = LogOnScrollListener.class.getSimpleName();

    private int lastY;

    private String source;

    public LogOnScrollListener(String source) {
        this.source = source;
    }

    /**
     * Leaves source null.
     */
    public LogOnScrollListener() {

    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

    }
}
