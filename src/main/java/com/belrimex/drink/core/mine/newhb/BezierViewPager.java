package com.belrimex.drink.core.mine.newhb;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

/**
 * ViewPager of cards (its adapter is a CardAdapter) whose centred card is enlarged and casts the
 * largest shadow.
 */
public class BezierViewPager extends ViewPager {

    public BezierViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ratio: how much larger the centred card is (0.1 = 10 %); 0 or less means no enlarging.
     */
    public void showTransformer(final float ratio) {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            private int last = getCurrentItem();

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (position != last) {
                    apply(last, 0, ratio);
                    apply(last + 1, 0, ratio);
                    last = position;
                }
                apply(position, 1 - offset, ratio);
                apply(position + 1, offset, ratio);
            }
        });
        apply(getCurrentItem(), 1, ratio);
    }

    private void apply(int position, float weight, float ratio) {
        CardAdapter adapter = (CardAdapter) getAdapter();
        if (position >= adapter.getCount()) return;
        CardView card = adapter.getCardViewAt(position);
        if (card == null) return;
        float scale = 1 + Math.max(ratio, 0) * weight;
        card.setScaleX(scale);
        card.setScaleY(scale);
        card.setCardElevation(adapter.getMaxElevationFactor() * weight);
    }
}
