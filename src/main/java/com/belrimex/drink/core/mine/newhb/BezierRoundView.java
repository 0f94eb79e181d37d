/*
 * Draws a centred row of grey dots, one per page, and a red dot placed at the pager's fractional
 * scroll position. attach2ViewPage feeds that position from the pager's scroll callbacks and
 * redraws. addImgUrlList sets how many dots appear.
 */
package com.belrimex.drink.core.mine.newhb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.belrimex.drink.util.DisplayUtil;

/**
 * Page dots under a BezierViewPager; a filled dot slides between the dots as the pages move.
 */
public class BezierRoundView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius;
    private int count;
    /**
     * Page index plus scroll fraction, for example 1.25 while a quarter of the way from page 1 to
     * page 2.
     */
    private float position;

    public BezierRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default radius is 5 dp, converted to pixels here and again in setRadius.
        radius = DisplayUtil.dp2px(context, 5);
    }

    public void attach2ViewPage(BezierViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float offset, int offsetPixels) {
                position = pos + offset;
                invalidate();
            }
        });
    }

    /** Dot radius in dp. */
    public void setRadius(int radius) {
        this.radius = DisplayUtil.dp2px(getContext(), radius);
        invalidate();
    }

    /** Number of pages. */
    public void addImgUrlList(int count) {
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dot centres are 4 radii apart, leaving a gap of 2 radii between dots. With width 300,
        // radius 10 and count 3, step is 40 and x0 is (300 - 80) / 2 = 110, so dots sit at 110,
        // 150 and 190.
        float step = radius * 4;
        float x0 = (getWidth() - step * (count - 1)) / 2;
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x0 + step * i, y, radius, paint);
        }
        // With no pages, no red dot is drawn. A position of 1.5 in the example above puts it at x
        // = 170.
        if (count > 0) {
            paint.setColor(Color.parseColor("#FF3B30"));
            canvas.drawCircle(x0 + step * position, y, radius, paint);
        }
    }
}
