/*
 * Binds logistics entries as a vertical timeline. Each row shows the station text and its time
 * beside a circle marker joined by lines above and below. The first row is highlighted and has no
 * top line. In a list of two or more entries, the last row has no bottom line.
 */
package com.belrimex.drink.core.order.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrimex.drink.R;
import com.belrimex.drink.data.bean.LogisticListBean;

import java.util.List;

public class LogisticsListAdapter extends BaseQuickAdapter<LogisticListBean, BaseViewHolder> {
    public LogisticsListAdapter(int layoutResId, @Nullable List<LogisticListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticListBean item) {
        View topline = helper.getView(R.id.top_line);
        View bottomLine = helper.getView(R.id.bottom_line);
        View circleView = helper.getView(R.id.view_circle);
        TextView tvLogisticsRate = (TextView) helper.getView(R.id.tv_logistics_rate);
        TextView tvLogisticsDate = (TextView) helper.getView(R.id.tv_logistics_date);

        // Both branches set the top line, circle and text colour, because a recycled row may have
        // been in the other position before.
        if (helper.getLayoutPosition() == 0) {
            topline.setVisibility(View.INVISIBLE);
            circleView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.blue_circle));
            tvLogisticsRate.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else {
            topline.setVisibility(View.VISIBLE);
            circleView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gray_circle2));
            tvLogisticsRate.setTextColor(ContextCompat.getColor(mContext, R.color.a333333));
        }

        // A single entry keeps its bottom line, since the last-row check runs only when the list
        // holds more than one item.
        if (getData().size() > 1) {
            if (helper.getLayoutPosition() == getData().size() - 1) {
                bottomLine.setVisibility(View.GONE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }

        tvLogisticsRate.setText(item.getAcceptStation());
        tvLogisticsDate.setText(item.getAcceptTime());
    }
}
