/*
 * Hosts the recharge screen: a header with the logged-in user's name and balance above two tabs,
 * cash recharge and recharge card, whose pager adapter is attached in showInfo. Account data comes
 * from mDataManager.getClientInfo through getClientInfo. That call either fills the header or,
 * after a recharge, updates the balance, posts a RechargeEvent and shows the result popup. Child
 * fragments report recharge results through updateMoney. A LoginSuccessEvent from EventBus
 * triggers a fresh fetch, and the registration lasts from onCreate to onDestroy.
 */
package com.belrimex.drink.core.mall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.activity.RxActivity;
import com.belrimex.drink.core.mine.ui.MyWalletDetailActivity;
import com.belrimex.drink.data.bean.ClientInfoN;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.event.LoginSuccessEvent;
import com.belrimex.drink.event.RechargeEvent;
import com.belrimex.drink.util.DoubleUtil;
import com.belrimex.drink.util.ScreenUtils;
import com.belrimex.drink.util.rx.RxUtils;
import com.belrimex.drink.widget.popupwindow.BasePopup;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfitActivity extends RxActivity implements View.OnClickListener {

    private static final String TAG = "ProfitActivity--";
    private Toolbar tb;
    private TabLayout tab;
    private ViewPager vp;
    private TextView tv_user_name;
    private TextView tv_user_money;
    private TextView tv_recharge_detail;
    /**
     * Result popup, built on the first showPopup call and reused afterwards.
     */
    private BasePopup mPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();

        // Logged-out users get the tabs at once with the header hidden. Logged-in users get the
        // tabs only when the account fetch succeeds and calls showInfo.
        if (MyApp.getInstance().getUser_2().getData().isLogIn())
            getClientInfo(false);
        else
            showInfo(null);

        // Needed for onLoginSuccessEvent; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }
    /**
     * Fills or hides the header, then attaches the pager adapter; the null check keeps later calls
     * from rebuilding the tabs and their fragments.
     */
    private void showInfo(ClientInfoN bean) {

        if (bean!=null) {
            tv_user_name.setVisibility(View.VISIBLE);
            tv_user_money.setVisibility(View.VISIBLE);
            tv_user_name.setText("账号："+bean.getSName());
            // setText replaces whatever text the view already holds. A non-numeric balance throws
            // here, and RxJava passes that error from the subscriber to ComConsumer.
            tv_user_money.setText("余额："+DoubleUtil.formatMoney(Float.parseFloat(bean.getBalance().getBalance()),true));
        }else {
            tv_user_name.setVisibility(View.GONE);
            tv_user_money.setVisibility(View.GONE);
        }


        if(vp.getAdapter()==null){
            vp.setAdapter(new Adapter(getSupportFragmentManager()));
            // autoRefresh false: the tabs are filled from the adapter's titles once and are not
            // rebuilt when its data set changes.
            tab.setupWithViewPager(vp,false);
        }

    }

    /**
     * Entry point for child fragments after a recharge attempt. Success re-reads the balance in
     * recharge mode, and failure shows the popup with the given message.
     */
    public void updateMoney(boolean success,String message){
        if (success){
            getClientInfo(true);
        }else {
            showPopup(false,message);

        }
    }

    /**
     * isRecharge picks the success path. false refreshes the whole header via showInfo. true posts
     * the new balance as a RechargeEvent, writes the raw balance string without the formatting
     * showInfo applies, and shows the success popup. Errors from either path go to ComConsumer.
     */
    private void getClientInfo(boolean isRecharge) {
        addDisposable(mDataManager.getClientInfo()
                .compose(RxUtils.ioToMain(this))
                .subscribe(new Consumer<ClientInfoN>() {
                    @Override
                    public void accept(@NonNull ClientInfoN clientInfo) throws Exception {


                        if (!isRecharge) {
                            showInfo(clientInfo);
                        }else {
                            // parseFloat runs before the text update and popup, so a non-numeric
                            // balance stops the rest of this branch.
                            EventBus.getDefault().post(new RechargeEvent(Float.parseFloat(clientInfo.getBalance().getBalance())));
                            tv_user_money.setText("余额："+clientInfo.getBalance().getBalance());
                            showPopup(true);
                        }

                    }
                }, new ComConsumer(this)

                ));
    }

    /**
     * One-argument form; the default failure message is shown only when selected is false.
     */
    protected void showPopup(boolean selected) {
        showPopup(selected,"充值失败");
    }

    protected void showPopup(boolean selected,String message) {

        // Built once at 80% of the screen width and content height, with the dialog animation; its
        // acknowledge view closes it.
        if (mPopup == null) {
            mPopup = new BasePopup(this);
            View view = LayoutInflater.from(this).inflate(R.layout.popup_czk_fail,null,false);
            mPopup.setWidth((int) (ScreenUtils.getWidth(this)*0.8));
            mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopup.setContentView(view);
            mPopup.setAnimationStyle(android.R.style.Animation_Dialog);

            TextView tv_know = (TextView) view.findViewById(R.id.tv_know);

            tv_know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopup();
                }
            });

        }

        // Looked up on each call so the title and icon reflect the latest result when the popup is
        // reused.
        ImageView czk_fail_image = (ImageView) mPopup.getContentView().findViewById(R.id.czk_fail_image);
        TextView czk_fail_title = (TextView) mPopup.getContentView().findViewById(R.id.czk_fail_title);

        if (selected) {
            czk_fail_title.setText("充值成功");
            czk_fail_image.setImageResource(R.drawable.ic_vec_rechar_success);
        }else{
            czk_fail_title.setText(message);
            czk_fail_image.setImageResource(R.drawable.ic_vec_rechar_fail);
        }

        mPopup.showAtLocation(tb, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void closePopup() {

        // Does nothing when the popup was never built or is already hidden.
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent event){
        if (MyApp.getInstance().getUser_2().getData().isLogIn())
            getClientInfo(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initUi() {

        tb = (Toolbar) findViewById(R.id.tb);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_money = (TextView) findViewById(R.id.tv_user_money);
        tv_recharge_detail = (TextView) findViewById(R.id.tv_recharge_detail);
        tv_recharge_detail.setOnClickListener(this);
        tab = (TabLayout) findViewById(R.id.tab);
        vp = (ViewPager) findViewById(R.id.vp);

        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public int setView() {
        return R.layout.activity_profit;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge_detail:
                if (getApp().getUser_2().getData().isLogIn())
                    startActivity(new Intent(this, MyWalletDetailActivity.class));
                else
                    goLogin();
                break;
        }
    }


    /**
     * Page count and titles come from titles. Position 0 builds the cash fragment and every other
     * position the card fragment, each time getItem is asked.
     */
    class Adapter extends FragmentStatePagerAdapter {

        private String[] titles = new String[]{"现金充值","充值卡"};
        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ?  ProfitMoneyFragment.newInstance():ProfitCardFragment.newInstance();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
