package com.belrimex.drink.core.mine.newhb;

import android.support.v7.widget.CardView;

/**
 * Pages of a BezierViewPager: their cards and the shadow size of the centred card.
 */
public interface CardAdapter {

    int getMaxElevationFactor();

    void setMaxElevationFactor(int maxElevationFactor);

    CardView getCardViewAt(int position);

    int getCount();
}
