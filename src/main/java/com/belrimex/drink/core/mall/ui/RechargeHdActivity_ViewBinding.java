/*
 * Binds RechargeHdActivity's header, list and refresh views to its fields and clears them on
 * unbind. Each lookup runs under source, which is the decor view by default, and throws if a view
 * is missing or of the wrong class, so the layout must contain all seven ids. unbind nulls the
 * target first, so a second call throws IllegalStateException.
 */
package com.belrimex.drink.core.mall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;
import com.belrimex.drink.widget.AutoSwipeRefreshLayout;
import com.belrimex.drink.widget.recycleview2.LoadRecycleView;

public class RechargeHdActivity_ViewBinding implements Unbinder {
  private RechargeHdActivity target;

  @UiThread
  public RechargeHdActivity_ViewBinding(RechargeHdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeHdActivity_ViewBinding(RechargeHdActivity target, View source) {
    this.target = target;

    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
    target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_yu_e = Utils.findRequiredViewAsType(source, R.id.tv_yu_e, "field 'tv_yu_e'", TextView.class);
    target.tv_other_recharge = Utils.findRequiredViewAsType(source, R.id.tv_other_recharge, "field 'tv_other_recharge'", TextView.class);
    // mRefresh and mRecy are set here as well, and the activity's initView uses both, so binding
    // must happen before initView runs.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", AutoSwipeRefreshLayout.class);
    target.mRecy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'mRecy'", LoadRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeHdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar_back = null;
    target.titlebar_name = null;
    target.tv_phone = null;
    target.tv_yu_e = null;
    target.tv_other_recharge = null;
    target.mRefresh = null;
    target.mRecy = null;
  }
}
