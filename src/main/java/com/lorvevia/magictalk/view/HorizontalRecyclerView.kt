/*
 * A RecyclerView that, during a drag, asks its parent to stop intercepting touches whenever a move
 * is more horizontal than vertical. This keeps horizontal swipes from being taken by an enclosing
 * scrolling container.
 */
package com.lorvevia.magictalk.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class HorizontalRecyclerView : RecyclerView {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    private var mDownX = 0
    private var mDownY = 0
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = ev.x.toInt()
                mDownY = ev.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX: Int = ev.x.toInt()
                val moveY: Int = ev.y.toInt()
                // Compares the step since the previous event, not since the press, because the
                // anchor is reset on every move. For example, moving from (100,100) to (110,104)
                // gives 10 > 4 and disallows interception; an equal step does not.
                if (Math.abs(moveX - mDownX) > Math.abs(moveY - mDownY)) {
                    //横向滑动
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                mDownX = moveX
                mDownY = moveY
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
