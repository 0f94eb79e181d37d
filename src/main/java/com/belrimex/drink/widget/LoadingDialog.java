/*
 * Dialog built entirely in code: a centered column with a spinner above white loading text on a
 * dark translucent box.
 */
package com.belrimex.drink.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrimex.drink.util.DisplayUtil;

/**
 * Centered "加载中..." spinner; Back closes it, a touch outside does not.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = DisplayUtil.dp2px(context, 20);
        root.setPadding(pad, pad, pad, pad);
        // The 0xCC alpha makes the black box about 80% opaque.
        root.setBackgroundColor(0xCC000000);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        root.addView(text);
        setContentView(root);
        // A transparent window background hides the default dialog frame, so only the dark box
        // shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelable stays at the default true, so Back still dismisses the dialog.
        setCanceledOnTouchOutside(false);
    }
}
