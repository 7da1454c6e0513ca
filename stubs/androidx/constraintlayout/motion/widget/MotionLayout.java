// Stand-in for ConstraintLayout 2's androidx.constraintlayout.motion.widget.MotionLayout (constraintlayout 2.x is
// served, but its resources don't link with Debian's aapt, so the build uses 1.1.3): a ConstraintLayout that
// keeps the transition state; there is no motion scene to animate.
package androidx.constraintlayout.motion.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MotionLayout extends ConstraintLayout {
    private float progress;

    public MotionLayout(Context context) {
        super(context);
    }

    public MotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getProgress() {
        return progress;
    }

    public void transitionToStart() {
        progress = 0f;
        requestLayout();
    }

    public void transitionToEnd() {
        progress = 1f;
        requestLayout();
    }
}
