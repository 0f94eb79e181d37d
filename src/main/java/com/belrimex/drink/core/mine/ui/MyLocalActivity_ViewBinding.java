/*
 * Looks up the eight MyLocalActivity views by id in a root view, stores them in the activity's
 * fields, and clears those fields again on unbind. The one-argument constructor uses the window's
 * decor view as the root, so it must run after the content view is set.
 */
package com.belrimex.drink.core.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;
import com.belrimex.drink.widget.recycleview.BetterRecyclerView;

public class MyLocalActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null to mark the bindings cleared.
   */
  private MyLocalActivity target;

  @UiThread
  public MyLocalActivity_ViewBinding(MyLocalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLocalActivity_ViewBinding(MyLocalActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another class; the
    // quoted field text names the field in that error.
    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
    target.my_local_all_iamge = Utils.findRequiredViewAsType(source, R.id.my_local_all_iamge, "field 'my_local_all_iamge'", ImageView.class);
    target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
    target.fl_local_add = Utils.findRequiredViewAsType(source, R.id.fl_local_add, "field 'fl_local_add'", FrameLayout.class);
    target.my_local_all_text = Utils.findRequiredViewAsType(source, R.id.my_local_all_text, "field 'my_local_all_text'", TextView.class);
    target.activity_myloacl_rec = Utils.findRequiredViewAsType(source, R.id.activity_myloacl_rec, "field 'activity_myloacl_rec'", BetterRecyclerView.class);
    target.local_warn = Utils.findRequiredViewAsType(source, R.id.local_warn, "field 'local_warn'", LinearLayout.class);
    target.my_local_all = Utils.findRequiredViewAsType(source, R.id.my_local_all, "field 'my_local_all'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLocalActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar_back = null;
    target.my_local_all_iamge = null;
    target.titlebar_name = null;
    target.fl_local_add = null;
    target.my_local_all_text = null;
    target.activity_myloacl_rec = null;
    target.local_warn = null;
    target.my_local_all = null;
  }
}
