/*
 * Dialog holding only a full-size animation view; a tap on it closes the dialog, and the owner
 * calls pause, resume and release from its own lifecycle.
 */
package com.lorvevia.magictalk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvevia.magictalk.R;

/**
 * Full-screen animation played over the goods page when a wish is made; it follows its page's
 * lifecycle (paused, resumed, released).
 */
public class GoodsWishesAnimDialog extends Dialog {
    private final LottieAnimationView animationView;

    public GoodsWishesAnimDialog(Context context) {
        super(context, R.style.ZZDialogDimEnabled);
        // Must come before setContentView, which fills the window's content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        animationView = new LottieAnimationView(context);
        setContentView(animationView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        animationView.setOnClickListener(v -> dismiss());
    }

    public void pause() {
        animationView.pauseAnimation();
    }

    public void resume() {
        // Resumes only while the dialog is shown, so a dismissed dialog does not restart its
        // animation.
        if (isShowing()) {
            animationView.resumeAnimation();
        }
    }

    public void release() {
        animationView.cancelAnimation();
        dismiss();
    }
}
