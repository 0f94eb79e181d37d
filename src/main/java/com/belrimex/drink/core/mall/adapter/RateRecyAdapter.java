/*
 * Binds customer reviews into list rows: date, comment text, star rating, score number, reviewer
 * name and a thumbs icon chosen by the score. Each call to onBind reads one GoodsRate from the
 * inherited list.
 */
package com.belrimex.drink.core.mall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.recyadapter.TailRecyAdapter;
import com.belrimex.drink.data.bean.GoodsRate;

import java.util.List;

public class RateRecyAdapter extends TailRecyAdapter<GoodsRate> {

    private Context mContext;

    /**
     * Takes a raw List; items are treated as GoodsRate when bound.
     */
    public RateRecyAdapter(List list, Context context) {
        super(list);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyadapter_rate, parent, false));
    }

    /**
     * The score string is parsed with Float.parseFloat for the rating bar and the icon threshold,
     * so a non-numeric score throws NumberFormatException; the text view shows the raw string.
     */
    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).tv_date.setText(list.get(position).getGr_date());
        ((ViewHolder)holder).tv_content.setText(list.get(position).getGr_memo());
        ((ViewHolder)holder).rb.setRating(Float.parseFloat(list.get(position).getGr_score()));
        ((ViewHolder)holder).tv_rate.setText(String.valueOf(list.get(position).getGr_score()));
        // An anonym flag of "1" hides the name; otherwise a non-empty nickname is shown, with a
        // default new-customer label as the fallback.
        if ("1".equals(list.get(position).getOr_anonym())){
            ((ViewHolder)holder).tv_head.setText("匿名用户");
        }else {
            if (!TextUtils.isEmpty(list.get(position).getNickname())){
                ((ViewHolder)holder).tv_head.setText(list.get(position).getNickname());
            }else {
                ((ViewHolder)holder).tv_head.setText("新客户");
            }

        }

        // Scores below 3 get the no-thumbs icon and scores of 3 and above get the thumbs icon; for
        // example "2.5" gets ic_vec_zan_no_d and "3" gets ic_vec_zan_d.
        if (Float.parseFloat(list.get(position).getGr_score()) < 3){
            Drawable nav_up=((ViewHolder)holder).tv_content.getContext().getResources().getDrawable(R.drawable.ic_vec_zan_no_d);
            // setCompoundDrawables needs drawables whose bounds are already set, so the bounds are
            // set to the drawable's minimum size first.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            ((ViewHolder)holder).tv_content.setCompoundDrawables(nav_up,null,null,null);
        }else {
            Drawable nav_up=((ViewHolder)holder).tv_content.getContext().getResources().getDrawable(R.drawable.ic_vec_zan_d);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            ((ViewHolder)holder).tv_content.setCompoundDrawables(nav_up,null,null,null);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_head;
        RatingBar rb;
        TextView tv_head, tv_rate, tv_date, tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_rate = itemView.findViewById(R.id.tv_rate);
            tv_head = itemView.findViewById(R.id.tv_head);
            tv_content = itemView.findViewById(R.id.tv_content);
            rb = itemView.findViewById(R.id.rb);
            iv_head = itemView.findViewById(R.id.iv_head);
        }
    }

}
