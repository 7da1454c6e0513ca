/*
 * A text view that draws fake bold text by stroking each glyph's outline as well as filling it.
 * Every constructor records the paint's original stroke width and then switches on the bold
 * stroke. setIsBold toggles between the two widths, and setBoldStokeWidth replaces the bold width.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class BoldTextView extends AppCompatTextView {

    /**
     * Original stroke width of the paint, recorded before the bold width replaces it, so
     * setIsBold(false) can restore it.
     */
    private float normalStokeWidth = 0F;
    private float boldStokeWidth = 0F;

    private boolean isBold = true;

    public BoldTextView(@NonNull Context context) {
        super(context);
        normalStokeWidth = getPaint().getStrokeWidth();
        float density = getResources().getDisplayMetrics().scaledDensity;
        // Derived from scaledDensity, so it grows with the user's font scale: a scaledDensity of 3
        // gives 3 × 0.08 + 0.5 = 0.74 px.
        boldStokeWidth = density * 0.08F + 0.5F;//描边宽度
        getPaint().setStrokeWidth(boldStokeWidth);//设置画笔宽度
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);//画笔为描边
    }

    public BoldTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        normalStokeWidth = getPaint().getStrokeWidth();
        float density = getResources().getDisplayMetrics().scaledDensity;
        boldStokeWidth = density * 0.08F + 0.5F;//描边宽度
        getPaint().setStrokeWidth(boldStokeWidth);//设置画笔宽度
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);//画笔为描边
    }

    public BoldTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalStokeWidth = getPaint().getStrokeWidth();
        float density = getResources().getDisplayMetrics().scaledDensity;
        boldStokeWidth = density * 0.08F + 0.5F;//描边宽度
        getPaint().setStrokeWidth(boldStokeWidth);//设置画笔宽度
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);//画笔为描边
    }

    /**
     * The new width is applied to the paint at once, whatever the isBold field holds.
     */
    public void setBoldStokeWidth(float w) {
        boldStokeWidth = w;
        getPaint().setStrokeWidth(boldStokeWidth);//设置画笔宽度
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);//画笔为描边
        invalidate();
    }

    public void setIsBold(boolean isBold) {
        if (isBold) {
            getPaint().setStrokeWidth(boldStokeWidth);//设置画笔宽度
            getPaint().setStyle(Paint.Style.FILL_AND_STROKE);//画笔为描边
        } else {
            // The non-bold case keeps FILL_AND_STROKE and relies on the original width alone to
            // drop the extra outline.
            getPaint().setStrokeWidth(normalStokeWidth);//设置画笔宽度
            getPaint().setStyle(Paint.Style.FILL_AND_STROKE);//画笔为描边
        }
        this.isBold = isBold;
        invalidate();
    }
}
