/*
 * Declares hooks that shade a canvas rect before and after fold drawing, given fraction and fold
 * factor.
 */
package com.lorvevia.magictalk.view.fold.shading

import android.graphics.Canvas
import android.graphics.Rect

/**
 * describe：折叠阴影,前后阴影
 *
 */
interface FoldShading {
    fun onPreDraw(canvas: Canvas, rect: Rect, fraction: Float, foldFactor: Int)
    fun onPostDraw(canvas: Canvas, rect: Rect, fraction: Float, foldFactor: Int)
}
