/*
 * Fills CommonViewHolder's ll_bg and recy fields from the item view and sets them back to null on
 * unbind. The constructor must receive the view that holds both ids, and unbind may be called only
 * once.
 */
package com.belrimex.drink.core.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;

public class WeeklyBenefitsFatherAdapter$CommonViewHolder_ViewBinding implements Unbinder {
  private WeeklyBenefitsFatherAdapter.CommonViewHolder target;

  @UiThread
  public WeeklyBenefitsFatherAdapter$CommonViewHolder_ViewBinding(WeeklyBenefitsFatherAdapter.CommonViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field name goes into its message.
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeeklyBenefitsFatherAdapter.CommonViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_bg = null;
    target.recy = null;
  }
}
