/*
 * Hosts the search screen by inflating activity_search_product and placing one
 * SearchProductFragment into its fl container.
 */
package com.belrimex.drink.core.search.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.belrimex.drink.R;
import com.belrimex.drink.base.activity.BaseActivity;

public class SearchProductActivity extends BaseActivity {

    private static final String TAG = "SearchProductActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores the existing one and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fl, SearchProductFragment.newInstance());
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public int setView() {
        return R.layout.activity_search_product;
    }
}
