/*
 * Connects the views of the order detail screen to the matching fields of an OrderDetailActivity,
 * and later releases them. The constructor finds each field's view by its resource id under a root
 * view and casts it to the declared type. unbind clears the reference to the activity and sets
 * every bound field back to null.
 */
package com.belrimex.drink.core.order.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; null afterwards, which is how a second unbind is
   * detected.
   */
  private OrderDetailActivity target;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in the layout or the view is not of the given
    // class; the quoted field name is used in that error message.
    target.ll_more_or_hide = Utils.findRequiredViewAsType(source, R.id.ll_more_or_hide, "field 'll_more_or_hide'", LinearLayout.class);
    target.tv_more_or_hide = Utils.findRequiredViewAsType(source, R.id.tv_more_or_hide, "field 'tv_more_or_hide'", TextView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    target.ll_no_info = Utils.findRequiredViewAsType(source, R.id.ll_no_info, "field 'll_no_info'", LinearLayout.class);
    target.tv_r_time = Utils.findRequiredViewAsType(source, R.id.tv_r_time, "field 'tv_r_time'", TextView.class);
    target.tv_r_date = Utils.findRequiredViewAsType(source, R.id.tv_r_date, "field 'tv_r_date'", TextView.class);
    target.ll_logistics = Utils.findRequiredViewAsType(source, R.id.ll_logistics, "field 'll_logistics'", LinearLayout.class);
    target.ll_logistics_divider = Utils.findRequiredViewAsType(source, R.id.ll_logistics_divider, "field 'll_logistics_divider'", LinearLayout.class);
    target.tv_logistics_company_name = Utils.findRequiredViewAsType(source, R.id.tv_logistics_company_name, "field 'tv_logistics_company_name'", TextView.class);
    target.tv_tracking_number = Utils.findRequiredViewAsType(source, R.id.tv_tracking_number, "field 'tv_tracking_number'", TextView.class);
    target.rv_logistics = Utils.findRequiredViewAsType(source, R.id.rv_logistics, "field 'rv_logistics'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is cleared before the fields are, so calling unbind twice fails at the check
    // rather than touching the fields again.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view lets the activity drop its view references once bindings are released.
    target.ll_more_or_hide = null;
    target.tv_more_or_hide = null;
    target.iv_arrow = null;
    target.ll_no_info = null;
    target.tv_r_time = null;
    target.tv_r_date = null;
    target.ll_logistics = null;
    target.ll_logistics_divider = null;
    target.tv_logistics_company_name = null;
    target.tv_tracking_number = null;
    target.rv_logistics = null;
  }
}
