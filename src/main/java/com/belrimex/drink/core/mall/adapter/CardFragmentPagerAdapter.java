/*
 * Turns a list of recharge amounts into a swipeable pager of CardFragments, one per amount in list
 * order, and exposes each page's CardView and a shared base elevation through CardAdapter. The
 * constructor fills mFragments, the pager asks getItem and instantiateItem by position, and
 * instantiateItem keeps mFragments pointing at the fragment the pager really shows.
 */
package com.belrimex.drink.core.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;

import com.belrimex.drink.core.mall.ui.CardFragment;
import com.belrimex.drink.data.bean.Recharge;

import java.util.ArrayList;
import java.util.List;

public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter implements CardAdapter {

    /**
     * Indexed by page position; instantiateItem replaces entries so they match the live fragments.
     */
    private List<CardFragment> mFragments;
    private float mBaseElevation;

    public CardFragmentPagerAdapter(FragmentManager fm, float baseElevation, List<Recharge.MoneyBean> moneyBeans) {
        super(fm);
        mFragments = new ArrayList<>();
        mBaseElevation = baseElevation;

        for (int i = 0; i < moneyBeans.size(); i++) {
            addCardFragment(CardFragment.newInstance(moneyBeans.get(i).getPi_id(),
                    moneyBeans.get(i).getPi_order(),
                    moneyBeans.get(i).getPi_money(),
                    moneyBeans.get(i).getPi_discount(),
                    moneyBeans.get(i).getFirst(),
                    moneyBeans.get(i).getPhoto(),
                    moneyBeans.get(i).getText(),
                    moneyBeans.get(i).getRate(),
                    moneyBeans.get(i).isChosen()));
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
        // FragmentStatePagerAdapter may hand back a fragment restored from saved state instead of
        // the one built in the constructor; storing it keeps getCardViewAt reading the card that
        // is on screen.
        mFragments.set(position, (CardFragment) fragment);
        return fragment;
    }

    public void addCardFragment(CardFragment fragment) {
        mFragments.add(fragment);
    }

}
