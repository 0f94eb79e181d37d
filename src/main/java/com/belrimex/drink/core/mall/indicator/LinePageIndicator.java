/*
 * Draws one line per page of the ViewPager passed to setViewPager and redraws whenever a page is
 * selected. Nothing is drawn until a pager with an adapter is set.
 */
package com.belrimex.drink.core.mall.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.belrimex.drink.util.DisplayUtil;

/**
 * One short line per page of a ViewPager, centered; the current page's line is highlighted.
 */
public class LinePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    private final float gap;
    private ViewPager viewPager;

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are converted from dp once at construction: 12 dp lines, 4 dp gaps and a 2 dp
        // stroke.
        lineWidth = DisplayUtil.dp2px(context, 12);
        gap = DisplayUtil.dp2px(context, 4);
        paint.setStrokeWidth(DisplayUtil.dp2px(context, 2));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) return;
        int count = viewPager.getAdapter().getCount();
        // Gaps sit only between lines, so 3 pages take 3 × 12 + 2 × 4 = 44 dp, and x starts at
        // half the leftover width to center the row.
        float total = count * lineWidth + (count - 1) * gap;
        float x = (getWidth() - total) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The selected page is read on every draw, so an invalidate alone moves the highlight.
            paint.setColor(i == viewPager.getCurrentItem() ? Color.parseColor("#1E90FF") : Color.LTGRAY);
            canvas.drawLine(x, y, x + lineWidth, y, paint);
            x += lineWidth + gap;
        }
    }
}
