/*
 * Connects MySetChangeNameActivity's four @BindView fields to views in its layout and clears them
 * again on unbind, following ButterKnife's Unbinder contract.
 */
package com.belrimex.drink.core.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;

public class MySetChangeNameActivity_ViewBinding implements Unbinder {
  private MySetChangeNameActivity target;

  @UiThread
  public MySetChangeNameActivity_ViewBinding(MySetChangeNameActivity target) {
    // With no view given, lookup starts from the window's decor view, so the activity's layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySetChangeNameActivity_ViewBinding(MySetChangeNameActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name goes into that error message.
    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
    target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
    target.titlebar_right = Utils.findRequiredViewAsType(source, R.id.titlebar_right, "field 'titlebar_right'", TextView.class);
    target.my_signature_edit = Utils.findRequiredViewAsType(source, R.id.my_change_name_edit, "field 'my_signature_edit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySetChangeNameActivity target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so any listener still touching them would
    // fail.
    target.titlebar_back = null;
    target.titlebar_name = null;
    target.titlebar_right = null;
    target.my_signature_edit = null;
  }
}
