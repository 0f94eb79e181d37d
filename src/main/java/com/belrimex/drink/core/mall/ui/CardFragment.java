/*
 * Shows one recharge option as a card: a background picked by amount tier and first-recharge flag,
 * the amount, and an optional remark. Each instance is built by one of two factories, and initData
 * reads those arguments back in onViewCreated. newInstance2 passes a JSON string that Gson turns
 * into a RechargeHdBean. newInstance passes separate fields, which are copied into a
 * Recharge.MoneyBean. The annotated view fields are filled by CardFragment_ViewBinding.
 */
package com.belrimex.drink.core.mall.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.data.bean.Recharge;
import com.belrimex.drink.data.bean.RechargeHdBean;
import com.belrimex.drink.util.DoubleUtil;
import com.google.gson.Gson;

import java.util.Locale;

public class CardFragment extends RxCardFragment {
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.iv_recharge_bg)
    ImageView iv_recharge_bg;
    private String pi_id;
    private String pi_order;
    private String pi_money;
    private String pi_discount;
    private int first;
    private String photo;
    private String text;
    private double rate;
    private boolean isChosen;
    private RechargeHdBean rechargeHdBean;
    @BindView(R.id.cardView)
    CardView mCardView;

    /**
     * The Bundle keys written here must match the keys initData reads. first is an int here, but
     * setCardBackground compares it as the string "1".
     */
    public static CardFragment newInstance(String pi_id, String pi_order, String pi_money, String pi_discount, int first, String photo, String text, double rate, boolean isChosen) {
        CardFragment fragment = new CardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pi_id", pi_id);
        bundle.putString("pi_order", pi_order);
        bundle.putString("pi_money", pi_money);
        bundle.putString("pi_discount", pi_discount);
        bundle.putInt("first", first);
        bundle.putString("photo", photo);
        bundle.putString("text", text);
        bundle.putDouble("rate", rate);
        bundle.putBoolean("isChosen", isChosen);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The argument is JSON text for a RechargeHdBean, not the bean itself.
     */
    public static CardFragment newInstance2(String rechargeHdBean) {
        CardFragment fragment = new CardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rechargeHdBean", rechargeHdBean);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_adapter, viewGroup, false);
    }

    /**
     * Returns the bound CardView so outside code can use the card; it is null before binding and
     * after unbind.
     */
    public CardView getCardView() {
        return mCardView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the card's maximum elevation to 24 before any data is shown.
        mCardView.setMaxCardElevation(24.0F);
        initData();

    }

    private void initData() {
        // When newInstance was used, the "rechargeHdBean" key is missing, getString returns null
        // and Gson returns null, which sends control to the else branch.
        rechargeHdBean = new Gson().fromJson(getArguments().getString("rechargeHdBean"), RechargeHdBean.class);
        if (rechargeHdBean != null) {
            setCardBackground(rechargeHdBean.getFirst(), rechargeHdBean.getMoney_immediately());
            setHdData(rechargeHdBean);
        } else {
            pi_id = getArguments().getString("pi_id");
            pi_order = getArguments().getString("pi_order");
            pi_money = getArguments().getString("pi_money");
            pi_discount = getArguments().getString("pi_discount");
            first = getArguments().getInt("first");
            photo = getArguments().getString("photo");
            text = getArguments().getString("text");
            rate = getArguments().getDouble("rate");
            isChosen = getArguments().getBoolean("isChosen");
            Recharge.MoneyBean moneyBean = new Recharge.MoneyBean();
            moneyBean.setPi_id(pi_id);
            moneyBean.setPi_order(pi_order);
            moneyBean.setPi_money(pi_money);
            moneyBean.setPi_discount(pi_discount);
            moneyBean.setFirst(first);
            moneyBean.setPhoto(photo);
            moneyBean.setText(text);
            moneyBean.setRate(rate);
            moneyBean.setChosen(isChosen);
            // first is turned into a String so both paths share setCardBackground's "1" check.
            setCardBackground(String.valueOf(first), pi_money);
            setData(moneyBean);
        }

    }

    private void setHdData(RechargeHdBean rechargeHdBean) {
        // The amount is written only when money_immediately is non-empty; an empty remark leaves
        // the layout's own text in place.
        if (!TextUtils.isEmpty(rechargeHdBean.getMoney_immediately()))
            tv_money.setText("¥" + rechargeHdBean.getMoney());
        if (!TextUtils.isEmpty(rechargeHdBean.getText()))
            tv_remark.setText(rechargeHdBean.getText());
    }

    private void setData(Recharge.MoneyBean moneyBean) {
        // pi_money is parsed as a float and formatted by DoubleUtil; a non-numeric value throws
        // NumberFormatException.
        String string = String.format(Locale.getDefault(), "¥%s", DoubleUtil.formatMoney(Float.parseFloat(moneyBean.getPi_money())));
        tv_money.setText(string);
        if (!TextUtils.isEmpty(moneyBean.getText()))
            tv_remark.setText(moneyBean.getText());
    }

    /**
     * Each tier includes its upper bound: 100 gives the 100 image, 300 gives the 300 image, 300.5
     * gives the 500 image, and anything above 2000 gives the 5000 image. A first value of "1"
     * picks the first_cz_ set, and any other value picks cz_.
     */
    private void setCardBackground(String first, String pi_money) {
        double money = Double.valueOf(pi_money);
        int resId = 0;
        if ("1".equals(first)) {
            //首充
            if (money <= 100) {
                resId = R.drawable.first_cz_100;
            } else if (money > 100 && (money <= 300)) {
                resId = R.drawable.first_cz_300;
            } else if (money > 300 && (money <= 500)) {
                resId = R.drawable.first_cz_500;
            } else if (money > 500 && (money <= 1000)) {
                resId = R.drawable.first_cz_1000;
            } else if (money > 1000 && (money <= 2000)) {
                resId = R.drawable.first_cz_2000;
            } else if (money > 2000) {
                resId = R.drawable.first_cz_5000;
            }
        } else {
            if (money <= 100) {
                resId = R.drawable.cz_100;
            } else if (money > 100 && (money <= 300)) {
                resId = R.drawable.cz_300;
            } else if (money > 300 && (money <= 500)) {
                resId = R.drawable.cz_500;
            } else if (money > 500 && (money <= 1000)) {
                resId = R.drawable.cz_1000;
            } else if (money > 1000 && (money <= 2000)) {
                resId = R.drawable.cz_2000;
            } else if (money > 2000) {
                resId = R.drawable.cz_5000;
            }
        }
        // resId is still 0 only if no branch matched.
        iv_recharge_bg.setImageResource(resId);
    }
}
