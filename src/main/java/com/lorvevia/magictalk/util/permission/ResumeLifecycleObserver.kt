/*
 * Runs a one-shot callback when the activity returns to the foreground after it has been paused,
 * then stops observing. A resume with no earlier pause, such as the first one after registration,
 * is ignored because isPause is still false.
 */
package com.lorvevia.magictalk.util.permission

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ResumeLifecycleObserver(val fragmentActivity: FragmentActivity,
                              val onResume: (() -> Unit)?) : LifecycleObserver {
    var isPause = false

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        fragmentActivity.lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        isPause = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        if (!isPause) {
            return
        }
        // Removed before invoking, so the callback fires at most once.
        fragmentActivity.lifecycle.removeObserver(this)
        onResume?.invoke()
    }
}
