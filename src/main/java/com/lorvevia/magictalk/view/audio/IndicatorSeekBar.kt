/*
 * A SeekBar that draws five text labels and a tick-marked baseline above its own track, splitting
 * the track into quarters. The constructor fixes text size, label widths and padding in pixels
 * before initView applies the padding. onDraw derives every label, line and tick position from the
 * current width and paddings, then lets the base class draw the bar and thumb on top. onMeasure
 * keeps the given size except for an AT_MOST height, which it sizes from the thumb, the spacing
 * and the text.
 */
package com.lorvevia.magictalk.view.audio

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import app.StringDecryptor
import com.lorvevia.magictalk.util.ScreenUtils

/**
 * @Function: 自定义 SeekBar 带 指示器
 */
class IndicatorSeekBar : AppCompatSeekBar {
    /**
     * One paint serves both the labels and the baseline with ticks; onDraw changes its color and
     * stroke width in place, and these changes persist on the paint.
     */
    val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG) //画刻度文字和刻度线
    var backPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var mTextSize=0f

    var strWidth=0f
    /**
     * Half of strWidth, subtracted from the x of labels two to five to center each on its quarter
     * point.
     */
    var rightWidth=0f

    /**
     * Width of the first label, which is shifted left by half of it so that it centers on the
     * track's left end.
     */
    var zeroWidth=0f

    /**
     * Horizontal padding in pixels, applied to both sides by initView.
     */
    var leftPadding = 0
    var spaceHeight = 0

    constructor(context: Context) : this(context, null)
    /**
     * The paint's text size must be set before the measureText calls, and mTextSize and
     * spaceHeight must be set before initView, because the padding is built from them.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, android.R.attr.seekBarStyle) {
        mTextSize = dp2px(getContext(), 15f)
        mPaint.setTextSize(mTextSize)
        mPaint.setColor(Color.parseColor(StringDecryptor.decrypt("")))
        strWidth = mPaint.measureText(StringDecryptor.decrypt(""))
        rightWidth = strWidth / 2
        zeroWidth = mPaint.measureText(StringDecryptor.decrypt(""))
        leftPadding = dp2px(getContext(), 24f).toInt()
        spaceHeight = dp2px(getContext(), 20f).toInt()
        initView()
    }

    /**
     * Adds 0.5 so that a later toInt rounds to nearest: at density 2.625, 24dp gives 63.5, which
     * becomes 63.
     */
    fun dp2px(context: Context, dp: Float): Float {
        val scale: Float = context.resources.displayMetrics.density
        return dp * scale + 0.5f
    }


    fun initView() {
        // Top and bottom padding leave room for the labels. At density 2, 30.5 + 40 / 2 = 50.5,
        // giving 50 px.
        val v = mTextSize + spaceHeight / 2
        setPadding(leftPadding, v.toInt(), leftPadding, v.toInt())
    }

    @SuppressLint("CanvasSize", "NewApi")
    public override fun onDraw(canvas: Canvas?) {
        // Width of one quarter of the track: width 600 with 48 px padding per side gives 504 / 4 =
        // 126, so the quarter points sit at x = 48, 174, 300, 426 and 552.
        val progressWidth5 = (width.toFloat() - paddingLeft - paddingRight) / 4
        // The baseline is at y = mTextSize, so the text rests just inside the top padding.
        canvas?.drawText(StringDecryptor.decrypt(""), paddingLeft - zeroWidth / 2, mTextSize, mPaint)
        canvas?.drawText(StringDecryptor.decrypt(""), progressWidth5 + paddingLeft - rightWidth, mTextSize, mPaint)
        canvas?.drawText(StringDecryptor.decrypt(""), progressWidth5 * 2 + paddingLeft - rightWidth, mTextSize, mPaint)
        canvas?.drawText(StringDecryptor.decrypt(""), progressWidth5 * 3 + paddingLeft - rightWidth, mTextSize, mPaint)
        canvas?.drawText(StringDecryptor.decrypt(""), width.toFloat() - paddingRight - rightWidth, mTextSize, mPaint)

        mPaint.setColor(Color.parseColor(StringDecryptor.decrypt("")))
        mPaint.setStrokeWidth(ScreenUtils.dp2px(context, 3f).toFloat())

        // This local 25dp value shadows the spaceHeight field inside onDraw, so the drawing gap
        // differs from the one used for padding and measuring.
        val spaceHeight = ScreenUtils.dp2px(25f) //间距
        // The line runs 3dp past the right end so that it spans the full width of the last tick,
        // which starts at that end.
        canvas?.drawLine(
            paddingLeft.toFloat(),
            mTextSize + spaceHeight,
            width.toFloat() - paddingRight+ ScreenUtils.dp2px(3f),
            mTextSize + spaceHeight,
            mPaint
        )
        // The drawRoundRect overload with float coordinates needs API 21, so older devices get
        // square ticks instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each tick is 3dp wide and 8dp tall, stands on the baseline, and has its left edge on
            // a quarter point.
            canvas?.drawRoundRect(
                paddingLeft.toFloat(),
                mTextSize + spaceHeight - ScreenUtils.dp2px(8f),
                paddingLeft.toFloat() + ScreenUtils.dp2px(3f),
                mTextSize + spaceHeight,
                ScreenUtils.dp2px(1.5f).toFloat(),
                ScreenUtils.dp2px(1.5f).toFloat(),
                mPaint
            )

            canvas?.drawRoundRect(
                paddingLeft + progressWidth5,
                mTextSize + spaceHeight - ScreenUtils.dp2px(8f),
                paddingLeft + progressWidth5 + ScreenUtils.dp2px(3f),
                mTextSize + spaceHeight,
                ScreenUtils.dp2px(1.5f).toFloat(),
                ScreenUtils.dp2px(1.5f).toFloat(),
                mPaint
            )


            canvas?.drawRoundRect(
                paddingLeft + progressWidth5*2,
                mTextSize + spaceHeight - ScreenUtils.dp2px(8f),
                paddingLeft + progressWidth5*2 + ScreenUtils.dp2px(3f),
                mTextSize + spaceHeight,
                ScreenUtils.dp2px(1.5f).toFloat(),
                ScreenUtils.dp2px(1.5f).toFloat(),
                mPaint
            )
            canvas?.drawRoundRect(
                paddingLeft + progressWidth5*3,
                mTextSize + spaceHeight - ScreenUtils.dp2px(8f),
                paddingLeft + progressWidth5*3 + ScreenUtils.dp2px(3f),
                mTextSize + spaceHeight,
                ScreenUtils.dp2px(1.5f).toFloat(),
                ScreenUtils.dp2px(1.5f).toFloat(),
                mPaint
            )


            canvas?.drawRoundRect(width.toFloat() - paddingRight ,
                mTextSize + spaceHeight - ScreenUtils.dp2px(8f),
                width.toFloat() - paddingRight + ScreenUtils.dp2px(3f),
                mTextSize + spaceHeight,
                ScreenUtils.dp2px(1.5f).toFloat(),
                ScreenUtils.dp2px(1.5f).toFloat(),
                mPaint
            )

        } else {
            // Same five ticks as above, without the 1.5dp corner radius.
            canvas?.drawRect(
                paddingLeft.toFloat(),
                mTextSize + spaceHeight - ScreenUtils.dp2px(8f),
                paddingLeft.toFloat() + ScreenUtils.dp2px(3f),
                mTextSize + spaceHeight,
                mPaint
            )

            canvas?.drawRect(
                paddingLeft + progressWidth5,
                mTextSize + spaceHeight - ScreenUtils.dp2px(8f),
                paddingLeft + progressWidth5 + ScreenUtils.dp2px(3f),
                mTextSize + spaceHeight,
                mPaint
            )


            canvas?.drawRect(
                paddingLeft + progressWidth5*2,
                mTextSize + spaceHeight - ScreenUtils.dp2px(8f),
                paddingLeft + progressWidth5*2 + ScreenUtils.dp2px(3f),
                mTextSize + spaceHeight,
                mPaint
            )
            canvas?.drawRect(
                paddingLeft + progressWidth5*3,
                mTextSize + spaceHeight - ScreenUtils.dp2px(8f),
                paddingLeft + progressWidth5*3 + ScreenUtils.dp2px(3f),
                mTextSize + spaceHeight,
                mPaint
            )


            canvas?.drawRect(width.toFloat() - paddingRight ,
                mTextSize + spaceHeight - ScreenUtils.dp2px(8f),
                width.toFloat() - paddingRight + ScreenUtils.dp2px(3f),
                mTextSize + spaceHeight,
                mPaint
            )
        }
        // Called last so that the base class's progress bar and thumb are painted over the labels
        // and ticks.
        super.onDraw(canvas)

    }


    @SuppressLint("NewApi")
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The base measurement runs first, and the setMeasuredDimension call below replaces its
        // result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val dw = suggestedMinimumWidth
        // AT_MOST and EXACTLY keep the given width; UNSPECIFIED takes the larger of the suggested
        // minimum and the spec size.
        when (widthMode) {
            MeasureSpec.AT_MOST -> {}
            MeasureSpec.EXACTLY -> {}
            MeasureSpec.UNSPECIFIED -> widthSize = dw.coerceAtLeast(widthSize)
            else -> widthSize = dw
        }
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val dh = suggestedMinimumHeight
        when (heightMode) {
            // The text size is truncated before doubling: a 40 px thumb, spaceHeight 40 and
            // mTextSize 30.5 give 40 + 40 + 60 = 140.
            MeasureSpec.AT_MOST -> heightSize = thumb.minimumHeight + spaceHeight + mTextSize.toInt() * 2//按照滑块高度、间距和文字高度来设置
            MeasureSpec.EXACTLY -> {}
            MeasureSpec.UNSPECIFIED -> heightSize = dh.coerceAtLeast(heightSize)
            else -> heightSize = dh
        }

        setMeasuredDimension(widthSize, heightSize)
    }

}
