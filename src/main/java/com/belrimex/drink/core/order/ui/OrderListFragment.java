/*
 * Shows a paged, pull-to-refresh list of orders for one status and passes item taps and order
 * actions to a presenter. Requests go out through getOrderList with the current page, and results
 * return through the view callbacks. Those callbacks replace the list for page 0 and append to it
 * otherwise. currentPosition records the row an action started from, so that a later cancel,
 * payment or appraisal result can update that row. Order events on the EventBus and becoming
 * visible both cause a reload from page 0.
 */
package com.belrimex.drink.core.order.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrimex.drink.R;
import com.belrimex.drink.base.fragment.LazyMvpFragment;
import com.belrimex.drink.core.order.adapter.OrderListAdapter;
import com.belrimex.drink.core.order.presenter.OrderListContract;
import com.belrimex.drink.core.order.presenter.OrderListPresenter;
import com.belrimex.drink.data.bean.Order;
import com.belrimex.drink.data.bean.Success;
import com.belrimex.drink.data.bean.Urge;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.event.OrderActionEvent;
import com.belrimex.drink.util.DisplayUtil;
import com.belrimex.drink.util.pay.RxPay;
import com.belrimex.drink.widget.AutoSwipeRefreshLayout;
import com.belrimex.drink.widget.dialog.AlertDialog;
import com.belrimex.drink.widget.popupwindow.AlertPopup;
import com.belrimex.drink.widget.recycleview2.LineItemDecoration;
import com.belrimex.drink.widget.recycleview2.LoadRecycleView;
import com.belrimex.drink.widget.recycleview2.adpter.ExpandAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderListFragment extends LazyMvpFragment<OrderListPresenter> implements OrderListContract.View,
        OrderListAdapter.OnOrderListItemClickListener, LoadRecycleView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, ExpandAdapter.OnExpandActionListener {
    private OrderListAdapter mAdapter;
    private LoadRecycleView mRecy;
    private AutoSwipeRefreshLayout mRefresh;
    /**
     * Status filter from the arguments; it is passed to the adapter and to every presenter
     * request.
     */
    private int status;
    /**
     * Set by itemClick and actionOrder before each presenter call; result callbacks act on this
     * index.
     */
    private int currentPosition;
    /**
     * Zero-based page index of the next request; it is reset to 0 by onRefresh and advanced only
     * after a full page arrives.
     */
    private int page; //当前页码
    private List<Order> orderList;
    private int phoneSelect;


    public static OrderListFragment newInstance(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key "status" must match the one written in newInstance; without arguments this line
        // fails before the default applies.
        status = getArguments().getInt("status", 0);
        // Registration here is paired with unregister in onDestroy, so events are received across
        // view recreation for the whole fragment life.
        EventBus.getDefault().register(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefresh = (AutoSwipeRefreshLayout) view.findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(this);
        mRecy = (LoadRecycleView) view.findViewById(R.id.recy);
        mRecy.setOnLoadMoreListener(this);
        mAdapter = new OrderListAdapter(status);
        mRecy.setAdapter(mAdapter);
        mRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecy.addItemDecoration(new LineItemDecoration(getContext(), 1, DisplayUtil.dp2px(getContext(), 8),
                getColor(R.color.bg_gray)));

        mAdapter.setOnOrderListItemClickListener(this);
        mAdapter.setOnExpandActionListener(this);

    }


    @Override
    protected void doFirstVisible() {
        mRefresh.setRefreshing(true);
        // Each time the fragment becomes visible, it shows the spinner and reloads page 0.
        onRefresh();
    }


    @Override
    protected void doVisible() {
        mRefresh.setRefreshing(true);
        onRefresh();
    }

    @Override
    protected void doInVisible() {

    }

    @Override
    protected OrderListPresenter initPresenter() {
        return new OrderListPresenter();
    }


    @Override
    public Fragment getFragment() {
        return this;
    }


    /**
     * 获取订单信息
     */
    @Override
    public void getOrderList(List<Order> orderList) {
        this.orderList = orderList;
        mRefresh.setRefreshing(false);
        if (page == 0) {
            mRefresh.setRefreshing(false);
            // The old size is taken before refreshAll replaces the rows: a list that held 1 or 2
            // rows gets a relayout after the swap.
            boolean shouldRestoreHeight = mAdapter.getList().size() <= 2 && mAdapter.getList().size() > 0;
            mAdapter.refreshAll(orderList);
            if (shouldRestoreHeight) {
                mRecy.requestLayout();
            }
        } else {
            mAdapter.insertRange(orderList);
        }

        // A page shorter than 10 rows is treated as the last. For example, 10 rows move page from
        // 0 to 1 and keep load-more on; a following reply of 4 rows is appended and load-more is
        // switched off with the page left at 1.
        if (orderList.size() < 10) {
            mRecy.setLoadMoreAble(false);
            mAdapter.loadFinish(1); //没更多数据
        } else {
            page++;
            mRecy.setLoadMoreAble(true);
            mAdapter.loadFinish(3);//还有更多数据
        }
    }


    @Override
    public void cancelResult(Success success) {
        if (success.isSuccess()) {
            // Removes the row recorded when the cancel was started, not one found by matching the
            // order.
            mAdapter.removeItem(currentPosition);
        } else {
            toastMsg("操作失败");
        }
    }

    @Override
    public void showCallDialog(final Order order, final OrderListPresenter.OnPhoneSelectListener onPhoneSelectListener) {

        SpannableStringBuilder stringBuilder = getKefu(new ForegroundColorSpan(getColor(R.color.colorPrimary)),
                new UnderlineSpan());
        new AlertDialog.Builder(getContext())
                .setTitle("电话咨询")
                .setMessage(stringBuilder)
                .setNegativeButton("取消", null)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The number passed to the listener is the same string appended to the
                        // dialog message in getKefu.
                        onPhoneSelectListener.phone("4000000000");
                    }
                }).create().show();


    }


    @NonNull
    private SpannableStringBuilder getKefu(ForegroundColorSpan colorSpan, UnderlineSpan
            underlineSpan) {
        String title = getString(R.string.kefu_phone);
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        builder.append("4000000000");
        // The color and underline span from the end of the title to the end of the text, so only
        // the appended number is styled.
        builder.setSpan(colorSpan, title.length(), builder.length(), Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(underlineSpan, title.length(), builder.length(), Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }


    @Override
    public void payResult(Integer isSuccess, Order order) {
        // Result codes other than the three RxPay values fall through with no action.
        switch (isSuccess) {
            case RxPay.FAIL: //支付失败
                showPayState(getString(R.string.pay_fail_try_again), order);
                break;
            case RxPay.SUCCESS:
                toastMsg("支付成功");
                // currentPosition still points to the row the payment started from, including
                // after a retry from showPayState.
                mAdapter.removeItem(currentPosition);
                break;
            case RxPay.CANCEL:
                showPayState(getString(R.string.pay_cancel_try_again), order);
                break;

        }
    }

    private void showPayState(String msg, final Order order) {
        new AlertPopup.Builder(getActivity())
                .setTitle(R.string.pay_fail)
                .setMessage(msg)
                .setNegative(getString(R.string.cancel), new AlertPopup.OnClickListener() {
                    @Override
                    public void onClick(int which) {

                    }
                })
                .setPositive(getString(R.string.pay_again), new AlertPopup.OnClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The retry repeats the pay action on the same order; currentPosition is
                        // not touched, so a later success removes the same row.
                        mPresenter.actionOrder(OrderListAdapter.PAY, order);
                    }
                })
                .build()
                .show(mRefresh);

    }

    @Override
    public void appraiseSuccess() {
        // The row's status id is changed locally and only that row is redrawn; no reload is made.
        mAdapter.getList().get(currentPosition).setOsId("11");
        mAdapter.refreshItem(currentPosition);
    }

    @Override
    public void urgeOrder(Urge urge) {
        toastMsg("亲，已经帮您催单啦！");
    }

    @Override
    public void showLoad() {

    }

    @Override
    public void itemClick(int position) {
        this.currentPosition = position;
        // The position is stored even when the list is empty, but no presenter call is made then.
        if (mAdapter.getList().size() == 0) {
            return;
        }
        mPresenter.itemClick(status, mAdapter.getList().get(position));
    }

    @Override
    public void actionOrder(int action, Order order, int position) {
        this.currentPosition = position;
        mPresenter.actionOrder(action, order);

    }


    @Override
    public void dismissLoad() {
        mRefresh.setRefreshing(false);
    }


    @Override
    public void onTakeException(@NonNull ComException exception) {
        super.onTakeException(exception);
    }


    @Override
    public void onTakeException(boolean showErrTip, @NonNull ComException exception) {
        // When no error tip is shown, the list tail is set to state -1, which onClickTail treats
        // as retryable.
        if (showErrTip) {
            super.onTakeException(showErrTip, exception);
        } else {
            mAdapter.loadFinish(-1);
        }
    }

    @Override
    public void onLoadMore() {
        // With 2 rows or fewer, a load-more becomes a full refresh from page 0 instead of
        // appending to the list.
        if (mAdapter.getList().size() <= 2) {
            mRefresh.setRefreshing(true);
            onRefresh();
        } else {
            getOrderList();
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        getOrderList();
    }

    @Subscribe
    public void OnOrderActionEvent(OrderActionEvent orderActionEvent) {
        // Only the visible page reloads; hidden pages reload through doVisible when they are shown
        // again.
        if (isVisible()) {
            onRefresh();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getOrderList() {
        // Uses the current page, so callers set page first (onRefresh sets it to 0); the tail then
        // shows the loading state 2 until a result or an error updates it.
        mPresenter.getOrderList(status, page);
        mAdapter.loadFinish(2); //正在加载
    }

    @Override
    public void onClickEmpty() {
        onRefresh();
    }

    @Override
    public void onClickTail() {
        // Tapping the tail retries only after a failed load (state -1); it does nothing while
        // loading or after the last page.
        if (mAdapter.getLoadFinishState() == -1) {
            onLoadMore();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1001 with an OK result, page 0 is fetched again without showing the refresh
        // spinner.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                page = 0;
                getOrderList();
            }
        }
    }
}
