/*
 * Gives a ViewPager one ProductFragment per product type, with tab titles taken from the type
 * names. FragmentStatePagerAdapter can destroy pages that are off screen and later call getItem
 * again, so each call builds a fresh fragment from the type id.
 */
package com.belrimex.drink.core.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.belrimex.drink.core.mall.ui.ProductFragment;
import com.belrimex.drink.data.bean.ProductTypeList;

import java.util.List;

/**
 * 商城的viewpager的adapter
 */

public class ShopVpAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "ShopVpAdapter";
    /**
     * Held by reference; if it changes, the pager needs notifyDataSetChanged before the page count
     * is read again.
     */
    private List<ProductTypeList.DataBean> data;

    public ShopVpAdapter(FragmentManager fm, List<ProductTypeList.DataBean> data) {
        super(fm);
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be a valid index into data; the fragment receives only the type id.
        return ProductFragment.getInstance(data.get(position).getGtId());
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Log.d(TAG, "getPageTitle: " + data.get(position).getGtName());
        return data.get(position).getGtName();
    }
}
