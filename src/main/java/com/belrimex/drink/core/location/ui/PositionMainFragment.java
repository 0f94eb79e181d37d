/*
 * Shows one of two child panels in the fl_main container, a position info panel or a city list
 * panel, and keeps the current city in a field and on the tv_loca label. Tapping tv_loca swaps the
 * panels and flips the arrow icon: down while the info panel shows, up while the list shows.
 * Picking a city in the list sets that city and swaps back. A relocation request goes through
 * PositionInfoPresenter, and its success lands in locationSuc, which finishes the host activity
 * and publishes the new location. tv_search opens PositionSearchActivity for the current city.
 */
package com.belrimex.drink.core.location.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.belrimex.drink.R;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.fragment.BaseFragment;
import com.belrimex.drink.core.location.presenter.PositionInfoPresenter;
import com.belrimex.drink.core.location.view.PositionInfoView;
import com.belrimex.drink.data.bean.CityByPinyin;
import com.belrimex.drink.data.bean.PositionInfo;
import com.belrimex.drink.event.MessageEvent;
import com.belrimex.drink.util.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

public class PositionMainFragment extends BaseFragment implements View.OnClickListener
        , PositionInfoView {

    /**
     * Created in onActivityCreated and then used for relocation, permission results and stopping
     * in onStop, so none of these may run before onActivityCreated.
     */
    private PositionInfoPresenter positionInfoPresenter;

    private PositionInfo positionInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain tb, tv_loca, tv_search and fl_main, because later steps look up
        // these ids and use the results without null checks.
        return inflater.inflate(R.layout.fragment_position_main, container, false);
    }

    public static PositionMainFragment newInstance() {
        PositionMainFragment fragment = new PositionMainFragment();
        return fragment;
    }

    /**
     * Both children stay attached to fl_main at the same time; switching only changes which one is
     * hidden, so each keeps its own state.
     */
    private PositionInfoFragment positionInfoFragment;
    private PositionListFragmentNew positionListFragment;
    private TextView tv_search, tv_loca;
    private Toolbar tb;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound here because onActivityCreated runs later and uses tb and tv_loca
        // directly, including through setCity.
        tb = view.findViewById(R.id.tb);
        tv_loca = view.findViewById(R.id.tv_loca);
        tv_loca.setOnClickListener(this);
        tv_search = view.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

    }

    /**
     * Shown on tv_loca, passed to the search screen and written to saved state, so it comes back
     * after recreation.
     */
    private String city;

    private final String CITY = "city";

    private final String POSITION_INFO = "POSITION_INFO";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        positionInfoPresenter = new PositionInfoPresenter(this,getContext());

        tb.setNavigationIcon(R.drawable.ic_vec_back_d);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // On a first start both children are added and the info panel is shown. On recreation the
        // child manager has already restored them, so they are found by tag instead, and adding
        // them again would stack duplicates in fl_main.
        if (savedInstanceState == null) {
            positionInfoFragment = PositionInfoFragment.newInstance();
            // The list panel and the city field both start from the app user's city, so the list
            // and the label agree.
            positionListFragment = PositionListFragmentNew.newInstance(MyApp.getInstance().getUser_2().getData().getCity());

            getChildFragmentManager().beginTransaction().add(R.id.fl_main, positionInfoFragment
                    , PositionInfoFragment.class.getSimpleName()).commit();
            getChildFragmentManager().beginTransaction().add(R.id.fl_main, positionListFragment
                    , PositionListFragmentNew.class.getSimpleName()).commit();

            // This third transaction sets the starting state after both adds: info visible, list
            // hidden.
            getChildFragmentManager()
                    .beginTransaction()
                    .show(positionInfoFragment)
                    .hide(positionListFragment)
                    .commit();

            city = getApp().getUser_2().getData().getCity();
        } else {
            positionInfoFragment = (PositionInfoFragment) getChildFragmentManager()
                    .findFragmentByTag(PositionInfoFragment.class.getSimpleName());
            positionListFragment = (PositionListFragmentNew) getChildFragmentManager()
                    .findFragmentByTag(PositionListFragmentNew.class.getSimpleName());

            // Reapplies the visibility that matches the restored hidden flag and sets the matching
            // arrow, up when the list is visible, because the icon on tv_loca is not part of the
            // saved state.
            if (positionInfoFragment.isHidden()) {
                getChildFragmentManager()
                        .beginTransaction()
                        .show(positionListFragment)
                        .hide(positionInfoFragment)
                        .commit();

                Drawable drawable = getResources().getDrawable(R.drawable.ic_vec_up_d);
                // setCompoundDrawables draws a drawable by its own bounds, so without setBounds
                // the icon would have zero size and not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                drawable.setColorFilter(getResources().getColor(R.color.line_black), PorterDuff.Mode.SRC_ATOP);
                tv_loca.setCompoundDrawables(null, null, drawable, null);
            } else {
                getChildFragmentManager()
                        .beginTransaction()
                        .show(positionInfoFragment)
                        .hide(positionListFragment)
                        .commit();
                Drawable drawable = getResources().getDrawable(R.drawable.ic_vec_down_d);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                drawable.setColorFilter(getResources().getColor(R.color.line_black), PorterDuff.Mode.SRC_ATOP);
                tv_loca.setCompoundDrawables(null, null, drawable, null);

            }
            // Null if no city was saved, in which case setCity clears the label.
            city = savedInstanceState.getString(CITY);
        }
        setCity(city);

        // The listener is registered on both paths, so a restored list panel also gets one.
        positionListFragment.setPartClickListener(new PositionListFragmentNew.onPartClickListener() {
            @Override
            public void itemClick(int position, CityByPinyin.AllcityBean allcityBean) {
                // Item and label clicks happen while the list is visible, so switchFragment
                // returns to the info panel with a down arrow.
                setCity(allcityBean.getName());
                switchFragment();
            }

            @Override
            public void onClick(TextView v) {
                setCity(v.getText().toString().trim());
                switchFragment();
            }

            @Override
            public void reLocationClick() {

                // The result comes back through locationSuc or locationFail.
                positionInfoPresenter.getLocation();

            }
        });

    }


    @Override
    public void locationSuccess(PositionInfo positionInfo) {
    }

    @Override
    public void locationSuc(BDLocation bdLocation) {
        getActivity().finish();

        // The address text is the street followed by the street number. If the number is empty, a
        // fixed suffix replaces it: street "X Rd" with number "" gives "X Rd" plus the suffix.
        getApp().updateLocation(bdLocation.getLatitude()
                , bdLocation.getLongitude()
                ,bdLocation.getAddress().street + (bdLocation.getAddress().streetNumber.equals("") ? "附近" : bdLocation.getAddress().streetNumber)
                ,bdLocation.getAddress().city);

        String city = bdLocation.getAddress().city;
        // The city is stored under "currentCity" in preferences named after the package, and a
        // MessageEvent with the same city is posted so subscribers can update.
        PreferencesUtils.getInstance(getActivity().getPackageName()).putString("currentCity", city);
        EventBus.getDefault().post(new MessageEvent(city));

    }

    @Override
    public void locationFail(BaseError baseError) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so the presenter can continue a location request that was
        // waiting on permissions.
        positionInfoPresenter.permission(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop() {
        positionInfoPresenter.stop();
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:

                toPositionSearchFragment();

                break;
            case R.id.tv_loca:
                switchFragment();
                break;
        }
    }

    private void toPositionSearchFragment() {
        // Sends the current field value, which may be null when no city was restored.
        toSearch(city);
    }

    /**
     * 跳转搜索界面请调用
     *
     * @param cityName 跳转搜索界面搜索附近地点传入地点名即可
     */
    public void toSearch(String cityName) {
        // PositionSearchActivity reads the "city" extra to scope its search, and the fade pair
        // gives the opening transition.
        Intent intent = new Intent(getContext(), PositionSearchActivity.class);
        intent.putExtra("city", cityName);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.popup_alpha_in, R.anim.popup_alpha_out);
    }


    /**
     * Toggles the panels: if info is hidden, it shows info with a down arrow; otherwise it shows
     * the list with an up arrow. One call always swaps the state, so two calls restore it.
     */
    public void switchFragment() {
        if (positionInfoFragment.isHidden()) {
            getChildFragmentManager()
                    .beginTransaction()
                    .show(positionInfoFragment)
                    .hide(positionListFragment)
                    .commit();
            Drawable drawable = getResources().getDrawable(R.drawable.ic_vec_down_d);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            drawable.setColorFilter(getResources().getColor(R.color.line_black), PorterDuff.Mode.SRC_ATOP);
            tv_loca.setCompoundDrawables(null, null, drawable, null);
        } else {
            getChildFragmentManager()
                    .beginTransaction()
                    .show(positionListFragment)
                    .hide(positionInfoFragment)
                    .commit();
            Drawable drawable = getResources().getDrawable(R.drawable.ic_vec_up_d);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            drawable.setColorFilter(getResources().getColor(R.color.line_black), PorterDuff.Mode.SRC_ATOP);
            tv_loca.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Keeps the field and the label in step; every change of city in this class goes through here.
     */
    public void setCity(String city) {
        this.city = city;
        tv_loca.setText(city);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under CITY in onActivityCreated when the fragment is recreated.
        outState.putString(CITY, city);
        outState.putParcelable(POSITION_INFO, positionInfo);
    }
}
