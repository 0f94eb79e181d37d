/*
 * Lists sale coupons in a recycler view, each row with photo, name, validity days, price and a
 * count control, and keeps the coupons the user has changed in selectList. A change from a row's
 * count control writes the count onto the row's coupon, reports nonzero changes to the
 * OnChangeListener and then adds, updates or removes that coupon in selectList. checkData carries
 * the counts in selectList over to a new coupon list, matching coupons with equals.
 */
package com.belrimex.drink.core.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.data.bean.SaleCoupon;
import com.belrimex.drink.util.XImageUtils;
import com.belrimex.drink.widget.CountLayout2;
import com.belrimex.drink.widget.recycleview2.adpter.BaseViewHolder;
import com.belrimex.drink.widget.recycleview2.adpter.SimpleExpandAdapter;

import java.util.ArrayList;
import java.util.List;

public class RedBuyAdapter extends SimpleExpandAdapter<SaleCoupon> {

    private OnChangeListener onChangeListener;
    /**
     * Coupons whose count changed by a nonzero delta; an entry leaves only when its count reaches
     * 0 while it is already listed.
     */
    private List<SaleCoupon> selectList = new ArrayList<>();

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public List<SaleCoupon> getSelectList() {
        return selectList;
    }

    /**
     * For each selected coupon that list contains, copies its count onto the equal item of list;
     * items with no equal entry keep their own counts, and selectList itself is not changed.
     */
    public void checkData(List<SaleCoupon> list) {
        for (SaleCoupon s : selectList) {
            if (list.contains(s)) {
                SaleCoupon ss = list.get(list.indexOf(s));
                ss.setCount(s.getCount());
            }
        }
    }

    /**
     * Reads the row's coupon from the inherited list; setting the count text from the coupon keeps
     * a recycled row from showing another row's count.
     */
    public void showViewHolder(ViewHolder viewHolder, int position) {
        XImageUtils.display(viewHolder.iv_produce, ApiConfig.jointPhotoUrl(list.get(position).getPhoto(), 300));
        viewHolder.tv_name.setText(list.get(position).getPi_name());
        viewHolder.tv_time.setText(String.format("有效期%s天", list.get(position).getPi_validity()));
        viewHolder.tv_price.setText(list.get(position).getSale_money());
        viewHolder.count.setCountText(list.get(position).getCount());
    }

    @Override
    protected void onBindDefaultItem(BaseViewHolder viewHolder, int position, List<Object> list) {
        showViewHolder((ViewHolder) viewHolder, position);
    }

    @Override
    protected BaseViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyadapter_redbuy, parent, false));
    }

    /**
     * Inner, not static, so its count listener can reach list, selectList and onChangeListener of
     * the adapter.
     */
    class ViewHolder extends BaseViewHolder {

        ImageView iv_produce;
        TextView tv_name, tv_time, tv_price;
        CountLayout2 count;


        public ViewHolder(View itemView) {
            super(itemView);
            iv_produce = (ImageView) itemView.findViewById(R.id.iv_produce);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            count = (CountLayout2) itemView.findViewById(R.id.count);

            count.setOnChangeListener(new CountLayout2.OnChangeListener() {
                @Override
                public void onChange(int delta, int count) {
                    // The row item takes the new count before the delta check, so a delta 0 change
                    // still updates the displayed data.
                    list.get(getAdapterPosition()).setCount(count);
                    // Delta 0 neither notifies the listener nor touches selectList.
                    if (delta == 0) return;

                    if (onChangeListener != null) {
                        onChangeListener.onChange(delta, list.get(getAdapterPosition()));
                    }

                    // A coupon's first nonzero change adds it even when count is 0; once listed,
                    // count 0 removes it and any other count is written onto the stored entry.
                    if (!selectList.contains(list.get(getAdapterPosition()))) {
                        selectList.add(list.get(getAdapterPosition()));
                    } else {
                        if (count == 0) {
                            selectList.remove(list.get(getAdapterPosition()));
                        } else {
                            int index = selectList.indexOf(list.get(getAdapterPosition()));
                            selectList.get(index).setCount(count);
                        }
                    }
                }
            });
        }
    }


    public interface OnChangeListener {
        void onChange(int delta, SaleCoupon cartBean);
    }

}
