/*
 * Full-screen payment-success popup with pay method and money texts plus cancel and buy buttons.
 * The constructor's setContentView call finds the views and routes both buttons to onClick.
 * setInfo fills the texts and stores the listener; it must run before buy is tapped, since onClick
 * calls that listener. Buy reports the tapped view, and then either button dismisses the popup.
 */
package com.belrimex.drink.widget.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrimex.drink.R;

public class PaySuccessPopup extends BasePopup implements View.OnClickListener {

    private TextView tv_payMode;
    private TextView tv_money;

    public PaySuccessPopup(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_pay_success, null, false));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(android.R.style.Animation_Dialog);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);

        tv_payMode = (TextView) contentView.findViewById(R.id.tv_payMode);
        tv_money = (TextView) contentView.findViewById(R.id.tv_conditional);
        TextView tv_cancel =  contentView.findViewById(R.id.tv_cancel);
        TextView tv_buy =  contentView.findViewById(R.id.tv_buy);
        tv_cancel.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
    }

    public void setInfo(String payName,String money,OnViewClickListener onViewClickListener){
        tv_payMode.setText(payName);
        // The money string is shown as passed, with no formatting here.
        tv_money.setText(money);
        this.onViewClickListener = onViewClickListener;
    }


    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_buy){
            onViewClickListener.viewClick(v);
        }
        dismiss();
    }

}
