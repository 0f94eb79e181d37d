/*
 * Lets the user search sale coupons, pick some in a paged list and pay for them. Search text, the
 * Enter key, load-more and the empty or tail clicks all call getSaleCouponList with the shared
 * page counter mPageNum. getConsumer then replaces or appends rows and moves mPageNum forward. The
 * adapter reports each change through onChange, which updates leftMoneyTotal and the bottom bar.
 * The pay button checks login and opens a pay-mode dialog, which creates an order and then pays
 * it; a failed or cancelled payment opens a popup that can run the same order-and-pay chain again.
 */
package com.belrimex.drink.core.mine.newhb;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.activity.MyWalletSpActivity;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.RxActivity;
import com.belrimex.drink.core.mine.adapter.RedBuyAdapter;
import com.belrimex.drink.data.bean.Oid;
import com.belrimex.drink.data.bean.PayMode;
import com.belrimex.drink.data.bean.SaleCoupon;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.util.DoubleUtil;
import com.belrimex.drink.util.ListUtils;
import com.belrimex.drink.util.pay.RxPay;
import com.belrimex.drink.util.rx.RxUtils;
import com.belrimex.drink.widget.dialog.AlertDialog;
import com.belrimex.drink.widget.popupwindow.AlertPopup;
import com.belrimex.drink.widget.recycleview2.LoadRecycleView;
import com.belrimex.drink.widget.recycleview2.adpter.ExpandAdapter;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 领红包购买界面
 */
public class RedBuyActivity extends RxActivity implements RedBuyAdapter.OnChangeListener, View.OnClickListener, View.OnKeyListener, ExpandAdapter.OnExpandActionListener {

    private Toolbar tb;
    private EditText etSearch;
    private LoadRecycleView mRecy;
    private TextView tvShow, tvPay;

    private AlertDialog mAlertDialog;
    private RxPay mRxPing;

    /**
     * Starts as the Alipay entry, matching the dialog's preselected index 0; the dialog's choice
     * stays here for later shows and for the retry popup.
     */
    private PayMode mPayMode = ApiConfig.getPayModeMap().get(PayMode.PAY_ALI);

    /**
     * Running total of the selected coupons' sale money, changed only in onChange; it starts at 0
     * before anything is selected.
     */
    private float leftMoneyTotal;//剩余的红包剩余赠送的红包总的价格
    /**
     * Page index sent with every coupon request; a new search resets it to 0, and getConsumer
     * increments it only after a full page arrives.
     */
    private int mPageNum;//页数
    private RedBuyAdapter mAdapter;

    /**
     * Built once in onCreate and reused by every showBottom call.
     */
    private ForegroundColorSpan colorSpan;

    @Override
    public int setView() {
        return R.layout.activity_red_buy;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tb = findViewById(R.id.tb);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        etSearch = findViewById(R.id.et_search);
        etSearch.setOnKeyListener(this);
        mRecy = findViewById(R.id.recy);
        tvShow = findViewById(R.id.tv_show);
        tvPay = findViewById(R.id.tv_pay);
        tvPay.setOnClickListener(this);

        // Created before the dialog because the dialog's positive button uses it to pay.
        mRxPing = new RxPay(this);

        // Built once and reused on every pay click; choice 0 selects Alipay and any other choice
        // selects WeChat.
        mAlertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.please_select_paymode)
                .setSingleChoiceItems(false, new String[]{getString(R.string.alipay),
                        getString(R.string.wechat)}, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            mPayMode = ApiConfig.getPayModeMap().get(PayMode.PAY_ALI);
                        } else {
                            mPayMode = ApiConfig.getPayModeMap().get(PayMode.PAY_WECHAT);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves an order for the pay id and the adapter's selected coupons, then
                        // pays it. An order id of 0 becomes a ComException with a retry message,
                        // which the ComConsumer shows. Otherwise payOnline is called with the id
                        // as a string and the mode's channel.
                        Disposable disposable = mDataManager.saveRedBuyOrder(mPayMode.getPayId(), mAdapter.getSelectList())
                                .compose(RxUtils.ioToMain(RedBuyActivity.this))
                                .flatMap(new Function<Oid, ObservableSource<Integer>>() {
                                    @Override
                                    public ObservableSource<Integer> apply(Oid oid) throws Exception {
                                        if (Integer.valueOf(oid.getOId()) != 0) {
                                            return mRxPing.payOnline(String.valueOf(oid.getOId()), mPayMode.getPayChannel());
                                        }
                                        return Observable.error(new ComException(getString(R.string.order_fail_try_again)));
                                    }
                                })
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer state) throws Exception {
                                        // Only SUCCESS, FAIL and CANCEL are handled. Any other state
                                        // is ignored without a message.
                                        switch (state) {
                                            case RxPay.SUCCESS://成功
                                                toastMsg(getString(R.string.pay_success), getString(R.string.go_look), new ComException.OnErrorListener() {
                                                    @Override
                                                    public void errorAction() {//转跳钱包界面
                                                        Intent intent = new Intent(RedBuyActivity.this, MyWalletSpActivity.class);
                                                        intent.putExtra("type", "1");
                                                        startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case RxPay.FAIL://失败
                                                showPayState(getString(R.string.pay_fail_try_again));
                                                break;
                                            case RxPay.CANCEL://取消
                                                showPayState(getString(R.string.cancel_pay));
                                                break;
                                        }
                                    }
                                }, new ComConsumer(RedBuyActivity.this));
                        // Kept through addDisposable, like every other subscription in this
                        // activity.
                        addDisposable(disposable);
                    }
                })
                .create();

        colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red));

        // The adapter reports selection changes to onChange and empty or tail clicks to
        // onClickEmpty and onClickTail.
        mAdapter = new RedBuyAdapter();
        mAdapter.setOnChangeListener(this);
        mAdapter.setOnExpandActionListener(this);
        mRecy.setLayoutManager(new LinearLayoutManager(this));
        mRecy.setAdapter(mAdapter);
        mRecy.setOnLoadMoreListener(new LoadRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Does not reset mPageNum, so it asks for the page after the last full one that
                // getConsumer counted.
                searchRed(etSearch.getText().toString().trim(), false);
            }
        });

        // Draws the bar with the starting total of 0, so the pay button's state is set before any
        // coupon is chosen.
        showBottom(leftMoneyTotal);

        //输入框输入监听
        addDisposable(RxTextView.textChanges(etSearch)
                .debounce(1, TimeUnit.SECONDS)//输入文字改变后不继续输入则延迟
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // Clears the list on the main thread before the request moves to the io
                        // thread.
                        mAdapter.removeAll();
                        mAdapter.loadFinish(2);
                    }
                })
                .observeOn(Schedulers.io())
                .switchMap(new Function<CharSequence, ObservableSource<List<SaleCoupon>>>() {
                    @Override
                    public ObservableSource<List<SaleCoupon>> apply(CharSequence charSequence) throws Exception {
                        // Every new search text restarts paging from the first page.
                        mPageNum = 0;
                        // switchMap drops an older request once newer text arrives. An error is
                        // shown through getComConsumer and then replaced by an empty stream, so
                        // the text stream keeps running for later typing.
                        return mDataManager.getSaleCouponList(charSequence.toString(), mPageNum)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnError(getComConsumer())
                                .onErrorResumeNext(Observable.<List<SaleCoupon>>empty());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getConsumer(), getComConsumer()));
    }

    /**
     * 显示支付的状态
     *
     * @param msg 提示信息
     */
    private void showPayState(String msg) {
        // The popup is anchored to the toolbar. Its positive button repeats the order-and-pay
        // chain with the current mPayMode and selection, so each retry saves a new order. Another
        // fail or cancel opens this popup again, so retries can repeat any number of times.
        new AlertPopup.Builder(getActivity())
                .setTitle(R.string.pay_fail)
                .setMessage(msg)
                .setNegative(getString(R.string.cancel), null)
                .setPositive(getString(R.string.pay_again), new AlertPopup.OnClickListener() {
                    @Override
                    public void onClick(int choice) {
                        Disposable disposable = mDataManager.saveRedBuyOrder(mPayMode.getPayId(), mAdapter.getSelectList())
                                .compose(RxUtils.ioToMain(RedBuyActivity.this))
                                .flatMap(new Function<Oid, ObservableSource<Integer>>() {
                                    @Override
                                    public ObservableSource<Integer> apply(Oid oid) throws Exception {
                                        if (Integer.valueOf(oid.getOId()) != 0) {
                                            return mRxPing.payOnline(String.valueOf(oid.getOId()), mPayMode.getPayChannel());
                                        }
                                        return Observable.error(new ComException(getString(R.string.order_fail_try_again)));
                                    }
                                })
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer state) throws Exception {
                                        switch (state) {
                                            case RxPay.SUCCESS://成功
                                                toastMsg(getString(R.string.pay_success), getString(R.string.go_look), new ComException.OnErrorListener() {
                                                    @Override
                                                    public void errorAction() {//转跳钱包界面
                                                        Intent intent = new Intent(RedBuyActivity.this, MyWalletSpActivity.class);
                                                        intent.putExtra("type", "1");
                                                        startActivity(intent);
                                                    }
                                                });
                                                break;
                                            case RxPay.FAIL://失败
                                                showPayState(getString(R.string.pay_fail_try_again));
                                                break;
                                            case RxPay.CANCEL://取消
                                                showPayState(getString(R.string.cancel_pay));
                                                break;
                                        }
                                    }
                                }, new ComConsumer(RedBuyActivity.this));
                        addDisposable(disposable);
                    }
                }).build().show(tb);
    }

    @Override
    public void onChange(int delta, SaleCoupon item) {
        // delta is multiplied by the item's sale_money and added to the total, so a negative
        // delta subtracts. For example, 2 with "5.5" adds 11.0. A sale_money that does not parse
        // as a number throws here.
        leftMoneyTotal += (delta * Float.parseFloat(item.getSale_money()));
        showBottom(leftMoneyTotal);
    }

    //显示底部的总的剩余的金额+合计
    private void showBottom(float money) {
        // The pay_money_s format is filled with the formatted total.
        SpannableString ss = new SpannableString(String.format(Locale.getDefault(), getString(R.string.pay_money_s), DoubleUtil.formatMoney(money, true)));
        // Characters from index 5 to the end are drawn red, so the formatted text must be at least
        // 5 characters long, or setSpan throws.
        ss.setSpan(colorSpan, 5, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvShow.setText(ss);
        // The pay button is disabled only when the formatted total reads exactly "0". Any other
        // result enables it, including a negative total.
        if (DoubleUtil.formatMoney(money).equals("0")) {
            tvPay.setEnabled(false);
        } else {
            tvPay.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Without a login the dialog is not shown, so no order can be placed.
        if (checkAndLogin()) {
            if (mAlertDialog !=null){
                mAlertDialog.show();
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of Enter is handled. The key-down returns false and reaches the EditText
        // as usual.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            // Resets paging so getConsumer treats the result as a first page: it replaces the list
            // and scrolls to the top.
            mPageNum = 0;
            String k = etSearch.getText().toString().trim();
            searchRed(k, true);
            return true;
        }
        return false;
    }

    /**
     * 查询红卡赠送的红包
     *
     * @param keyword    搜索关键字
     * @param isActivity 是否使用activity
     */
    private void searchRed(String keyword, boolean isActivity) {
        // Requests the page in mPageNum at call time, and getConsumer handles the result.
        // isActivity picks between the two ioToMain variants; only the Enter key passes true.
        addDisposable(mDataManager.getSaleCouponList(keyword, mPageNum)
                .compose(isActivity ? RxUtils.ioToMain(this) : RxUtils.ioToMain())
                .subscribe(getConsumer(), getComConsumer()));
        //刷新上拉加载状态
        mAdapter.loadFinish(2);
    }

    @NonNull
    private Consumer<List<SaleCoupon>> getConsumer() {
        return new Consumer<List<SaleCoupon>>() {
            @Override
            public void accept(List<SaleCoupon> list) throws Exception {
                // Both branches pass 1, so an empty page looks the same on the first page and on
                // later pages; only load-more is switched off.
                if (ListUtils.isEmpty(list)) {
                    if (mPageNum == 0) {//显示空数据
                        mAdapter.loadFinish(1);
                    } else {//显示空数据
                        mAdapter.loadFinish(1);
                    }
                    mRecy.setLoadMoreAble(false);//不可以再加载了
                } else {
                    // Page 0 replaces all rows and scrolls to the top, while later pages are
                    // appended. checkData runs on the new list before either call.
                    if (mPageNum == 0) {
                        mAdapter.checkData(list);
                        mAdapter.refreshAll(list);
                        mRecy.smoothScrollToPosition(0);
                    } else {
                        mAdapter.checkData(list);
                        mAdapter.insertRange(list);
                    }
                    // A page shorter than 10 is treated as the last one. For example, 10 items
                    // move mPageNum from 0 to 1, so the next load-more asks for page 1. With 7
                    // items, mPageNum stays put and load-more is turned off.
                    if (list.size() < 10){
                        mRecy.setLoadMoreAble(false);//不可以再加载了
                        mAdapter.loadFinish(1);
                    }else{//可以继续显示数据
                        mPageNum++;
                        mRecy.setLoadMoreAble(true);
                        mAdapter.loadFinish(3);
                    }
                }
            }
        };
    }

    /**
     * Each call builds a new handler. On a failed request it sets state -1 after the base class
     * handles the error, and onClickTail checks for that state.
     */
    private ComConsumer getComConsumer() {
        return new ComConsumer(this) {
            @Override
            public void handle(ComException e) {
                mAdapter.loadFinish(-1);
            }
        };
    }

    /**
     * 布局点击开始刷新
     */
    @Override
    public void onClickEmpty() {
        // Reuses the current mPageNum instead of resetting it, so it repeats the request for the
        // page that last failed or came back empty.
        String k = etSearch.getText().toString().trim();
        searchRed(k, false);
    }

    /**
     * 错误按钮点击后重新刷新
     */
    @Override
    public void onClickTail() {
        // Retries only after a failed request left state -1; tail clicks in any other state do
        // nothing.
        if (mAdapter.getLoadFinishState() == -1){
            String k = etSearch.getText().toString().trim();
            searchRed(k, false);
        }

    }
}
