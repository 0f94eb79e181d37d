package com.belrimex.drink.core.mall.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.belrimex.drink.R;
import com.belrimex.drink.base.activity.RxActivity;
import com.belrimex.drink.util.PreferencesUtils;

public class RechargeActivity extends RxActivity{
 private Toolbar tb;
    private TabLayout tab;
    private ViewPager vp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();

    }

    private void initUi() {
        tb = (Toolbar) findViewById(R.id.tb);
        tab = (TabLayout) findViewById(R.id.tab);
        vp = (ViewPager) findViewById(R.id.vp);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The adapter is attached only once. Re-running initUi would otherwise replace the pages
        // and rebuild the tabs.
        if(vp.getAdapter() == null){
            vp.setAdapter(new Adapter(getSupportFragmentManager()));
            // With autoRefresh false, the tabs are built once from the adapter's titles and are
            // not rebuilt if the adapter's data changes later.
            tab.setupWithViewPager(vp,false);
        }
    }


    @Override
    public int setView() {
        return R.layout.activity_recharge;
    }

    class Adapter extends FragmentStatePagerAdapter {
        private String[] titles = {
                "现金充值",
                "充值卡",
        };

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The city is read each time a page is created, with "常州" used when none is saved.
            // Only the first page depends on it, and the tab titles stay the same either way.
            String localCityName = PreferencesUtils.getInstance(RechargeActivity.this.getActivity().getPackageName())
                    .getString("currentCity", "常州");
            if (localCityName.contains("常州") || localCityName.contains("溧阳")) {
                return position == 0 ? RechargeMoneyFragment.newInstance() : ProfitCardFragment.newInstance();
            }else {
                return position == 0 ? RechargeHdFragment.newInstance() : ProfitCardFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // The page count comes from titles, so there are two pages. getItem treats position 0
            // as the first page and any other position as the card page.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
    }
