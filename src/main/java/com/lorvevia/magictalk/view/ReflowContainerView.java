/*
 * Flow layout. onMeasure places children left to right, wraps to a new row when the next one would
 * pass the right padding, and stores each child's box in viewLayoutMap; onLayout then applies
 * those boxes unchanged. In single-line mode the measured height stops at the first row, and
 * getExpanable reports whether anything wrapped. Spacing setters take effect on the next measure;
 * only setSingleLineMode requests one itself.
 */
package com.lorvevia.magictalk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

public class ReflowContainerView extends LinearLayout{
    /**
     * A child's box in this view's coordinates, computed in onMeasure.
     */
    public class Position{
        public int left;
        public int right;
        public int top;
        public int bottom;

        private Position() {}
    }
    /**
     * Filled in onMeasure and read in onLayout; a child with no entry is not laid out.
     */
    private HashMap<View, Position> viewLayoutMap = new HashMap<View, Position>();

    private boolean mSingleLineMode = false;
    private boolean mExpanable = false;

    private int mHorizonalSpace = 0;
    private int mVerticalSpace = 0;
    private int mTouchPosition = -1;


    public ReflowContainerView(Context context) {
        super(context);
    }
    public ReflowContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReflowContainerView(Context context, int defStyleAttr,
                               int defStyleRes) {
        super(context);
    }

    /**
     * True only in single-line mode, and only when the last measure had to wrap a child.
     */
    public boolean getExpanable(){
        if( !mSingleLineMode)
            return false;
        else
            return mExpanable;
    }

    public boolean getmSingleLineMode(){

        return mSingleLineMode;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        for( int i=0; i<childCount; i++ ){
            View child = getChildAt(i);
            Position pos = viewLayoutMap.get(child);
            if( pos == null)
                continue;

            child.layout(pos.left, pos.top, pos.right, pos.bottom);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reset on each pass so it reflects only the current children.
        mExpanable = false;
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = 0;

        maxHeight += this.getPaddingTop() + this.getPaddingBottom();

        int childCount = this.getChildCount();

        int curLeft = this.getPaddingLeft();
        int curTop = this.getPaddingTop();

        boolean isSkipRemainder = false;
        int rowMaxHeight = 0;
        for( int i=0; i<childCount; i++ ){
            View child = this.getChildAt(i);
            // Children are measured unconstrained, so they report their natural size whatever
            // their layout params say.
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

            int childWidth = child.getMeasuredWidth();

            // A child as wide as the content area or wider is cut to the content width minus 1.
            if(childWidth >= maxWidth - this.getPaddingRight() -this.getPaddingLeft())
                childWidth = maxWidth - this.getPaddingRight() -this.getPaddingLeft() - 1;

            int childHeight = child.getMeasuredHeight();

            if(rowMaxHeight < childHeight)
                rowMaxHeight = childHeight;

            // Not the first one
            if( curLeft > this.getPaddingLeft() &&
                    mHorizonalSpace + curLeft + child.getMeasuredWidth() + this.getPaddingRight() > maxWidth){
                curLeft = this.getPaddingLeft();
                curTop += rowMaxHeight + mVerticalSpace;
                rowMaxHeight = 0;

                // In single-line mode later rows still get positions, but they stop adding to the
                // height.
                if( mSingleLineMode){
                    isSkipRemainder = true;
                    mExpanable = true;
                }
            }
            Position pos = new Position();
            pos.left = curLeft;
            pos.top = curTop;
            pos.right = curLeft + childWidth;
            pos.bottom = curTop + childHeight;

            curLeft = pos.right + mHorizonalSpace;

            viewLayoutMap.put(child, pos);
            // The height grows to the lowest bottom edge seen, plus bottom padding.
            if(maxHeight < pos.bottom + this.getPaddingBottom() && !isSkipRemainder)
                maxHeight = pos.bottom + this.getPaddingBottom();
        }

        // The width is always the full spec size, whatever the spec mode.
        this.setMeasuredDimension(maxWidth, maxHeight);
    }

    public void setHorizonalSpace(int space){
        mHorizonalSpace = space;
    }

    public void setSingleLineMode(boolean mode){
        mSingleLineMode = mode;
        this.requestLayout();
    }

    public void setVerticalSpace(int space){
        mVerticalSpace = space;
    }
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Default params are 1x1 pixels; onMeasure ignores them anyway, since it measures children
        // unspecified.
        return new LayoutParams(1, 1);
    }
}
