/*
 * Shows one guide image chosen by the position argument. The last page's image decides how the
 * guide ends: if the guide preference is already set it pops the back stack of the parent's
 * fragment manager. Otherwise it opens the main screen, stores the preference and finishes the
 * activity.
 */
package com.belrimex.drink.core.splash.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrimex.drink.R;
import com.belrimex.drink.base.fragment.BaseFragment;
import com.belrimex.drink.core.MainActivity;
import com.belrimex.drink.util.PreferencesUtils;
import com.belrimex.drink.util.XImageUtils;

/*
 *轮播图片数据
 */

public class ImageFragment extends BaseFragment {

    private ImageView iv;
    private int position;
    private RelativeLayout rela;
    private PreferencesUtils preUtil;
    /**
     * Read from the GUIDE preference; true means the guide was finished before, so the last tap
     * returns instead of opening the main screen.
     */
    private boolean connotToMain;

    /**
     * Indexed by position 0 to 3, so a position outside that range throws.
     */
    private int[] images = {R.drawable.lpa, R.drawable.lpb, R.drawable.lpc, R.drawable.lpd};

    /**
     * The position is put in the arguments so it is still there when the pager recreates the
     * fragment.
     */
    public static ImageFragment getInstance(int pos) {
        ImageFragment frag = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        frag.setArguments(bundle);

        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        rela = (RelativeLayout) view.findViewById(R.id.rela);
        iv = (ImageView) view.findViewById(R.id.iv);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        position = getArguments().getInt("position");
        preUtil = PreferencesUtils.getInstance(getString(R.string.app_name));
        // Read once when the activity is created, so a later change to the preference does not
        // affect this page.
        connotToMain = preUtil.getBoolean(SplashActivity.GUIDE, false);
        XImageUtils.display(iv, images[position]);
        // With four images this is only position 3, the last page.
        if (position == images.length - 1) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (connotToMain) {//不需要跳到主页
                        // Uses the fragment manager that holds the parent GuideFragment, not this
                        // page's own manager.
                        getParentFragment().getFragmentManager().popBackStack();
                    } else {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        startActivity(intent);
                        // Stored so that on a later visit the last page pops back instead of
                        // opening the main screen again.
                        preUtil.putBoolean(SplashActivity.GUIDE, true);
                        getActivity().finish();
                    }

                }
            });
        }
    }
}
