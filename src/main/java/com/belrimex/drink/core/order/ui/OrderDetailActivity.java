/*
 * Shows one order's details, fetched by order id through the presenter, and keeps them current by
 * reloading whenever an order action event arrives. onCreate reads the intent extras, binds views
 * and requests the order; the presenter answers through getOrderDetail, which fills status text,
 * logistics, product rows, prices and the share button. Payment, cancel, countdown and share
 * results come back through the other view callbacks. Payment success and cancellation post an
 * OrderActionEvent that this screen also receives, which either reloads the order or closes the
 * screen. A delayed handler message shows a one-time payment popup that can lead into the
 * red-packet share flow.
 */
package com.belrimex.drink.core.order.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.BaseMvpActivity;
import com.belrimex.drink.core.order.adapter.LogisticsListAdapter;
import com.belrimex.drink.core.order.adapter.OrderListAdapter;
import com.belrimex.drink.core.order.presenter.OrderDetailContract;
import com.belrimex.drink.core.order.presenter.OrderDetailPresenter;
import com.belrimex.drink.core.order.presenter.OrderListPresenter;
import com.belrimex.drink.data.bean.BigRedPacketBean;
import com.belrimex.drink.data.bean.LogisticListBean;
import com.belrimex.drink.data.bean.OrderDetail;
import com.belrimex.drink.data.bean.Success;
import com.belrimex.drink.data.bean.Urge;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.event.OrderActionEvent;
import com.belrimex.drink.util.DateUtils;
import com.belrimex.drink.util.DoubleUtil;
import com.belrimex.drink.util.ListUtils;
import com.belrimex.drink.util.PhoneUtil;
import com.belrimex.drink.util.XImageUtils;
import com.belrimex.drink.util.pay.RxPay;
import com.belrimex.drink.util.share.ShareCore;
import com.belrimex.drink.widget.HeatsImageView;
import com.belrimex.drink.widget.LoadView;
import com.belrimex.drink.widget.dialog.AlertDialog;
import com.belrimex.drink.widget.popupwindow.AlertPopup;
import com.belrimex.drink.widget.popupwindow.BasePopup;
import com.belrimex.drink.widget.popupwindow.NewPaySuccessPopup;
import com.belrimex.drink.widget.popupwindow.SharePopupHbToWeChat;
import com.belrimex.drink.widget.popupwindow.ShareRedPacketPopup;
import com.belrimex.drink.widget.recycleview2.LineItemDecoration;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The view half of the order-detail contract: the presenter does the network work and calls back
 * into the contract methods here, while this class also handles pull-to-refresh, timeline action
 * buttons and the logistics expand toggle.
 */
public class OrderDetailActivity extends BaseMvpActivity<OrderDetailPresenter> implements OrderDetailContract.View, SwipeRefreshLayout.OnRefreshListener, OrderTimeLineLayout.OnActionListener, View.OnClickListener {

    /**
     * Intent extra key for the order id; without it onRefresh never asks the presenter for data.
     */
    public final static String NAME_OID = "oId";

    private Toolbar tb;
    private OrderTimeLineLayout timeLine;
    private LoadView mLoad;
    private LinearLayout line_product;
    private LinearLayout line_address;
    private ImageView iv_call;

    private HeatsImageView iv_share_red_packet;

    private TextView tv_memo;
    private TextView tv_price;
    private TextView tv_pay_money;
    private TextView tv_pay_mode;
    private TextView tv_cut;
    private TextView tv_freight;
    /**
     * Order id from the intent, used for loading, red-packet sharing and the share link; may be
     * null if the extra is absent.
     */
    private String oId;
    private TextView tv_action1;
    private TextView tv_action2;
    private TextView tv_id;
    private TextView tv_o_time;
    private TextView tv_dTime;
    private TextView tv_c_info;

    private TextView tv_order_status;
    private TextView tv_pay_status;
    private TextView tv_order_status_other;
    private RelativeLayout rl_order_tracking;
    private TextView tv_call_deliver;
    private TextView tv_deliver_name;
    private TextView tv_water_station_name;

    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;//箭头
    @BindView(R.id.tv_more_or_hide)
    TextView tv_more_or_hide;
    @BindView(R.id.ll_more_or_hide)
    LinearLayout ll_more_or_hide;
    @BindView(R.id.tv_logistics_company_name)
    TextView tv_logistics_company_name;
    @BindView(R.id.tv_tracking_number)
    TextView tv_tracking_number;
    @BindView(R.id.rv_logistics)
    RecyclerView rv_logistics;
    @BindView(R.id.ll_logistics)
    LinearLayout ll_logistics;
    @BindView(R.id.ll_no_info)
    LinearLayout ll_no_info;
    @BindView(R.id.tv_r_time)
    TextView tv_r_time;
    @BindView(R.id.tv_r_date)
    TextView tv_r_date;
    @BindView(R.id.ll_logistics_divider)
    LinearLayout ll_logistics_divider;

    /**
     * Built once per refresh in setLogisticsDatas; null until the order has at least one logistics
     * track entry, which is why doArrowAnim checks it before notifying.
     */
    private LogisticsListAdapter mLogisticsListAdapter;

    private int phoneSelect;
    /**
     * Status passed in by the caller (0 when absent), not the loaded order's status;
     * getOrderDetail only shows the share button when it is 4, 5 or 9.
     */
    private int status;
    /**
     * 是否支付成功
     */
    private boolean mPaySuccess = false;
    /**
     * Payment method name and amount for the success popup, read from the intent; either may be
     * null if the caller omitted the extra.
     */
    private String mPayName = "";
    private String mOrderPrice = "";
    /**
     * 是否正在分享
     */
    private boolean mShare = false;

    /**
     * Intent extra keys read in onCreate; PAY_SUCCESS asks for the success popup once the order
     * loads.
     */
    public static final String PAY_SUCCESS = "pay_success";
    public static final String PAY_NAME = "pay_name";
    public static final String ORDER_PRICE = "order_price";
    public static final String STATUS = "status";

    /**
     * Whether the logistics list shows every entry or only the newest; it survives refreshes
     * because getOrderDetail reapplies it.
     */
    private boolean isExpand = false;
    /**
     * Label text taken from the layout at startup, so each refresh can reset the view to the bare
     * label before appending the value; without this, refreshes would keep appending ids and
     * times.
     */
    private CharSequence mIdLabel;
    private CharSequence mOTimeLabel;
    /**
     * Full logistics list from the latest order, as the server sent it.
     */
    private List<LogisticListBean> mLogisticsBeanList = new ArrayList<>();
    /**
     * Rows actually given to the adapter: only the first entry of mLogisticsBeanList when
     * collapsed, every entry when expanded.
     */
    private List<LogisticListBean> mLogisticsBeans = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oId = getIntent().getStringExtra(OrderDetailActivity.NAME_OID);
        status = getIntent().getIntExtra(OrderDetailActivity.STATUS, 0);
        mPaySuccess = getIntent().getBooleanExtra(PAY_SUCCESS, false);
        mPayName = getIntent().getStringExtra(PAY_NAME);
        mOrderPrice = getIntent().getStringExtra(ORDER_PRICE);
        // Views must exist before onRefresh, since the presenter's answer writes into them.
        initViews();
        onRefresh();
        // Registered after the first load request; onDestroy unregisters, matching this call.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        tb = (Toolbar) findViewById(R.id.tb);
        timeLine = (OrderTimeLineLayout) findViewById(R.id.timeLine);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_order_status_other = (TextView) findViewById(R.id.tv_order_status_other);
        tv_c_info = (TextView) findViewById(R.id.tv_c_info);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_o_time = (TextView) findViewById(R.id.tv_o_time);
        // Captures the layout's static label text before any order value is appended.
        mIdLabel = tv_id.getText();
        mOTimeLabel = tv_o_time.getText();
        tv_pay_status = (TextView) findViewById(R.id.tv_pay_status);
        tv_dTime = (TextView) findViewById(R.id.tv_dTime);
        tv_memo = (TextView) findViewById(R.id.tv_memo);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_pay_mode = (TextView) findViewById(R.id.tv_pay_mode);
        line_product = (LinearLayout) findViewById(R.id.line_product);
        line_address = (LinearLayout) findViewById(R.id.line_address);
        iv_share_red_packet = (HeatsImageView) findViewById(R.id.iv_share_red_packet);
        iv_call = (ImageView) findViewById(R.id.iv_call);
        tv_action1 = (TextView) findViewById(R.id.tv_action1);
        tv_action2 = (TextView) findViewById(R.id.tv_action2);
        tv_deliver_name = (TextView) findViewById(R.id.tv_deliver_name);
        tv_call_deliver = (TextView) findViewById(R.id.tv_call_deliver);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_cut = (TextView) findViewById(R.id.tv_cut);
        rl_order_tracking = (RelativeLayout) findViewById(R.id.rl_order_tracking);
        tv_water_station_name = (TextView) findViewById(R.id.tv_water_station_name);
        iv_share_red_packet.start();
        iv_share_red_packet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the presenter for red-packet data, which returns through
                // shareOrderRedPacket; nothing happens without an order id.
                if (!TextUtils.isEmpty(oId)) {
                    mPresenter.shareOrderRedPacket(oId);
                }
            }
        });

        mLoad = new LoadView(this);
        // LoadView handles the loading and error state under the divider view, driven by showLoad,
        // dismissLoad and onTakeException.
        mLoad.bind3(findViewById(R.id.view_divider), this);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets RESULT_OK so the calling list knows to refresh, same as the back key in
                // onKeyDown.
                setResult(RESULT_OK);
                finish();
            }
        });

        ll_more_or_hide.setOnClickListener(this);
        tv_more_or_hide.setOnClickListener(this);
        // Draws a divider line between logistics rows.
        rv_logistics.addItemDecoration(new LineItemDecoration(OrderDetailActivity.this, 1, 0, 0));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_more_or_hide:
            case R.id.tv_more_or_hide:
                // The flag flips even when there are no logistics rows, but the arrow and list
                // only change when there is data.
                if (isExpand) {
                    isExpand = false;
                } else {
                    isExpand = true;
                }
                if (!ListUtils.isEmpty(mLogisticsBeanList)) {
                    doArrowAnim(isExpand, true, mLogisticsBeanList);
                }
                break;
        }

    }

    /**
     * 收起或显示箭箭头
     */
    private void doArrowAnim(boolean isExpand, boolean isIntentAdd, List<LogisticListBean> logisticBeansResult) {
        // Expanding rotates the arrow from 0 to 180 degrees and appends entries 1 to n-1 after the
        // newest entry already shown; collapsing rotates back and removes those same entries by
        // equality. With isIntentAdd false only the label and arrow change. For a list of 4
        // entries, expanding shows 4 rows and collapsing leaves row 0.
        if (isExpand) {
            tv_more_or_hide.setText(getString(R.string.hide_logistics));
            ObjectAnimator.ofFloat(iv_arrow, "rotation", new float[]{0F, 180F}).start();
            if (isIntentAdd) {
                // With a single entry there is nothing more to reveal, so only the label and arrow
                // change.
                if (logisticBeansResult.size() > 1) {
                    for (int i = 1; i < logisticBeansResult.size(); i++) {
                        mLogisticsBeans.add(logisticBeansResult.get(i));
                    }
                    if (mLogisticsListAdapter != null) {
                        mLogisticsListAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            tv_more_or_hide.setText(getString(R.string.show_more_logistics));
            ObjectAnimator.ofFloat(iv_arrow, "rotation", new float[]{-180F, 0F}).start();
            if (isIntentAdd) {
                // On a list that is already collapsed, as right after setLogisticsDatas, these
                // removals find nothing and leave the single row in place.
                for (int i = 1; i < logisticBeansResult.size(); i++) {
                    mLogisticsBeans.remove(logisticBeansResult.get(i));
                }
                if (mLogisticsListAdapter != null) {
                    mLogisticsListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Fills the whole screen from one order: listeners that capture this order, logistics, status
     * text and buttons, address, product rows, prices and payment mode, then the share button and
     * payment popup. It runs again on every refresh, so each section sets its views from scratch.
     */
    @Override
    public void getOrderDetail(final OrderDetail orderDetail) {

        // The timeline layout takes the call icon and both action buttons and reports taps through
        // actionOrder.
        timeLine.setOrderDetail(orderDetail, this, iv_call, tv_action1, tv_action2);
        // The tracking dialog is built on each tap from the order captured at this load, so a
        // later refresh installs a new listener with fresh data.
        rl_order_tracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderTrackingDialog dialog = new OrderTrackingDialog(OrderDetailActivity.this, "", R.layout.dialog_order_tracking);
                dialog.showDialog(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
                dialog.showOrderTracking(orderDetail);
            }
        });
        tv_water_station_name.setText(orderDetail.getFName());
        // Courier name for the delivery line; whether it is visible is decided by the status
        // switch below.
        tv_deliver_name.setText("由" + orderDetail.getEName() + "为您配送");
        tv_call_deliver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms before dialing the courier's number from this order; the negative
                // button has no listener.
                new AlertDialog.Builder(getContext())
                        .setMessage("\n确认联系配送员：" + orderDetail.getEName() + "\n")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PhoneUtil.call(OrderDetailActivity.this, orderDetail.getEMt());
                            }
                        }).create().show();
            }
        });

        //显示物流信息列表
        if (orderDetail.getLogistics() != null) {
            // A logistics object shows the section; the text fields keep their previous values
            // when the server leaves company name or tracking number empty.
            ll_logistics.setVisibility(View.VISIBLE);
            ll_logistics_divider.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderDetail.getLogistics().getServiceName())) {
                tv_logistics_company_name.setText(orderDetail.getLogistics().getServiceName());
            }
            if (!TextUtils.isEmpty(orderDetail.getLogistics().getMailNo())) {
                tv_tracking_number.setText(orderDetail.getLogistics().getMailNo());
            }
            // If the track list is empty, neither branch below runs, so the expand control and the
            // no-info panel keep their previous visibility.
            if (!ListUtils.isEmpty(orderDetail.getLogistics().getTrack())) {
                if (!ListUtils.isEmpty(orderDetail.getLogistics().getTrack().get(0).getList())) {
                    //显示物流详情
                    mLogisticsBeanList = orderDetail.getLogistics().getTrack().get(0).getList();
                    // Resets the displayed rows to the newest entry, then doArrowAnim reapplies
                    // the saved expand state so a refresh does not collapse an open list.
                    setLogisticsDatas(mLogisticsBeanList);
                    doArrowAnim(isExpand, true, mLogisticsBeanList);
                    ll_more_or_hide.setVisibility(View.VISIBLE);
                    ll_no_info.setVisibility(View.GONE);
                } else {
                    ll_more_or_hide.setVisibility(View.GONE);
                    // The order has logistics but no tracking steps yet: placeholder text, the
                    // no-info panel and its time are shown instead of the list.
                    if (orderDetail.isLogistics_exist()) {
                        tv_logistics_company_name.setText("暂无");
                        tv_tracking_number.setText("暂无");

                        String rTime = orderDetail.getRTime();
                        if (!TextUtils.isEmpty(rTime)) {
                            // Expects a time string whose first 10 characters are the date and
                            // characters 11 to 15 the hour and minute; a shorter string makes
                            // substring throw.
                            String date = rTime.substring(0, 10);
                            String time = rTime.substring(11, 16);
                            tv_r_time.setText(time);
                            tv_r_date.setText(date);
                        }

                        //无物流详情时快递公司、快递单号均显示暂无
                        ll_no_info.setVisibility(View.VISIBLE);
                        ll_logistics.setVisibility(View.VISIBLE);
                        ll_logistics_divider.setVisibility(View.VISIBLE);
                    } else {
                        ll_logistics.setVisibility(View.GONE);
                        ll_logistics_divider.setVisibility(View.GONE);
                        ll_no_info.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            ll_more_or_hide.setVisibility(View.GONE);
            // Same no-info handling as above, for orders without a logistics object at all.
            if (orderDetail.isLogistics_exist()) {
                tv_logistics_company_name.setText("暂无");
                tv_tracking_number.setText("暂无");

                String rTime = orderDetail.getRTime();
                if (!TextUtils.isEmpty(rTime)) {
                    String date = rTime.substring(0, 10);
                    String time = rTime.substring(11, 16);
                    tv_r_time.setText(time);
                    tv_r_date.setText(date);
                }

                //无物流详情时快递公司、快递单号均显示暂无
                ll_no_info.setVisibility(View.VISIBLE);
                ll_logistics.setVisibility(View.VISIBLE);
                ll_logistics_divider.setVisibility(View.VISIBLE);
            } else {
                ll_logistics.setVisibility(View.GONE);
                ll_logistics_divider.setVisibility(View.GONE);
                ll_no_info.setVisibility(View.GONE);
            }
        }

        // Status "0" means cancelled and overrides the OsId switch: countdown, buttons and courier
        // line are hidden.
        if (orderDetail.getOStatus().equals("0")) {
            tv_deliver_name.setVisibility(View.GONE);
            tv_call_deliver.setVisibility(View.GONE);
            findViewById(R.id.rl_count_down).setVisibility(View.GONE);
            findViewById(R.id.ll_button).setVisibility(View.GONE);
            tv_order_status.setText("订单已取消");
            tv_pay_status.setText("已取消");
        } else {
            // OsId must be a numeric string; values other than 1, 4, 5, 9, 10 and 11 fall through
            // and leave these views as they were.
            switch (Integer.parseInt(orderDetail.getOsId())) {
                case 1://待接单
                    findViewById(R.id.ll_button).setVisibility(View.VISIBLE);
                    tv_deliver_name.setVisibility(View.GONE);
                    tv_call_deliver.setVisibility(View.GONE);
                    tv_order_status_other.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_slogan).setVisibility(View.GONE);
                    // PayId 1 is cash on delivery, so the order waits for acceptance instead of
                    // payment.
                    if (Integer.parseInt(orderDetail.getPayId()) == 1) {
                        tv_order_status.setText("货到付款，等待接单");
                        tv_pay_status.setText("货到付款");
                    } else {
                        tv_order_status.setText("订单待付款");
                        tv_pay_status.setText("等待付款");
                    }
                    // A positive STime starts the presenter's countdown, which calls countDown
                    // repeatedly; otherwise countDown(0) shows the timed-out text at once.
                    if (orderDetail.getSTime() > 0) {
                        findViewById(R.id.rl_count_down).setVisibility(View.VISIBLE);
                        mPresenter.countDown(orderDetail.getSTime());
                    } else {
                        findViewById(R.id.rl_count_down).setVisibility(View.GONE);
                        countDown(0);
                    }
                    break;
                // Accepted payment, waiting for the water station; buttons stay, countdown and
                // courier line are hidden.
                case 4://等待水站接单
                    findViewById(R.id.ll_button).setVisibility(View.VISIBLE);
                    tv_deliver_name.setVisibility(View.GONE);
                    tv_call_deliver.setVisibility(View.GONE);
                    findViewById(R.id.rl_count_down).setVisibility(View.GONE);
                    if (Integer.parseInt(orderDetail.getPayId()) == 1) {
                        tv_order_status.setText("货到付款，等待接单");
                        tv_pay_status.setText("货到付款");
                    } else {
                        tv_order_status.setText("等待水站接单");
                        tv_pay_status.setText("支付成功");
                    }
                    break;
                case 5://待收货
                    findViewById(R.id.ll_button).setVisibility(View.VISIBLE);
                    // The courier line only appears for local delivery: an order with a logistics
                    // object or the logistics flag is shipped, so it is hidden.
                    if (orderDetail.getLogistics() != null) {
                        tv_deliver_name.setVisibility(View.GONE);
                        tv_call_deliver.setVisibility(View.GONE);
                    } else {
                        if (orderDetail.isLogistics_exist()) {
                            tv_deliver_name.setVisibility(View.GONE);
                            tv_call_deliver.setVisibility(View.GONE);
                        } else {
                            tv_deliver_name.setVisibility(View.VISIBLE);
                            tv_call_deliver.setVisibility(View.VISIBLE);
                        }
                    }
                    findViewById(R.id.rl_count_down).setVisibility(View.GONE);
                    tv_order_status.setText("等待收货");
                    tv_pay_status.setText("等待收货");
                    break;
                case 9://交易成功
                case 10://交易成功
                case 11://交易成功
                    if (orderDetail.getLogistics() != null) {
                        tv_deliver_name.setVisibility(View.GONE);
                        tv_call_deliver.setVisibility(View.GONE);
                    } else {
                        if (orderDetail.isLogistics_exist()) {
                            tv_deliver_name.setVisibility(View.GONE);
                            tv_call_deliver.setVisibility(View.GONE);
                        } else {
                            tv_deliver_name.setVisibility(View.VISIBLE);
                            tv_call_deliver.setVisibility(View.VISIBLE);
                        }
                    }
                    findViewById(R.id.rl_count_down).setVisibility(View.GONE);
                    tv_order_status.setText("订单已完成");
                    tv_pay_status.setText("交易成功");
                    // Completed orders keep the action buttons only when FId is above 1 and the
                    // order has at most one item line; otherwise they are hidden.
                    if (Integer.parseInt(orderDetail.getFId()) > 1) {
                        if (orderDetail.getOrderList().size() > 1) {
                            findViewById(R.id.ll_button).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.ll_button).setVisibility(View.VISIBLE);
                        }

                    } else {
                        findViewById(R.id.ll_button).setVisibility(View.GONE);
                    }
                    break;
            }
        }

        // Street and address joined by a space; when both are empty the result is a single space,
        // which the trim check below treats as empty.
        String address = orderDetail.getStreet() + " " + orderDetail.getAddress();
        if (!ListUtils.isEmpty(orderDetail.getOrderList())) {
            // Only the first item decides: recharge, red-packet and freight orders have no
            // delivery, so the address and delivery sections are hidden. An empty order list
            // leaves them unchanged.
            if (!orderDetail.getOrderList().get(0).getGName().equals("充值")
                    && !orderDetail.getOrderList().get(0).getGName().equals("红包")
                    && !orderDetail.getOrderList().get(0).getGName().equals("快递费")) {
                findViewById(R.id.ll_ssd).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_divider).setVisibility(View.VISIBLE);
                line_address.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(address.trim())) {
                    tv_c_info.setText(address);
                } else {
                    line_address.setVisibility(View.GONE);
                }
            } else {
                line_address.setVisibility(View.GONE);
                findViewById(R.id.ll_ssd).setVisibility(View.GONE);
                findViewById(R.id.ll_divider).setVisibility(View.GONE);
            }
        }

        // Reset to the saved label, then append, so repeated refreshes show a single id and time.
        tv_id.setText(mIdLabel);
        tv_id.append(orderDetail.getOId());
        tv_o_time.setText(mOTimeLabel);
        tv_o_time.append(orderDetail.getOTime());
        // Product rows are rebuilt on each load; clearing first keeps refreshes from duplicating
        // them.
        line_product.removeAllViews();
        for (OrderDetail.OrderListBean good : orderDetail.getOrderList()) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(this).inflate(R.layout.viewholder_order_detail_new, line_product, false));
            // Freight and recharge lines use built-in icons; every other item loads its photo from
            // a URL built with size 200.
            if (good.getGName().equals("快递费")) {
                holder.iv_produce.setImageResource(R.drawable.iv_freight_icon);
            } else if (good.getGName().equals("充值")) {
                holder.iv_produce.setImageResource(R.drawable.iv_recharge_icon);
            } else {
                XImageUtils.display(holder.iv_produce, ApiConfig.jointPhotoUrl(good.getGPhoto(), 200));
            }
            holder.tv_name.setText(good.getGName());
            holder.tv_price.setText(getString(R.string.rmb) + good.getGPrice());
            holder.tv_model.setText("规格：" + good.getGModel());
            holder.tv_amount.setText("x" + good.getGAmount());
            line_product.addView(holder.view);
        }
        tv_dTime.setText(orderDetail.getDTime());
        if (!TextUtils.isEmpty(orderDetail.getMemo())) {
            tv_memo.setText(orderDetail.getMemo());
        } else {
            tv_memo.setText("无");
        }
        tv_price.setText(getString(R.string.rmb) + orderDetail.getTotalPrice());
        tv_freight.setText(getString(R.string.rmb) + orderDetail.getFreightprice());
        // A non-empty installment text replaces the discount amount in the discount line.
        if (!TextUtils.isEmpty(orderDetail.getPromotion().getPeriodization())) {
            tv_cut.setText(orderDetail.getPromotion().getPeriodization());
        } else {
            tv_cut.setText("-" + getString(R.string.rmb) + orderDetail.getDiscountPrice());
        }
        // Amount paid is total plus freight minus discount, for example 30 + 5 - 3 = 32 before
        // formatting; each field must parse as a float or parseFloat throws.
        float price = Float.parseFloat(orderDetail.getTotalPrice()) + Float.parseFloat(orderDetail.getFreightprice()) - Float.parseFloat(orderDetail.getDiscountPrice());
        tv_pay_money.setText(getString(R.string.rmb) + DoubleUtil.formatMoney(price, true));
        // The pay-mode map must hold an entry for this PayId, or get returns null and getPayName
        // throws.
        tv_pay_mode.setText(ApiConfig.getPayModeMap().get(Integer.parseInt(orderDetail.getPayId())).getPayName());

        // When the share field is empty or null, nothing here runs and the share button keeps its
        // previous visibility.
        if (!TextUtils.isEmpty(orderDetail.getShare())) {
            if (orderDetail.getShare().equals("1")) {
                // Half a second later the handler may show the payment popup; it sends on every
                // load with share "1", but the popup appears only once because the handler clears
                // mPaySuccess.
                handler.sendEmptyMessageDelayed(0, 500);
                // Uses the status passed in the intent, not the loaded order's status.
                if (status == 4 || status == 5 || status == 9) {
                    if (!TextUtils.isEmpty(orderDetail.getOTime())) {
                        // DateUtils turns the order time into a millisecond timestamp string,
                        // compared with the current clock.
                        long oTime = Long.parseLong(DateUtils.getOrderTime(orderDetail.getOTime()));
                        // The window is 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, which still fits
                        // in an int, so the multiplication does not overflow.
                        if (System.currentTimeMillis() - oTime <= 2 * 24 * 60 * 60 * 1000) {//下单后2天内可以分享红包
                            iv_share_red_packet.setVisibility(View.VISIBLE);
                        } else {
                            iv_share_red_packet.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                iv_share_red_packet.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置物流详情
     */
    private void setLogisticsDatas(List<LogisticListBean> mLogisticsBeanList) {
        // Shows only the newest entry at first; doArrowAnim adds the rest when expanded. An empty
        // list leaves the old adapter and rows in place.
        if (!ListUtils.isEmpty(mLogisticsBeanList)) {
            // Cleared because the same list object backs the adapter, and it is rebuilt on each
            // refresh.
            mLogisticsBeans.clear();
            mLogisticsBeans.add(mLogisticsBeanList.get(0));
            mLogisticsListAdapter = new LogisticsListAdapter(R.layout.item_logistics_list, mLogisticsBeans);
            // A new adapter is set on each load, over the shared mLogisticsBeans list that
            // doArrowAnim edits later.
            rv_logistics.setAdapter(mLogisticsListAdapter);
            rv_logistics.setLayoutManager(new LinearLayoutManager(OrderDetailActivity.this));
            rv_logistics.setHasFixedSize(true);
            rv_logistics.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Shows the customer-service number with the number part colored and underlined; the order
     * argument is not used.
     */
    @Override
    public void showCallDialog(OrderDetail order, final OrderListPresenter.OnPhoneSelectListener onPhoneSelectListener) {
        SpannableStringBuilder kefu = getKefu(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), new UnderlineSpan());
        new AlertDialog.Builder(getContext())
                .setTitle("电话咨询")
                .setMessage(kefu)
                .setNegativeButton("取消", null)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the number back to the presenter's listener, which decides how to
                        // dial.
                        onPhoneSelectListener.phone("4000000000");
                    }
                }).create().show();
    }

    /**
     * Builds the label followed by the number, with both spans covering only the number, from the
     * label's length to the end.
     */
    @NonNull
    private SpannableStringBuilder getKefu(ForegroundColorSpan colorSpan, UnderlineSpan underlineSpan) {
        String kefu = getString(R.string.kefu_phone);
        SpannableStringBuilder ssb = new SpannableStringBuilder(kefu);
        ssb.append("4000000000");
        // INCLUSIVE_EXCLUSIVE lets text inserted at the span start take the style, while text
        // appended after the number does not.
        ssb.setSpan(colorSpan, kefu.length(), ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(underlineSpan, kefu.length(), ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Cancel and failure offer a retry popup; success only toasts and posts an event, so the new
     * state comes from the reload.
     */
    @Override
    public void payResult(Integer result, OrderDetail order) {
        switch (result) {
            case RxPay.CANCEL:
                showPayState(getString(R.string.pay_cancel_try_again), order);
                break;
            case RxPay.FAIL:
                showPayState(getString(R.string.pay_fail_try_again), order);
                break;
            case RxPay.SUCCESS:
                toastMsg("支付成功");
                // PAY is not CANCEL, so this activity's own subscriber reloads the order.
                EventBus.getDefault().post(new OrderActionEvent(OrderListAdapter.PAY));
                break;
        }
    }

    /**
     * The negative button has an empty listener; the positive one starts the same payment again
     * through the presenter.
     */
    private void showPayState(String msg, final OrderDetail order) {
        new AlertPopup.Builder(getActivity())
                .setTitle(R.string.pay_fail)
                .setMessage(msg)
                .setNegative(getString(R.string.cancel), new AlertPopup.OnClickListener() {
                    @Override
                    public void onClick(int where) {

                    }
                })
                .setPositive(getString(R.string.pay_again), new AlertPopup.OnClickListener() {
                    @Override
                    public void onClick(int where) {
                        // Retries with the same PAY action that the success event carries.
                        mPresenter.actionOrder(OrderListAdapter.PAY, order);
                    }
                })
                .build().show(tb);
    }

    /**
     * A failed cancel does nothing here; the presenter's exception path is left to report errors.
     */
    @Override
    public void cancelResult(Success success) {
        if (success.isSuccess()) {
            // CANCEL makes onOrderActionEvent finish this screen.
            EventBus.getDefault().post(new OrderActionEvent(OrderListAdapter.CANCEL));
        }
    }

    /**
     * Shows minutes and seconds without zero padding, dropping hours: 125 shows "2:5", 45 shows
     * "45" and 3725 shows "2:5". When both parts are zero the countdown view hides and the timeout
     * text shows.
     */
    @Override
    public void countDown(int seconds) {
        long s = seconds % 60;
        long m = seconds / 60 % 60;
        if (m <= 0 && s <= 0) {
            findViewById(R.id.tv_count_down).setVisibility(View.GONE);
            tv_order_status_other.setText("已超时");
        } else {
            findViewById(R.id.tv_count_down).setVisibility(View.VISIBLE);
            if (m > 0) {
                tv_order_status_other.setText(String.format(Locale.getDefault(), "%d:%d", m, s));
            } else {
                tv_order_status_other.setText(String.format(Locale.getDefault(), "%d", s));
            }
        }

    }

    /**
     * The Urge result is ignored; only a confirmation toast is shown.
     */
    @Override
    public void urgeOrder(Urge urge) {
        toastMsg("亲，已经帮您催单啦！");
    }

    /**
     * Red-packet data from the presenter, requested either by the floating button or by the
     * payment popup.
     */
    @Override
    public void shareOrderRedPacket(BigRedPacketBean info) {
        shareRedPacket(info);
    }

    /**
     * When the payment popup started the request (mShare true), the share sheet opens directly and
     * the flag resets; otherwise an intro popup shows first and its button opens the share sheet.
     */
    private void shareRedPacket(final BigRedPacketBean bigRedPacketBean) {
        if (mShare) {
            mShare = false;
            new ShareWechat(bigRedPacketBean).invoke();
        } else {
            final ShareRedPacketPopup mPopup = new ShareRedPacketPopup(this);
            mPopup.setInfo(new BasePopup.OnViewClickListener() {
                @Override
                public void viewClick(View v) {
                    new ShareWechat(bigRedPacketBean).invoke();

                    mPopup.dismiss();
                }
            });
            mPopup.showAtLocation(tb, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Message 0 shows the payment-success popup at most once per screen, since mPaySuccess is
     * cleared before the popup is built. onDestroy removes pending messages so it never fires
     * after the screen is gone.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (mPaySuccess) {
                        mPaySuccess = false;
                        final NewPaySuccessPopup mPopup = new NewPaySuccessPopup(OrderDetailActivity.this);
                        // The popup's button sets mShare so that shareRedPacket skips its intro
                        // popup once the presenter returns.
                        mPopup.setInfo(mPayName, "¥" + mOrderPrice, new BasePopup.OnViewClickListener() {
                            @Override
                            public void viewClick(View v) {
                                if (!TextUtils.isEmpty(oId)) {
                                    mShare = true;
                                    mPresenter.shareOrderRedPacket(oId);
                                }
                                mPopup.dismiss();
                            }
                        });
                        // Dismissing the popup, by any route, reveals the red-packet button even
                        // outside the two-day window that getOrderDetail checks.
                        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (iv_share_red_packet.getVisibility() == View.GONE) {
                                    iv_share_red_packet.setVisibility(View.VISIBLE);
                                }
                                mPopup.dismiss();
                            }
                        });
                        mPopup.showAtLocation(tb, Gravity.CENTER, 0, 0);
                    }
                    break;
            }
        }
    };

    /**
     * Builds and shows the share sheet for one red-packet result; the title uses the bean's index
     * and the link carries this screen's order id.
     */
    private class ShareWechat {
        private BigRedPacketBean bigRedPacketBean;

        public ShareWechat(BigRedPacketBean bigRedPacketBean) {
            this.bigRedPacketBean = bigRedPacketBean;
        }

        public void invoke() {
            SharePopupHbToWeChat sharePopupHbToWeChat = new SharePopupHbToWeChat(OrderDetailActivity.this);
            sharePopupHbToWeChat.setContent("",
                       "【51喝水】第" + bigRedPacketBean.getIndex() + "个领取的人得大红包",
                    "http://share.example/v1/testchat/static/ticketshare.png",
                    "51喝水等你来",
                    "http://share.example/v1/wechat.php?menu=" + 44 + "&reflash=1&state=" + "oId=" + oId,
                    new ShareCore.ShareCustomListener() {
                // Every share callback is empty, so share results have no effect on this screen.
                @Override
                public void channelSelect(String channel) {

                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            sharePopupHbToWeChat.showAtLocation(tb, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Loading state is drawn by the LoadView bound in initViews.
     */
    @Override
    public void showLoad() {
        mLoad.startLoad();
    }

    @Override
    public void dismissLoad() {
        mLoad.overLoad(true);
    }

    /**
     * The presenter chooses: a toast for action errors, or the LoadView's error state carrying the
     * exception message.
     */
    @Override
    public void onTakeException(boolean showToast, @NonNull ComException e) {
        if (showToast) {
            toastMsg(e);
        } else {
            mLoad.overLoad(false, e.getMessage());
        }
    }

    /**
     * Also the first load from onCreate and the reload after any non-cancel event; without an
     * order id nothing is requested.
     */
    @Override
    public void onRefresh() {
        if (oId != null) {
            mPresenter.getOrderDetail(oId);
        }
    }

    /**
     * Timeline button taps pass straight to the presenter, whose results return through payResult,
     * cancelResult or urgeOrder.
     */
    @Override
    public void actionOrder(int actionType, OrderDetail order) {
        mPresenter.actionOrder(actionType, order);
    }

    /**
     * Holds the views of one inflated product row; rows are rebuilt rather than recycled.
     */
    private class ViewHolder {
        View view;
        ImageView iv_produce;
        TextView tv_name;
        TextView tv_price;
        TextView tv_model;
        TextView tv_amount;

        public ViewHolder(View view) {
            this.view = view;
            iv_produce = (ImageView) view.findViewById(R.id.iv_produce);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_model = (TextView) view.findViewById(R.id.tv_model);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        }
    }

    /**
     * Supplies the presenter type that mPresenter holds for every call in this class.
     */
    @NonNull
    @Override
    protected OrderDetailPresenter injectPresenter() {
        return new OrderDetailPresenter();
    }

    /**
     * Layout id that contains every view id looked up in this class.
     */
    @Override
    public int setView() {
        return R.layout.activity_order_detail_new;
    }

    /**
     * Receives events posted by this screen and by any other subscriber to the default bus.
     */
    @Subscribe
    public void onOrderActionEvent(OrderActionEvent event) {
        // Every action other than CANCEL reloads the order, including the PAY posted after a payment
        // succeeds.
        if (event.getActionType() == OrderListAdapter.CANCEL) {//取消订单后返回列表
            finish();
        } else {
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed popup message so the handler never touches a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back press reports RESULT_OK like the toolbar arrow, so the list can refresh.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            setResult(RESULT_OK);//返回点击事件到列表
            finish();
        }
        // The event still goes to the superclass after finish has been requested.
        return super.onKeyDown(keyCode, event);
    }
}
