/*
 * Connects MyBarrelListActivity's annotated view fields to the views in its layout by id, and
 * clears them again on unbind.
 */
package com.belrimex.drink.core.mine.barrel;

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

public class MyBarrelListActivity_ViewBinding implements Unbinder {
  private MyBarrelListActivity target;

  /**
   * Binds against the activity's window decor view, so the content layout must already be set.
   */
  @UiThread
  public MyBarrelListActivity_ViewBinding(MyBarrelListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBarrelListActivity_ViewBinding(MyBarrelListActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class throws, and the message
    // names the field.
    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
    target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", AutoSwipeRefreshLayout.class);
    target.mRecy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'mRecy'", LoadRecycleView.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBarrelListActivity target = this.target;
    // Unbinding twice throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to views after unbind.
    target.titlebar_back = null;
    target.titlebar_name = null;
    target.mRefresh = null;
    target.mRecy = null;
    target.tv_no_data = null;
  }
}
