/*
 * Fills the five view fields of PositionSearchActivity by looking up their ids in a source view,
 * and fails if a view is missing or has the wrong type. The one-argument constructor uses the
 * activity's decor view as the source. unbind clears the fields and can run only once.
 */
package com.belrimex.drink.core.location.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;

public class PositionSearchActivity_ViewBinding implements Unbinder {
  private PositionSearchActivity target;

  @UiThread
  public PositionSearchActivity_ViewBinding(PositionSearchActivity target) {
    // Uses the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PositionSearchActivity_ViewBinding(PositionSearchActivity target, View source) {
    this.target = target;

    // The label string names the field in the error raised when the view is missing or has the
    // wrong type.
    target.rela = Utils.findRequiredViewAsType(source, R.id.rela, "field 'rela'", RelativeLayout.class);
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", Toolbar.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.bt = Utils.findRequiredViewAsType(source, R.id.bt, "field 'bt'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PositionSearchActivity target = this.target;
    // target is set to null on the first call, so any later call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rela = null;
    target.tb = null;
    target.et = null;
    target.bt = null;
    target.rv = null;
  }
}
