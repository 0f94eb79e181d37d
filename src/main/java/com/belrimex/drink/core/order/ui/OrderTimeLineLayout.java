/*
 * Shows an order's progress as up to four stacked rows, with row d as the newest step at the top
 * and row a as the order's creation, and wires a call icon and two action buttons that the caller
 * supplies. setOrderDetail must run before any click, because it stores the order, the listener
 * and the buttons that onClick reads. It chooses the visible rows and the button labels from the
 * order's OStatus and numeric osId. onClick then maps the clicked view and the same osId back to
 * an OrderListAdapter action code and passes it, with the stored order, to the listener. Both
 * methods branch on osId 1, 4, 5, 9 and 11, so a label change in one needs the matching change in
 * the other.
 */
package com.belrimex.drink.core.order.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.core.order.adapter.OrderListAdapter;
import com.belrimex.drink.data.bean.OrderDetail;

public class OrderTimeLineLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Row containers from layout_order_time_line. Row d is always shown for a live order; row a is
     * added at osId 4, row b at osId 5, and row c only in the finished layout.
     */
    private LinearLayout line_d;
    private LinearLayout line_c;
    private LinearLayout line_b;
    private LinearLayout line_a;

    private TextView tv_d_title;
    private TextView tv_d_date;
    private TextView tv_d_now_time;
    /**
     * These two buttons are not found in the inflated layout. They are handed in by
     * setOrderDetail, so they stay null until it has run.
     */
    private TextView tv_d_action1;
    private TextView tv_d_action2;

    private TextView tv_c_title;
    private TextView tv_c_date;
    private TextView tv_c_now_time;
    private TextView tv_c_action;

    private TextView tv_b_title;
    private TextView tv_b_now_time;

    private TextView tv_a_title;
    private TextView tv_a_now_time;
    /**
     * Also supplied by setOrderDetail, never looked up in this layout.
     */
    private ImageView iv_call;

    /**
     * Written by setOrderDetail and read by onClick, so onClick needs both to be set.
     */
    private OrderDetail mOrderDetail;
    private OnActionListener mOnActionListener;

    /**
     * Receives an OrderListAdapter action code: CANCEL, APPRAISE (the second button in osId 9),
     * AGAIN (the reorder button), PAY, CALL or URGE. onClick must keep these codes in step with
     * the button labels set in setOrderDetail.
     */
    interface OnActionListener{
        void actionOrder(int typeId, OrderDetail mOrderDetail);
    }

    public OrderTimeLineLayout(Context context) {
        this(context, null);
    }

    public OrderTimeLineLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderTimeLineLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the timeline directly into this LinearLayout, so the findViewById calls below
        // search its new children.
        inflate(context, R.layout.layout_order_time_line,this);

        line_d = findViewById(R.id.line_d);
        line_c = findViewById(R.id.line_c);
        line_b = findViewById(R.id.line_b);
        line_a = findViewById(R.id.line_a);

        // Row d's views use the "last" ids, row c the "received" ids, row b the "pay" ids and row
        // a the "order" ids.
        tv_d_title = findViewById(R.id.tv_last_title);
        tv_d_date = findViewById(R.id.tv_last_date);
        tv_d_now_time = findViewById(R.id.tv_last_now_time);

        tv_c_title = findViewById(R.id.tv_received_title);
        tv_c_date = findViewById(R.id.tv_received_date);
        tv_c_now_time = findViewById(R.id.tv_received_now_time);
        tv_c_action = findViewById(R.id.tv_received_action);

        tv_b_title = findViewById(R.id.tv_pay_title);
        tv_b_now_time = findViewById(R.id.tv_pay_now_time);

        tv_a_title = findViewById(R.id.tv_order_title);
        tv_a_now_time = findViewById(R.id.tv_order_now_time);
    }

    /**
     * 设置时间线布局
     */
    public void setOrderDetail(OrderDetail orderDetail, OnActionListener onActionListener,
                               ImageView callImageView, TextView actionButton1, TextView actionButton2){

        // References are kept for onClick. The listener is attached to all three views before any
        // branch, so even hidden buttons stay wired.
        mOrderDetail = orderDetail;
        mOnActionListener = onActionListener;
        iv_call = callImageView;
        tv_d_action1 = actionButton1;
        tv_d_action2 = actionButton2;

        iv_call.setOnClickListener(this);
        tv_d_action1.setOnClickListener(this);
        tv_d_action2.setOnClickListener(this);

        // An OStatus of "0" hides the whole timeline but keeps the call icon visible. The osId
        // switch is skipped, so rows and buttons keep whatever state an earlier call gave them.
        if (orderDetail.getOStatus().equals("0")){//显示已取消
            setVisibility(GONE);
            iv_call.setVisibility(VISIBLE);
        }else {
            setVisibility(VISIBLE);
            // parseInt throws NumberFormatException if osId is not a plain integer. Values 1, 4
            // and 5 are in-progress states, and every other value falls to the finished layout.
            int osId = Integer.parseInt(orderDetail.getOsId());
            switch (osId) {
                // Only the top row shows, timed by OTime, with cancel and pay-now buttons. onClick
                // treats tv_action1 as CANCEL and any other view as PAY.
                case 1://待支付布局
                    line_d.setVisibility(VISIBLE);
                    line_c.setVisibility(GONE);
                    line_b.setVisibility(GONE);
                    line_a.setVisibility(GONE);
                    iv_call.setVisibility(VISIBLE);

                    tv_d_title.setText("等待买家付款");
                    tv_d_now_time.setText(orderDetail.getOTime());
                    tv_d_action1.setVisibility(VISIBLE);
                    tv_d_action2.setVisibility(VISIBLE);
                    tv_d_action1.setText("取消订单");
                    tv_d_action1.setTextColor(ContextCompat.getColor(getContext(), R.color.a333333));
                    tv_d_action1.setBackgroundResource(R.drawable.btn_bg_order_cancel);
                    tv_d_action2.setText("立即付款");
                    tv_d_action2.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    tv_d_action2.setBackgroundResource(R.drawable.btn_bg_order_again);
                    break;
                // The order is paid but not yet accepted. Row d uses PTime, and row a shows
                // creation at OTime. The second button carries the phone-consultation label, which
                // onClick sends as CALL.
                case 4://待接单 兼容接单布局
                    line_d.setVisibility(VISIBLE);
                    line_c.setVisibility(GONE);
                    line_b.setVisibility(GONE);
                    line_a.setVisibility(VISIBLE);
                    iv_call.setVisibility(VISIBLE);

                    //待接单
                    tv_d_title.setText("订单支付成功");
                    tv_d_now_time.setText(orderDetail.getPTime());
                    tv_d_action1.setVisibility(VISIBLE);
                    tv_d_action2.setVisibility(VISIBLE);
                    tv_d_action1.setText("取消订单");
                    tv_d_action1.setTextColor(ContextCompat.getColor(getContext(), R.color.a333333));
                    tv_d_action1.setBackgroundResource(R.drawable.btn_bg_order_cancel);
                    tv_d_action2.setText("电话咨询");
                    tv_d_action2.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    tv_d_action2.setBackgroundResource(R.drawable.btn_bg_order_again);

                    //公共布局
                    tv_a_title.setText("您的订单创建成功");
                    tv_a_now_time.setText(orderDetail.getOTime());
                    break;
                // The order has been accepted. Rows d, b and a take RTime, PTime and OTime.
                case 5://待自提、配送接单布局
                    line_d.setVisibility(VISIBLE);
                    line_c.setVisibility(GONE);
                    line_b.setVisibility(VISIBLE);
                    line_a.setVisibility(VISIBLE);
                    iv_call.setVisibility(VISIBLE);

                    //已接单
                    tv_d_title.setSingleLine();
                    tv_d_title.setEllipsize(TextUtils.TruncateAt.END);
                    tv_d_title.setText("[" + orderDetail.getFName() + "]已接单");
                    tv_d_now_time.setText(orderDetail.getRTime());
                    tv_d_date.setVisibility(VISIBLE);
                    tv_d_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    // substring(5) drops the first five characters of DTime. A DTime shorter than
                    // five characters throws StringIndexOutOfBoundsException.
                    tv_d_date.setText("预计送达时间 " + orderDetail.getDTime().substring(5));
                    tv_d_action1.setVisibility(VISIBLE);
                    tv_d_action2.setVisibility(VISIBLE);
                    tv_d_action1.setText("取消订单");
                    tv_d_action1.setTextColor(ContextCompat.getColor(getContext(), R.color.a333333));
                    tv_d_action1.setBackgroundResource(R.drawable.btn_bg_order_cancel);
                    // The spaces around the short urge label widen the button. In this state
                    // onClick sends URGE for tv_action2.
                    tv_d_action2.setText("    催单    ");
                    tv_d_action2.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    tv_d_action2.setBackgroundResource(R.drawable.btn_bg_order_again);

                    //公共布局
                    tv_b_title.setText("订单支付成功");
                    tv_b_now_time.setText(orderDetail.getPTime());
                    tv_a_title.setText("您的订单创建成功");
                    tv_a_now_time.setText(orderDetail.getOTime());
                    break;
                // All four rows show, and the top row marks completion at FTime. The buttons are
                // set only for osId 9 or 11; any other finished osId leaves both buttons as they
                // were last set.
                default://其他完结状态
                    line_d.setVisibility(VISIBLE);
                    line_c.setVisibility(VISIBLE);
                    line_b.setVisibility(VISIBLE);
                    line_a.setVisibility(VISIBLE);

                    //默认
                    tv_d_title.setText("已完成");
                    tv_d_now_time.setText(orderDetail.getFTime());
                    tv_d_date.setVisibility(GONE);
                    iv_call.setVisibility(VISIBLE);
                    // For osId 9 the reorder button shows only when getOrderList has at most one
                    // entry; with two or more it is hidden. The second button always gets the
                    // review label, which onClick sends as APPRAISE.
                    if (Integer.parseInt(orderDetail.getOsId()) == 9) {
                        if (orderDetail.getOrderList().size() > 1) {
                            tv_d_action1.setVisibility(GONE);
                        } else {
                            tv_d_action1.setVisibility(VISIBLE);
                            tv_d_action1.setText("再来一单");
                            tv_d_action1.setTextColor(ContextCompat.getColor(getContext(), R.color.a333333));
                            tv_d_action1.setBackgroundResource(R.drawable.btn_bg_order_cancel);
                        }
                        tv_d_action2.setVisibility(VISIBLE);
                        tv_d_action2.setText("评论得红包");
                        tv_d_action2.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        tv_d_action2.setBackgroundResource(R.drawable.btn_bg_order_again);
                    }
                    // For osId 11 an empty FId skips this block. An FId above 1, such as "2",
                    // hides the first button and turns the second into a reorder button on the
                    // blue background. "1" or lower hides the second button and leaves the first
                    // button unchanged. Integer.valueOf throws on a non-numeric FId.
                    if (Integer.parseInt(orderDetail.getOsId()) == 11 && !TextUtils.isEmpty(orderDetail.getFId())){//已完成
                        if (Integer.valueOf(orderDetail.getFId()) > 1){
                            tv_d_action1.setVisibility(GONE);
                            tv_d_action2.setVisibility(VISIBLE);
                            tv_d_action2.setText("再来一单");
                            tv_d_action2.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                            tv_d_action2.setBackgroundResource(R.drawable.btn_bg_blue);
                        }else {
                            tv_d_action2.setVisibility(GONE);
                        }
                    }

                    //上层
                    tv_c_title.setSingleLine();
                    tv_c_title.setEllipsize(TextUtils.TruncateAt.END);
                    tv_c_title.setText("[" + orderDetail.getFName() + "]已接单");
                    tv_c_now_time.setText(orderDetail.getRTime());
                    tv_c_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tv_c_date.setText("预计送达时间 " + orderDetail.getDTime().substring(5));

                    // The colour span covers only the EMt text at the end. With EName "ab" and EMt
                    // "xyz", e is "[ab] xyz" (length 8), so the span runs from 8 − 3 = 5 to 8.
                    StringBuilder e = new StringBuilder("[");
                    e.append(orderDetail.getEName()).append("]").append(" ").append(orderDetail.getEMt());
                    SpannableStringBuilder ssb = new SpannableStringBuilder(e);
                    ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary)), e.length() - orderDetail.getEMt().length(), e.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_c_action.setText(ssb);

                    //公共布局
                    tv_b_title.setText("订单支付成功");
                    tv_b_now_time.setText(orderDetail.getPTime());
                    tv_a_title.setText("您的订单创建成功");
                    tv_a_now_time.setText(orderDetail.getOTime());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The call icon is checked first and sends CALL in every state. Other views are resolved
        // through osId, in the same way setOrderDetail labelled them.
        if (v.getId() == R.id.iv_call){
            mOnActionListener.actionOrder(OrderListAdapter.CALL, mOrderDetail);
        }else {
            // The osId is re-read from the stored order, so the callback codes follow the last
            // setOrderDetail call.
            int osId = Integer.parseInt(mOrderDetail.getOsId());
            switch (osId) {
                case 1://待付款状态
                    if (v.getId() == R.id.tv_action1) {
                        mOnActionListener.actionOrder(OrderListAdapter.CANCEL, mOrderDetail);
                    } else {
                        mOnActionListener.actionOrder(OrderListAdapter.PAY, mOrderDetail);
                    }
                    break;
                case 4://待接单兼容接单状态
                    if (v.getId() == R.id.tv_action1) {//取消订单
                        mOnActionListener.actionOrder(OrderListAdapter.CANCEL, mOrderDetail);
                    } else if (v.getId() == R.id.tv_action2) {//电话咨询
                        mOnActionListener.actionOrder(OrderListAdapter.CALL, mOrderDetail);
                    }
                    break;
                case 5:
                    if (v.getId() == R.id.tv_action1) {//取消订单
                        mOnActionListener.actionOrder(OrderListAdapter.CANCEL, mOrderDetail);
                    } else if (v.getId() == R.id.tv_action2) {//催单
                        mOnActionListener.actionOrder(OrderListAdapter.URGE, mOrderDetail);
                    }
                    break;
                default://其他完结状态
                    // Other finished states trigger no callback. For osId 11 any action view sends
                    // AGAIN, which matches the reorder label given to the second button.
                    if (osId == 9) {
                        if (v.getId() == R.id.tv_action1) {
                            mOnActionListener.actionOrder(OrderListAdapter.AGAIN, mOrderDetail);
                        } else if (v.getId() == R.id.tv_action2) {
                            mOnActionListener.actionOrder(OrderListAdapter.APPRAISE, mOrderDetail);
                        }
                    } else if (osId == 11) {
                        mOnActionListener.actionOrder(OrderListAdapter.AGAIN, mOrderDetail);
                    }
                    break;
            }
        }
    }
}
