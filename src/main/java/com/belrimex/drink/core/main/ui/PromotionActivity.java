/*
 * Shows promotion packages as tabbed, swipeable pages, one per package, with the discount and
 * amount due for the selected page and a button that starts checkout for that package. onCreate
 * sets up the toolbar and the reusable text builder, then asks PromotionPresenter for the list,
 * and results arrive through the PromotionView callbacks. On success the pager, tabs, initial
 * page, button and money line are all wired from the same PromotionList, and each later read picks
 * the package with vp.getCurrentItem(). Checkout requires a logged-in user; otherwise a login
 * broadcast is sent.
 */
package com.belrimex.drink.core.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.main.adapter.PromotionVpAdapter;
import com.belrimex.drink.core.main.presenter.PromotionPresenter;
import com.belrimex.drink.core.main.view.PromotionView;
import com.belrimex.drink.core.mall.ui.ConfirmActivity;
import com.belrimex.drink.data.bean.Product;
import com.belrimex.drink.data.bean.PromotionList;
import com.belrimex.drink.util.DoubleUtil;

import java.util.ArrayList;

public class PromotionActivity extends BaseActivity implements PromotionView {

    /**
     * Intent extra key for the package id to open first; if it is absent the lookup uses 0.
     */
    public static final String PID = "pId";
    private static final String TAG = "PromotionActivity";

    @BindView(R.id.tb)
    Toolbar tb;
    @BindView(R.id.tv_tb)
    TextView tv_tb;
    @BindView(R.id.tl)
    TabLayout tl;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_discount_count)
    TextView tv_discount_count;
    @BindView(R.id.tv_pay_count)
    TextView tv_pay_count;
    @BindView(R.id.bt_sure)
    Button bt_sure;
    /**
     * Shared by every showMoney call and emptied after each use, so the pay line never accumulates
     * old text.
     */
    private SpannableStringBuilder stringBuilder;
    /**
     * One span instance reused for every pay line; clearing the builder also drops it, so it can
     * be set again.
     */
    private ForegroundColorSpan span_color;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must run before the request so the builder and span exist by the time a result
        // calls showMoney.
        init();

        new PromotionPresenter(this).getPromotion(getApp().getUser_2(), 7);
    }



    private void init() {
        // Fixed toolbar title for this screen.
        tv_tb.setText("超低折扣套餐");

        tb.setNavigationIcon(R.drawable.ic_vec_back_d);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        stringBuilder = new SpannableStringBuilder();

        span_color = new ForegroundColorSpan(getResources().getColor(R.color.myred));
    }

    /**
     * Does nothing when the data list is null or empty, so the pager stays blank and the button
     * has no click handler.
     */
    @Override
    public void getPromotionSuccess(final PromotionList promotionList) {
        if (promotionList.getData()!=null && !promotionList.getData().isEmpty()){
            PromotionVpAdapter adapter = new PromotionVpAdapter(getSupportFragmentManager(),promotionList.getData());
            vp.setAdapter(adapter);
            // Keeping as many offscreen pages as there are packages keeps every fragment alive, so
            // swiping back never rebuilds a page.
            vp.setOffscreenPageLimit(promotionList.getData().size());
            tl.setupWithViewPager(vp);

            // Picks the first package whose id matches the PID extra; with no match the pager
            // stays on page 0.
            for (int i = 0; i < promotionList.getData().size(); i++) {
                if (promotionList.getData().get(i).getPId() == getIntent().getIntExtra(PID,0)){
                    vp.setCurrentItem(i);
                    break;
                }
            }
            // The handler reads the current page at click time, so it always acts on whichever tab
            // is showing when pressed.
            bt_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    if (PromotionActivity.this.getApp().getUser_2().getData().isLogIn()){
                        intent.setClass(PromotionActivity.this,ConfirmActivity.class);
                        intent.putExtra("type",ConfirmActivity.SURE);
                        intent.putExtra("is_set_meal",true);
                        // The selected package's detail list is passed on as the products for the
                        // confirm screen.
                        intent.putParcelableArrayListExtra("products", (ArrayList<? extends Parcelable>) promotionList.getData().get(vp.getCurrentItem()).getDetail());
                        // Copies amount, id, type, discount and the porm value from the selected
                        // package into one product bean, with discount turned into a string.
                        Product.DataBean.ProListBean listBean = new Product.DataBean.ProListBean();
                        listBean.setAmount(promotionList.getData().get(vp.getCurrentItem()).getAmount());
                        listBean.setPId(promotionList.getData().get(vp.getCurrentItem()).getPId());
                        listBean.setPType(promotionList.getData().get(vp.getCurrentItem()).getpType());
                        listBean.setDiscount(String.valueOf(promotionList.getData().get(vp.getCurrentItem()).getDiscount()));
                        listBean.setPorm(promotionList.getData().get(vp.getCurrentItem()).getPorm());
                        listBean.setSelect(true);
                        listBean.setForce(true);
                        intent.putExtra("pro",listBean);
                        startActivity(intent);
                    } else {
                        // Not logged in: sends an explicit broadcast to the named receiver class
                        // in this app's package instead of opening checkout.
                        intent.setClassName(getActivity().getPackageName(),"com.belrimex.drink.receiver.LogInReceiver");
                        sendBroadcast(intent);
                    }
                }
            });

            // Called directly because the page listener is added only afterwards, so the earlier
            // setCurrentItem does not reach it.
            showMoney(promotionList.getData().get(vp.getCurrentItem()).getMoney(),promotionList.getData().get(vp.getCurrentItem()).getDiscount());
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Updates the money line whenever a swipe or tab tap selects another package.
                    showMoney(promotionList.getData().get(position).getMoney(),promotionList.getData().get(position).getDiscount());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
            });

        }
    }

    /**
     * Shows the discount, and the amount due as the sum of money and discount after
     * DoubleUtil.round; both use two decimals, so a sum of 12.3 shows as 12.30.
     */
    private void showMoney(float money, float discount) {
        tv_discount_count.setText("优惠："+ String.format("%.2f",discount));
        stringBuilder.append("需付款：¥").append(String.format("%.2f",DoubleUtil.round(money+discount)));
        // Index 4 is the currency sign in the fixed prefix, so the colour covers the sign and the
        // number but not the label.
        stringBuilder.setSpan(span_color,4,stringBuilder.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_pay_count.setText(stringBuilder);
        // Clearing after setText leaves the builder empty for the next call; without it each page
        // change would append another line.
        stringBuilder.clear();
    }

    @Override
    public void getPromotionFail(BaseError baseError) {
        // Failure is only logged; the screen stays empty and nothing is retried.
        Log.d(TAG, "getPromotionFail: "+baseError.toString());
    }


    @Override
    public int setView() {
        return R.layout.activity_promotion;
    }

    @Override
    public void showLoad() {

    }

    @Override
    public void dismissLoad(boolean isSuccess, String tipString) {

    }
}
