/*
 * Leaves a gap of size px after each row and paints it in one colour. getItemOffsets reserves the
 * gap and onDraw fills it. Both ask hasDivider, so space and paint always cover the same rows. Any
 * orientation other than vertical puts the gap to the right of the row.
 */
package com.belrimex.drink.widget.recycleview2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Solid divider of size px after every row but the last; orientation as LinearLayoutManager
 * (1 = vertical list, the divider lies below each row).
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public LineItemDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int pos = parent.getChildAdapterPosition(child);
        // With 5 items, positions 0 to 3 get a divider and position 4 does not. A child with no
        // adapter position, such as one being removed, gets none either. The list must have an
        // adapter here.
        return pos != RecyclerView.NO_POSITION && pos < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) return;
        // The offset grows the row's bounds so that the rect drawn in onDraw falls in empty space
        // and does not cover the next row.
        if (orientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, size);
        else outRect.set(0, 0, size, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The rect starts at the child's bottom edge: with a bottom of 200 and a size of 2
                // it spans y 200 to 202, the row's full width.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
