/*
 * Renders each BarrelListBean as one agreement row: agreement number, station short name, a status
 * badge, a status-dependent date, a shortened brand, the barrel count and the total deposit. Rows
 * come from the list inherited from SimpleExpandAdapter. Every field has a fallback that writes
 * empty text or clears the background, so a recycled holder never shows an older row's values. A
 * tap on a row is forwarded with its bean and position to the listener set by the host, which
 * MyBarrelListActivity uses to open the detail screen.
 */
package com.belrimex.drink.core.mine.barrel.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.data.bean.BarrelListBean;
import com.belrimex.drink.util.DoubleUtil;
import com.belrimex.drink.widget.recycleview2.adpter.BaseViewHolder;
import com.belrimex.drink.widget.recycleview2.adpter.SimpleExpandAdapter;

import java.util.List;

public class BarrelListAdapter extends SimpleExpandAdapter<BarrelListBean> {

    /**
     * Used only as the context for loading the badge drawables.
     */
    private Activity mActivity;


    public BarrelListAdapter(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * May stay null, in which case row clicks are ignored.
     */
    private OnListItemClickListener onListItemClickListener;

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    public interface OnListItemClickListener {
        void clickBarrel(BarrelListBean barrelListBean, int position);
    }

    @Override
    protected BaseViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_barrel_list, parent, false));
    }

    @Override
    protected void onBindDefaultItem(BaseViewHolder holder, int position, List<Object> payloads) {
        // The cast holds because onCreateDefaultViewHolder always returns this adapter's
        // ViewHolder. Payloads are not used, so a partial update redraws the full row.
        bindItem((ViewHolder) holder, position);
    }

    private void bindItem(ViewHolder viewHolder, int position) {
        final BarrelListBean barrelListBean = list.get(position);
        if (!TextUtils.isEmpty(barrelListBean.getList_id())) {
            viewHolder.tv_agreement_num.setText(barrelListBean.getList_id());
        } else {
            viewHolder.tv_agreement_num.setText("");
        }


        if (!TextUtils.isEmpty(barrelListBean.getCi_shortname())) {
            viewHolder.tv_water_station.setText(barrelListBean.getCi_shortname());
        } else {
            viewHolder.tv_water_station.setText("");
        }


        // Status "1" shows the effective badge and "0" shows the voided badge. Any other value,
        // empty or null included, clears tv_state.
        String status = barrelListBean.getStatus();
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("1")) {
                viewHolder.tv_state.setText("已生效");
                viewHolder.tv_state.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.barrel_state_ok));
                // Within status "1", either agreement flag equal to "1" overrides the effective
                // badge with the confirming one. For example, client_agree "1" with servicer_agree
                // "0" shows the confirming badge.
                if (barrelListBean.getClient_agree().equals("1") || barrelListBean.getServicer_agree().equals("1")) {
                    viewHolder.tv_state.setText("确认中");
                    viewHolder.tv_state.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.barrel_state_confirm));
                }
            } else if (status.equals("0")) {
                viewHolder.tv_state.setText("已作废");
                viewHolder.tv_state.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.barrel_state_quit));
            } else {
                viewHolder.tv_state.setText("");
                // Clearing the background removes a badge left on a recycled holder.
                viewHolder.tv_state.setBackground(null);
            }
        } else {
            viewHolder.tv_state.setText("");
            viewHolder.tv_state.setBackground(null);
        }

        // The date shown depends on status: sign date for "1", cancel date for "0", creation date
        // for "-1". Other values clear tv_date.
        if ("1".equals(status)) {
            viewHolder.tv_date.setText(barrelListBean.getSign_date());
        } else if ("0".equals(status)) {
            viewHolder.tv_date.setText(barrelListBean.getCancel_date());
        } else if ("-1".equals(status)) {
            viewHolder.tv_date.setText(barrelListBean.getCreated_at());
        } else {
            viewHolder.tv_date.setText("");
        }

        if (!TextUtils.isEmpty(barrelListBean.getBucket_brand())) {
            // Brands over four characters keep the first four plus an ellipsis, so "ABCDEF" shows
            // as "ABCD···"; brands of four or fewer show in full.
            if (barrelListBean.getBucket_brand().length() > 4) {
                viewHolder.tv_product.setText(barrelListBean.getBucket_brand().substring(0, 4) + "···");
            } else {
                viewHolder.tv_product.setText(barrelListBean.getBucket_brand());
            }
        } else {
            viewHolder.tv_product.setText("");
        }

        // An empty amount shows as "0个" rather than blank.
        if (!TextUtils.isEmpty(barrelListBean.getBucket_amount())) {
            viewHolder.tv_product_num.setText(barrelListBean.getBucket_amount() + "个");
        } else {
            viewHolder.tv_product_num.setText("0个");
        }

        // The total is shown only when a price exists. Both the price and any non-empty amount
        // must parse as floats, or Float.parseFloat throws NumberFormatException.
        if (!TextUtils.isEmpty(barrelListBean.getBucket_price())) {
            // Total is amount times price in float arithmetic, then formatted. For example, amount
            // "3" and price "20.5" give 61.5. An empty amount counts as zero.
            String totalMoney = DoubleUtil.formatMoney(Float.parseFloat(TextUtils.isEmpty(barrelListBean.getBucket_amount()) ? "0" : barrelListBean.getBucket_amount()) * Float.parseFloat(barrelListBean.getBucket_price()), true);

            viewHolder.tv_total_money.setText("共" + totalMoney + "元");

        } else {
            viewHolder.tv_total_money.setText("");
        }

        // The listener is set on each bind and captures this bind's bean and position, replacing
        // the one left from the holder's previous row.
        viewHolder.ll_barrel_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemClickListener != null)
                    onListItemClickListener.clickBarrel(barrelListBean, position);
            }
        });

    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets values.
     */
    static class ViewHolder extends BaseViewHolder {
        LinearLayout ll_barrel_item;
        TextView tv_agreement_num, tv_water_station, tv_state, tv_date, tv_product, tv_product_num, tv_total_money;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_barrel_item = itemView.findViewById(R.id.ll_barrel_item);
            tv_agreement_num = itemView.findViewById(R.id.tv_agreement_num);
            tv_water_station = itemView.findViewById(R.id.tv_water_station);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_product = itemView.findViewById(R.id.tv_product);
            tv_product_num = itemView.findViewById(R.id.tv_product_num);
            tv_total_money = itemView.findViewById(R.id.tv_total_money);
        }
    }
}
