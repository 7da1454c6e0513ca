/*
 * Two no-argument callbacks, onMusicStart and onMusicEnd, through which a caller signals those two
 * events to a listener.
 */
package com.lorvevia.magictalk.view.commerce;

public interface OnMusicPlayListener {
    void onMusicEnd();

    void onMusicStart();
}
