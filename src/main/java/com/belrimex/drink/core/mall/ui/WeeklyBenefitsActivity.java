/*
 * Weekly specials screen. onCreate sets the title, the back-button listener and the
 * pull-to-refresh listener, then requests the list from the presenter. The presenter's callback,
 * getWeeklyBenefitsList, fills the RecyclerView and stops the refresh spinner. Pulling to refresh
 * repeats the same request. Tapping an item opens ProductDetailActivity for that product. setView
 * supplies the layout and injectPresenter supplies the presenter instance; the view fields are
 * filled by WeeklyBenefitsActivity_ViewBinding.
 */
package com.belrimex.drink.core.mall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.activity.BaseMvpActivity;
import com.belrimex.drink.core.mall.adapter.WeeklyBenefitsFatherAdapter;
import com.belrimex.drink.core.mall.presenter.WeeklyBenefitsContract;
import com.belrimex.drink.core.mall.presenter.WeeklyBenefitsPresenter;
import com.belrimex.drink.data.bean.WeeklyBenefitInfoBean;
import com.belrimex.drink.widget.AutoSwipeRefreshLayout;

import java.util.List;

public class WeeklyBenefitsActivity extends BaseMvpActivity<WeeklyBenefitsPresenter> implements WeeklyBenefitsContract.View, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, WeeklyBenefitsFatherAdapter.OnItemClickListener {

    @BindView(R.id.recy)
    RecyclerView mRecy;
    @BindView(R.id.refresh)
    AutoSwipeRefreshLayout mRefresh;
    @BindView(R.id.titlebar_back)
    ImageView titlebar_back;
    @BindView(R.id.titlebar_name)
    TextView titlebar_name;

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, WeeklyBenefitsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView uses the bound view fields, so they must be set by the time it runs. It comes
        // before initData, so the refresh listener is attached before the first load starts.
        initView();
        initData();
    }

    private void initView() {
        titlebar_name.setText("每周特惠");
        titlebar_back.setOnClickListener(this);
        mRefresh.setOnRefreshListener(this);
    }

    private void initData() {
        mPresenter.getWeeklyBenefitsList();
    }

    @Override
    protected WeeklyBenefitsPresenter injectPresenter() {
        return new WeeklyBenefitsPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                // The title-bar back icon behaves like the system back button.
                onBackPressed();
                break;
        }
    }

    @Override
    public void getWeeklyBenefitsList(List<WeeklyBenefitInfoBean> list) {
        // Each result builds a new adapter and layout manager, replacing the whole list instead of
        // updating it.
        WeeklyBenefitsFatherAdapter mAdapter = new WeeklyBenefitsFatherAdapter(this, list);
        mAdapter.OnItemClickListener(this);
        mRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecy.setAdapter(mAdapter);
        mRecy.setHasFixedSize(true);
        mRecy.setNestedScrollingEnabled(false);
        mRecy.requestLayout();
        // Ends the pull-to-refresh spinner once the new list is shown.
        mRefresh.setRefreshing(false);
    }

    @Override
    public int setView() {
        return R.layout.activity_weekly_benefits;
    }

    @Override
    public void onRefresh() {
        // Same request as the first load; its result comes back through getWeeklyBenefitsList.
        mPresenter.getWeeklyBenefitsList();
    }

    @Override
    public void onItemClick(WeeklyBenefitInfoBean info) {
        Intent intent = new Intent(getContext(), ProductDetailActivity.class);
        // The product id is passed as an Integer extra under the key gId, which
        // ProductDetailActivity reads.
        intent.putExtra("gId", Integer.valueOf(info.getgId()));
        startActivity(intent);
    }

}
