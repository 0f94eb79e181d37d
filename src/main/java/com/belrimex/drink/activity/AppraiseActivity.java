/*
 * Collects a rating for one order and posts it to the server. onCreate wires the toolbar close
 * confirmation, a call dialog, a character counter, an anonymous toggle, a good/bad choice and
 * three star bars whose values are mirrored into text views. goToCheckPhoneIsExist later reads
 * those text views plus the rate, anonym and oid fields to build the request. On a successful
 * reply a dialog appears; confirming or dismissing it posts an OrderActionEvent, sets a result and
 * finishes, while an HTTP 415 error leads to reLogin.
 */
package com.belrimex.drink.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.order.adapter.OrderListAdapter;
import com.belrimex.drink.event.OrderActionEvent;
import com.belrimex.drink.util.PhoneUtil;
import com.belrimex.drink.widget.dialog.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AppraiseActivity extends BaseActivity{
    private Toolbar tb;
    private ImageView iv_call;
    /**
     * The ratingbar_*_text views show each bar's numeric value and are also where value0 to value2
     * are read from at submit time, so their text must remain a plain number.
     */
    private TextView appraise_edit_text,appraise_ok,appraise_good_text,appraise_bad_text,ratingbar_one_text,ratingbar_two_text,ratingbar_three_text,ratingbar_one_cn,ratingbar_two_cn,ratingbar_three_cn;
    private EditText appraise_edit;
    private LinearLayout appraise_good,appraise_bad;
    private ImageView appraise_good_img,appraise_bad_img,appraise_no_name_image;
    private Context context;
    /**
     * Click counter for the anonymous toggle; its parity picks the next state, even selecting
     * anonymity and odd clearing it.
     */
    public int cishu = 0;
    /**
     * rate is "1" for the good choice and "0" for the bad one, starting at "1" so an untouched
     * choice submits good; anonym stays "0" until the toggle is clicked.
     */
    private String rate="1",anonym="0";
    /**
     * Order id taken from the launching intent's "oid" extra in onCreate and sent as oId; it is
     * null if the extra is absent.
     */
    public String oid;
    @Override
    public int setView() {
        return R.layout.activity_appraise;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Panning instead of resizing keeps the layout size fixed when the keyboard opens over the
        // comment box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        oid = getIntent().getStringExtra("oid");
        context = this;
        tb = (Toolbar) findViewById(R.id.tb);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button leaves through onBackPressed, while the positive one only
                // dismisses, keeping whatever the user has entered.
                new AlertDialog.Builder(getContext()).setTitle("确认关闭评价?").setMessage("您的评价是我们进步的动力").
                        setNegativeButton("关闭评价", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                dialog.dismiss();
                                onBackPressed();
                            }
                        }).setPositiveButton("再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
        iv_call =(ImageView)findViewById(R.id.iv_call);
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message comes from getKefu, which appends the same hard-coded number that
                // the positive button dials, so both must change together.
                new AlertDialog.Builder(getContext()).setTitle("电话咨询").setMessage(getKefu()).setNegativeButton("取消",null)
                        .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PhoneUtil.call(AppraiseActivity.this, "4001234567");
                            }
                        }).create().show();
            }
        });


        appraise_ok =(TextView)findViewById(R.id.appraise_ok);

        appraise_edit =(EditText)findViewById(R.id.appraise_edit);
        appraise_edit_text=(TextView) findViewById(R.id.appraise_edit_text);
        appraise_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 50, e.g. 12 characters gives "12/50"; this
                // listener only reports the length and does not limit input.
                appraise_edit_text.setText(""+ appraise_edit.getText().toString().length() +"/50");
            }
        });

        LinearLayout appraise_no_name =(LinearLayout)findViewById(R.id.appraise_no_name);
        appraise_no_name_image =(ImageView)findViewById(R.id.appraise_no_name_image);
        appraise_good =(LinearLayout)findViewById(R.id.appraise_good);
        appraise_bad =(LinearLayout)findViewById(R.id.appraise_bad);
        appraise_good_img =(ImageView)findViewById(R.id.appraise_good_img);
        appraise_bad_img =(ImageView)findViewById(R.id.appraise_bad_img);
        appraise_good_text=(TextView)findViewById(R.id.appraise_good_text);
        appraise_bad_text=(TextView) findViewById(R.id.appraise_bad_text);
        appraise_no_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First click (cishu 0) sets anonym to "1" with the selected icon, second click
                // (cishu 1) restores "0"; the counter keeps growing, so parity alone tracks the
                // state.
                if(cishu%2==0){
                    anonym = "1";
                    appraise_no_name_image.setImageResource(R.drawable.iv_selected);
                }else{
                    anonym = "0";
                    appraise_no_name_image.setImageResource(R.drawable.iv_unselect);
                }
                cishu++;
            }
        });
        appraise_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the good and bad handlers restyles both buttons, so only the chosen one
                // looks highlighted and it matches the rate value.
                rate = "1";
                appraise_good.setBackgroundResource(R.drawable.btn_bg_trans_blue);
                appraise_good_img.setImageResource(R.drawable.ic_zan_blue);
                appraise_good_text.setTextColor(getResources().getColor(R.color.blue));
                appraise_bad.setBackgroundResource(R.drawable.btn_bg_code);
                appraise_bad_img.setImageResource(R.drawable.ic_to);
                appraise_bad_text.setTextColor(getResources().getColor(R.color.link_black));
            }
        });
        appraise_bad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate = "0";
                appraise_good.setBackgroundResource(R.drawable.btn_bg_code);
                appraise_good_img.setImageResource(R.drawable.ic_zan);
                appraise_good_text.setTextColor(getResources().getColor(R.color.link_black));
                appraise_bad.setBackgroundResource(R.drawable.btn_bg_trans_blue);
                appraise_bad_img.setImageResource(R.drawable.ic_to_blue);
                appraise_bad_text.setTextColor(getResources().getColor(R.color.blue));
            }
        });

        RatingBar ratingbar_one =(RatingBar)findViewById(R.id.ratingbar_one);
        RatingBar ratingbar_two =(RatingBar)findViewById(R.id.ratingbar_two);
        RatingBar ratingbar_three =(RatingBar)findViewById(R.id.ratingbar_three);
        ratingbar_one_text =(TextView)findViewById(R.id.ratingbar_one_text);
        ratingbar_two_text =(TextView)findViewById(R.id.ratingbar_two_text);
        ratingbar_three_text =(TextView)findViewById(R.id.ratingbar_three_text);
        ratingbar_one_cn =(TextView)findViewById(R.id.ratingbar_one_cn);
        ratingbar_two_cn =(TextView)findViewById(R.id.ratingbar_two_cn);
        ratingbar_three_cn =(TextView)findViewById(R.id.ratingbar_three_cn);
        ratingbar_one.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar,float rating,boolean fromUser) {
                // The float is written as text, e.g. 4.0 becomes "4.0", and that text is what gets
                // submitted as value0.
                ratingbar_one_text.setText("" + rating);
                // Half-step ratings such as 3.5 get an empty label because getEvaluation only
                // matches whole numbers.
                ratingbar_one_cn.setText(getEvaluation(rating));
            }
        });
        ratingbar_two.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar,float rating,boolean fromUser) {
                ratingbar_two_text.setText(""+rating);
                ratingbar_two_cn.setText(getEvaluation(rating));
            }
        });
        ratingbar_three.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar,float rating,boolean fromUser) {
                ratingbar_three_text.setText(""+rating);
                ratingbar_three_cn.setText(getEvaluation(rating));
            }
        });

        //发送评价
        appraise_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its name, the called method submits the rating request.
                goToCheckPhoneIsExist();
            }
        });
    }
    private void goToCheckPhoneIsExist() {
        // The loading dialog opened here is closed in onSuccess and in onError.
        this.getDialog().show();
        // Credentials come from the "loginUser" preferences; missing entries become empty strings
        // and are still sent.
        SharedPreferences s = getSharedPreferences("loginUser",0);
        String userId = s.getString("id","");
        String ak = s.getString("ak","");
        String sn = s.getString("sn","");
        RequestParams requestParams = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Order.rate_order));
        requestParams.addBodyParameter("ak",ak);
        requestParams.addBodyParameter("sn",sn);
        requestParams.addBodyParameter("cId",userId);
        requestParams.addBodyParameter("oId",oid);
        // rows gives the count of rId/value pairs, and rIdN goes with valueN from the Nth bar;
        // adding a bar means raising rows and adding a pair.
        requestParams.addBodyParameter("rows","3");
        requestParams.addBodyParameter("rId0","0");
        requestParams.addBodyParameter("rId1","1");
        requestParams.addBodyParameter("rId2","2");
        // Until a bar's listener has run, its text view holds whatever text the layout gave it.
        requestParams.addBodyParameter("value0",ratingbar_one_text.getText().toString());
        requestParams.addBodyParameter("value1",ratingbar_two_text.getText().toString());
        requestParams.addBodyParameter("value2",ratingbar_three_text.getText().toString());
        requestParams.addBodyParameter("rate",rate);
        requestParams.addBodyParameter("anonym",anonym);
        // An empty comment is replaced by the fixed text "好评", so the text parameter is never
        // empty.
        if(TextUtils.isEmpty(appraise_edit.getText())){
            requestParams.addBodyParameter("text","好评");
        }else{
            requestParams.addBodyParameter("text",appraise_edit.getText().toString());
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Dismissing before parsing means a JSON exception below still leaves the
                    // loader closed.
                    getDialog().dismiss();
                    JSONObject object = new JSONObject(result);
                    String status =object.getString("status");
                    String message =object.getString("message");
                    // Both status "200" and message "OK" are required; anything else shows the
                    // server message as a toast.
                    if(status.equals("200")&&message.equals("OK")){
                        String data = object.getString("data");
                        // getString returns the data value as text, which is then parsed again as
                        // an object.
                        JSONObject dataObject =new JSONObject(data);
                        String success = dataObject.getString("success");
                        // Any success value other than "1" shows nothing, and the activity stays
                        // open.
                        if(success.equals("1")){
                            // Both the button and the dismiss listener post the APPRAISE event,
                            // set a RESULT_OK result carrying clean "true" and style "9" on the
                            // launching intent, then finish.
                            new AlertDialog.Builder(getContext()).setTitle(" ").setMessage("评价红包已放入您的账户中\n感谢您的每一次用心评价！\n ")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            EventBus.getDefault().post(new OrderActionEvent(OrderListAdapter.APPRAISE));
                                            Intent  i =getIntent();
                                            i.putExtra("clean","true");
                                            i.putExtra("style","9");
                                            setResult(RESULT_OK, i);
                                            finish();
                                        }
                                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    EventBus.getDefault().post(new OrderActionEvent(OrderListAdapter.APPRAISE));
                                    Intent  i =getIntent();
                                    i.putExtra("clean","true");
                                    i.putExtra("style","9");
                                    setResult(RESULT_OK, i);
                                    finish();
                                }
                            }).create().show();

                        }
                    }else{
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                getDialog().dismiss();
                // Only code 415 triggers reLogin; other HTTP errors and non-HTTP failures just
                // close the loader with no message.
                if (ex instanceof HttpException) { // 网络错误
                    if (((HttpException) ex).getCode() == 415) {
                        reLogin();
                    }
                }else{
                    getDialog().dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @NonNull
    private SpannableStringBuilder getKefu() {
        // Only the appended number is coloured and underlined, from str.length() to the end; e.g.
        // a 6-character label with the 10-digit number spans 6 to 16.
        ForegroundColorSpan what = new ForegroundColorSpan(ContextCompat.getColor(this,R.color.colorPrimary));
        UnderlineSpan us = new UnderlineSpan();
        String str = getString(R.string.kefu_phone);
        SpannableStringBuilder ss = new SpannableStringBuilder(str);
        ss.append("4001234567");
        ss.setSpan(what,str.length(),ss.length(),SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(us,str.length(),ss.length(),SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private String getEvaluation(float rating) {
        // Exact float comparisons map only the whole values 1 to 5 to labels; 0 or fractional
        // ratings return an empty string.
        return rating == 5f ? "非常满意" : rating == 4f ? "满意" : rating == 3f ? "一般" : rating == 2f ? "不满意" : rating == 1f ? "极差" : "";
    }
}
