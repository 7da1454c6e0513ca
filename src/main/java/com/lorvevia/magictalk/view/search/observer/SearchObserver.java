/*
 * Receives an event code, with the keyword and request id passed as varargs.
 */
package com.lorvevia.magictalk.view.search.observer;

public interface SearchObserver {
    void update(int event, String ... params);
}
