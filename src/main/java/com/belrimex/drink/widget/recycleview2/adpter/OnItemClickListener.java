/*
 * Callback receiving a clicked item's position, counted without header rows.
 */
package com.belrimex.drink.widget.recycleview2.adpter;

public interface OnItemClickListener {
    void itemClick(int position);
}
