/*
 * Hosts the version screen, placing one VersionMainFragment in the frame container of the layout
 * that setView supplies.
 */
package com.belrimex.drink.core.mine.version;

import android.os.Bundle;

import com.belrimex.drink.R;
import com.belrimex.drink.base.activity.BaseActivity;

public class VersionActivity extends BaseActivity {

    public static final String NEW_VERSION = "newVersion";

    private VersionMainFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks the fragment up by its tag first. After the activity is recreated, the fragment
        // manager restores it, and adding a new one would stack a duplicate.
        fragment=(VersionMainFragment) getSupportFragmentManager().findFragmentByTag(VersionMainFragment.class.getSimpleName());
        if (fragment == null) {
            fragment=VersionMainFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.frame,fragment, VersionMainFragment.class.getSimpleName()).commit();
        }
    }

    @Override
    public int setView() {
        return R.layout.activity_version;
    }
}
