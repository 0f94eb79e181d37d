// Stands in for com.warm.library.flow.FlowLayout: lays children out left to right in rows, either a
// fixed number per row (setHorizontalSize, equal widths) or as many as fit the width.
package com.warm.library.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private int horizontalSize;
    private int spaceH, spaceV;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Children per row; 0 (default) fits as many as the width holds. */
    public void setHorizontalSize(int horizontalSize) {
        this.horizontalSize = horizontalSize;
        requestLayout();
    }

    public void setSpaceH(int spaceH) {
        this.spaceH = spaceH;
        requestLayout();
    }

    public void setSpaceV(int spaceV) {
        this.spaceV = spaceV;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int avail = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean columns = horizontalSize > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int cell = (avail - spaceH * (horizontalSize - 1)) / Math.max(horizontalSize, 1);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (columns) {
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY),
                        getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        int[] size = arrange(this, MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : avail, horizontalSize, spaceH, spaceV, false);
        setMeasuredDimension(resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(this, r - l - getPaddingLeft() - getPaddingRight(), horizontalSize, spaceH, spaceV, true);
    }

    /**
     * Walks the measured children of parent row by row (perRow per row, or by the width avail when
     * perRow is 0), placing them when layout is true. Returns the width and height used.
     */
    public static int[] arrange(ViewGroup parent, int avail, int perRow, int spaceH, int spaceV, boolean layout) {
        int x = 0, y = 0, rowHeight = 0, width = 0, inRow = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (inRow > 0 && (perRow > 0 ? inRow == perRow : x + spaceH + w > avail)) {
                y += rowHeight + spaceV;
                x = 0;
                rowHeight = 0;
                inRow = 0;
            } else if (inRow > 0) {
                x += spaceH;
            }
            if (layout) {
                int left = parent.getPaddingLeft() + x, top = parent.getPaddingTop() + y;
                child.layout(left, top, left + w, top + h);
            }
            x += w;
            inRow++;
            rowHeight = Math.max(rowHeight, h);
            width = Math.max(width, x);
        }
        return new int[]{width, y + rowHeight};
    }
}
