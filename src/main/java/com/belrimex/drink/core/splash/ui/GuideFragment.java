/*
 * Shows a four-page swipeable guide. Each page is an ImageFragment created for its index by a
 * nested state pager adapter.
 */
package com.belrimex.drink.core.splash.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrimex.drink.R;
import com.belrimex.drink.base.fragment.BaseFragment;

/*
 *引导页fragment
 */

public class GuideFragment extends BaseFragment {

    private ViewPager vp;

    public static GuideFragment newFragment() {
        return new GuideFragment();
    }

    /**
     * 获取视图
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    /**
     * 获取视图后，适合写 findView/set调整 等操作
     *
     * @param view               视图
     * @param savedInstanceState bundle数据
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vp = (ViewPager) view.findViewById(R.id.vp);
    }

    /**
     * 获取ActivityCreated后，适合写逻辑处理/数据设置 等操作
     *
     * @param savedInstanceState bundle数据
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child fragment manager nests the pages inside this fragment. That is why an
        // ImageFragment can reach this fragment through getParentFragment.
        StartVpAdapter startVpAdapter = new StartVpAdapter(getChildFragmentManager());
        vp.setAdapter(startVpAdapter);
    }

    /**
     * FragmentStatePagerAdapter destroys page fragments that go off screen, keeping their saved
     * state, and rebuilds them through getItem.
     */
    class StartVpAdapter extends FragmentStatePagerAdapter {

        StartVpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ImageFragment.getInstance(position);
        }

        @Override
        public int getCount() {
            // Must not exceed the four drawables in ImageFragment, because each position is used
            // as an index into that array. A count of 5 would make page 4 throw
            // ArrayIndexOutOfBoundsException.
            return 4;
        }
    }

}
