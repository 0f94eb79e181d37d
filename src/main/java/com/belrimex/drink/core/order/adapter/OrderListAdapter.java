/*
 * Binds orders into cards showing the number, time, status label, one row per product, item count
 * with amount paid, and up to two action buttons chosen by status. Two fields decide the status: a
 * non-positive oStatus means canceled with no actions; otherwise the numeric osId picks the label
 * in getOrderState and the buttons in showAction. Buttons report one of the negative action
 * constants, with the order and its position, to the optional OnOrderListItemClickListener, which
 * is also registered as the card's item click listener.
 */
package com.belrimex.drink.core.order.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.data.bean.Order;
import com.belrimex.drink.util.DoubleUtil;
import com.belrimex.drink.widget.recycleview2.adpter.BaseViewHolder;
import com.belrimex.drink.widget.recycleview2.adpter.OnItemClickListener;
import com.belrimex.drink.widget.recycleview2.adpter.SimpleExpandAdapter;

import java.util.List;

public class OrderListAdapter extends SimpleExpandAdapter<Order> {

    /**
     * Action codes passed as the type argument of actionOrder, so one listener method can tell
     * which button was pressed.
     */
    public static final int CANCEL = -1;
    public static final int APPRAISE = -2;
    public static final int AGAIN = -3;
    public static final int PAY = -4;
    public static final int CALL = -5;
    public static final int URGE = -6;
    private int status;
    /**
     * Optional; while it is null, neither item clicks nor action buttons produce a callback.
     */
    private OnOrderListItemClickListener onOrderListItemClickListener;

    public void setOnOrderListItemClickListener(OnOrderListItemClickListener onOrderListItemClickListener) {
        this.onOrderListItemClickListener = onOrderListItemClickListener;
    }

    public OrderListAdapter(int status) {
        super();
        this.status = status;
    }

    @Override
    protected void onBindDefaultItem(BaseViewHolder viewHolder, int position, List<Object> payloads) {
        // Every default row is created by onCreateDefaultViewHolder as this adapter's ViewHolder,
        // which makes this cast hold.
        bindDefaultItem((ViewHolder) viewHolder, position);
    }

    private void bindDefaultItem(ViewHolder holder, int pos) {
        if (onOrderListItemClickListener != null) {
            // Registered again on every bind, together with the header count, so a listener set
            // later reaches cards as they are rebound.
            holder.setItemClickListener(onOrderListItemClickListener, getHeaderCount());
        }
        holder.tv_oid.setText(String.format("订单编号：%s", list.get(pos).getOId()));
        holder.tv_time.setText(String.format("下单时间：%s", list.get(pos).getOTime()));
        // osId arrives as text and is parsed with Integer.valueOf, so it must hold an integer or
        // binding throws NumberFormatException.
        holder.tv_state.setText(getOrderState(list.get(pos).getOStatus(), Integer.valueOf(list.get(pos).getOsId())));
        // A recycled card still holds the previous order's product rows, so they are cleared
        // before one row per product is added.
        holder.ll_product.removeAllViews();
        for (int j = 0; j < list.get(pos).getOrderList().size(); j++) {
            holder.ll_product.addView(buildItem(holder.ll_product, list.get(pos).getOrderList().get(j)));
        }
        // Amount paid is totalPrice minus discountPrice plus freightPrice, computed in float. For
        // example, 100 - 10 + 5 gives 95, which DoubleUtil.formatMoney formats; totalAmount is
        // shown as given.
        holder.tv_amount_money.setText(String
                .format("共%s件商品   实付：%s", list
                        .get(pos).getTotalAmount(), DoubleUtil.formatMoney(Float.parseFloat(list.get(pos).getTotalPrice()) - Float.parseFloat(list
                        .get(pos).getDiscountPrice()) + Float.parseFloat(list
                        .get(pos).getFreightPrice()),true)));
        showAction(holder, pos, list.get(pos).getOStatus(), Integer.valueOf(list.get(pos).getOsId()));
    }

    /**
     * A non-positive oStatus overrides any osId and reads as canceled. Otherwise, osId -1, 1, 4
     * and 5 map to their own labels, 9 and 11 share sell_success, and any other code shows
     * status_null. For example, oStatus "2" with osId 4 gives payed, while oStatus "0" with osId 4
     * gives canceled.
     */
    private String getOrderState(String oStatus, int status) {
        String str;
        if (Integer.valueOf(oStatus) > 0) {
            switch (status) {
                case -1:
                    str = MyApp.getInstance().getString(R.string.canceled);
                    break;
                case 1:
                    str = MyApp.getInstance().getString(R.string.wait_pay);
                    break;
                case 4:
                    str = MyApp.getInstance().getString(R.string.payed);
                    break;
                case 5:
                    str = MyApp.getInstance().getString(R.string.seller_received);
                    break;
                case 9:
                case 11:
                    str = MyApp.getInstance().getString(R.string.sell_success);
                    break;
                default:
                    str = MyApp.getInstance().getString(R.string.status_null);
                    break;
            }
        } else {
            str = MyApp.getInstance().getString(R.string.canceled);
        }
        return str;
    }

    /**
     * Uses the same oStatus and osId branching as getOrderState, so the buttons match the label.
     * Paths that show the bar set action1 and action2 explicitly, because a recycled card may
     * still show buttons left over from another status.
     */
    private void showAction(ViewHolder holder, int pos, String oStatus, int status) {
        if (Integer.valueOf(oStatus) > 0) {
            switch (status) {
                case -1:
                    holder.ll_action.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.ll_action.setVisibility(View.VISIBLE);
                    // Awaiting payment puts cancel in action1 and pay in action2; codes 4 and 5
                    // keep cancel and put call or reminder in action2.
                    buildCancel(holder.action1, pos);
                    buildPay(holder.action2, pos);
                    break;
                case 4:
                    holder.ll_action.setVisibility(View.VISIBLE);
                    buildCancel(holder.action1, pos);
                    buildCall(holder.action2, pos);
                    break;
                case 5:
                    holder.ll_action.setVisibility(View.VISIBLE);
                    buildCancel(holder.action1, pos);
                    buildReminder(holder.action2, pos);
                    break;
                case 9:
                    // Codes 9 and 11 show actions only when fId parses above 1; otherwise the
                    // whole bar is hidden.
                    if (Integer.parseInt(list.get(pos).getFId()) > 1) {
                        holder.ll_action.setVisibility(View.VISIBLE);
                        if (Integer.parseInt(list.get(pos).getOsId()) == 11) {
                            holder.action1.setVisibility(View.GONE);
                        } else {
                            // Reorder is offered only for single-product orders; with several
                            // products, action1 is hidden and only appraise remains.
                            if (list.get(pos).getOrderList().size() > 1) {
                                holder.action1.setVisibility(View.GONE);
                            } else {
                                holder.action1.setVisibility(View.VISIBLE);
                                buildAgain(holder.action1, pos);
                            }
                            buildAppraise(holder.action2, pos);
                        }
                    } else {
                        holder.ll_action.setVisibility(View.GONE);
                    }
                    break;
                case 11:
                    if (Integer.parseInt(list.get(pos).getFId()) > 1) {
                        holder.ll_action.setVisibility(View.VISIBLE);
                        // For code 11, action1 is always hidden and reorder moves to action2. With
                        // several products, both buttons are hidden while the bar itself stays
                        // visible.
                        holder.action1.setVisibility(View.GONE);
                        if (list.get(pos).getOrderList().size() > 1) {
                            holder.action2.setVisibility(View.GONE);
                        } else {
                            holder.action2.setVisibility(View.VISIBLE);
                            buildAgain(holder.action2, pos);
                        }
                    } else {
                        holder.ll_action.setVisibility(View.GONE);
                    }
                    break;
                default:
                    holder.ll_action.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.ll_action.setVisibility(View.GONE);
        }
    }

    /**
     * Each build helper fixes one button's text, background, text colour and action code, then
     * defers to buildAction.
     */
    private TextView buildCancel(TextView tv, final int pos) {
        return buildAction(tv, R.string.cancel_order, R.drawable.btn_bg_order_detail, R.color.text_middle, CANCEL, pos);
    }

    private TextView buildAppraise(TextView tv, final int pos) {
        return buildAction(tv, R.string.appraise, R.drawable.btn_bg_blue, R.color.white, APPRAISE, pos);
    }

    private TextView buildCall(TextView tv, final int pos) {
        return buildAction(tv, R.string.call, R.drawable.btn_bg_trans_blue, R.color.colorPrimary, CALL, pos);
    }

    private TextView buildReminder(TextView tv, final int pos) {
        return buildAction(tv, R.string.reminder, R.drawable.btn_bg_trans_blue, R.color.colorPrimary, URGE, pos);
    }

    private TextView buildPay(TextView tv, final int pos) {
        return buildAction(tv, R.string.pay_money, R.drawable.btn_bg_trans_blue, R.color.colorPrimary, PAY, pos);
    }

    private TextView buildAgain(TextView tv, final int pos) {
        return buildAction(tv, R.string.again_order, R.drawable.btn_bg_trans_blue, R.color.colorPrimary, AGAIN, pos);
    }

    /**
     * Forces the button visible, because showAction may have hidden it for an earlier order on
     * this recycled card, then applies the style and a click listener. The listener captures pos
     * at bind time, reads list.get(pos) on click, and checks for a null listener at click time
     * rather than at bind.
     */
    private TextView buildAction(TextView tv, int str, int bgId, int colorId, final int type, final int pos) {
        tv.setVisibility(View.VISIBLE);
        tv.setText(str);
        tv.setBackgroundResource(bgId);
        tv.setTextColor(ContextCompat.getColor(tv.getContext(), colorId));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOrderListItemClickListener != null) {
                    onOrderListItemClickListener.actionOrder(type, list.get(pos), pos);
                }
            }
        });
        return tv;
    }

    /**
     * Inflates one product row using ll for layout parameters but without attaching it, since
     * bindDefaultItem adds it itself. The price gets a ¥ prefix and the quantity an x prefix.
     */
    private View buildItem(LinearLayout ll, Order.OrderListBean entity) {
        ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(ll.getContext()).inflate(R.layout.recyadapter_order_list_product, ll, false));
        holder.tv_name.setText(entity.getGName());
        holder.tv_price.setText("¥" + entity.getGPrice());
        holder.tv_model.setText(String.format("规格：%s", entity.getGModel()));
        holder.tv_amount.setText(String.format("x %s", entity.getGAmount()));
        return holder.view;
    }

    @Override
    protected BaseViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyadapter_order_list, parent, false));
    }

    /**
     * Plain holder for one product row. A new one is made per row on each bind, and only its view
     * is kept afterwards.
     */
    private class ItemViewHolder {
        View view;
        TextView tv_name;
        TextView tv_price;
        TextView tv_model;
        TextView tv_amount;

        ItemViewHolder(View view) {
            this.view = view;
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_price = (TextView) view.findViewById(R.id.tv_price);
            this.tv_model = (TextView) view.findViewById(R.id.tv_model);
            this.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        }
    }

    /**
     * Looks up the card's views once per created row, so each bind reuses them.
     */
    class ViewHolder extends BaseViewHolder {
        TextView tv_oid;
        TextView tv_time;
        TextView tv_state;
        LinearLayout ll_product;
        TextView tv_amount_money;
        LinearLayout ll_action;
        TextView action1, action2;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_oid = (TextView) itemView.findViewById(R.id.tv_oid);
            this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            this.tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            this.ll_product = (LinearLayout) itemView.findViewById(R.id.ll_product);
            this.tv_amount_money = (TextView) itemView.findViewById(R.id.tv_amount_money);
            this.ll_action = (LinearLayout) itemView.findViewById(R.id.ll_action);
            this.action1 = (TextView) itemView.findViewById(R.id.action1);
            this.action2 = (TextView) itemView.findViewById(R.id.action2);
        }
    }

    /**
     * Adds button actions to the item click callbacks; type is one of the action constants above.
     */
    public interface OnOrderListItemClickListener extends OnItemClickListener {
        void actionOrder(int type, Order order, int pos);
    }

}
