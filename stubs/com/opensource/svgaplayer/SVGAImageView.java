// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAImageView: a plain ImageView that keeps the
// animating state; stopping the animation reports onFinished to the callback.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private boolean animating;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /**
     * Only sets the flag: no frames advance and no callback fires, unlike SVGAPlayer, which starts
     * stepping through its drawable's frames.
     */
    public void startAnimation() {
        animating = true;
    }

    public void stepToFrame(int frame, boolean andPlay) {
        animating = andPlay;
        if (callback != null) {
            callback.onStep(frame, 0.0);
        }
    }

    public void stopAnimation() {
        if (!animating) {
            return;
        }
        animating = false;
        if (callback != null) {
            callback.onFinished();
        }
    }

    public void clear() {
        stopAnimation();
        setImageDrawable(null);
    }
}
