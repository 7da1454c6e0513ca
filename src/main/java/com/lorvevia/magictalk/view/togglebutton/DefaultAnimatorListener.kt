/*
 * Supplies empty implementations of all four Animator.AnimatorListener callbacks, so subclasses
 * override only the events they need.
 */
package com.lorvevia.magictalk.view.togglebutton

import android.animation.Animator

open class DefaultAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
