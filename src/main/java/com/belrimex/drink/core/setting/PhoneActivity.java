package com.belrimex.drink.core.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.belrimex.drink.R;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.util.Check;
import com.belrimex.drink.widget.TopToolbar;

/**
 * Activity hosting for CheckPhoneFragment. Every added fragment goes on the back stack with its
 * title, so back returns to the previous fragment and leaves the activity from the first.
 */

public class PhoneActivity extends BaseActivity {

    private TopToolbar top;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        top = (TopToolbar) findViewById(R.id.top);
        // The toolbar's up arrow goes through onBackPressed, so it acts the same as the system
        // back key.
        top.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 监听回退栈
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            // When the back stack changes, the toolbar title is set to the top entry's breadcrumb
            // title. Once the first fragment is popped too, the stack is empty and the activity
            // finishes.
            @Override
            public void onBackStackChanged() {
                int count = getSupportFragmentManager().getBackStackEntryCount();
                if (count == 0) {
                    finish();
                    return;
                }
                FragmentManager.BackStackEntry backEntry = getSupportFragmentManager().getBackStackEntryAt(count - 1);
                CharSequence breadCrumbTitle = backEntry.getBreadCrumbTitle();
                top.getTitleView().setText(breadCrumbTitle);
            }
        });

        CheckPhoneFragment checkPhoneFragment = CheckPhoneFragment.newInstance();
        // The bind-phone string becomes the toolbar title. The fragment itself is tagged by its
        // class name.
        addFragmentToActivity(checkPhoneFragment, getString(R.string.bind_phone));
    }

    @Override
    public int setView() {
        return R.layout.activity_fragment_empty;
    }

    /**
     * 添加Fragment到Activity容器中，与top title 同步
     */
    public void addFragmentToActivity(@NonNull Fragment fragment, @NonNull String tag) {
        // The title is set here directly. The back-stack listener restores the previous title
        // from the entry's breadcrumb title when this fragment is popped.
        top.getTitleView().setText(tag);
        addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.content_fragment, tag);
    }

    public void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                      @NonNull Fragment fragment, int frameId, String tag) {
        Check.checkNotNull(fragmentManager);
        Check.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag is the class simple name, e.g. "CheckPhoneFragment", so look the fragment up by
        // that name.
        transaction.add(frameId, fragment, fragment.getClass().getSimpleName());
        // The title (tag) names the back-stack entry and is its breadcrumb title.
        transaction.setBreadCrumbTitle(tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

}
