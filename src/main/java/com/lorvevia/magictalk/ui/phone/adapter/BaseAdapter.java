/*
 * Generic RecyclerView adapter that owns one backing list and leaves holder creation and binding
 * to subclasses.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    public Context mContext;
    private final List<T> mDatas = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the live list; changes made through it are not shown until the caller notifies the
     * adapter.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    public T getItemForPosition(int position) {
        // Out-of-range positions return null, so bindHolder must handle a null item.
        if (position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }

    public void addData(T data) {
        if (data != null) {
            mDatas.add(data);
            notifyDataSetChanged();
        }
    }

    public void addDataLists(List<T> list) {
        addDataLists(list, true);
    }

    /**
     * Passing false lets a caller batch several additions behind one later notify; a null or empty
     * list adds nothing.
     */
    public void addDataLists(List<T> list, boolean notify) {
        if (list != null && !list.isEmpty()) {
            mDatas.addAll(list);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> list) {
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public abstract VH createHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void bindHolder(T t, @NonNull VH holder, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when none was given.
        if (mContext == null) {
            mContext = parent.getContext();
        }
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindHolder(getItemForPosition(position), holder, position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
