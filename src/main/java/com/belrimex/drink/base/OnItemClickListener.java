/*
 * Callback that reports the position of a clicked list item.
 */
package com.belrimex.drink.base;

public interface OnItemClickListener {
    void itemClick(int position);
}
