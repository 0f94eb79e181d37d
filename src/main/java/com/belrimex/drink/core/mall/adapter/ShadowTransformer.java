/*
 * Registers itself as the pager's page-change listener and, on each scroll step, sets the scale
 * and card elevation of the two cards in view from the scroll offset. Cards come from CardAdapter
 * by position.
 */
package com.belrimex.drink.core.mall.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * Card carousel effect: while paging, the card moving to the centre grows (when scaling is on)
 * and its shadow deepens, while the one leaving shrinks back.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    private static final float SCALE = 0.1f;
    private final ViewPager mViewPager;
    private final CardAdapter mAdapter;
    /**
     * Read on every apply, so a change takes effect on the next scroll step; enableScaling also
     * reapplies the current card at once.
     */
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    public void enableScaling(boolean enable) {
        mScalingEnabled = enable;
        CardView current = card(mViewPager.getCurrentItem());
        if (current != null) apply(current, 1);
    }

    private CardView card(int position) {
        // Positions at or past the count give null, which skips the right-hand card while the last
        // page is scrolled.
        return position < mAdapter.getCount() ? mAdapter.getCardViewAt(position) : null;
    }

    /**
     * weight 1 = centred card, 0 = side card.
     */
    private void apply(CardView card, float weight) {
        // Weight 0.5 gives scale 1.05; elevation runs from base at weight 0 to base ×
        // MAX_ELEVATION_FACTOR at weight 1.
        float scale = mScalingEnabled ? 1 + SCALE * weight : 1;
        card.setScaleX(scale);
        card.setScaleY(scale);
        float base = mAdapter.getBaseElevation();
        card.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * weight);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The left card's weight falls as the right card's rises: at offset 0.3 the left scales to
        // 1.07 and the right to 1.03.
        CardView left = card(position);
        if (left != null) apply(left, 1 - positionOffset);
        CardView right = card(position + 1);
        if (right != null) apply(right, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void transformPage(View page, float position) {
    }
}
