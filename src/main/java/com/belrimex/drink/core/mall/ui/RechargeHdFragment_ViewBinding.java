/*
 * Butter Knife view binding for RechargeHdFragment. The constructor finds the six required views
 * in the inflated layout and writes them into the fragment's fields. unbind nulls the same fields
 * and can be called once.
 */
package com.belrimex.drink.core.mall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;
import com.belrimex.drink.widget.AutoSwipeRefreshLayout;
import com.belrimex.drink.widget.recycleview2.LoadRecycleView;

public class RechargeHdFragment_ViewBinding implements Unbinder {
  private RechargeHdFragment target;

  @UiThread
  public RechargeHdFragment_ViewBinding(RechargeHdFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has another type, and names the
    // quoted field in the message.
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_yu_e = Utils.findRequiredViewAsType(source, R.id.tv_yu_e, "field 'tv_yu_e'", TextView.class);
    target.tv_other_recharge = Utils.findRequiredViewAsType(source, R.id.tv_other_recharge, "field 'tv_other_recharge'", TextView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", AutoSwipeRefreshLayout.class);
    target.mRecy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'mRecy'", LoadRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeHdFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_top = null;
    target.tv_phone = null;
    target.tv_yu_e = null;
    target.tv_other_recharge = null;
    target.mRefresh = null;
    target.mRecy = null;
  }
}
