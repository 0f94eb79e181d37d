/*
 * Builds a three-column number pad inside a FlowLayout with 1 dp gaps between keys. It adds, in
 * order, TextViews for 1 through 9, an empty cell, 0, and an ImageButton showing a backspace icon,
 * giving four rows of three.
 */
package com.belrimex.drink.widget.pwdlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.util.DisplayUtil;
import com.warm.library.flow.FlowLayout;

public class PwdKeyLayout extends FlowLayout {
    public PwdKeyLayout(Context context) {
        this(context, null);
    }

    public PwdKeyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalSize(3);
        setSpaceH(DisplayUtil.dp2px(context, 1));
        setSpaceV(DisplayUtil.dp2px(context, 1));

        for (int i = 1; i < 10; i++) {
            addView(buildItem(context, String.valueOf(i)));
        }

        // The empty TextView fills the bottom-left cell so that 0 lands in the middle column and
        // backspace on the right.
        addView(buildItem(context, ""));
        addView(buildItem(context, "0"));

        ImageButton imageButton = new ImageButton(context);
        imageButton.setImageResource(R.drawable.ic_vec_backspace);
        addView(imageButton);
    }

    private TextView buildItem(Context context,String s) {
        TextView textView = new TextView(context);
        textView.setText(s);
        // setTextSize with a plain float uses sp units, so the digits scale with the user's font
        // setting.
        textView.setTextSize(30);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

}
