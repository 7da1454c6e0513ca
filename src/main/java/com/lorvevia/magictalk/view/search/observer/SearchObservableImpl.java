/*
 * A LinearLayout base that keeps a lazily created observer list and pushes search events to it.
 * notifySearchKeyWords stores the keyword and request id, then broadcasts SEARCH_TYPE.
 * notifySearchContentClear broadcasts CLEAR_SEARCH_CONTENT with whatever values were stored last.
 * Subclasses supply updateSearchResult, which SearchTabObserverImpl calls back into.
 */
package com.lorvevia.magictalk.view.search.observer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

abstract public class SearchObservableImpl extends LinearLayout implements SearchObservable {

    /**
     * Null until the first register and again after unRegisterAll, so every method checks for null
     * first; register skips an observer the list already contains.
     */
    private List<SearchObserver> observers = null;
    private String keyWords;
    private String requestId;

    public SearchObservableImpl(Context context) {
        this(context, null);
    }

    public SearchObservableImpl(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchObservableImpl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void notifyObserver(int event) {
        if (observers == null) {
            return;
        }
        // Every event carries the stored keyword and request id, so a clear event repeats the last
        // search's values, or nulls if no search was made.
        for (SearchObserver observer : observers) {
            observer.update(event, keyWords, requestId);
        }
    }

    public void notifySearchContentClear() {
        notifyObserver(CLEAR_SEARCH_CONTENT);
    }

    public void notifySearchKeyWords(String keyWords, String requestId) {
        // Null or empty keywords are dropped without notifying and without overwriting the stored
        // values.
        if (TextUtils.isEmpty(keyWords)) {
            return;
        }
        this.keyWords = keyWords;
        this.requestId = requestId;
        notifyObserver(SEARCH_TYPE);
    }

    @Override
    public void register(SearchObserver observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void unRegister(SearchObserver observer) {
        if (observers == null) {
            return;
        }
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    @Override
    public void unRegisterAll() {
        if (observers == null) {
            return;
        }
        observers.clear();
        observers = null;
    }

    public abstract void updateSearchResult(int searchType, String keyword, boolean showAll);

}
