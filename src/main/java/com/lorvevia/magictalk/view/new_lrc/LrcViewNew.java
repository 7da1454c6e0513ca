/*
 * Holds a copy of the rows and one vertical scroll offset. onDraw lays the rows out at a fixed row
 * height, taken from the font metrics plus the padding, and shifts them up by that offset. The
 * touch handler changes only the offset, clamped between 0 and the content height minus the view
 * height. A gesture that never travels beyond the touch slop ends in performClick, which calls the
 * listener.
 */
package com.lorvevia.magictalk.view.new_lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lorvevia.magictalk.view.lrc.LrcRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Lyrics view: draws the rows one under the other and can be dragged up and down; a tap (no drag)
 * is handed to the {@link OnLrcClickListener}.
 */
public class LrcViewNew extends View {

    public interface OnLrcClickListener {
        void onClick();
    }

    private final List<LrcRow> rows = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Minimum finger travel in pixels before a move counts as a drag.
     */
    private final int touchSlop;
    private float rowPadding;
    private boolean center = true;
    /**
     * Pixels the content is scrolled up; 0 shows the first row at the top.
     */
    private float scrollOffset;
    /**
     * Finger position and offset at ACTION_DOWN; each move is measured from these, not from the
     * previous event.
     */
    private float downY;
    private float downOffset;
    private boolean dragging;
    private OnLrcClickListener onLrcClickListener;

    public LrcViewNew(Context context) {
        this(context, null);
    }

    public LrcViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LrcViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setColor(Color.WHITE);
        // Defaults: 17sp text, 16dp between rows, centred.
        setTextSizeAndPadding(17, 16, true);
    }

    public void setOnLrcClickListener(OnLrcClickListener listener) {
        this.onLrcClickListener = listener;
    }

    /**
     * @param textSizeSp text size of a row
     * @param paddingDp  space between two rows
     * @param center     rows centred (else left aligned)
     */
    public void setTextSizeAndPadding(int textSizeSp, int paddingDp, boolean center) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics()));
        rowPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, getResources().getDisplayMetrics());
        this.center = center;
        // The x used in onDraw follows this: the view's centre when centred, the left padding
        // otherwise.
        textPaint.setTextAlign(center ? Paint.Align.CENTER : Paint.Align.LEFT);
        invalidate();
    }

    public void setLrc(List<LrcRow> lrcRows) {
        rows.clear();
        if (lrcRows != null) {
            rows.addAll(lrcRows);
        }
        // New lyrics start scrolled back to the top.
        scrollOffset = 0;
        invalidate();
    }

    public void reset() {
        rows.clear();
        scrollOffset = 0;
        invalidate();
    }

    /**
     * Text height from ascent to descent plus the padding; e.g. ascent -40, descent 10 and padding
     * 42 give 92 px.
     */
    private float rowHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent + rowPadding;
    }

    /**
     * Largest offset that still keeps the last row inside the view, 0 when all rows fit; e.g. 20
     * rows of 92 px in an 800 px view give 1040.
     */
    private float maxOffset() {
        return Math.max(0, rows.size() * rowHeight() - getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rows.isEmpty()) {
            return;
        }
        float rowHeight = rowHeight();
        float x = center ? getWidth() / 2f : getPaddingLeft();
        // Ascent is negative, so -ascent puts the first row's text top half a padding below the
        // view's top before the scroll is subtracted.
        float baseline = -textPaint.getFontMetrics().ascent + rowPadding / 2f - scrollOffset;
        for (LrcRow row : rows) {
            // Rows more than a row height outside the view are not drawn, but the baseline still
            // advances for each one.
            if (baseline > -rowHeight && baseline < getHeight() + rowHeight) {
                String text = row.content == null ? "" : row.content;
                // Long lines are cut with an ellipsis to the width inside the padding, or to 0
                // when the padding exceeds the width.
                CharSequence shown = TextUtils.ellipsize(text, new android.text.TextPaint(textPaint),
                        Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight()), TextUtils.TruncateAt.END);
                canvas.drawText(shown.toString(), x, baseline, textPaint);
            }
            baseline += rowHeight;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downOffset = scrollOffset;
                dragging = false;
                // Claiming the down event is what makes the later move and up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // Once past the slop, dragging stays on until the next down, so moving back inside
                // the slop does not turn the gesture into a tap.
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving up (dy negative) raises the offset; e.g. offset 100 at down and 50 px
                    // up gives 150, then clamped to 0..maxOffset.
                    scrollOffset = Math.max(0, Math.min(maxOffset(), downOffset - dy));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // Only a gesture that stayed within the slop is a tap; ACTION_CANCEL goes to
                    // the default branch and triggers nothing.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // Standard click handling, including a listener set with setOnClickListener, runs before
        // the lyric listener.
        super.performClick();
        if (onLrcClickListener != null) {
            onLrcClickListener.onClick();
        }
        return true;
    }
}
