/*
 * Shows the outcome of a binding attempt from intent extras: a success panel with a status line,
 * or a failure panel with a message. InfoActivity.goMain launches it with bindSuccess true.
 * initView must run before initData, since it reads the extras and finds the views initData fills.
 * The failure panel offers a support call through a dialog built once and reused.
 */
package com.belrimex.drink.core.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.widget.dialog.AlertDialog;

public class QrCallbackActivity extends BaseActivity implements View.OnClickListener {
    private TextView titlebar_name;
    private ImageView titlebar_back;
    private TextView tv_state,tv_content;
    private Button btn_order,btn_call_phone;
    private LinearLayout ll_bind_success,ll_bind_failure;
    private AlertDialog kefuDialog;
    /**
     * False unless the caller passes bindSuccess true, so a missing extra shows the failure panel.
     */
    private boolean mBindSuccess=false;
    /**
     * getStringExtra can replace these defaults with null; TextUtils.isEmpty in initData treats
     * null and "" alike.
     */
    private String mContent="";
    private String mServicer="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public int setView() {
        return R.layout.activity_qr_callback;
    }


    private void initView(){
        mContent = getIntent().getStringExtra("content");
        mBindSuccess = getIntent().getBooleanExtra("bindSuccess", false);
        mServicer = getIntent().getStringExtra("servicer");
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_back.setOnClickListener(this);
        titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        titlebar_name.setText("我的二维码");
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_bind_success = (LinearLayout) findViewById(R.id.ll_bind_success);
        ll_bind_failure = (LinearLayout) findViewById(R.id.ll_bind_failure);
        btn_order = (Button) findViewById(R.id.btn_order);
        btn_order.setOnClickListener(this);
        btn_call_phone = (Button) findViewById(R.id.btn_call_phone);
        btn_call_phone.setOnClickListener(this);
    }

    private void initData(){
        String state = "";
        String temmpServicer = "";
        if (!TextUtils.isEmpty(mServicer)) {
            temmpServicer = mServicer;
        }

        // The status line names the servicer when one was passed, else uses a generic text; it is
        // set on both outcomes.
        if (!TextUtils.isEmpty(temmpServicer)) {
            state = "您已成功绑定"+temmpServicer+"！";
        } else {
            state = "您已成功绑定水站！";
        }
        tv_state.setText(state);
        if (mBindSuccess) {
            ll_bind_success.setVisibility(View.VISIBLE);
            ll_bind_failure.setVisibility(View.GONE);
        } else {
            ll_bind_success.setVisibility(View.GONE);
            ll_bind_failure.setVisibility(View.VISIBLE);
            // A caller-supplied content string overrides the built-in failure message.
            if (!TextUtils.isEmpty(mContent)) {
                tv_content.setText(mContent);
            } else {
                tv_content.setText("绑定失败，用户与其他水站已绑定！");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                finish();
                break;
            // Ordering just closes this screen, the same as back.
            case R.id.btn_order:
                finish();
                break;
            case R.id.btn_call_phone:
                callKefu();
                break;
            default:
                break;
        }
    }

    protected void callKefu(){
        // Built lazily on first tap and kept, so later taps reuse the same dialog.
        if(kefuDialog == null){
            String welcome = getString(R.string.welcome_call_kefu);
            SpannableString wl = new SpannableString(welcome + "4001234567");
            // Both spans start at welcome.length() and end at the full length, covering only the
            // number: with an 8-character welcome and the 10-digit number, characters 8 to 18.
            wl.setSpan(new UnderlineSpan(), welcome.length(), wl.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            wl.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.colorPrimary)), welcome.length(), wl.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            kefuDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.phone_call).setMessage(wl)
                    .setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.call_action, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still places the call.
                            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    }).create();
        }
        kefuDialog.show();
    }
}
