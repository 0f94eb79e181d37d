/*
 * Shows a barrel-deposit agreement fetched by its list id and lets the user apply for or confirm
 * its cancellation. startActivity passes the id as the "listId" extra. onCreate reads it in
 * initView, then initData loads the detail asynchronously, and setAgreementInfo fills the header
 * state, the generated agreement text and both parties' details. The loaded bean and its status
 * are cached in fields because the cancel button's click handler reads them later to choose which
 * request to send. A successful request shows a toast, posts a CancelAgreementEvent on the default
 * EventBus and finishes the activity.
 */
package com.belrimex.drink.core.mine.barrel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.gitonway.lee.niftymodaldialogeffects.lib.CustomDialog;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.belrimex.drink.R;
import com.belrimex.drink.base.activity.RxActivity;
import com.belrimex.drink.data.bean.BarrelListBean;
import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.event.CancelAgreementEvent;
import com.belrimex.drink.util.DoubleUtil;
import com.belrimex.drink.util.rx.RxUtils;
import com.belrimex.drink.widget.NumberToCN;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * 合同详情
 */
public class BarrelAgreementDetailActivity extends RxActivity implements View.OnClickListener {
    @BindView(R.id.titlebar_back)
    ImageView titlebar_back;
    @BindView(R.id.titlebar_name)
    TextView titlebar_name;
    @BindView(R.id.titlebar_state)
    TextView titlebar_state;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.tv_agreement_station_name)
    TextView tv_agreement_station_name;
    @BindView(R.id.tv_agreement_username)
    TextView tv_agreement_username;
    @BindView(R.id.tv_agreement_content)
    TextView tv_agreement_content;

    @BindView(R.id.tv_jia_station_name)
    TextView tv_jia_station_name;
    @BindView(R.id.tv_jia_username)
    TextView tv_jia_username;
    @BindView(R.id.tv_jia_phone)
    TextView tv_jia_phone;
    @BindView(R.id.tv_jia_date)
    TextView tv_jia_date;
    @BindView(R.id.iv_jia_icon)
    ImageView iv_jia_icon;
    @BindView(R.id.tv_yi_username)
    TextView tv_yi_username;
    @BindView(R.id.tv_yi_phone)
    TextView tv_yi_phone;
    @BindView(R.id.tv_yi_date)
    TextView tv_yi_date;
    @BindView(R.id.iv_yi_icon)
    ImageView iv_yi_icon;

    @BindView(R.id.tv_cancel_date)
    TextView tv_cancel_date;
    @BindView(R.id.tv_cancel_agreement)
    TextView tv_cancel_agreement;

    /**
     * mListId comes from the intent extra and is sent with every request. mState holds the loaded
     * status and stays "" until the detail arrives, so a cancel click before then does nothing but
     * close the dialog.
     */
    private String mListId = "", mState = "";
    /**
     * Set only in setAgreementInfo; the click handler reads its party ids and servicer_agree flag.
     */
    private BarrelListBean mBarrelListBean;
    /**
     * One dialog from CustomDialog.getInstance, reconfigured on each cancel-button click.
     */
    private CustomDialog mCustomDialog;

    /**
     * The "listId" key must match the one initView reads.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, BarrelAgreementDetailActivity.class);
        intent.putExtra("listId", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first so that mListId is set before initData requests the detail.
        initView();
        initData();
    }

    private void initView() {
        mListId = getIntent().getStringExtra("listId");
        mCustomDialog = CustomDialog.getInstance(this);
        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titlebar_name.setText("协议详情");

        tv_cancel_agreement.setOnClickListener(this);
    }

    private void initData() {
        // The subscription is registered with addDisposable, and failures go to ComConsumer
        // instead of the success consumer.
        addDisposable(mDataManager.getAgreementDetailInfo(mListId).compose(RxUtils.ioToMain()).subscribe(new Consumer<BarrelListBean>() {
            @Override
            public void accept(BarrelListBean beans) throws Exception {
                // A null bean leaves every view as the layout defines it.
                if (beans != null) {
                    setAgreementInfo(beans);
                }

            }
        }, new ComConsumer(this)));
    }

    private void setAgreementInfo(BarrelListBean beans) {
        mBarrelListBean = beans;
        // Kept in mState for the click handler. An empty status skips the whole header block, but
        // the agreement text and party details below are still filled.
        mState = beans.getStatus();
        if (!TextUtils.isEmpty(mState)) {
            if (mState.equals("1")) {       //已生效
                // Status "1" with either party's agree flag at "1" means a cancellation is
                // pending, shown as processing. Otherwise the agreement is simply in force and the
                // cancel button is enabled.
                if (beans.getClient_agree().equals("1") || beans.getServicer_agree().equals("1")) {
                    titlebar_state.setText("（处理中）");
                    titlebar_state.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    tv_tip.setVisibility(View.VISIBLE);
                    tv_cancel_date.setTextColor(ContextCompat.getColor(this, R.color.a333333));
                    // The client's own pending request disables the button and shows iv_jia_icon.
                    // A client_time of "0" is not taken as a request time and falls through to the
                    // servicer check.
                    if (beans.getClient_agree().equals("1") && !beans.getClient_time().equals("0")) {       //申请作废时间
                        tv_cancel_date.setText("申请作废时间：" + beans.getClient_time());
                        tv_cancel_date.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                        tv_cancel_agreement.setText("申请作废");
                        tv_cancel_agreement.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_barrel_cancel));
                        tv_cancel_agreement.setEnabled(false);
                        iv_jia_icon.setVisibility(View.VISIBLE);
                        iv_yi_icon.setVisibility(View.GONE);
                    } else if (beans.getServicer_agree().equals("1") && !beans.getServicer_time().equals("0")) {
                        tv_cancel_date.setText("对方申请作废时间：" + beans.getServicer_time());
                        tv_cancel_date.setTextColor(ContextCompat.getColor(this, R.color.a333333));
                        tv_cancel_agreement.setText("确认作废");
                        tv_cancel_agreement.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_barrel_add));
                        tv_cancel_agreement.setEnabled(true);
                        iv_jia_icon.setVisibility(View.GONE);
                        iv_yi_icon.setVisibility(View.VISIBLE);
                    }
                } else {
                    titlebar_state.setText("（已生效）");
                    titlebar_state.setTextColor(ContextCompat.getColor(this, R.color.dark_black));
                    tv_cancel_agreement.setText("申请作废");
                    tv_cancel_agreement.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_barrel_add));
                    tv_cancel_agreement.setEnabled(true);
                    tv_tip.setVisibility(View.GONE);
                    tv_cancel_date.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    tv_cancel_date.setVisibility(View.GONE);
                }
            } else if (mState.equals("0")) {//已作废
                iv_jia_icon.setVisibility(View.GONE);
                iv_yi_icon.setVisibility(View.GONE);
                titlebar_state.setText("（已作废）");
                titlebar_state.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                tv_cancel_agreement.setText("已作废");
                tv_cancel_agreement.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_barrel_cancel));
                tv_cancel_agreement.setEnabled(false);
                tv_tip.setVisibility(View.GONE);
                tv_cancel_date.setTextColor(ContextCompat.getColor(this, R.color.a333333));
                tv_cancel_date.setText("作废时间：" + beans.getCancel_date());
            }
        }

        // The three values arrive as strings. Amount and price are parsed as floats below, so
        // non-numeric text throws NumberFormatException.
        String nums = beans.getBucket_amount();
        String typeName = beans.getBucket_brand();
        String price = beans.getBucket_price();

        // For example, amount "3" and price "20.5" give 61.5, which DoubleUtil.formatMoney turns
        // into the displayed total.
        String totalPrice = DoubleUtil.formatMoney((Float.parseFloat(nums) * Float.parseFloat(price)), true);
        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append("为了进一步加强合作，甲乙双方友好协商，订立如下协议：\n" +
                "一、乙方向甲方借用");
        sp.append(nums);
        sp.append("只");
        sp.append("（" + typeName + "）");
        sp.append("空桶，乙方付给甲方");
        sp.append(price);
        sp.append("元/只押金，共计");
        sp.append(totalPrice);
        sp.append("元，大写金额");
        // The formatted total is parsed back with Double.valueOf for NumberToCN, so the output of
        // formatMoney has to stay a plain decimal number.
        sp.append("（" + new NumberToCN().main(Double.valueOf(totalPrice)) + "）");
        sp.append("。\n" +
                "二、在借用空桶归还前的所有权仍然归属甲方，未经甲方书面认可，乙方不得将所借空桶转借给第三方。\n" +
                "三、借用期间，乙方负责空桶的安全性、完整性，归还时须完好无缺。\n" +
                "四、借用水桶经甲方检测后完整无损，则甲方退还乙方支付的押金，并且双方发起、并同意本协议作废；借用水桶如有损坏或遗失，则乙方必须向甲方照价赔偿后，方可作废协议。\n" +
                "五、51喝水平台仅作为协议记录方，无任何修改，撤销协议权限，协议涉及押金由乙方线下支付现金给甲方，51喝水平台不做任何资金方面的纠纷处理。");
        // The whole contract text is rebuilt on every call, so a repeated load replaces the text
        // rather than appending to it.
        tv_agreement_content.setText(sp);

        // Each party field is written only when non-empty, so absent values keep the layout's
        // text.
        if (!TextUtils.isEmpty(beans.getCi_shortname())) {
            tv_agreement_station_name.setText("（" + beans.getCi_shortname() + "）");
            tv_jia_station_name.setText(beans.getCi_shortname());
        }
        if (!TextUtils.isEmpty(beans.getClient_name())) {
            tv_agreement_username.setText("（" + beans.getClient_name() + "）");
            tv_yi_username.setText(beans.getClient_name());
        }
        if (!TextUtils.isEmpty(beans.getCi_contacter())) {
            tv_jia_username.setText(beans.getCi_contacter());
        }
        if (!TextUtils.isEmpty(beans.getCi_tel())) {
            tv_jia_phone.setText(beans.getCi_tel());
        }
        if (!TextUtils.isEmpty(beans.getClient_tel())) {
            tv_yi_phone.setText(beans.getClient_tel());
        }
        // The same creation timestamp is shown as both parties' signing date.
        if (!TextUtils.isEmpty(beans.getCreated_at())) {
            tv_jia_date.setText(beans.getCreated_at());
            tv_yi_date.setText(beans.getCreated_at());
        }
    }

    @Override
    public int setView() {
        return R.layout.activity_barrel_agreement_detail;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener.
        switch (v.getId()) {
            case R.id.tv_cancel_agreement:
                // The shared dialog is reconfigured from scratch on each click. Its left button
                // confirms and its right button only dismisses.
                mCustomDialog.isCancelableOnTouchOutside(true)
                        .withDuration(300)
                        .withButtonLeftText(getResources().getString(R.string.barrel_confirm_cancel))
                        .withButtonRightText(getResources().getString(R.string.cancel))
                        .withTitle(null)
                        .withMessage("确认押金和押桶已处理\n并作废该协议？")
                        .withEffect(Effectstype.Fadein)
                        .setButtonLeftClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Requests are sent only while the loaded status is "1"; in any
                                // other state the confirm button just closes the dialog.
                                if ("1".equals(mState)) {
                                    // If the servicer has already agreed, the user confirms
                                    // through agreeCancelAgreement; otherwise
                                    // requestCancelAgreement starts the cancellation. Both send
                                    // the client id, servicer id, list id and "4".
                                    if (mBarrelListBean.getServicer_agree().equals("1")) {
                                        //同意作废协议接口
                                        addDisposable(mDataManager.agreeCancelAgreement(mBarrelListBean.getClient_id(), mBarrelListBean.getServicer_id(), mListId, "4")
                                                .compose(RxUtils.ioToMain(BarrelAgreementDetailActivity.this)).subscribe(new Consumer<BaseEntity>() {
                                                    @Override
                                                    public void accept(BaseEntity entity) throws Exception {
                                                        Toast.makeText(BarrelAgreementDetailActivity.this, "确认作废成功", Toast.LENGTH_SHORT).show();
                                                        EventBus.getDefault().post(new CancelAgreementEvent());
                                                        // finish runs only on success; a failure goes to
                                                        // ComConsumer and the screen stays open.
                                                        finish();
                                                    }
                                                }, new ComConsumer(BarrelAgreementDetailActivity.this)));
                                    } else {
                                        //申请作废接口
                                        addDisposable(mDataManager.requestCancelAgreement(mBarrelListBean.getClient_id(), mBarrelListBean.getServicer_id(), mListId, "4")
                                                .compose(RxUtils.ioToMain(BarrelAgreementDetailActivity.this)).subscribe(new Consumer<BaseEntity>() {
                                                    @Override
                                                    public void accept(BaseEntity entity) throws Exception {
                                                        Toast.makeText(BarrelAgreementDetailActivity.this, "申请作废成功", Toast.LENGTH_SHORT).show();
                                                        EventBus.getDefault().post(new CancelAgreementEvent());
                                                        finish();
                                                    }
                                                }, new ComConsumer(BarrelAgreementDetailActivity.this)));
                                    }
                                }

                                // The dialog is dismissed right after subscribing, without waiting
                                // for the response.
                                mCustomDialog.dismiss();
                            }
                        }).setButtonRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomDialog.dismiss();
                    }
                }).show();
                break;
        }
    }
}
