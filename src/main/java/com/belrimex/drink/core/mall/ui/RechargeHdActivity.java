/*
 * Lists recharge promotions and, for a logged-in user, shows the stored user name and the current
 * balance. onCreate registers with EventBus, wires the list's refresh and click listeners, then
 * fills the header and asks the presenter for promotions by the user's latitude and longitude. The
 * presenter's answer arrives in getRebateList, which stores the list that clickRecharge later
 * reads by position. The balance comes from a separate HTTP post in goToCheckPhoneIsExist, which
 * is repeated when a LoginSuccessEvent arrives.
 */
package com.belrimex.drink.core.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.activity.BaseMvpActivity;
import com.belrimex.drink.core.mall.adapter.CzhdListAdapter;
import com.belrimex.drink.core.mall.presenter.RechargeHdContract;
import com.belrimex.drink.core.mall.presenter.RechargeHdPresenter;
import com.belrimex.drink.data.bean.RechargeHdBean;
import com.belrimex.drink.event.LoginSuccessEvent;
import com.belrimex.drink.util.DisplayUtil;
import com.belrimex.drink.util.DoubleUtil;
import com.belrimex.drink.widget.AutoSwipeRefreshLayout;
import com.belrimex.drink.widget.recycleview2.LineItemDecoration;
import com.belrimex.drink.widget.recycleview2.LoadRecycleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RechargeHdActivity extends BaseMvpActivity<RechargeHdPresenter> implements View.OnClickListener, RechargeHdContract.View, SwipeRefreshLayout.OnRefreshListener, CzhdListAdapter.OnListItemClickListener {

    @BindView(R.id.recy)
    LoadRecycleView mRecy;
    @BindView(R.id.refresh)
    AutoSwipeRefreshLayout mRefresh;
    private CzhdListAdapter mCzhdListAdapter;
    private List<RechargeHdBean> mRechargeHdBeanList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be paired with the unregister in onDestroy; onLoginSuccessEvent is delivered
        // only while the activity is registered.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected RechargeHdPresenter injectPresenter() {
        return new RechargeHdPresenter();
    }

    private void initView() {
        mRefresh.setOnRefreshListener(this);
        mCzhdListAdapter = new CzhdListAdapter(this);
        mRecy.setAdapter(mCzhdListAdapter);
        mRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        // A zero-height transparent divider keeps the items flush, with no visible line between
        // them.
        mRecy.addItemDecoration(new LineItemDecoration(getContext(), LinearLayoutManager.VERTICAL,
                DisplayUtil.dp2px(getContext(), 0f), ContextCompat.getColor(this, R.color.transparent)));
        mCzhdListAdapter.setOnListItemClickListener(this);
    }

    private void initData() {
        // ORing in the underline flag keeps the paint's existing flags instead of replacing them.
        tv_other_recharge.getPaint().setFlags(tv_other_recharge.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_other_recharge.setOnClickListener(this);

        titlebar_back.setOnClickListener(this);
        titlebar_name.setText("充值活动");
        // Guests get no header row and no balance request; logged-in users see the name stored
        // under loginUser.
        if (!getApp().getUser_2().getData().isLogIn()) {
            findViewById(R.id.rl_top).setVisibility(View.GONE);
        } else {
            SharedPreferences loginSP = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
            String user_name = loginSP.getString("username", "");
            tv_phone.setText(user_name);
            findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
            goToCheckPhoneIsExist();
        }
        // The promotion list is requested whether or not the user is logged in, using the location
        // held on the app's user data.
        mPresenter.getRebateList(String.valueOf(MyApp.getInstance().getUser_2().getData().getLat()), String.valueOf(MyApp.getInstance().getUser_2().getData().getLng()));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.titlebar_back:
                onBackPressed();
                break;
            case R.id.tv_other_recharge:
                startActivity(new Intent(this, OtherRechargeDetailActivity.class));
                break;
            default:
                break;
        }
    }

    @BindView(R.id.titlebar_back)
    ImageView titlebar_back;
    @BindView(R.id.titlebar_name)
    TextView titlebar_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_yu_e)
    TextView tv_yu_e;
    @BindView(R.id.tv_other_recharge)
    TextView tv_other_recharge;

    /*查询当前会员信息并显示余额*/
    private void goToCheckPhoneIsExist() {
        // The loading indicator is dismissed in onSuccess, onError and onCancelled.
        showLoad();
        // ak and sn default to empty strings when nothing is stored, and they are sent as they
        // are.
        SharedPreferences loginSP = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        String ak = loginSP.getString("ak", "");
        String sn = loginSP.getString("sn", "");

        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Ticket.ticket_index));
        params.addBodyParameter("ak", ak);
        params.addBodyParameter("sn", sn);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // Because dismissal comes first inside the try, the indicator still goes away
                    // when the JSON parsing below throws.
                    dismissLoad();
                    JSONObject resultJson = new JSONObject(result);
                    String status = resultJson.getString("status");
                    String message = resultJson.getString("message");
                    // The balance is shown only when both status and message match; any other
                    // reply leaves the previous text in place.
                    if (status.equals("200") && message.equals("OK")) {
                        String data = resultJson.getString("data");
                        JSONObject dataJSON = new JSONObject(data);
                        // data is itself a JSON string and is parsed a second time; a non-numeric
                        // balance throws NumberFormatException, which the catch below only prints.
                        tv_yu_e.setText("¥" + DoubleUtil.formatMoney(Float.parseFloat(dataJSON.getString("balance")), true));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoad();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissLoad();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public int setView() {
        return R.layout.activity_recharge_hd;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs each time the activity returns to the foreground, including right after
        // onCreate.
        mPresenter.getRebateList(String.valueOf(MyApp.getInstance().getUser_2().getData().getLat()), String.valueOf(MyApp.getInstance().getUser_2().getData().getLng()));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh sends the same request; the spinner is stopped in getRebateList.
        mPresenter.getRebateList(String.valueOf(MyApp.getInstance().getUser_2().getData().getLat()), String.valueOf(MyApp.getInstance().getUser_2().getData().getLng()));
    }

    @Override
    public void getRebateList(List<RechargeHdBean> rechargeHdBeanList) {
        // Stores the presenter's list reference; clickRecharge later indexes into this list with
        // the clicked position.
        this.mRechargeHdBeanList = rechargeHdBeanList;
        mRefresh.setRefreshing(false);
        mRecy.setLoadMoreAble(false);
        // Measured on the old list before refreshAll. One or two previous items give true, for
        // example 2, while 0 items or 3 or more give false. Only when it is true is a relayout
        // requested after the refresh.
        boolean isLayout = mCzhdListAdapter.getList().size() <= 2 && mCzhdListAdapter.getList().size() > 0;
        mCzhdListAdapter.refreshAll(mRechargeHdBeanList);
        if (isLayout) {
            mRecy.requestLayout();
        }
        mCzhdListAdapter.loadFinish(3);
    }

    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        // This checks the login state again instead of trusting the event alone. tv_phone is
        // written from the stored user name.
        if (MyApp.getInstance().getUser_2().getData().isLogIn()) {
            SharedPreferences loginSP = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
            tv_phone.setText(loginSP.getString("username", ""));
            findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
            goToCheckPhoneIsExist();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void clickRecharge(RechargeHdBean bean ,int position) {
        Intent intent = new Intent();
        // Guests are sent to login through an explicit broadcast to the LogInReceiver class in
        // this package, and no detail page opens.
        if (!getApp().getUser_2().getData().isLogIn()) {
            intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
            getContext().sendBroadcast(intent);
        } else {
            // Only the bean at position ends up chosen, so the whole list passed on carries the
            // selection.
            for (int i = 0; i < mRechargeHdBeanList.size(); i++) {
                if (i == position) {
                    mRechargeHdBeanList.get(i).setChosen(true);
                } else {
                    mRechargeHdBeanList.get(i).setChosen(false);
                }
            }
            // Beans whose use value is "1" are marked but do not open RechargeDetailActivity;
            // position must be a valid index into the stored list, or get() throws.
            if (!mRechargeHdBeanList.get(position).getUse().equals("1")) {
                RechargeDetailActivity.startActivity(this, mRechargeHdBeanList);
            }
        }
    }
}
