/*
 * Keeps the views of one invoice header row, looked up once when the holder is created, so that
 * binding a row only sets texts and visibility on stored references. All fields are public and are
 * filled by the constructor.
 */
package com.belrimex.drink.widget.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.drink.R;

/**
 * Row of the invoice header list (recyclerview_item_layout); delete is revealed by a left swipe.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {
    public TextView content;
    public TextView qysh_text;
    public TextView item_qysh;
    public View item_yc;
    public TextView item_kpdz;
    public TextView item_khdh;
    public TextView item_khyh;
    public TextView item_khzh;
    public ImageView local_moren_ok;
    public View delete;

    public MyViewHolder(View itemView) {
        super(itemView);
        // findViewById gives null for an id that the inflated row layout lacks, so any field here
        // can be null if the holder is built on another layout.
        content = itemView.findViewById(R.id.content);
        qysh_text = itemView.findViewById(R.id.qysh_text);
        item_qysh = itemView.findViewById(R.id.item_qysh);
        item_yc = itemView.findViewById(R.id.item_yc);
        item_kpdz = itemView.findViewById(R.id.item_kpdz);
        item_khdh = itemView.findViewById(R.id.item_khdh);
        item_khyh = itemView.findViewById(R.id.item_khyh);
        item_khzh = itemView.findViewById(R.id.item_khzh);
        local_moren_ok = itemView.findViewById(R.id.local_moren_ok);
        delete = itemView.findViewById(R.id.delete);
    }
}
