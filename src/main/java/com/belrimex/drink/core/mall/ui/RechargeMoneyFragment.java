/*
 * Shows the account balance and a two-column grid of recharge amounts. Views are looked up by hand
 * in onViewCreated. The balance comes from an xUtils POST signed with the stored "ak" and "sn" and
 * is fetched again on each RechargeEvent. The amount list comes from mDataManager as an Rx stream,
 * is requested on view creation and on every resume, and each result builds a new adapter. Tapping
 * an amount marks it as chosen and passes the whole list to RechargeDetailActivity.
 */
package com.belrimex.drink.core.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.fragment.RxFragment;
import com.belrimex.drink.core.mall.adapter.RechargeListAdapter;
import com.belrimex.drink.data.bean.Recharge;
import com.belrimex.drink.data.bean.RechargeBannerBean;
import com.belrimex.drink.event.RechargeEvent;
import com.belrimex.drink.util.link.LinkOperator;
import com.belrimex.drink.util.rx.CustomObserver;
import com.belrimex.drink.util.rx.RxUtils;

import io.reactivex.annotations.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 类描述：充值
 */
public class RechargeMoneyFragment extends RxFragment implements View.OnClickListener{

    private TextView tv_yu_e;
    private TextView tv_other_money;
    private RecyclerView rv_money;
    private LinkOperator mOperator;

    private List<RechargeBannerBean> mRechargeBannerBeans = new ArrayList<>();

    public static RechargeMoneyFragment newInstance(){
        // The arguments bundle is empty, and nothing in this class reads it.
        Bundle args = new Bundle();
        RechargeMoneyFragment fragment = new RechargeMoneyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, so RechargeEvent refreshes the balance for the
        // whole life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recharge_money,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_yu_e = view.findViewById(R.id.tv_yu_e);
        rv_money = view.findViewById(R.id.rv_money);
        tv_other_money = view.findViewById(R.id.tv_other_money);
        // OR-ing adds the underline and keeps the existing paint flags.
        tv_other_money.getPaint().setFlags(tv_other_money.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_other_money.setOnClickListener(this);

        // The list is requested here and again in onResume, which follows, so two list requests go
        // out on first display.
        goToCheckPhoneIsExist();
        getRechargeList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_other_money:
                startActivity(new Intent(getActivity(),OtherRechargeDetailActivity.class));
                break;

            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        getRechargeList();
    }

    private void getRechargeList(){

        // Unlike the promotion fragment's presenter call, longitude is passed before latitude
        // here, after a null first argument.
        mDataManager.getRechargeList(null,String.valueOf(MyApp.getInstance().getUser_2().getData().getLng())
                ,String.valueOf(MyApp.getInstance().getUser_2().getData().getLat())).compose(RxUtils.ioToMain(this))
                .subscribe(new CustomObserver<List<Recharge.MoneyBean>>(mCompositeDisposable,this) {
                    @Override
                    public void onNext(@NonNull final List<Recharge.MoneyBean> moneys) {
                        // Each result replaces the grid's adapter and layout manager, so a resume
                        // rebuilds the grid rather than updating the old adapter.
                        RechargeListAdapter rechargeListAdapter = new RechargeListAdapter(R.layout.recharge_list_item,moneys);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
                        rv_money.setLayoutManager(gridLayoutManager);
                        rv_money.setAdapter(rechargeListAdapter);
                        rv_money.requestLayout();
                        rechargeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Afterwards exactly one amount, the tapped one, is chosen; the
                                // detail screen finds the choice through this flag.
                                for (int i = 0; i < moneys.size(); i++) {
                                    if(i == position){
                                        moneys.get(i).setChosen(true);
                                    }else{
                                        moneys.get(i).setChosen(false);
                                    }
                                }

                                if(adapter != null){
                                    adapter.notifyDataSetChanged();
                                }
                                Intent intent = new Intent(getActivity(),RechargeDetailActivity.class);
                                // The whole list goes in the "moneys" extra, not just the tapped
                                // item.
                                intent.putExtra("moneys",(Serializable)moneys);
                                startActivity(intent);
                            }
                        });

                    }
                });
    }



    private void goToCheckPhoneIsExist(){
        showLoad();
        //获取存取中的loginUser
        SharedPreferences s = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        String ak = s.getString("ak","");
        String sn = s.getString("sn","");

        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Ticket.ticket_index));
        params.addBodyParameter("ak",ak);
        params.addBodyParameter("sn",sn);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try{
                    // Dismissing before parsing means a parse failure still closes the indicator.
                    dismissLoad();
                    JSONObject jo = new JSONObject(result);
                    String status = jo.getString("status");
                    String message = jo.getString("message");

                    if (status.equals("200") && message.equals("OK")){
                        String data = jo.getString("data");
                        JSONObject jo2 = new JSONObject(data);
                        String balance = jo2.getString("balance");//余额
                        // The balance string is shown unformatted, so "12.5" is displayed as
                        // "¥12.5", whereas RechargeHdFragment formats it.
                        tv_yu_e.setText("¥" + balance);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoad();
                ex.printStackTrace();

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Subscribe
    public void onRechargeEvent(RechargeEvent event){
        // Any recharge event triggers a fresh balance request.
        goToCheckPhoneIsExist();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
