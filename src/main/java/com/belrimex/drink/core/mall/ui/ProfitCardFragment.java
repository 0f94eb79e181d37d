/*
 * Recharges the account with a 16-character card code. Each edit of the code field drops the
 * cached CardInfo and, when the text is exactly 16 characters, looks the card up and shows its
 * status under the field. goRecharge sends the recharge only when that lookup found a usable card
 * for the current text, then hands the outcome to the host activity's updateMoney. mCardInfo is
 * the state shared by the text watcher, the lookup callback and goRecharge.
 */
package com.belrimex.drink.core.mall.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrimex.drink.R;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.base.fragment.RxFragment;
import com.belrimex.drink.core.web.WebActivity;
import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.CardInfo;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.util.glide.GlideApp;
import com.belrimex.drink.util.rx.RxUtils;
import com.belrimex.drink.util.simple.SimpleTextWatcher;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class ProfitCardFragment extends RxFragment implements View.OnClickListener {
    private EditText ed_card_code;
    private TextView tv_agreement;
    private TextView tv_recharge;
    private TextView tv_info;
    /**
     * Clear button beside the status line; visible after lookup errors or an unusable card.
     */
    private ImageView iv_info_action;
    private ImageView iv;
    /**
     * Lookup result for the current code. It is cleared on every edit and set only when the
     * response matches the field, so a non-null value belongs to the text now shown.
     */
    private CardInfo mCardInfo;

    /**
     *
     * Creates an instance of this class.
     */
    public static ProfitCardFragment newInstance() {

        // Empty bundle; no arguments are read back.
        Bundle arguments = new Bundle();
        ProfitCardFragment source = new ProfitCardFragment();
        source.setArguments(arguments);
        return source;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profit_card,container,false);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the banner drawable asynchronously and sets it as iv's background rather than its
        // image.
        GlideApp.with(this).load(R.drawable.ic_chongz).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                iv.setBackground(resource);
            }
        });
    }

    /**
     * Anything other than exactly 16 characters is ignored, including the empty text left by the
     * clear button.
     */
    private void getCardInfo(CharSequence info) {

        if (info.toString().length()!=16)
            return;

        // Captured so the response can be compared with the field when it arrives.
        final String code = ed_card_code.getText().toString();
        addDisposable(mDataManager.getCardInfo(code)
                .compose(RxUtils.ioToMain(this))
                .subscribe(new Consumer<CardInfo>() {
                    @Override
                    public void accept(@NonNull CardInfo cardInfo) throws Exception {
                        // Drops a late answer for a code that has since been edited, so mCardInfo
                        // never describes a different code.
                        if (!code.equals(ed_card_code.getText().toString()))
                            return;
                        mCardInfo = cardInfo;
                        // Status 1 is usable. 0 reports an unusable card and any other value a
                        // used one, both in red with the clear button visible.
                        switch (cardInfo.getCStatus()) {
                            case 0:
                                tv_info.setText("亲~此卡不可用");
                                tv_info.setTextColor(ContextCompat.getColor(ProfitCardFragment.this.getContext(),R.color.red));
                                iv_info_action.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                SpannableStringBuilder builder = new SpannableStringBuilder("此卡面值：");
                                builder.append(cardInfo.getMoney());
                                // Start 5 is the length of the face-value label, so only the
                                // appended amount turns red.
                                builder.setSpan(new ForegroundColorSpan(getColor(R.color.red)),
                                        5,builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                                tv_info.setText(builder);
                                tv_info.setTextColor(getColor(R.color.grey));
                                iv_info_action.setVisibility(View.INVISIBLE);
                                break;
                            default:
                                tv_info.setText("亲~此卡已使用过");
                                tv_info.setTextColor(ContextCompat.getColor(ProfitCardFragment.this.getContext(),R.color.red));
                                iv_info_action.setVisibility(View.VISIBLE);
                                break;

                        }
                    }
                }, new ComConsumer(this){
                    // Lookup errors put the error message on the status line in red and show the
                    // clear button, without calling the base handler.
                    @Override
                    public void handle(@NonNull ComException e) {
                        tv_info.setText(e.getMessage());
                        tv_info.setTextColor(ContextCompat.getColor(ProfitCardFragment.this.getContext(),R.color.red));
                        iv_info_action.setVisibility(View.VISIBLE);
                    }
                }));


    }

    /**
     * Chains a local check with the server call. The check emits once only when the field holds 16
     * characters and mCardInfo has status 1; otherwise it errors with a prompt to enter a valid
     * code. flatMap then sends rechargeByCard.
     */
    private void goRecharge() {

        addDisposable(
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
                    if (ed_card_code.getText().toString().length()!=16) {
                        e.onError(new ComException("请正确输入充值卡卡号"));
                    }else {
                        if (mCardInfo!=null&&mCardInfo.getCStatus()==1){
                            e.onNext(1);
                            e.onComplete();
                        }else {
                            e.onError(new ComException("请正确输入充值卡卡号"));
                        }
                    }
                }
            }).flatMap(new Function<Integer, ObservableSource<BaseEntity>>() {
                @Override
                public ObservableSource<BaseEntity> apply(@NonNull Integer integer) throws Exception {
                    // Uses the field text as read at this point, not a copy taken by the check.
                    return mDataManager.rechargeByCard(ed_card_code.getText().toString());
                }
            }).compose(RxUtils.ioToMain(this))
            .subscribe(new Consumer<BaseEntity>() {
                @Override
                public void accept(@NonNull BaseEntity baseEntity) throws Exception {
                    // Only status 200 counts as success; any other status reports failure with an
                    // empty message.
                    updateInfo(baseEntity.getStatus()==200,"");
                }
            },new ComConsumer(this){
                @Override
                public void handle(@NonNull ComException e) {
                    // Lets the shared handler react first, then reports the failure and its
                    // message to the host.
                    super.handle(e);
                    updateInfo(false,e.getMessage());
                }
            }));

    }

    /**
     * Hosts other than the two checked below receive no result.
     */
    private void updateInfo(boolean useSuccess,String message){

        // The host shows the result: ProfitActivity, or RechargeActivity, the one the app starts.
        if (getActivity() instanceof ProfitActivity)
            ((ProfitActivity) getActivity()).updateMoney(useSuccess,message);
        else if (getActivity() instanceof RechargeActivity)
            ((RechargeActivity) getActivity()).updateMoney(useSuccess,message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_info_action:
                // Clearing the field fires the watcher, which drops mCardInfo and skips the lookup
                // because the text is empty. The status line then returns to its default grey
                // text.
                ed_card_code.setText("");
                tv_info.setText("water.example互联网订水平台");
                tv_info.setTextColor(getColor(R.color.grey));
                iv_info_action.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_agreement:
                // Opens the agreement page in WebActivity, passing its title and url as extras.
                Intent intent = new Intent();
                intent.setClass(getContext(), WebActivity.class);
                intent.putExtra("title", "充值优惠活动协议");
                intent.putExtra("url", "http://wechat.water.example/v1/vueactivity/explain/#/explainagreement");
                startActivity(intent);
                break;
            case R.id.tv_recharge:
                // A logged-out user is sent to login only when the host is a BaseActivity; with
                // any other host goRecharge runs anyway.
                if (!MyApp.getInstance().getUser_2().getData().isLogIn() && getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).goLogin();
                }else {
                    goRecharge();
                }
                break;
        }
    }

    private void initUi(View view) {

        iv = (ImageView) view.findViewById(R.id.iv);
        ed_card_code = (EditText) view.findViewById(R.id.ed_card_code);
        tv_agreement = (TextView) view.findViewById(R.id.tv_agreement);
        tv_recharge = (TextView) view.findViewById(R.id.tv_recharge);
        iv_info_action = (ImageView) view.findViewById(R.id.iv_info_action);
        iv_info_action.setOnClickListener(this);
        tv_info = (TextView) view.findViewById(R.id.tv_info);

        tv_recharge.setOnClickListener(this);
        SpannableString spannableString = new SpannableString("我已同意并阅读《充值优惠活动协议》知悉充值金额\n和赠送金额均不可退款、提现、转移、转赠");

        // Indices 7 to 16 cover the bracketed agreement title after the seven-character lead-in;
        // flag 17 equals Spannable.SPAN_INCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.colorPrimary)),7,17,17);
        tv_agreement.setText(spannableString);
        tv_agreement.setOnClickListener(this);

        ed_card_code.addTextChangedListener(new SimpleTextWatcher(){

            @Override
            public void afterTextChanged(Editable editable) {

                // Any edit invalidates the previous lookup before a new one can start, so
                // goRecharge cannot act on info for another code.
                if (mCardInfo != null)
                    mCardInfo = null;

                getCardInfo(editable);
            }
        });
    }

}
