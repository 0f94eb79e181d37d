/*
 * Shows the paged list of ratings for one goods item. newInstance stores the goods id in the
 * arguments, and onActivityCreated sets up the toolbar and asks RatePresenter for page 0. The
 * presenter answers through getRateSuccess or getRateFail. The first successful answer builds the
 * adapter and computes the last page index from the total row count, and later answers append to
 * it. pageNum holds the page that the next load call asks for, and load is triggered by the list's
 * load-more listener.
 */
package com.belrimex.drink.core.mall.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belrimex.drink.R;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.fragment.BaseFragment;
import com.belrimex.drink.core.mall.adapter.RateRecyAdapter;
import com.belrimex.drink.core.mall.presenter.RatePresenter;
import com.belrimex.drink.core.mall.view.RateView;
import com.belrimex.drink.data.bean.GoodsRateList;
import com.belrimex.drink.widget.recycleview.EnRecycleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_rate)
public class RateFragment extends BaseFragment implements RateView, EnRecycleView.LoadMore {
    private static final String TAG = "RateFragment";
    @ViewInject(R.id.tb)
    private Toolbar tb;
    @ViewInject(R.id.tv_tb)
    private TextView tv_tb;
    @ViewInject(R.id.rv_rate)
    private EnRecycleView rv_rate;
    private int gId;
    private RatePresenter ratePresenter;
    private RateRecyAdapter rateRecyAdapter;
    private int pageNum;
    private int maxPageNum;
    private int pageSize;

    public static RateFragment newInstance(int goodsId) {
        RateFragment rateFragment = new RateFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in onActivityCreated; creating the fragment without
        // newInstance leaves getArguments() null there.
        bundle.putInt("gId", goodsId);
        rateFragment.setArguments(bundle);
        return rateFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tb.setNavigationIcon(R.drawable.ic_vec_back_d);
        tb.setPadding(0,getBarHeight(),0,0);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        tv_tb.setText("全部评论");
        gId = getArguments().getInt("gId");
        ratePresenter = new RatePresenter(this);
        pageSize = 20;
        ratePresenter.getRate(getApp().getUser_2(), gId, null, null, pageNum, pageSize);
    }

    @Override
    public void getRateSuccess(GoodsRateList rateList) {
        if (rateRecyAdapter == null && pageNum == 0) {
            // maxPageNum is the zero-based index of the last page. For example, 45 rows give 45/20
            // = 2 (pages 0 to 2), 40 rows give 40/20 - 1 = 1 (pages 0 to 1), and 0 rows give -1,
            // which sends control straight to the finishing branch below.
            if (Integer.parseInt(rateList.getRows()) % pageSize == 0) {
                maxPageNum = Integer.parseInt(rateList.getRows()) / pageSize - 1;
            } else {
                maxPageNum = Integer.parseInt(rateList.getRows()) / pageSize;
            }
            rateRecyAdapter = new RateRecyAdapter(rateList.getData(), getContext());
            rv_rate.setAdapter(rateRecyAdapter);
            rv_rate.setLayoutManager(new LinearLayoutManager(getContext()));
            rv_rate.addItemDecoration(new DividerItemDecoration(getContext(), 1));
            rv_rate.setLoadMore(this);
            rateRecyAdapter.setBottomView(rv_rate);
        } else if (rateRecyAdapter != null && pageNum == 0) {
            rateRecyAdapter.refreshAll(rateList.getData());
        } else {
            rateRecyAdapter.addData(rateList.getData(), 0);
        }
        // pageNum advances only while pages remain. On the last page, load-more is switched off
        // and the adapter is told loading has finished.
        if (pageNum < maxPageNum) {
            pageNum++;
            rv_rate.setLoadF(true);
        } else {
            rv_rate.setLoadF(false);
            rateRecyAdapter.finishLoad(1);
        }
    }

    @Override
    public void getRateFail(BaseError error) {
        Log.d(TAG, "getRateFail: " + error.toString());
        if (getContext() != null) {
            Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
        }
        // Before the first success there is no adapter or load-more listener, so only later
        // failures re-enable loading; pageNum was not advanced, so the next load asks for the same
        // page again.
        if (rateRecyAdapter != null) {
            rv_rate.setLoadF(true);
        }
    }

    @Override
    public void load() {
        // pageNum was already incremented by the previous success, so this requests the following
        // page with the same goods id and page size.
        ratePresenter.getRate(getApp().getUser_2(), gId, null, null, pageNum, pageSize);
    }
}
