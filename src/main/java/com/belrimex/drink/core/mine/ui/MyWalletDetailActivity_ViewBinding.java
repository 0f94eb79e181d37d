/*
 * Binds MyWalletDetailActivity's single @BindView field, the sticky list, and clears it on unbind;
 * the activity finds its title bar views itself.
 */
package com.belrimex.drink.core.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;
import com.belrimex.drink.core.stickylist.view.PullStickyListView;

public class MyWalletDetailActivity_ViewBinding implements Unbinder {
  private MyWalletDetailActivity target;

  @UiThread
  public MyWalletDetailActivity_ViewBinding(MyWalletDetailActivity target) {
    // With no view given, lookup starts from the window's decor view, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletDetailActivity_ViewBinding(MyWalletDetailActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks slv_detail or that view is not a PullStickyListView.
    target.slv_detail = Utils.findRequiredViewAsType(source, R.id.slv_detail, "field 'slv_detail'", PullStickyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletDetailActivity target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slv_detail = null;
  }
}
