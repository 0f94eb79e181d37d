/*
 * Hosts the message screens in one container and keeps the title bar in step with whichever screen
 * is shown. On first creation it adds the list fragment and sets the title. On recreation the
 * fragment manager restores the fragments itself, so only the title is set again. A back-stack
 * listener then shows the bread-crumb title of the top entry, which pushed screens set when they
 * add themselves. It falls back to the default title when the stack is empty.
 */
package com.belrimex.drink.core.message.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.util.Check;

/**
 * 我的信息
 */

public class MessageActivity extends BaseActivity {

    @BindView(R.id.titlebar_back)
    ImageView titlebar_back;

    @BindView(R.id.titlebar_name)
    TextView titlebar_name;


    @Override
    public int setView() {
        return R.layout.activity_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (savedInstanceState == null) {
            addFragmentToActivity(MessageListFragment.newInstance(), getString(R.string.my_msg));
        } else {
            titlebar_name.setText(getString(R.string.my_msg));
        }
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int count = getSupportFragmentManager().getBackStackEntryCount();
                if (count > 0) {
                    // Example: with one detail screen pushed, count is 1 and the bread-crumb title
                    // of entry 0 is shown.
                    titlebar_name.setText(getSupportFragmentManager().getBackStackEntryAt(count - 1).getBreadCrumbTitle());
                } else {
                    titlebar_name.setText(getString(R.string.my_msg));
                }
            }
        });
    }

    public void addFragmentToActivity(@NonNull Fragment fragment, @NonNull String title) {
        addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.content_fragment, title);
    }

    public void addFragmentToActivity(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId, String title) {
        titlebar_name.setText(title);

        Check.checkNotNull(fragmentManager);
        Check.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Tagged with its simple class name and not added to the back stack, so this fragment
        // stays as the base screen that back presses return to.
        transaction.add(frameId, fragment, fragment.getClass().getSimpleName());
        transaction.commit();
    }
}
