// Stands in for com.weigan.loopview.LoopView: a wheel picker showing the selected item between its
// neighbours; a vertical drag moves the selection by one item per row height (wrapping unless
// setNotLoop), and the listener hears the new index when the finger lifts.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private boolean loop = true;
    private int selected;
    private float downY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Keeps the selected index, brought into the new list's range. */
    public void setItems(List<String> items) {
        this.items = items;
        selected = Math.max(0, Math.min(selected, items.size() - 1));
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setNotLoop() {
        loop = false;
    }

    public int getSelectedItem() {
        return selected;
    }

    private float itemHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = items.size();
        float centre = getHeight() / 2f;
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int i = selected + offset;
            if (loop && n > 0) i = (i % n + n) % n;
            if (i < 0 || i >= n) continue;
            paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(items.get(i), getWidth() / 2f, centre + offset * itemHeight() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = items.size();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && n > 0) {
            int target = selected + Math.round((downY - event.getY()) / itemHeight());
            target = loop ? (target % n + n) % n : Math.max(0, Math.min(target, n - 1));
            if (target != selected) {
                selected = target;
                invalidate();
                if (listener != null) listener.onItemSelected(selected);
            }
        }
        return true;
    }
}
