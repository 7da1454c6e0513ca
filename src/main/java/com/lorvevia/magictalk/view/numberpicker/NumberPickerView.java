/*
 * Wraps the platform NumberPicker. init blocks focus on its inner text field and turns off wheel
 * wrapping. The listener adapter reports this view instead of the base type. onDraw can add two
 * lines of its own around the middle row. A divider colour of 0 means no line, so nothing extra is
 * drawn until setDividerColor gets a non-zero colour.
 */
package com.lorvevia.magictalk.view.numberpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Wheel picker of a value between min and max (shown through the displayed values), with the
 * colours of the selected and the other rows and of the dividers.
 */
public class NumberPickerView extends NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean selectedColorSet;

    public NumberPickerView(Context context) {
        super(context);
        init();
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Keeps the inner edit text from taking focus, so values are chosen by scrolling rather
        // than typing.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Scrolling stops at min and max instead of wrapping around.
        setWrapSelectorWheel(false);
        dividerPaint.setColor(0);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // null clears the base listener; otherwise each change is forwarded with this view as the
        // picker.
        super.setOnValueChangedListener(listener == null ? null
                : (NumberPicker.OnValueChangeListener) (picker, oldVal, newVal) -> listener.onValueChange(NumberPickerView.this, oldVal, newVal));
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        // Hides the platform's own selection dividers so that only the lines drawn in onDraw show.
        setSelectionDividerHeight(0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Colour value 0 counts as unset, so no lines are drawn.
        if (dividerPaint.getColor() != 0) {
            // Assumes three visible rows; e.g. a 300 px tall picker gets lines at 100 and 200.
            float rowHeight = getHeight() / 3f;
            canvas.drawLine(0, rowHeight, getWidth(), rowHeight, dividerPaint);
            canvas.drawLine(0, rowHeight * 2, getWidth(), rowHeight * 2, dividerPaint);
        }
    }

    public void setSelectedTextColor(int color) {
        // Read by setNormalTextColor, which then stops changing the colour.
        selectedColorSet = true;
        setTextColor(color);
    }

    public void setNormalTextColor(int color) {
        // the wheel paints all rows in one colour: the selected colour, once set, wins
        if (!selectedColorSet) {
            setTextColor(color);
        }
    }
}
