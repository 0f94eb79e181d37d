package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.content.Context;
import android.view.View;

/**
 * Barrel notice shown before an order of goods that need a barrel; one full-width button.
 */
public class BarrelRemarkDialog extends EffectDialog<BarrelRemarkDialog> {

    private BarrelRemarkDialog(Context context) {
        super(context);
        mTitle.setText("温馨提示");
        mMessage.setText("该商品需使用水桶，送水时请备好空桶，没有空桶需支付押桶费。");
        mButton1.setText("我知道了");
        mButton1.setVisibility(View.VISIBLE);
    }

    public static BarrelRemarkDialog getInstance(Context context) {
        return new BarrelRemarkDialog(context);
    }

    public BarrelRemarkDialog setButtonMiddleClick(View.OnClickListener listener) {
        mButton1.setOnClickListener(listener);
        return this;
    }
}
