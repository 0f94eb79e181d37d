/*
 * Hosts two recharge tabs in a ViewPager and reports the outcome of a recharge to the user. initUi
 * wires the toolbar's back action and installs the pager adapter once. The adapter picks the first
 * tab's fragment from the stored current city and always puts ProfitCardFragment on the second. On
 * success, updateMoney refetches client info, posts the new balance as a RechargeEvent on EventBus
 * and then shows the popup; on failure it goes straight to showPopup with the given message.
 */
package com.belrimex.drink.core.mall.ui;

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
import com.belrimex.drink.base.activity.RxActivity;
import com.belrimex.drink.data.bean.ClientInfoN;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.event.RechargeEvent;
import com.belrimex.drink.util.PreferencesUtils;
import com.belrimex.drink.util.ScreenUtils;
import com.belrimex.drink.util.rx.RxUtils;
import com.belrimex.drink.widget.popupwindow.BasePopup;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class RechargeActivity extends RxActivity{
 private Toolbar tb;
    private TabLayout tab;
    private ViewPager vp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUi();

    }

    private void initUi() {
        tb = (Toolbar) findViewById(R.id.tb);
        tab = (TabLayout) findViewById(R.id.tab);
        vp = (ViewPager) findViewById(R.id.vp);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The null check keeps a second call from replacing the adapter; passing false to
        // setupWithViewPager stops the tabs from rebuilding when the adapter's data changes.
        if(vp.getAdapter() == null){
            vp.setAdapter(new Adapter(getSupportFragmentManager()));
            tab.setupWithViewPager(vp,false);
        }
    }


    /**
     * Called by ProfitCardFragment after a card recharge, as ProfitActivity.updateMoney: success
     * re-reads the balance, posts it as a RechargeEvent and shows the success popup; failure shows
     * the message in the same popup.
     */
    public void updateMoney(boolean success, String message) {
        if (!success) {
            showPopup(false, message);
            return;
        }
        // The subscription is handed to addDisposable, and errors, including a failed request, go
        // to ComConsumer instead of showing the success popup.
        addDisposable(mDataManager.getClientInfo()
                .compose(RxUtils.ioToMain(this))
                .subscribe(new Consumer<ClientInfoN>() {
                    @Override
                    public void accept(@NonNull ClientInfoN clientInfo) throws Exception {
                        // The balance arrives as a string and is parsed to a float before posting,
                        // so subscribers to RechargeEvent receive a number.
                        EventBus.getDefault().post(new RechargeEvent(Float.parseFloat(clientInfo.getBalance().getBalance())));
                        showPopup(true, "充值成功");
                    }
                }, new ComConsumer(this)));
    }

    private void showPopup(boolean success, String message) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_czk_fail, null, false);
        // One layout serves both outcomes and only the image differs by success. The popup is 80%
        // of the screen width (864 px on a 1080 px screen), and its height wraps the content.
        final BasePopup popup = new BasePopup(view, (int) (ScreenUtils.getWidth(this) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(android.R.style.Animation_Dialog);
        ((TextView) view.findViewById(R.id.czk_fail_title)).setText(message);
        ((ImageView) view.findViewById(R.id.czk_fail_image)).setImageResource(success ? R.drawable.ic_vec_rechar_success : R.drawable.ic_vec_rechar_fail);
        view.findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // Anchored to the toolbar and centered in the window; the confirm button's listener is the
        // only dismiss path set here.
        popup.showAtLocation(tb, Gravity.CENTER, 0, 0);
    }

    @Override
    public int setView() {
        return R.layout.activity_recharge;
    }

    class Adapter extends FragmentStatePagerAdapter {
        private String[] titles = {
                "现金充值",
                "充值卡",
        };

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The city is read each time the pager creates a fragment, falling back to the default
            // name when none is stored, so a city change affects pages created afterwards.
            String localCityName = PreferencesUtils.getInstance(RechargeActivity.this.getActivity().getPackageName())
                    .getString("currentCity", "常州");
            // A stored city containing either of the two listed names puts RechargeMoneyFragment
            // on tab 0; any other city gets RechargeHdFragment.
            if (localCityName.contains("常州") || localCityName.contains("溧阳")) {
                return position == 0 ? RechargeMoneyFragment.newInstance() : ProfitCardFragment.newInstance();
            }else {
                return position == 0 ? RechargeHdFragment.newInstance() : ProfitCardFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // The tab count comes from titles, so a third title without a matching getItem case
            // would give that tab a ProfitCardFragment.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
    }
