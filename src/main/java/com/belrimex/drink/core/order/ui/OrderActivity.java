/*
 * Shows orders in tabs, one for each of the status codes 0, 1, 4, 5 and 8, each tab holding a list
 * page for that status. onCreate reads an optional starting status from the launching Intent. It
 * builds the title/status pairs and gives them to a pager adapter that creates a list fragment per
 * status. It then selects the matching page before the TabLayout is attached, so the tab strip
 * opens on that page.
 */
package com.belrimex.drink.core.order.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.RxActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends RxActivity {
    /**
     * Intent extra key for the status whose tab should open first; when absent, the first tab
     * (status 0) is used.
     */
    public static final String NAME_STATUS = "status";
    private Toolbar tb;
    private TabLayout tab;
    private ViewPager vp;
    private int status;


    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tb = (Toolbar) findViewById(R.id.tb);
        tb.setNavigationIcon(R.drawable.ic_vec_back_d);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tab = (TabLayout) findViewById(R.id.tab);
        vp = (ViewPager) findViewById(R.id.vp);

        // Any int is accepted here; getPosition maps values it does not know back to the first
        // tab.
        status = getIntent().getIntExtra(NAME_STATUS, 0);

        Adapter adapter = new Adapter(getSupportFragmentManager(), getItems());
        vp.setAdapter(adapter);
        // Passing false jumps straight to the page with no scroll animation; for example, status 5
        // opens at position 3.
        vp.setCurrentItem(getPosition(status), false);

        // Attached after the adapter and current item are set, so the tabs are filled from
        // getPageTitle and the selected tab matches the page already chosen.
        tab.setupWithViewPager(vp);
    }


    /**
     * The list order here is the tab order, and getPosition must mirror it; each title is looked
     * up under the same key as its status.
     */
    private List<Item> getItems() {
        List<Item> items = new ArrayList<>();
        items.add(new Item(0, ApiConfig.getOrderStateNew().get(0)));
        items.add(new Item(1, ApiConfig.getOrderStateNew().get(1)));
        items.add(new Item(4, ApiConfig.getOrderStateNew().get(4)));
        items.add(new Item(5, ApiConfig.getOrderStateNew().get(5)));
        items.add(new Item(8, ApiConfig.getOrderStateNew().get(8)));
        return items;
    }

    /**
     * Maps a status to its index in getItems: 0→0, 1→1, 4→2, 5→3, 8→4; any other value, such as 2,
     * falls back to 0.
     */
    private int getPosition(int status) {
        switch (status) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 4:
                return 2;
            case 5:
                return 3;
            case 8:
                return 4;
        }
        return 0;
    }


    @Override
    public int setView() {
        return R.layout.activity_order;
    }


    private class Item {
        int status;
        String title;

        Item(int status, String title) {
            this.status = status;
            this.title = title;
        }
    }

    /**
     * Builds one OrderListFragment per position from the status of the matching Item, and uses
     * that Item's title as the tab label.
     */
    class Adapter extends FragmentStatePagerAdapter {
        private List<Item> items;

        public Adapter(FragmentManager fm, List<Item> items) {
            super(fm);
            this.items = items;
        }

        @Override
        public Fragment getItem(int position) {
            return OrderListFragment.newInstance(items.get(position).status);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).title;
        }
    }
}
