/*
 * Builder-style dialog: each with/set method changes one part of the inherited layout and returns
 * the same dialog, so calls chain before show(). A panel is hidden only for a null title or
 * message, and a button is made visible when its text is set.
 */
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.content.Context;
import android.view.View;

/**
 * Title, message and two buttons (left = button1, right = button2).
 */
public class CustomDialog extends EffectDialog<CustomDialog> {

    /**
     * Private, so instances come only from getInstance.
     */
    private CustomDialog(Context context) {
        super(context);
    }

    public static CustomDialog getInstance(Context context) {
        return new CustomDialog(context);
    }

    /** A null title hides the title panel. */
    public CustomDialog withTitle(CharSequence title) {
        mTopPanel.setVisibility(title == null ? View.GONE : View.VISIBLE);
        mTitle.setText(title);
        return this;
    }

    public CustomDialog withMessage(CharSequence msg) {
        // An empty string still shows the panel; only null hides it.
        mMsgPanel.setVisibility(msg == null ? View.GONE : View.VISIBLE);
        mMessage.setText(msg);
        return this;
    }

    public CustomDialog withButtonLeftText(CharSequence text) {
        mButton1.setVisibility(View.VISIBLE);
        mButton1.setText(text);
        return this;
    }

    public CustomDialog withButtonRightText(CharSequence text) {
        mButton2.setVisibility(View.VISIBLE);
        mButton2.setText(text);
        return this;
    }

    public CustomDialog setButtonLeftClick(View.OnClickListener listener) {
        mButton1.setOnClickListener(listener);
        return this;
    }

    public CustomDialog setButtonRightClick(View.OnClickListener listener) {
        mButton2.setOnClickListener(listener);
        return this;
    }
}
