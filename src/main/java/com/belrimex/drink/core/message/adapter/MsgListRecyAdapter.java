/*
 * Binds site messages from the inherited list into rows inflated from recyadapter_message_list.
 * The base SimpleExpandAdapter creates default rows through onCreateDefaultViewHolder and binds
 * them through onBindDefaultItem, which delegates to bindItem.
 */
package com.belrimex.drink.core.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.data.bean.SiteMessage;
import com.belrimex.drink.widget.recycleview2.adpter.BaseViewHolder;
import com.belrimex.drink.widget.recycleview2.adpter.SimpleExpandAdapter;

import java.util.List;

public class MsgListRecyAdapter extends SimpleExpandAdapter<SiteMessage.ListBean> {
    @Override
    protected void onBindDefaultItem(BaseViewHolder holder, final int position, List<Object> payloads) {
        // The cast holds because onCreateDefaultViewHolder only ever creates this ViewHolder.
        ViewHolder vh = (ViewHolder) holder;
        bindItem(vh, position);
    }

    @Override
    protected BaseViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyadapter_message_list, parent, false));
    }

    private void bindItem(ViewHolder holder,final int position){
        // Read status "0" marks an unread message and shows the dot; any other value hides it.
        if (list.get(position).getRead_status().equals("0")){
            holder.iv_point.setVisibility(View.VISIBLE);
        }else{
            holder.iv_point.setVisibility(View.GONE);
        }
        holder.tv_time.setText(list.get(position).getCreated_time());
        holder.tv_title.setText(list.get(position).getTitle());
        // Messages with jump type "7" show only time and title; every other type also shows the
        // content line.
        if (!list.get(position).getJump_type().equals("7")){
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(list.get(position).getContent());
        }else{
            holder.tv_content.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the four views of a row, found once when the row is inflated, so binding does no
     * lookups.
     */
    class ViewHolder extends BaseViewHolder {
        ImageView iv_point;
        TextView tv_time;
        TextView tv_title;
        TextView tv_content;

        public ViewHolder(View view) {
            super(view);
            iv_point = (ImageView) view.findViewById(R.id.iv_point);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_title= (TextView) view.findViewById(R.id.tv_title);
            tv_content= (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
