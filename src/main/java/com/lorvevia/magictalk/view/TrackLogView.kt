/*
 * A floating log panel that starts as a small tag and expands into a scrollable log with copy,
 * clear and hide controls. Each constructor inflates layout_track_log, looks up the child views,
 * wires their click listeners and then adds the inflated tree as this frame's child. The text
 * shown here changes only through setLog, while copy and clear act on the log held by
 * TrackEventUtil.instance. The tag and the expanded panel swap visibility, so exactly one of the
 * two is shown after either click.
 */
package com.lorvevia.magictalk.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import app.StringDecryptor
import com.lorvevia.magictalk.R
import com.lorvevia.magictalk.util.ToastUtils
import com.lorvevia.magictalk.util.TrackEventUtil

/**
 * Each of the three constructors runs the same setup, so a change to the layout ids or listeners
 * has to be made in all of them.
 */
class TrackLogView : FrameLayout {
    private var logView: TextView
    private var trackTagTv: TextView
    private val nestView: NestedScrollView
    private val trackCopy: TextView
    private val trackClear: TextView
    private val trackFunctionLy: LinearLayout
    private val hideTrackTv: TextView

    constructor(context: Context) : super(context) {
        // Inflating with this as the parent but without attaching gives the child suitable layout
        // params and returns the inflated root, which the lookups below search; addView at the end
        // is what puts it on screen.
        val fixedGlobalView = LayoutInflater.from(context).inflate(R.layout.layout_track_log, this, false)
        logView = fixedGlobalView.findViewById<View>(R.id.track_tv) as TextView
        trackTagTv = fixedGlobalView.findViewById<View>(R.id.track_tag_tv) as TextView
        trackCopy = fixedGlobalView.findViewById<View>(R.id.track_copy_tv) as TextView
        trackClear = fixedGlobalView.findViewById<View>(R.id.track_clear_tv) as TextView
        trackFunctionLy = fixedGlobalView.findViewById<View>(R.id.track_function_ly) as LinearLayout
        hideTrackTv = fixedGlobalView.findViewById<View>(R.id.hide_track_tv) as TextView
        nestView = fixedGlobalView.findViewById<View>(R.id.nest_view) as NestedScrollView
        // Expanding shows the scroll area and the button row and hides the tag that was clicked.
        trackTagTv.setOnClickListener {
            nestView.visibility = VISIBLE
            trackFunctionLy.visibility = VISIBLE
            trackTagTv.visibility = GONE
        }
        // Clearing goes to the shared log only; nothing here resets logView, so the shown text
        // stays until setLog is called again.
        trackClear.setOnClickListener { TrackEventUtil.instance.clearText() }
        // Copy reads TrackEventUtil.instance.logBuilder rather than logView, so it copies the
        // shared log even if the display has not been refreshed.
        trackCopy.setOnClickListener { copyToClipboard(TrackEventUtil.instance.logBuilder.toString()) }
        hideTrackTv.setOnClickListener {
            nestView.visibility = GONE
            trackFunctionLy.visibility = GONE
            trackTagTv.visibility = VISIBLE
        }
        addView(fixedGlobalView)
    }

    /**
     * Returns true once the clip is set and the toast is shown, and false if any step throws, for
     * example a failed cast of the system service.
     */
    private fun copyToClipboard(content: String): Boolean {
        return try {
            // 得到剪贴板管理器
            val clipboard = context
                .getSystemService(StringDecryptor.decrypt("")) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText(StringDecryptor.decrypt(""), content))
            ToastUtils.show(context, StringDecryptor.decrypt(""), 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A null builder leaves the current text as it is instead of clearing the view.
     */
    fun setLog(logBuilder: StringBuilder?) {
        if (logBuilder == null) {
            return
        }
        logView.text = logBuilder
    }

    /**
     * Constructor used when the view is declared in an XML layout, with the same setup as the
     * one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val fixedGlobalView = LayoutInflater.from(context).inflate(R.layout.layout_track_log, this, false)
        logView = fixedGlobalView.findViewById<View>(R.id.track_tv) as TextView
        trackTagTv = fixedGlobalView.findViewById<View>(R.id.track_tag_tv) as TextView
        trackCopy = fixedGlobalView.findViewById<View>(R.id.track_copy_tv) as TextView
        trackClear = fixedGlobalView.findViewById<View>(R.id.track_clear_tv) as TextView
        trackFunctionLy = fixedGlobalView.findViewById<View>(R.id.track_function_ly) as LinearLayout
        hideTrackTv = fixedGlobalView.findViewById<View>(R.id.hide_track_tv) as TextView
        nestView = fixedGlobalView.findViewById<View>(R.id.nest_view) as NestedScrollView
        trackTagTv.setOnClickListener {
            nestView.visibility = VISIBLE
            trackFunctionLy.visibility = VISIBLE
            trackTagTv.visibility = GONE
        }
        trackClear.setOnClickListener { TrackEventUtil.instance.clearText() }
        trackCopy.setOnClickListener { copyToClipboard(TrackEventUtil.instance.logBuilder.toString()) }
        hideTrackTv.setOnClickListener {
            nestView.visibility = GONE
            trackFunctionLy.visibility = GONE
            trackTagTv.visibility = VISIBLE
        }
        addView(fixedGlobalView)
    }

    /**
     * Constructor with a style attribute, again with the same setup.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        val fixedGlobalView = LayoutInflater.from(context).inflate(R.layout.layout_track_log, this, false)
        logView = fixedGlobalView.findViewById<View>(R.id.track_tv) as TextView
        trackTagTv = fixedGlobalView.findViewById<View>(R.id.track_tag_tv) as TextView
        trackCopy = fixedGlobalView.findViewById<View>(R.id.track_copy_tv) as TextView
        trackClear = fixedGlobalView.findViewById<View>(R.id.track_clear_tv) as TextView
        trackFunctionLy = fixedGlobalView.findViewById<View>(R.id.track_function_ly) as LinearLayout
        hideTrackTv = fixedGlobalView.findViewById<View>(R.id.hide_track_tv) as TextView
        nestView = fixedGlobalView.findViewById<View>(R.id.nest_view) as NestedScrollView
        trackTagTv.setOnClickListener {
            nestView.visibility = VISIBLE
            trackFunctionLy.visibility = VISIBLE
            trackTagTv.visibility = GONE
        }
        trackClear.setOnClickListener { TrackEventUtil.instance.clearText() }
        trackCopy.setOnClickListener { copyToClipboard(TrackEventUtil.instance.logBuilder.toString()) }
        hideTrackTv.setOnClickListener {
            nestView.visibility = GONE
            trackFunctionLy.visibility = GONE
            trackTagTv.visibility = VISIBLE
        }
        addView(fixedGlobalView)
    }
}
