/*
 * Fragment that inflates the phone-check layout and is paired with a PhonePresenter through
 * BaseMvpFragment. The presenter comes from initPresenter, and onViewCreated adds nothing beyond
 * the superclass call.
 */
package com.belrimex.drink.core.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrimex.drink.R;
import com.belrimex.drink.base.fragment.BaseMvpFragment;
import com.belrimex.drink.core.setting.presenter.PhoneContract;
import com.belrimex.drink.core.setting.presenter.PhonePresenter;

public class CheckPhoneFragment extends BaseMvpFragment<PhonePresenter> implements PhoneContract.View {
    public static CheckPhoneFragment newInstance() {
        Bundle args = new Bundle();
        CheckPhoneFragment fragment = new CheckPhoneFragment();
        // The argument Bundle is empty; the fragment reads no arguments.
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_check_phone, container,false);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected PhonePresenter initPresenter() {
        return new PhonePresenter();
    }

}
