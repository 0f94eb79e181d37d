/*
 * Full-width payment confirmation popup. It shows the pay method and the formatted amount and,
 * depending on the method, a prompt, a PIN entry and a digit pad. setContentView wires cancel,
 * buy, ten digit keys and backspace to onClick. It also arranges that a full PIN is stored as the
 * pwd view's tag and reported to the listener. setInfo fills the texts, sets visibility for each
 * pay id and stores the inherited onViewClickListener that buy and a full PIN both report to, so
 * it must run before either can happen.
 */
package com.belrimex.drink.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.data.bean.PayMode;
import com.belrimex.drink.util.DoubleUtil;
import com.belrimex.drink.widget.pwdlayout.PwdInputLayout;
import com.warm.library.flow.FlowLayout;

public class ConfirmPayPopup extends BasePopup implements View.OnClickListener {
    public final static int NO_MONEY = -1;

    private LinearLayout line;
    private LinearLayout content;
    private TextView tv_payMode;
    private TextView title;
    private TextView tv_money;
    private TextView tv_msg;


    private PwdInputLayout pwd;
    private FlowLayout flow;

    public ConfirmPayPopup(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_pay_sure, null, false));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background means only the inflated layout draws.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_Dialog);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        line = (LinearLayout) view.findViewById(R.id.line);
        content = (LinearLayout) view.findViewById(R.id.content);
        tv_payMode = (TextView) view.findViewById(R.id.tv_payMode);
        title = (TextView) view.findViewById(R.id.title);
        tv_money = (TextView) view.findViewById(R.id.tv_conditional);
        tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        TextView tv_cancel =  view.findViewById(R.id.tv_cancel);
        TextView tv_buy =  view.findViewById(R.id.tv_buy);
        tv_cancel.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        // The ten digit keys and backspace all go to onClick, which tells them apart by parent
        // type and id.
        view.findViewById(R.id.tv_one).setOnClickListener(this);
        view.findViewById(R.id.tv_two).setOnClickListener(this);
        view.findViewById(R.id.tv_three).setOnClickListener(this);
        view.findViewById(R.id.tv_four).setOnClickListener(this);
        view.findViewById(R.id.tv_five).setOnClickListener(this);
        view.findViewById(R.id.tv_six).setOnClickListener(this);
        view.findViewById(R.id.tv_seven).setOnClickListener(this);
        view.findViewById(R.id.tv_eight).setOnClickListener(this);
        view.findViewById(R.id.tv_nine).setOnClickListener(this);
        view.findViewById(R.id.tv_zero).setOnClickListener(this);
        view.findViewById(R.id.iv_backspace).setOnClickListener(this);

        pwd = (PwdInputLayout) view.findViewById(R.id.pwd);
        pwd.setOnFullListener(new PwdInputLayout.OnFullListener() {
            @Override
            public void onFull(String password) {
                // The password reaches the listener only as the pwd view's tag, so the receiver
                // must read it with getTag.
                pwd.setTag(password);
                onViewClickListener.viewClick(pwd);
            }
        });
        flow = (FlowLayout) view.findViewById(R.id.flow);
    }

    public void cleanPayPwd(){
        // Clears every entered digit through the PIN layout.
        pwd.cleanAll();
    }

    public void setTitle(String str){
        title.setText(str);
    }

    /**
     * PAY_E_TICKET and PAY_OUTLINE show the prompt and hide the PIN entry. PAY_YU, PAY_WECHAT and
     * PAY_ALI hide the prompt and the PIN entry. Any other id leaves visibility as the layout or an
     * earlier call set it. Every branch stores the listener.
     */
    public void setInfo(PayMode payMode, float account_TotalAmount, OnViewClickListener onViewClickListener){
        switch (payMode.getPayId()){
            case PayMode.PAY_E_TICKET:
            case PayMode.PAY_OUTLINE:
                tv_msg.setVisibility(View.VISIBLE);
                tv_msg.setText("按下确定\n耐心等待我们送水上门~");
                line.setVisibility(View.VISIBLE);
                pwd.setVisibility(View.GONE);
                flow.setVisibility(View.GONE);
                tv_payMode.setText(payMode.getPayName());
                // All three branches format the same float amount and store the listener.
                tv_money.setText(DoubleUtil.formatMoney(account_TotalAmount, true));
                this.onViewClickListener = onViewClickListener;
                break;
            case PayMode.PAY_YU:
            case PayMode.PAY_WECHAT:
            case PayMode.PAY_ALI:
                tv_msg.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
                pwd.setVisibility(View.GONE);
                flow.setVisibility(View.GONE);
                tv_payMode.setText(payMode.getPayName());
                tv_money.setText(DoubleUtil.formatMoney(account_TotalAmount, true));
                this.onViewClickListener = onViewClickListener;
                break;
            default:
                tv_payMode.setText(payMode.getPayName());
                tv_money.setText(DoubleUtil.formatMoney(account_TotalAmount, true));
                this.onViewClickListener = onViewClickListener;
                break;
        }

    }


    @Override
    public void onClick(View v) {
        // Buy is checked first, so it confirms even if it shares the digit keys' parent type.
        if(v.getId()==R.id.tv_buy){
            // Buy reports the button itself, not the PIN, and then closes the popup.
            onViewClickListener.viewClick(v);
            dismiss();
        } else if(v.getParent() instanceof FlowLayout && v instanceof TextView){
            pwd.addPwd(((TextView)v).getText().toString().trim());
        } else if(v.getId()==R.id.iv_backspace){
            pwd.removePwd();
        } else if(v.getId()==R.id.tv_cancel){
            dismiss();
        }
    }

}
