/*
 * Lists red-packet tickets in a selection popup and marks each one as usable or not by comparing
 * the current order total with the ticket's spending threshold. onBind first runs checkJoin to set
 * the tick icon and the row's enabled state, then fills in the name, amount, threshold, count and
 * expiry. The expiry is drawn in red when it matches today's date string. setTotalMoney only
 * changes the comparison; rows show the new result the next time they are bound.
 */
package com.belrimex.drink.core.mall.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.data.bean.Ticket;
import com.belrimex.drink.util.DoubleUtil;
import com.belrimex.drink.widget.popupwindow.adapter.NewSelectAdapterNew;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 选择红包Dialog的rv的adapter
 */

public class RedPopRecyAdapter extends NewSelectAdapterNew<Ticket> {

    /**
     * The order total that each ticket's conditional amount is compared against.
     */
    private float mTotalPrice;
    private Context mContext;

    public RedPopRecyAdapter(Context context, List<Ticket> list, float totalPrice) {
        super(list);
        mTotalPrice = totalPrice;
        mContext = context;
    }

    /**
     * Nothing is redrawn here; the caller must notify the adapter so that checkJoin runs again
     * with the new total.
     */
    public void setTotalMoney(float price) {
        mTotalPrice = price;
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder viewHolder, Ticket ticket, int position) {
        checkJoin(viewHolder,ticket);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.tv_name.setText(ticket.getPName());
        holder.tv_discount.setText(DoubleUtil.formatMoney(ticket.getMoney(), false));
        holder.tv_conditional.setText(DoubleUtil.formatMoney(ticket.getConditional()));
        // Shows the number of entries in the ticket's tkList, so that list must not be null.
        holder.tv_count.setText(String.valueOf(ticket.getTkList().size()));
        holder.tv_in_date.setText(ticket.getExpiry());

        // This is a plain string comparison with the yyyy-MM-dd text from getTime, so the expiry
        // only turns red when it uses exactly that format and equals today.
        if (ticket.getExpiry().equals(getTime())) {
            holder.tv_in_date.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        } else {
            holder.tv_in_date.setTextColor(ContextCompat.getColor(mContext, R.color.a666666));
        }
    }
    
    /**
     * Sets the selection icon and the enabled state together. With a total of 50, a ticket needing
     * 60 gets the cross icon and a disabled row; a ticket needing exactly 50 still qualifies,
     * because the test is greater than or equal.
     */
    private void checkJoin(RecyclerView.ViewHolder viewHolder,Ticket ticket){
        if (mTotalPrice >= ticket.getConditional()) {
            // For a usable ticket, the icon follows the ticket's own isSelect flag.
            if (ticket.isSelect()) {
                ((ViewHolder) viewHolder).iv_select.setImageResource(R.drawable.ic_vec_selected);
            } else {
                ((ViewHolder) viewHolder).iv_select.setImageResource(R.drawable.ic_vec_unselected);
            }
            viewHolder.itemView.setEnabled(true);
        } else {
            ((ViewHolder) viewHolder).iv_select.setImageResource(R.drawable.ic_vec_x);
            viewHolder.itemView.setEnabled(false);
        }
    }

    /**
     * Every row inflates the same popup item layout, whatever the view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyadapter_red_popup_new, parent, false));
    }

    /**
     * 获取当前日期
     */
    private String getTime() {
        long time = System.currentTimeMillis();
        // A new formatter is made on each call, using the default locale and time zone to decide
        // which day counts as today.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(time));
    }

    /**
     * Caches the row's views so onBind does not search for them again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_background;
        ImageView iv_select;
        TextView tv_name;
        TextView tv_discount;
        TextView tv_conditional;
        TextView tv_count;
        TextView tv_in_date;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_background = (ImageView) itemView.findViewById(R.id.iv_background);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_discount = (TextView) itemView.findViewById(R.id.tv_discount);
            tv_conditional = (TextView) itemView.findViewById(R.id.tv_conditional);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_in_date = (TextView) itemView.findViewById(R.id.tv_in_date);
        }
    }


}
