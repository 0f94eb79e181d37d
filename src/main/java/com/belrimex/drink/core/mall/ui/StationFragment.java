/*
 * Shows a list of delivery stations passed in through the fragment arguments, together with an fId
 * value that is passed on to the list adapter. newInstance packs both into a Bundle. onViewCreated
 * looks up the views and sets up the toolbar. onActivityCreated runs after it, so rv is already
 * set when it reads the arguments and attaches the adapter. Tapping a station posts that
 * Service.DataBean on EventBus and pops this fragment off the back stack. Subscribers get the
 * selection from the event, not through a return value.
 */
package com.belrimex.drink.core.mall.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.fragment.BaseFragment;
import com.belrimex.drink.base.recyadapter.EnBaseRecyAdapter;
import com.belrimex.drink.core.mall.adapter.StationRecyAdapter;
import com.belrimex.drink.data.bean.Service;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StationFragment extends BaseFragment {
    public static final String STATIONS = "stations";
    public static final String FID = "fId";
    private RecyclerView rv;
    private Toolbar tb;
    private TextView tv_tb;
    private List<Service.DataBean> list;
    private int fid;

    public static StationFragment newInstance(List<Service.DataBean> list, int fId) {
        StationFragment stationFragment = new StationFragment();
        Bundle bundle = new Bundle();
        // The cast needs the caller's list to be an ArrayList whose elements are Parcelable; any
        // other List implementation fails here with a ClassCastException.
        bundle.putParcelableArrayList(STATIONS, (ArrayList<? extends Parcelable>) list);
        bundle.putInt(FID, fId);
        stationFragment.setArguments(bundle);
        return stationFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_station, container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv = view.findViewById(R.id.rv);
        tb = view.findViewById(R.id.tb);
        tv_tb = view.findViewById(R.id.tv_tb);
        // Toolbar title text, shown as written.
        tv_tb.setText("选择配送水站");
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation pops the back stack without posting anything, so subscribers see
                // no selection.
                getFragmentManager().popBackStack();
            }
        });
        // Shifts the toolbar's content down by getBarHeight(), so it sits below that height at the
        // top of the screen.
        tb.setPadding(0, getBarHeight(), 0, 0);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here rather than in onViewCreated; this works because the Bundle was
        // set by newInstance before the fragment was attached.
        list = getArguments().getParcelableArrayList(STATIONS);
        fid = getArguments().getInt(FID);
        StationRecyAdapter stationRecyAdapter = new StationRecyAdapter(list, fid);
        rv.setAdapter(stationRecyAdapter);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        stationRecyAdapter.settOnItemClickListener(new EnBaseRecyAdapter.OnItemClickListener<Service.DataBean>() {
            @Override
            public void itemClick(int position, Service.DataBean s) {
                // The selected station object itself is the event; it is posted before the pop, so
                // subscribers receive it while this fragment is still on the stack.
                EventBus.getDefault().post(s);
                getFragmentManager().popBackStack();

            }

            @Override
            public void bottomClick() {

            }
        });
    }

}
