/*
 * ImageView that clips a bitmap drawable to a rounded rectangle when a positive corner radius is
 * set. It draws a rounded mask into an offscreen layer, then draws the image with SRC_IN so only
 * pixels inside the mask remain. Other drawables, or a radius of 0, draw as a plain ImageView.
 */
package com.lorvevia.magictalk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class RoundCornerNetworkImageView extends ImageView {
    public RoundCornerNetworkImageView(Context context) {
        this(context, null);
    }

    public RoundCornerNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerNetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Radius in dp; onDraw multiplies it by the display density, so 8 on a density-2 screen gives
     * 16 px.
     */
    private int mCornerRadius = 0;

    public int getCornerRadius(){
        return mCornerRadius;
    }
    /**
     * Does not invalidate, so the new radius shows at the next redraw.
     */
    public void setCornerRadius(int radius) {
        mCornerRadius = radius;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        Drawable drawable = getDrawable();

        final float radiusPx = mCornerRadius * getContext().getResources().getDisplayMetrics().density;

        if (drawable instanceof BitmapDrawable && mCornerRadius > 0) {
            // The drawable's own paint is used, so the mask and the image both pass through the
            // same xfermode.
            Paint paint = ((BitmapDrawable) drawable).getPaint();
            final RectF rect = new RectF(0, 0, getWidth(), getHeight());

            // The offscreen layer keeps SRC_IN from combining with whatever is already on the
            // canvas.
            final int saveCount = canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            // Only the mask's alpha matters to SRC_IN, which keeps image pixels where the mask is
            // opaque.
            canvas.drawRoundRect(rect, radiusPx, radiusPx, paint);

            Xfermode xfermode = paint.getXfermode();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            super.onDraw(canvas);

            // The previous xfermode is restored because the paint belongs to the drawable and is
            // used again by its later draws.
            paint.setXfermode(xfermode);
            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
        }
    }
}
