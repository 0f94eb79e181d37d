/*
 * Binds the eight views of OtherRechargeDetailActivity to its package-visible fields: the title
 * bar parts, the pay-mode group, the agreement text, the recharge button, the two amount labels
 * and the amount input. unbind nulls those fields again. The activity dereferences these fields in
 * its setup helpers, so binding must come first.
 */
package com.belrimex.drink.core.mall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;

public class OtherRechargeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, and null afterwards so that a repeated unbind can be detected.
   */
  private OtherRechargeDetailActivity target;

  @UiThread
  public OtherRechargeDetailActivity_ViewBinding(OtherRechargeDetailActivity target) {
    // Searches from the window's decor view, so each id may sit anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherRechargeDetailActivity_ViewBinding(OtherRechargeDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another class, and the quoted text
    // names the field in the message.
    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
    target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
    target.rg_pay_mode = Utils.findRequiredViewAsType(source, R.id.rg_pay_mode, "field 'rg_pay_mode'", RadioGroup.class);
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    target.tv_recharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tv_recharge'", TextView.class);
    target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
    target.tv_real_money = Utils.findRequiredViewAsType(source, R.id.tv_real_money, "field 'tv_real_money'", TextView.class);
    // The input field etOtherMoney is bound from the view whose id is et_money, so a rename on
    // either side must keep this pairing.
    target.etOtherMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etOtherMoney'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherRechargeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a second call fails at the null check above.
    this.target = null;

    target.titlebar_back = null;
    target.titlebar_name = null;
    target.rg_pay_mode = null;
    target.tv_agreement = null;
    target.tv_recharge = null;
    target.tv_total_money = null;
    target.tv_real_money = null;
    target.etOtherMoney = null;
  }
}
