/*
 * An ImageView that, once given a positive radius, paints its whole bounds as a rounded rectangle
 * in a chosen color. With the radius at zero it draws like a plain ImageView.
 */
package com.lorvevia.magictalk.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.RequiresApi

@SuppressLint("AppCompatCustomView")
class CharacterImageView : ImageView {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attributeSet: AttributeSet?) : super(
        context,
        attributeSet
    )

    constructor(context: Context?, attributeSet: AttributeSet?, defAttr: Int) : super(
        context,
        attributeSet,
        defAttr
    )

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context?,
        attributeSet: AttributeSet?,
        defAttr: Int,
        defRes: Int
    ) : super(
        context,
        attributeSet,
        defAttr,
        defRes
    )

    private val paint: Paint = Paint().apply { isAntiAlias = true }
    private var radius = 0f
    private var characterBgColor = Color.WHITE

    /**
     * When the shape is drawn, super.onDraw is not called, so the drawable itself is not painted.
     * For example, radius 8f and a red color give a red box with 8px corners covering width x
     * height.
     */
    override fun onDraw(canvas: Canvas?) {
        if (width < 0 || height < 0 || radius <= 0f) {
            super.onDraw(canvas)
            return
        }
        paint.color = characterBgColor
        canvas?.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, paint)
    }

    /**
     * Restores the values under which onDraw falls back to drawing the image.
     */
    fun reset() {
        radius = 0f
        characterBgColor = Color.WHITE
    }

    /**
     * Does not invalidate, so the new values appear on the next draw pass.
     */
    fun setRadiusAndColor(radius: Float, characterBgColor: Int) {
        this.radius = radius
        this.characterBgColor = characterBgColor
    }
}
