/*
 * Shows the signed-in user's barrel deposit agreements in a pull-to-refresh list, with a no-data
 * text when the server returns none. onCreate registers with EventBus and wires the views before
 * the first load. initData does the fetch and is reused by swipe refresh and by
 * CancelAgreementEvent, so every reload runs the same request and view update. A successful result
 * replaces the adapter rows, and a row tap opens the agreement detail screen with that row's
 * list_id.
 */
package com.belrimex.drink.core.mine.barrel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.activity.RxActivity;
import com.belrimex.drink.core.mine.barrel.adapter.BarrelListAdapter;
import com.belrimex.drink.data.bean.BarrelListBean;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.event.CancelAgreementEvent;
import com.belrimex.drink.util.DisplayUtil;
import com.belrimex.drink.util.rx.RxUtils;
import com.belrimex.drink.widget.AutoSwipeRefreshLayout;
import com.belrimex.drink.widget.recycleview2.LineItemDecoration;
import com.belrimex.drink.widget.recycleview2.LoadRecycleView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBarrelListActivity extends RxActivity implements SwipeRefreshLayout.OnRefreshListener, BarrelListAdapter.OnListItemClickListener {
    @BindView(R.id.titlebar_back)
    ImageView titlebar_back;
    @BindView(R.id.titlebar_name)
    TextView titlebar_name;
    @BindView(R.id.refresh)
    AutoSwipeRefreshLayout mRefresh;
    @BindView(R.id.recy)
    LoadRecycleView mRecy;
    /**
     * Points at the most recent non-empty result; initData swaps in the returned list by reference
     * rather than copying into it.
     */
    private List<BarrelListBean> mBarrelListBeanList = new ArrayList<>();
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;

    private BarrelListAdapter mBarrelListAdapter;

    /**
     * Set from the "success" intent extra; it only decides whether the signing toast is shown.
     */
    private Boolean mSuccess = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration must be undone in onDestroy, or EventBus keeps a reference to the
        // finished activity and keeps delivering events to it.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    private void initView() {
        // A missing extra defaults to false, so no toast appears when the screen is opened without
        // it.
        mSuccess = getIntent().getBooleanExtra("success", false);
        if (mSuccess == true) {
            Toast.makeText(this, "押桶协议签约成功", Toast.LENGTH_SHORT).show();
        }
        titlebar_name.setText("我的押桶");
        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyBarrelListActivity.this.onBackPressed();
            }
        });
        mRefresh.setOnRefreshListener(this);
        mBarrelListAdapter = new BarrelListAdapter(this);
        mRecy.setAdapter(mBarrelListAdapter);
        mRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecy.addItemDecoration(new LineItemDecoration(getContext(), 1, DisplayUtil.dp2px(getContext(), 0), ContextCompat.getColor(this, R.color.transparent)));
        mBarrelListAdapter.setOnListItemClickListener(this);

    }

    private void initData() {
        // On an empty result the adapter keeps its previous rows, but the list view is hidden.
        mBarrelListBeanList.clear();
        // Requests the list for the current user's id only, with no page argument; errors go to
        // ComConsumer rather than to the success callback below.
        addDisposable(mDataManager.getBarrelList(String.valueOf(MyApp.getInstance().getUser_2().getData().getId()))
                .compose(RxUtils.ioToMain(this))
                .subscribe(new Consumer<List<BarrelListBean>>() {
                    @Override
                    public void accept(List<BarrelListBean> barrelListBeans) throws Exception {
                        // Stops the pull-to-refresh spinner on every successful response, empty or
                        // not.
                        mRefresh.setRefreshing(false);
                        // Load-more is turned off because the request has no next page to ask for.
                        mRecy.setLoadMoreAble(false);


                        if (barrelListBeans.size() > 0) {

                            mRecy.setVisibility(View.VISIBLE);
                            tv_no_data.setVisibility(View.GONE);


                            mBarrelListBeanList = barrelListBeans;
                            // Counts the adapter's old rows before refreshAll replaces them, and
                            // asks for a layout pass afterwards only when there were 1 or 2. For
                            // example, 2 old rows gives true, while 0 or 3 old rows give false.
                            boolean refresh = false;
                            if (mBarrelListAdapter.getList().size() <= 2 && mBarrelListAdapter.getList().size() > 0)
                                refresh = true;
                            mBarrelListAdapter.refreshAll(mBarrelListBeanList);
                            if (refresh) mRecy.requestLayout();
                            mBarrelListAdapter.loadFinish(3);
                        } else {

                            mRecy.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ComConsumer(this)));
    }

    @Override
    public int setView() {
        return R.layout.activity_my_barrel_list;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh repeats the same load used on creation.
        initData();
    }

    /**
     * Delivered on the main thread; when an agreement is cancelled elsewhere, this list reloads so
     * that row's status is current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancelAgreementEvent(CancelAgreementEvent cancelAgreementEvent) {
        initData();
    }

    @Override
    public void clickBarrel(BarrelListBean barrelListBean, int position) {
        // Uses the bean passed in by the adapter for the tapped row.
        BarrelAgreementDetailActivity.startActivity(this, barrelListBean.getList_id());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
