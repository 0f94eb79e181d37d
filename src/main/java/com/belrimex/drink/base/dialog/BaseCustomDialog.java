package com.belrimex.drink.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Dialog built from a layout: subclasses look up their views in findView, which runs when the
 * dialog is shown.
 */
public abstract class BaseCustomDialog {
    protected Activity activity;
    private final int layoutRes;
    private Dialog dialog;

    /**
     * @param tag       name of the dialog, not shown
     * @param layoutRes layout of the dialog content
     */
    public BaseCustomDialog(Activity activity, String tag, @LayoutRes int layoutRes) {
        this.activity = activity;
        this.layoutRes = layoutRes;
    }

    protected abstract void initData();

    protected abstract void findView(View dialogLayout);

    /**
     * @param animStyle   window animation style
     * @param transparent no window background (the layout draws its own)
     */
    public void showDialog(int width, int height, boolean cancelable, int animStyle, boolean transparent,
                           int gravity, boolean cancelOnTouchOutside) {
        View layout = LayoutInflater.from(activity).inflate(layoutRes, null);
        findView(layout);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = dialog.getWindow();
        if (transparent) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(animStyle);
        window.setGravity(gravity);
        window.setLayout(width, height);
        initData();
        dialog.show();
    }

    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
