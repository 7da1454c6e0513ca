/*
 * Base RecyclerView adapter that owns a list of items, along with edit-mode, download and source
 * fields for subclasses to read. setDataList, addDataList, clear and setOriginList call
 * notifyDataSetChanged. The NoNotify variants and addDataAndAllowDuplicate leave refreshing to the
 * caller. addDataList and addDataListNoNotify skip items already present by equals.
 */
package com.lorvevia.magictalk.ui.base;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.StringDecryptor;
import app.ui.gallery.listener.BaseCallback;
import app.ui.gallery.listener.ClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<E> extends RecyclerView.Adapter {
    public Activity mActivity;
    public boolean mIsEdit = false; //是否是编辑模式
    public List<E> mDataList = new ArrayList<>();
    public BaseCallback mOnLongClickListener; //长按事件
    public ClickListener mOnClickListener; //点击事件

    public boolean misMineDownload = false;

    /**
     * pv, source and sourceId are only stored and returned here; this class never reads them
     * itself.
     */
    public String pv = StringDecryptor.decrypt("");
    public String source = "";
    public int sourceId = -1;

    public BaseRecyclerAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }
    public String getSource() {
        return source;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getPv() {
        return pv;
    }

    public void setEdit(boolean edit) {
        mIsEdit = edit;
    }

    public boolean isEdit() {
        return mIsEdit;
    }

    public int getDataCount() {
        return getItemCount();
    }

    /**
     * Copies the elements into the existing list, so later changes to the caller's list do not
     * affect the adapter.
     */
    public void setDataList(@NonNull List<E> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setDataListNoNotify(final List<E> list) {
        mDataList.clear();
        mDataList.addAll(list);
    }

    public List<E> getDataList() {
        return mDataList;
    }

    /**
     * contains uses equals and scans the whole list, so each append costs time in proportion to
     * the list size. For example, adding [b, c] to [a, b] gives [a, b, c] and one refresh.
     */
    public void addDataList(@NonNull final List<E> dataList) {
        boolean isAdded = false;
        if (dataList != null && !dataList.isEmpty()) {
            for (final E item : dataList) {
                if (mDataList.contains(item)) {
                    continue;
                }
                mDataList.add(item);
                isAdded = true;
            }
        }
        // Notifies only when something new was added, so a list made up only of duplicates causes
        // no redraw.
        if(isAdded) {
            notifyDataSetChanged();
        }

    }

    /**
     * Appends without duplicate checks or a notify; the caller must refresh the view.
     */
    public void addDataAndAllowDuplicate(List<E> list) {
        mDataList.addAll(list);
    }

    public void addDataListNoNotify(@NonNull final List<E> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            for (final E item : dataList) {
                if (mDataList.contains(item)) {
                    continue;
                }
                mDataList.add(item);
            }
        }
    }

    /**
     * 清空数据集
     */
    public void clear() {
        // Guards against a null list, which setOriginList or a direct write to the public field
        // could leave behind.
        if (mDataList != null) {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setOnLongClickListener(BaseCallback onLongClickListener) {
        mOnLongClickListener = onLongClickListener;
    }

    public void setOnClickListener(ClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setOriginList(List<E> list) {
        // Keeps the caller's list itself rather than a copy, so later edits by the caller change
        // the adapter's data and need their own notify.
        this.mDataList = list;
        notifyDataSetChanged();
    }

    public boolean isMineDownload() {
        return misMineDownload;
    }

    public void setMineDownload(boolean mineDownload) {
        misMineDownload = mineDownload;
    }
}
