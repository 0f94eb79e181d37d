/*
 * Shows the city passed to newInstance, a relocation button and the full city list loaded by
 * PositionListPresenter, and hands every tap to an onPartClickListener supplied by the host. The
 * fragment makes no choice itself; with no listener set, taps are dropped.
 */
package com.belrimex.drink.core.location.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.fragment.BaseFragment;
import com.belrimex.drink.core.location.adapter.PositionRecyAdapterNew;
import com.belrimex.drink.core.location.presenter.PositionListPresenter;
import com.belrimex.drink.core.location.view.PositionListView;
import com.belrimex.drink.data.bean.CityByPinyin;

/**
 * 城市列表：当前城市、重新定位、按拼音排序的全部城市
 */
public class PositionListFragmentNew extends BaseFragment implements PositionListView, View.OnClickListener {

    private static final String CITY = "city";

    private TextView tv_city;
    private RecyclerView rv;
    /**
     * Set by the host through setPartClickListener and read at tap time, so it may be set before
     * or after the list loads.
     */
    private onPartClickListener partClickListener;

    public interface onPartClickListener {
        void itemClick(int position, CityByPinyin.AllcityBean allcityBean);

        void onClick(TextView v);

        void reLocationClick();
    }

    public static PositionListFragmentNew newInstance(String city) {
        PositionListFragmentNew fragment = new PositionListFragmentNew();
        Bundle args = new Bundle();
        args.putString(CITY, city);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPartClickListener(onPartClickListener partClickListener) {
        this.partClickListener = partClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_position_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_city = view.findViewById(R.id.tv_city_now);
        // The city text comes only from the arguments, so the fragment must be created through
        // newInstance, which puts it there.
        tv_city.setText(getArguments().getString(CITY));
        tv_city.setOnClickListener(this);
        view.findViewById(R.id.tv_relocation).setOnClickListener(this);
        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The presenter is not kept; its result arrives through getListSuccess or getListFail.
        new PositionListPresenter(this).getList(getContext());
    }

    @Override
    public void onClick(View v) {
        if (partClickListener == null) return;
        // Only the current-city text and the relocation button are wired to this method, so any
        // other click is the city text, passed on as tv_city.
        if (v.getId() == R.id.tv_relocation) {
            partClickListener.reLocationClick();
        } else {
            partClickListener.onClick(tv_city);
        }
    }

    @Override
    public void getListSuccess(CityByPinyin cityByPinyin) {
        PositionRecyAdapterNew adapter = new PositionRecyAdapterNew(cityByPinyin);
        // The wrapper checks partClickListener on every tap instead of copying it now, so a
        // listener set after loading still receives item clicks.
        adapter.setClickListener(new PositionRecyAdapterNew.OnItemClickListener() {
            @Override
            public void itemClick(int position, CityByPinyin.AllcityBean cityBean) {
                if (partClickListener != null) partClickListener.itemClick(position, cityBean);
            }
        });
        rv.setAdapter(adapter);
    }

    @Override
    public void getListFail(BaseError error) {
        toastMsg(error.getMessage());
    }
}
