/*
 * Looks up eight views of a GoodsListByRedPacketActivity by resource id and stores them in that
 * activity's fields, then clears those fields again in unbind. The binding holds the activity in
 * target from construction until unbind, and unbind may run only once.
 */
package com.belrimex.drink.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;
import com.belrimex.drink.widget.AutoSwipeRefreshLayout;
import com.belrimex.drink.widget.recycleview.EnRecycleView;

public class GoodsListByRedPacketActivity_ViewBinding implements Unbinder {
  private GoodsListByRedPacketActivity target;

  /**
   * Uses the window's decor view as the search root, so the lookups cover the whole activity
   * layout; the content view must already be set.
   */
  @UiThread
  public GoodsListByRedPacketActivity_ViewBinding(GoodsListByRedPacketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsListByRedPacketActivity_ViewBinding(GoodsListByRedPacketActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view has a different
    // class, so the layout must contain all eight views.
    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.tv_condition = Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'tv_condition'", TextView.class);
    target.tv_cut = Utils.findRequiredViewAsType(source, R.id.tv_cut, "field 'tv_cut'", TextView.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.rela = Utils.findRequiredViewAsType(source, R.id.rela, "field 'rela'", RelativeLayout.class);
    target.sr = Utils.findRequiredViewAsType(source, R.id.sr, "field 'sr'", AutoSwipeRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", EnRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is read and cleared before the fields, so a second call hits the null check and
    // throws instead of clearing twice.
    GoodsListByRedPacketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar_back = null;
    target.et_search = null;
    target.tv_condition = null;
    target.tv_cut = null;
    target.ll_top = null;
    target.rela = null;
    target.sr = null;
    target.rv = null;
  }
}
