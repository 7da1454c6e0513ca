/*
 * Contract for a search source that registers observers and broadcasts search or clear-content
 * events.
 */
package com.lorvevia.magictalk.view.search.observer;

public interface SearchObservable {

    int SEARCH_TYPE = 0x0001;
    int CLEAR_SEARCH_CONTENT = 0x0002;

    void notifyObserver(int event);

    void register(SearchObserver observer);

    void unRegister(SearchObserver observer);

    void unRegisterAll();
}
