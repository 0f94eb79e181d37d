/*
 * Base RecyclerView holder that can attach an item click callback reporting positions counted
 * after the header rows.
 */
package com.belrimex.drink.widget.recycleview2.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }


    /**
     * The listener is attached only if the holder's position at call time is past the headers;
     * each click re-reads the position and subtracts headerNum, so headerNum 2 and position 5
     * report 3.
     */
    public void setItemClickListener(final OnItemClickListener itemClickListener, final int headerNum) {
        if (itemClickListener != null) {
            //如果点击的position >= headerNum 才进行对应的数据回调，否则位置从0开始
            if (getAdapterPosition() > headerNum - 1) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.itemClick(getAdapterPosition() - headerNum);
                    }
                });
            }
        }
    }
}
