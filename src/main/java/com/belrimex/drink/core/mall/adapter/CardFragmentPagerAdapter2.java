/*
 * Builds a pager of CardFragments from recharge activity beans, one page per bean in list order,
 * and exposes each page's CardView and the base elevation to CardAdapter users. Each bean travels
 * to its fragment as a Gson JSON string, and instantiateItem then swaps in the fragment the pager
 * actually shows.
 */
package com.belrimex.drink.core.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;

import com.belrimex.drink.core.mall.ui.CardFragment;
import com.belrimex.drink.data.bean.RechargeHdBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CardFragmentPagerAdapter2 extends FragmentStatePagerAdapter implements CardAdapter {

    private List<CardFragment> mFragments;
    private float mBaseElevation;

    public CardFragmentPagerAdapter2(FragmentManager fm, float baseElevation, List<RechargeHdBean> czhdlist) {
        super(fm);
        mFragments = new ArrayList<>();
        mBaseElevation = baseElevation;

        for (int i = 0; i < czhdlist.size(); i++) {
            // The whole bean is passed as one JSON string rather than field by field.
            addCardFragment(CardFragment.newInstance2(new Gson().toJson(czhdlist.get(i))));
        }

    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mFragments.get(position).getCardView();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // Keeps the list in step with fragments the pager restores from saved state, so
        // getCardViewAt returns the visible card.
        mFragments.set(position, (CardFragment) fragment);
        return fragment;
    }

    public void addCardFragment(CardFragment fragment) {
        mFragments.add(fragment);
    }

}
