/*
 * Looks up eight views in a ChangePayActivity's view tree by resource id and stores them in the
 * activity's fields, then nulls those same fields when unbind runs. One binding object holds its
 * target until unbind, and unbind may succeed only once.
 */
package com.belrimex.drink.core.mall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;

public class ChangePayActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private ChangePayActivity target;

  @UiThread
  public ChangePayActivity_ViewBinding(ChangePayActivity target) {
    // Uses the window's decor view as the search root, so each id may sit anywhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePayActivity_ViewBinding(ChangePayActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // text names the field in that message.
    target.ll_pay_yu = Utils.findRequiredViewAsType(source, R.id.ll_pay_yu, "field 'll_pay_yu'", LinearLayout.class);
    target.ll_pay_eTicket = Utils.findRequiredViewAsType(source, R.id.ll_pay_eTicket, "field 'll_pay_eTicket'", LinearLayout.class);
    target.tv_eTicket_count = Utils.findRequiredViewAsType(source, R.id.tv_eTicket_count, "field 'tv_eTicket_count'", TextView.class);
    target.tv_pay_huo = Utils.findRequiredViewAsType(source, R.id.tv_pay_huo, "field 'tv_pay_huo'", TextView.class);
    target.ll_pay_huo = Utils.findRequiredViewAsType(source, R.id.ll_pay_huo, "field 'll_pay_huo'", LinearLayout.class);
    // The field tv_total_money is filled from the view whose id is tv_total_price, so renaming
    // either side must keep this pairing.
    target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_money'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.iv_pay_yu = Utils.findRequiredViewAsType(source, R.id.iv_pay_yu, "field 'iv_pay_yu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeat call fail at the check above.
    this.target = null;

    target.ll_pay_yu = null;
    target.ll_pay_eTicket = null;
    target.tv_eTicket_count = null;
    target.tv_pay_huo = null;
    target.ll_pay_huo = null;
    target.tv_total_money = null;
    target.tv_balance = null;
    target.iv_pay_yu = null;
  }
}
