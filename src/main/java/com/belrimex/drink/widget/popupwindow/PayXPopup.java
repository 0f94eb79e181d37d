/*
 * Full-width payment popup that shows the pay method and the amount after a fixed prefix, with
 * cancel and buy buttons. setContentView hides the paypwd_zh section and the keyboard grid and
 * shows paypwd_xx, so this popup takes no PIN input. It also routes both buttons to onClick.
 * setInfo fills the texts and stores the listener, which buy reports to before either button
 * dismisses the popup.
 */
package com.belrimex.drink.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;

public class PayXPopup extends BasePopup implements View.OnClickListener {

    private TextView tv_payMode;
    private TextView tv_money;

    private LinearLayout paypwd_zh;
    private LinearLayout paypwd_xx;
    private GridView   gv_keybord ;

    public PayXPopup(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_pay_x, null, false));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_Dialog);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        gv_keybord = (GridView)contentView.findViewById(R.id.gv_keybord);
        paypwd_zh = (LinearLayout)contentView.findViewById(R.id.paypwd_zh);
        paypwd_xx = (LinearLayout)contentView.findViewById(R.id.paypwd_xx);

        // Visibility is set here on every setContentView, over the layout's defaults, and nothing
        // else in this class changes it.
        paypwd_zh.setVisibility(View.GONE);
        gv_keybord.setVisibility(View.GONE);
        paypwd_xx.setVisibility(View.VISIBLE);

        tv_payMode = (TextView) contentView.findViewById(R.id.tv_payMode);
        tv_money = (TextView) contentView.findViewById(R.id.tv_conditional);
        TextView tv_cancel =  contentView.findViewById(R.id.tv_cancel);
        TextView tv_buy =  contentView.findViewById(R.id.tv_buy);
        tv_cancel.setOnClickListener(this);
        tv_buy.setOnClickListener(this);

    }

    public void setInfo(String payName,String money,OnViewClickListener onViewClickListener){
        tv_payMode.setText(payName);
        // The fixed prefix is joined to the money string exactly as given, so a money of "12.00"
        // shows the prefix followed directly by 12.00.
        tv_money.setText("线下待支付"+money);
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
