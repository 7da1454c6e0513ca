/*
 * Pulse effect: two float properties of the target, named by decrypted keys, are animated together
 * through 1, 1.1, 1, so each rises by a tenth and returns to its starting value.
 */
package com.lorvevia.magictalk.view.commerce;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

import app.StringDecryptor;

public class ShopViewAnim extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, StringDecryptor.decrypt("FgQFCDo4"), 1, 1.1f, 1),
                ObjectAnimator.ofFloat(target, StringDecryptor.decrypt("FgQFCDo5"), 1, 1.1f, 1)
                );
    }
}
