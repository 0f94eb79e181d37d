/*
 * Each callback gets the adapter position of the row; onItemClick also gets the tapped view.
 */
package com.belrimex.drink.widget.recycleview;

import android.view.View;

/**
 * Row callbacks of ItemRemoveRecyclerView.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onDeleteClick(int position);
}
