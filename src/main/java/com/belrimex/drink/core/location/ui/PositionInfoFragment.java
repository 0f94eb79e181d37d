/*
 * Shows the current position, saved addresses and nearby places from PositionInfoPresenter, and
 * turns a tap into a new current location. locationSuccess builds the adapter, and itemClick reads
 * the same PositionInfo to decide between relocating, toggling the address rows and picking a
 * nearby place. Relocation answers through locationSuc, and both paths end in choose.
 */
package com.belrimex.drink.core.location.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.belrimex.drink.R;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.fragment.BaseFragment;
import com.belrimex.drink.core.location.adapter.InfoRecyAdapter;
import com.belrimex.drink.core.location.presenter.PositionInfoPresenter;
import com.belrimex.drink.core.location.view.PositionInfoView;
import com.belrimex.drink.data.bean.Address;
import com.belrimex.drink.data.bean.PositionInfo;
import com.belrimex.drink.event.MessageEvent;
import com.belrimex.drink.util.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前位置、收货地址(最多3条，可展开)和附近地点；点当前位置(重新定位)或附近地点即设为当前位置
 */
public class PositionInfoFragment extends BaseFragment implements PositionInfoView, InfoRecyAdapter.OnItemClickListener {

    private RecyclerView rv;
    private InfoRecyAdapter adapter;
    private PositionInfoPresenter presenter;

    public static PositionInfoFragment newInstance() {
        return new PositionInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_position_info, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rv = getView().findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        presenter = new PositionInfoPresenter(this, getContext());
        presenter.getInfo(getApp().getUser_2());
    }

    @Override
    public void locationSuccess(PositionInfo positionInfo) {
        adapter = new InfoRecyAdapter(positionInfo);
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);
    }

    @Override
    public void itemClick(int position, PositionInfo info) {
        // history is the number of address rows now shown; it fixes where the toggle row and the
        // nearby places start.
        int history = info.getData().size();
        // Row 0 is the current position; tapping it starts a new fix that ends in locationSuc or
        // locationFail.
        if (position == 0) {
            presenter.getLocation();
        } else if (adapter.getItemViewType(position) == 3) {
            // 加载更多/收起
            List<Address> all = info.getAddressList().getData();
            // With 3 rows shown the full list is swapped in, otherwise it is cut back to the first
            // 3; a copy is stored each time.
            info.setData(new ArrayList<>(history == 3 ? all : all.subList(0, 3)));
            adapter.nearbyShow = false;
            adapter.notifyDataSetChanged();
        } else if (position > history) {
            // Rows after the addresses are nearby places; the index drops row 0, the address rows
            // and the toggle row if one sits right after them. With 3 addresses and a toggle row,
            // position 6 maps to 6 - 1 - 3 - 1 = 1.
            PoiInfo poi = info.getPoiInfos().get(position - 1 - history - (adapter.getItemViewType(history + 1) == 3 ? 1 : 0));
            choose(poi.location.latitude, poi.location.longitude, poi.name, getApp().getUser_2().getData().getCity());
        }
    }

    /**
     * The app location and the saved "currentCity" are updated before the MessageEvent goes out,
     * and the activity is finished last.
     */
    private void choose(double lat, double lng, String info, String city) {
        getApp().updateLocation(lat, lng, info, city);
        PreferencesUtils.getInstance(getActivity().getPackageName()).putString("currentCity", city);
        EventBus.getDefault().post(new MessageEvent(city));
        getActivity().finish();
    }

    @Override
    public void locationSuc(BDLocation location) {
        // An empty street number is replaced by "附近", so the label reads street plus "附近" instead
        // of a bare street name.
        choose(location.getLatitude(), location.getLongitude()
                , location.getAddress().street + (location.getAddress().streetNumber.equals("") ? "附近" : location.getAddress().streetNumber)
                , location.getAddress().city);
    }

    @Override
    public void locationFail(BaseError error) {
        toastMsg(error.getMessage());
    }

    @Override
    public void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }
}
