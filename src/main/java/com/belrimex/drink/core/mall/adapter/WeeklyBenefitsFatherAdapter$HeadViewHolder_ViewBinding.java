/*
 * Fills HeadViewHolder's iv_headView field from the item view and sets it back to null on unbind.
 * As with the other holder, the constructor needs a view containing iv_head_view, and unbind works
 * only once.
 */
package com.belrimex.drink.core.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;

public class WeeklyBenefitsFatherAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  private WeeklyBenefitsFatherAdapter.HeadViewHolder target;

  @UiThread
  public WeeklyBenefitsFatherAdapter$HeadViewHolder_ViewBinding(
      WeeklyBenefitsFatherAdapter.HeadViewHolder target, View source) {
    this.target = target;

    // Throws if iv_head_view is absent or is not an ImageView.
    target.iv_headView = Utils.findRequiredViewAsType(source, R.id.iv_head_view, "field 'iv_headView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeeklyBenefitsFatherAdapter.HeadViewHolder target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_headView = null;
  }
}
