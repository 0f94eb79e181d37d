/*
 * Serves a fixed list of fragments to a ViewPager by position. FragmentPagerAdapter keeps each
 * created fragment in the FragmentManager, so getItem is only consulted for pages not created yet.
 */
package com.belrimex.drink.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belrimex.drink.base.fragment.BaseFragment;

import java.util.List;

/**
 * 首页三个tab(首页、商城、我的)的adapter
 */
public class MainVpAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public MainVpAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
