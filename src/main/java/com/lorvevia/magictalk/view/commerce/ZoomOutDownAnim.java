/*
 * Animates four float properties of the target together, each named by a decrypted key and each
 * driven by its own keyframe list.
 */
package com.lorvevia.magictalk.view.commerce;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.androidanimations.library.BaseViewAnimator;

import app.StringDecryptor;

public class ZoomOutDownAnim extends BaseViewAnimator {
    @Override
    public void prepare(View target) {

        // The target must have a ViewGroup parent, since getParent() is cast to one.
        int parentHeight = ((ViewGroup) target.getParent()).getHeight();
        int top = target.getTop();

        // The first animator holds 1 for seven keyframes and drops to 0 only at the last; the next
        // two step down from .9 to .1; the last moves to −400 and returns to 0.
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, StringDecryptor.decrypt(""), 1, 1, 1, 1, 1, 1, 1, 0),
                ObjectAnimator.ofFloat(target, StringDecryptor.decrypt(""), .9f, .7f, 0.5f, 0.3f, 0.1f),
                ObjectAnimator.ofFloat(target, StringDecryptor.decrypt(""), .9f, .7f, 0.5f, 0.3f, 0.1f),
                ObjectAnimator.ofFloat(target, StringDecryptor.decrypt(""), 0, -100, -300, -400, -200, 0)
                );
    }
}
