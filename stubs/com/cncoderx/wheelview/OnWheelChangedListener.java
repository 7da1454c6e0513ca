// Stand-in for the wheel view library's com.cncoderx.wheelview.OnWheelChangedListener (not served by any registry).
package com.cncoderx.wheelview;

public interface OnWheelChangedListener {
    void onChanged(Wheel3DView view, int oldIndex, int newIndex);
}
