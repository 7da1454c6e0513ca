// Stand-in for the maker's attribution SDK class com.dalnotra.attribution.listener.AttributionListener (written from its callers; the SDK
// itself is not available).
package com.dalnotra.attribution.listener;

public interface AttributionListener {
    void onAttrSuccess(String impressId);

    void onAttrFail(String msg);

    void onEventSuccess(String event);

    void onEventFail(String msg);
}
