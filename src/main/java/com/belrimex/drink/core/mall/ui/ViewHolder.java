/*
 * Caches the image, name, mode, price and count widgets of one product row, looked up once in the
 * constructor so later binds reuse them.
 */
package com.belrimex.drink.core.mall.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.widget.CountLayout;

class ViewHolder {
    ImageView iv_produce;
    TextView tv_name;
    TextView tv_mode;
    TextView tv_price;
    CountLayout bcl;
    View view;

    /**
     * Keeps the row view as well as its children; a child id missing from the layout leaves that
     * field null.
     */
    public ViewHolder(View view) {
        this.view = view;
        iv_produce = view.findViewById(R.id.iv_produce);
        tv_name = view.findViewById(R.id.tv_name);
        tv_mode = view.findViewById(R.id.tv_mode);
        tv_price = view.findViewById(R.id.tv_price);
        bcl = view.findViewById(R.id.bcl);

    }


}
