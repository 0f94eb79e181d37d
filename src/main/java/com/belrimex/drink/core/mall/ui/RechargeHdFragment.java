/*
 * Shows the recharge promotion list and, for a logged-in user, a header with the stored user name
 * and the account balance. The presenter is asked for the rebate list with the app's stored
 * latitude and longitude when the view is created, on every resume and on pull-to-refresh. The
 * presenter answers through getRebateList(List), which replaces both the kept list and the adapter
 * contents. The balance comes from a separate xUtils POST that is signed with values stored in the
 * "loginUser" preferences. A login event shows the header again, and tapping an item either asks
 * for login or marks that item and opens the detail screen.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.fragment.BaseMvpFragment;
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

/**
 * 类描述：充值活动
 */
public class RechargeHdFragment extends BaseMvpFragment<RechargeHdPresenter>
        implements View.OnClickListener, RechargeHdContract.View, SwipeRefreshLayout.OnRefreshListener, CzhdListAdapter.OnListItemClickListener {

    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_yu_e)
    TextView tv_yu_e;
    @BindView(R.id.tv_other_recharge)
    TextView tv_other_recharge;
    @BindView(R.id.refresh)
    AutoSwipeRefreshLayout mRefresh;
    @BindView(R.id.recy)
    LoadRecycleView mRecy;

    private CzhdListAdapter mCzhdListAdapter;
    /**
     * The list last delivered by the presenter; clickRecharge looks items up in it by adapter
     * position, so it must match what the adapter shows, which is why refreshAll is given this
     * same list.
     */
    private List<RechargeHdBean> mRechargeHdBeanList = new ArrayList<>();

    public static RechargeHdFragment newInstance() {
        RechargeHdFragment fragment = new RechargeHdFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so login events still arrive while the
        // view is destroyed; the handler checks rl_top for that case.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recharge_hd,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData asks the presenter for the list and the result
        // is handed to mCzhdListAdapter, which initView creates.
        initView();
        initData();
    }

    @Override
    protected RechargeHdPresenter initPresenter() {
        return new RechargeHdPresenter();
    }

    private void initView(){
        mRefresh.setOnRefreshListener(this);
        mCzhdListAdapter = new CzhdListAdapter(getActivity());
        mRecy.setAdapter(mCzhdListAdapter);
        mRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecy.addItemDecoration(new LineItemDecoration(
                getContext(),
                1,
                DisplayUtil.dp2px(getContext(), 0f),
                ContextCompat.getColor(getActivity(), R.color.transparent)));
        mCzhdListAdapter.setOnListItemClickListener(this);
    }

    private void initData(){
        // OR-ing with the current flags adds the underline and keeps whatever paint flags are
        // already set.
        tv_other_recharge.getPaint().setFlags(tv_other_recharge.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_other_recharge.setOnClickListener(this);
        // When logged out, the header is hidden and no balance request is sent.
        boolean isLogined = getApp().getUser_2().getData().isLogIn();
        if (!isLogined){
            rl_top.setVisibility(View.GONE);
        }else{
            // The user name is read from the "loginUser" preferences and is "" when nothing is
            // stored.
            String username = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE)
                    .getString("username","");
            tv_phone.setText(username);
            rl_top.setVisibility(View.VISIBLE);
            goToCheckPhoneIsExist();
        }
        //获取返利活动
        String lat = String.valueOf(MyApp.getInstance().getUser_2().getData().getLat());//纬度
        String lng = String.valueOf(MyApp.getInstance().getUser_2().getData().getLng());//经度
        // onResume runs right after this and requests the list again, so both requests are issued
        // when the fragment first appears.
        mPresenter.getRebateList(lat,lng);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_other_recharge:
                startActivity(new Intent(getActivity(),OtherRechargeDetailActivity.class));
                break;

            default:
                break;
        }
    }

    private void goToCheckPhoneIsExist(){
        // The loading indicator is closed in onSuccess and onError; onCancelled and onFinished
        // leave it as it is.
        showLoad();
        //获取存取中的loginUser
        SharedPreferences s = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        // Stored credentials default to "" when absent and are sent as POST body parameters.
        String ak = s.getString("ak","");
        String sn = s.getString("sn","");

        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Ticket.ticket_index));
        params.addBodyParameter("ak",ak);
        params.addBodyParameter("sn",sn);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try{
                    // Dismissing before parsing means a malformed response, caught below, still
                    // closes the indicator.
                    dismissLoad();
                    JSONObject jo = new JSONObject(result);
                    String status = jo.getString("status");
                    String message = jo.getString("message");

                    // The balance text changes only when status is "200" and message is "OK";
                    // otherwise it keeps its previous value, and JSON or number errors are caught
                    // and printed.
                    if (status.equals("200") && message.equals("OK")){
                        String data = jo.getString("data");
                        JSONObject jo2 = new JSONObject(data);
                        String balance = jo2.getString("balance");//余额
                        // The string is parsed to a float before formatting; for example, "12.5"
                        // becomes 12.5f, is passed to DoubleUtil.formatMoney and is shown after
                        // "¥".
                        float money = Float.parseFloat(balance);
                        tv_yu_e.setText("¥" + DoubleUtil.formatMoney(money,true));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoad();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        String lat = String.valueOf(MyApp.getInstance().getUser_2().getData().getLat());//纬度
        String lng = String.valueOf(MyApp.getInstance().getUser_2().getData().getLng());//经度
        mPresenter.getRebateList(lat,lng);
    }

    @Override
    public void onRefresh() {
        String lat = String.valueOf(MyApp.getInstance().getUser_2().getData().getLat());//纬度
        String lng = String.valueOf(MyApp.getInstance().getUser_2().getData().getLng());//经度
        mPresenter.getRebateList(lat,lng);
    }

    @Override
    public void getRebateList(List<RechargeHdBean> data) {
        mRechargeHdBeanList = data;
        // Stops the spinner started by a pull-to-refresh.
        mRefresh.setRefreshing(false);
        mRecy.setLoadMoreAble(false);
        // Computed from the old adapter size before refreshAll. A previous size of 1 or 2 gives
        // true and forces a requestLayout after the swap; a previous size of 0 or 3 gives false.
        boolean isChange = mCzhdListAdapter.getList().size() <= 2 && mCzhdListAdapter.getList().size() > 0;
        mCzhdListAdapter.refreshAll(mRechargeHdBeanList);
        if (isChange){
            mRecy.requestLayout();
        }
        mCzhdListAdapter.loadFinish(3);
    }

    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent event){
        // The header, with the stored user name, is shown and the balance fetched only if the app
        // state agrees the user is logged in.
        // Without a view, the header and balance are set up by initData when the view is created.
        if (rl_top != null && MyApp.getInstance().getUser_2().getData().isLogIn()){
            tv_phone.setText(getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE)
                    .getString("username",""));
            rl_top.setVisibility(View.VISIBLE);
            goToCheckPhoneIsExist();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void clickRecharge(RechargeHdBean rechargeHdBean,int position) {
        Intent intent = new Intent();
        // Logged out: an explicit broadcast, addressed by class name within this package, goes to
        // the login receiver, and no item is marked.
        if (!getApp().getUser_2().getData().isLogIn()){
            intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
            getContext().sendBroadcast(intent);
        }else{
            // Afterwards exactly one item, the one at position, is chosen; the list handed to the
            // detail screen carries this marking.
            for (int i = 0; i < mRechargeHdBeanList.size(); i++) {
                if(i == position){
                    mRechargeHdBeanList.get(i).setChosen(true);
                }else{
                    mRechargeHdBeanList.get(i).setChosen(false);
                }
            }
            // An item whose use equals "1" is still marked as chosen but opens nothing.
            if(!mRechargeHdBeanList.get(position).getUse().equals("1")){
                RechargeDetailActivity.startActivity(getActivity(), mRechargeHdBeanList);
            }
        }

    }
}
