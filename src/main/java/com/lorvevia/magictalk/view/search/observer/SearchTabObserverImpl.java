/*
 * Fragment base that observes search events and forwards result updates to its assigned
 * observable; this class never registers itself.
 */
package com.lorvevia.magictalk.view.search.observer;

import com.lorvevia.magictalk.ui.base.UIBaseFragment;

abstract public class SearchTabObserverImpl extends UIBaseFragment implements SearchObserver {

    private SearchObservableImpl observable;

    public void setSearchObservableImpl(SearchObservableImpl observable) {
        this.observable = observable;
    }

    public void updateSearchResult(int searchType, String keyword, boolean showAll) {
        // No-op until setSearchObservableImpl has been called.
        if (observable != null) {
            observable.updateSearchResult(searchType, keyword, showAll);
        }
    }
}
