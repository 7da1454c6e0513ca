/*
 * Callback for a tapped share item, given the clicked view and its model.
 */
package com.lorvevia.magictalk.view.share;

import android.view.View;

public interface VideoShareListener
{
    void onItemClicked(View view, VideoShareModel model);
}
