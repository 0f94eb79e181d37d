/*
 * Shows recharge activities as a list of image rows and reports taps to a registered listener.
 * onCreateDefaultViewHolder inflates each row and onBindDefaultItem hands it to bindItem. bindItem
 * loads the activity photo, greys it out when the activity's use flag is "1", and wires the
 * image's click to the listener with the bean and its position.
 */
package com.belrimex.drink.core.mall.adapter;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrimex.drink.R;
import com.belrimex.drink.data.bean.RechargeHdBean;
import com.belrimex.drink.util.glide.GlideApp;
import com.belrimex.drink.widget.recycleview2.adpter.BaseViewHolder;
import com.belrimex.drink.widget.recycleview2.adpter.SimpleExpandAdapter;

import java.util.List;

public class CzhdListAdapter extends SimpleExpandAdapter<RechargeHdBean> {

    private Activity mActivity;

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    private OnListItemClickListener onListItemClickListener;

    /**
     * Implemented by the host to react when a row image is tapped.
     */
    public interface OnListItemClickListener{
        void clickRecharge(RechargeHdBean rechargeHdBean,int position);
    }

    public CzhdListAdapter(Activity activity) {
        super();
        mActivity = activity;
    }

    @Override
    protected void onBindDefaultItem(BaseViewHolder viewHolder, int position, List<Object> payloads) {
        // Holders here are the ViewHolder type created in onCreateDefaultViewHolder.
        ViewHolder holder = (ViewHolder) viewHolder;
        bindItem(holder, position);
    }

    private void bindItem(ViewHolder viewHolder, int position) {
        final ViewHolder holder = viewHolder;
        // list is the data held by SimpleExpandAdapter, and position indexes it directly.
        RechargeHdBean rechargeHdBean = list.get(position);
        GlideApp.with(holder.iv_czhd_item)
                .asBitmap()
                .centerCrop()
                .dontAnimate()
                .load(rechargeHdBean.getPhoto())
                .into(holder.iv_czhd_item);

        // Saturation 0 renders the image in greyscale; the else branch installs an identity
        // matrix, so a recycled row that was greyed before shows full colour again.
        if (rechargeHdBean.getUse().equals("1")) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cm);
            holder.iv_czhd_item.setColorFilter(colorFilter);
        } else {
            ColorMatrix cm = new ColorMatrix();
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cm);
            holder.iv_czhd_item.setColorFilter(colorFilter);
        }

        // The bean and position are captured at bind time, and taps are ignored while no listener
        // is set.
        holder.iv_czhd_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemClickListener != null) {
                    onListItemClickListener.clickRecharge(rechargeHdBean, position);
                }
            }
        });

    }

    @Override
    protected BaseViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_czhd_list, parent, false));
    }

    static class ViewHolder extends BaseViewHolder {

        ImageView iv_czhd_item;

        public ViewHolder(View itemView) {
            super(itemView);
            this.iv_czhd_item = itemView.findViewById(R.id.iv_czhd_item);
        }
    }

}
