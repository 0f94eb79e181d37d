/*
 * Links CardFragment's four annotated fields to views in the given layout. The constructor fills
 * them, and unbind sets them back to null.
 */
package com.belrimex.drink.core.mall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;

public class CardFragment_ViewBinding implements Unbinder {
  private CardFragment target;

  @UiThread
  public CardFragment_ViewBinding(CardFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout lacks the id or the view has another type; the
    // quoted field name is used in that error.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'mCardView'", CardView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.iv_recharge_bg = Utils.findRequiredViewAsType(source, R.id.iv_recharge_bg, "field 'iv_recharge_bg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardView = null;
    target.tv_money = null;
    target.tv_remark = null;
    target.iv_recharge_bg = null;
  }
}
