/*
 * Supplies a ViewPager with one PromotionFragment page per list entry, titled with that entry's
 * name; pages are built on demand through getItem.
 */
package com.belrimex.drink.core.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belrimex.drink.core.main.ui.PromotionFragment;
import com.belrimex.drink.data.bean.PromotionList;

import java.util.List;

/**
 * 促销商品vp的adapter
 */
public class PromotionVpAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, so getCount and the page titles read the list's current contents.
     */
    private List<PromotionList.DataBean> dataBeanList ;


    public PromotionVpAdapter(FragmentManager fm,List<PromotionList.DataBean> dataBeanList) {
        super(fm);
        this.dataBeanList = dataBeanList;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment from the entry at this position.
        return PromotionFragment.newInstance(dataBeanList.get(position));

    }

    @Override
    public int getCount() {
        return dataBeanList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return dataBeanList.get(position).getName();
    }

}
