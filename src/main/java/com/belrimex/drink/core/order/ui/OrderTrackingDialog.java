/*
 * Shows an order's tracking history in a dialog as up to five vertical steps: submission, payment,
 * shop acceptance, delivery and completion. findView binds the step views and makes both the close
 * text and the touch_outside area dismiss the dialog. showOrderTracking needs those views bound;
 * it stores the order and decides from OStatus and osId how many steps are visible. Each show
 * helper fills one step's title and time from the stored order, and its isOpen flag paints the dot
 * and title blue for the current step or gray for a past one. States 1, 4, 5 and cancelled
 * highlight one step, and states 9 and 11 highlight none.
 */
package com.belrimex.drink.core.order.ui;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.dialog.BaseCustomDialog;
import com.belrimex.drink.data.bean.OrderDetail;

public class OrderTrackingDialog extends BaseCustomDialog {
    private TextView tv_close;

    public OrderTrackingDialog(Activity activity, String string, int theme) {
        super(activity, string, theme);
    }

    @Override
    protected void initData() {

    }

    /**
     * Set by showOrderTracking and read by every show helper, so it must be assigned before they
     * run.
     */
    private OrderDetail mOrderDetail;
    /**
     * Each step has a container, a dot and title/time texts. Steps two to four also have a
     * connector view, which the helpers hide when that step is the newest visible one.
     */
    private LinearLayout line_first;
    private ImageView iv_point_one;
    private TextView tv_first_title;
    private TextView tv_first_time;
    private LinearLayout line_second;
    private View second_line;
    private ImageView iv_point_two;
    private TextView tv_second_title;
    private TextView tv_second_time;
    private LinearLayout line_third;
    private View third_line;
    private ImageView iv_point_three;
    private TextView tv_third_title;
    private TextView tv_third_time;
    private LinearLayout line_fourth;
    private View fourth_line;
    private ImageView iv_point_four;
    private TextView tv_four_time;
    private TextView tv_fifth_time;
    private TextView tv_fourth_title;
    private TextView tv_fifth_title;
    /**
     * The fifth step has no dot or connector field. Its time is written only in the else branch of
     * showFourthView.
     */
    private LinearLayout line_fifth;

    @Override
    protected void findView(View dialogLayout) {
        line_first = dialogLayout.findViewById(R.id.line_first);
        iv_point_one = dialogLayout.findViewById(R.id.iv_point_one);
        tv_first_title = dialogLayout.findViewById(R.id.tv_first_title);
        tv_first_time = dialogLayout.findViewById(R.id.tv_first_time);
        line_second = dialogLayout.findViewById(R.id.line_second);
        second_line = dialogLayout.findViewById(R.id.second_line);
        iv_point_two = dialogLayout.findViewById(R.id.iv_point_two);
        tv_second_title = dialogLayout.findViewById(R.id.tv_second_title);
        tv_second_time = dialogLayout.findViewById(R.id.tv_second_time);
        line_third = dialogLayout.findViewById(R.id.line_third);
        third_line = dialogLayout.findViewById(R.id.third_line);
        iv_point_three = dialogLayout.findViewById(R.id.iv_point_three);
        tv_third_title = dialogLayout.findViewById(R.id.tv_third_title);
        tv_third_time = dialogLayout.findViewById(R.id.tv_third_time);
        line_fourth = dialogLayout.findViewById(R.id.line_fourth);
        fourth_line = dialogLayout.findViewById(R.id.fourth_line);
        iv_point_four = dialogLayout.findViewById(R.id.iv_point_four);
        tv_four_time = dialogLayout.findViewById(R.id.tv_four_time);
        tv_fifth_time = dialogLayout.findViewById(R.id.tv_fifth_time);

        tv_fifth_time = dialogLayout.findViewById(R.id.tv_fifth_time);

        tv_fourth_title = dialogLayout.findViewById(R.id.tv_fourth_title);
        tv_fifth_title = dialogLayout.findViewById(R.id.tv_fifth_title);
        line_fifth = dialogLayout.findViewById(R.id.line_fifth);

        tv_close = dialogLayout.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });
        // touch_outside is a view inside the dialog layout. Tapping it closes the dialog, just
        // like tv_close.
        dialogLayout.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });
    }

    public void showOrderTracking(OrderDetail orderDetail) {
        mOrderDetail = orderDetail;
        // Live orders choose their steps by osId. Values other than 1, 4, 5, 9 and 11 match no
        // case and leave the step views untouched. parseInt throws on a non-numeric osId.
        if (!orderDetail.getOStatus().equals("0")) {
            int osId = Integer.parseInt(orderDetail.getOsId());
            switch (osId) {
                // Step two is current and reads as waiting for payment, because showSecondView
                // sees osId "1". Steps three to five are hidden.
                case 1://待支付布局
                    showFirstView(false);
                    showSecondView(true);
                    line_first.setVisibility(View.VISIBLE);
                    line_second.setVisibility(View.VISIBLE);
                    line_third.setVisibility(View.GONE);
                    line_fourth.setVisibility(View.GONE);
                    line_fifth.setVisibility(View.GONE);
                    break;
                // Step three is current and reads as awaiting acceptance with PTime. Steps four
                // and five are hidden.
                case 4:
                    showFirstView(false);
                    showSecondView(false);
                    showThirdView(true);
                    line_first.setVisibility(View.VISIBLE);
                    line_second.setVisibility(View.VISIBLE);
                    line_third.setVisibility(View.VISIBLE);
                    line_fourth.setVisibility(View.GONE);
                    line_fifth.setVisibility(View.GONE);
                    break;
                // Step four is current and reads as awaiting receipt at RTime. Only step five is
                // hidden.
                case 5:
                    showFirstView(false);
                    showSecondView(false);
                    showThirdView(false);
                    showFourthView(true);
                    line_first.setVisibility(View.VISIBLE);
                    line_second.setVisibility(View.VISIBLE);
                    line_third.setVisibility(View.VISIBLE);
                    line_fourth.setVisibility(View.VISIBLE);
                    line_fifth.setVisibility(View.GONE);
                    break;
                // Both finished states show every step in gray. showFourthView(false) has already
                // written FTime into both the fourth and fifth time fields, because osId is not
                // "5".
                case 9:
                case 11:
                    showFirstView(false);
                    showSecondView(false);
                    showThirdView(false);
                    showFourthView(false);
                    line_first.setVisibility(View.VISIBLE);
                    line_second.setVisibility(View.VISIBLE);
                    line_third.setVisibility(View.VISIBLE);
                    line_fourth.setVisibility(View.VISIBLE);
                    line_fifth.setVisibility(View.VISIBLE);
                    tv_fourth_title.setText("商品已送达");
                    tv_fifth_title.setText("订单完成");
                    break;
            }
        } else {
            // For a cancelled order, showSecondView titles step two as cancelled and hides its
            // time, so two steps show and the second is highlighted.
            showFirstView(false);
            showSecondView(true);
            line_first.setVisibility(View.VISIBLE);
            line_second.setVisibility(View.VISIBLE);
            line_third.setVisibility(View.GONE);
            line_fourth.setVisibility(View.GONE);
            line_fifth.setVisibility(View.GONE);
        }
    }

    /**
     * The submission step always shows OTime. Every call in this class passes false, so its dot
     * and title render gray.
     */
    private void showFirstView(boolean isOpen) {
        tv_first_time.setText(mOrderDetail.getOTime());
        tv_first_title.setText("提交订单");
        if (isOpen) {
            iv_point_one.setImageResource(R.drawable.blue_circle);
            tv_first_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            iv_point_one.setImageResource(R.drawable.gray_circle);
            tv_first_title.setTextColor(ContextCompat.getColor(activity, R.color.a999999));
        }
    }

    /**
     * @param isOpen 是否开启
     */
    private void showSecondView(boolean isOpen) {
        // There are three outcomes. osId "1" means unpaid: it shows OTime and hides the connector,
        // because this is the last step. Any other live osId means paid: it shows PTime and keeps
        // the connector toward step three. OStatus "0" means cancelled, and the time view is
        // hidden.
        if (!mOrderDetail.getOStatus().equals("0")) {
            if (mOrderDetail.getOsId().equals("1")) {
                second_line.setVisibility(View.GONE);
                tv_second_title.setText("等待买家付款");
                tv_second_time.setText(mOrderDetail.getOTime());
            } else {
                second_line.setVisibility(View.VISIBLE);
                tv_second_title.setText("支付成功");
                tv_second_time.setText(mOrderDetail.getPTime());
            }
        } else {
            second_line.setVisibility(View.GONE);
            tv_second_title.setText("订单已取消");
            tv_second_time.setVisibility(View.GONE);
        }

        if (isOpen) {
            iv_point_two.setImageResource(R.drawable.blue_circle);
            tv_second_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            iv_point_two.setImageResource(R.drawable.gray_circle);
            tv_second_title.setTextColor(ContextCompat.getColor(activity, R.color.a999999));
        }
    }

    /**
     * @param isOpen 是否开启
     */
    private void showThirdView(boolean isOpen) {
        // When osId is "4", step three reads as awaiting acceptance with PTime and is the last
        // step, so the connector is hidden. Otherwise (osId 5, 9 or 11 from showOrderTracking) it
        // reads as accepted with RTime.
        if (mOrderDetail.getOsId().equals("4")) {
            third_line.setVisibility(View.GONE);
            tv_third_time.setText(mOrderDetail.getPTime());
            tv_third_title.setText("等待水站接单");
        } else {
            third_line.setVisibility(View.VISIBLE);
            tv_third_time.setText(mOrderDetail.getRTime());
            tv_third_title.setText("水站已接单");
        }
        if (isOpen) {
            iv_point_three.setImageResource(R.drawable.blue_circle);
            tv_third_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            iv_point_three.setImageResource(R.drawable.gray_circle);
            tv_third_title.setTextColor(ContextCompat.getColor(activity, R.color.a999999));
        }
    }

    /**
     * @param isOpen 是否开启
     */
    private void showFourthView(boolean isOpen) {
        // When osId is "5", step four reads as awaiting receipt at RTime with no connector.
        // Otherwise (9 or 11) the delivery time FTime goes to both step four and step five.
        if (mOrderDetail.getOsId().equals("5")) {
            fourth_line.setVisibility(View.GONE);
            tv_four_time.setText(mOrderDetail.getRTime());
            tv_fourth_title.setText("等待收货");
        } else {
            fourth_line.setVisibility(View.VISIBLE);
            tv_four_time.setText(mOrderDetail.getFTime());
            tv_fifth_time.setText(mOrderDetail.getFTime());
            tv_fourth_title.setText("商品已送达");
        }
        if (isOpen) {
            iv_point_four.setImageResource(R.drawable.blue_circle);
            tv_fourth_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            iv_point_four.setImageResource(R.drawable.gray_circle);
            tv_fourth_title.setTextColor(ContextCompat.getColor(activity, R.color.a999999));
        }
    }
}
