package com.belrimex.drink.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.belrimex.drink.R;

/**
 * Toolbar with a back arrow and a centered title.
 */
public class TopToolbar extends Toolbar {
    private final TextView titleView;

    public TopToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNavigationIcon(R.drawable.ic_vec_back_d);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine();
        addView(titleView, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public Toolbar getToolbar() {
        return this;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
