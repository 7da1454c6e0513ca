/*
 * A lazily built, synchronized singleton that holds a TrackLogView and a log buffer for tracking
 * events.
 */
package com.lorvevia.magictalk.util

import android.app.Activity
import com.lorvevia.magictalk.App
import com.lorvevia.magictalk.view.TrackLogView
import kotlin.LazyThreadSafetyMode

class TrackEventUtil private constructor() {

    companion object {
        val instance: TrackEventUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { TrackEventUtil() }
    }

    var logBuilder: StringBuilder? = null

    private var trackLogView: TrackLogView? = null

    /**
     * Until this runs, logBuilder and trackLogView are null; calling it again replaces both with
     * fresh instances.
     */
    fun initView() {
        trackLogView = TrackLogView(App.getInstance())
        logBuilder = StringBuilder()
    }

    fun attachView(activity: Activity) {
    }

    fun addEvent(event: String) {
    }

    fun clearText(){
    }

}
