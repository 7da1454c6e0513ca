/*
 * An image view that clips its drawing to a rectangle with a separate radius for each corner.
 * Radii come from styled attributes at construction or from setRadius, and are kept in an
 * eight-value array. Every onDraw rebuilds the path from that array, clips to it, and then lets
 * the image draw inside the clip.
 */
package com.lorvevia.magictalk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.Nullable
import com.lorvevia.magictalk.R

class CornerImageView :
    androidx.appcompat.widget.AppCompatImageView {
    constructor(context: Context) : super(context) {}

    constructor(context: Context, @Nullable attrs: AttributeSet) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context, @Nullable attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Index 0 is one radius for all corners and wins when it is positive. Otherwise indices 2,
        // 4, 1 and 3 give the top-left, top-right, bottom-right and bottom-left radii, each
        // defaulting to 0.
        val arr = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView, defStyleAttr, 0)
        val r = arr.getDimensionPixelSize(0, 0).toFloat()
        if (r > 0) {
            setRadius(r, r, r, r)
        } else {
            val atl = arr.getDimensionPixelSize(2, 0)
                .toFloat()
            val atr = arr.getDimensionPixelSize(4, 0)
                .toFloat()
            val abr =
                arr.getDimensionPixelSize(1, 0)
                    .toFloat()
            val abl =
                arr.getDimensionPixelSize(3, 0)
                    .toFloat()
            setRadius(atl, atr, abr, abl)
        }
    }

    /**
     * Holds x/y radius pairs in the order Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left. All zeros clip to the plain rectangle. The array is initialized
     * before any secondary constructor body runs, so the setRadius call there can write into it.
     */
    private val radiusArray =
        floatArrayOf(
            0f, 0f,
            0f, 0f,
            0f, 0f,
            0f, 0f
        )
    val path = Path()

    override fun onDraw(canvas: Canvas) {
        path.reset()
        path.addRoundRect(
            RectF(
                0f,
                0f, width.toFloat(),
                height.toFloat()
            ), radiusArray, Path.Direction.CW
        )
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

    /**
     * 设置四个圆角的半径
     *
     * @param atl 左上角半径
     * @param atr 右上角半径
     * @param abr 右下角半径
     * @param abl 左下角半径
     */
    fun setRadius(atl: Float, atr: Float, abr: Float, abl: Float) {
        radiusArray[0] = atl
        radiusArray[1] = atl
        radiusArray[2] = atr
        radiusArray[3] = atr
        radiusArray[4] = abr
        radiusArray[5] = abr
        radiusArray[6] = abl
        radiusArray[7] = abl
        invalidate()
    }
}
