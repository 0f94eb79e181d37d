package com.belrimex.drink.core.location.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.belrimex.drink.R;
import com.belrimex.drink.base.activity.BaseActivity;

/**
 * Hosts PositionMainFragment in R.id.frame, tagged with its simple class name.
 */
public class PositionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame, PositionMainFragment.newInstance(), PositionMainFragment.class.getSimpleName()).commit();
        }
    }

    /**
     * LocationCore asks the activity for the permission, so the answer is passed on to the fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PositionMainFragment.class.getSimpleName());
        if (fragment != null) fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int setView() {
        return R.layout.activity_version;
    }
}
