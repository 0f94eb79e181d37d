/*
 * Binds MySetSignatureActivity's five @BindView fields, including the counter label and the
 * editor, to views looked up in its layout, and releases them on unbind.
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

public class MySetSignatureActivity_ViewBinding implements Unbinder {
  private MySetSignatureActivity target;

  @UiThread
  public MySetSignatureActivity_ViewBinding(MySetSignatureActivity target) {
    // With no view given, lookup starts from the window's decor view, so the activity's layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySetSignatureActivity_ViewBinding(MySetSignatureActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name is used in that error.
    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
    target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
    target.titlebar_right = Utils.findRequiredViewAsType(source, R.id.titlebar_right, "field 'titlebar_right'", TextView.class);
    // The counter label and the editor are both required, so a layout lacking either fails here
    // rather than later in initView.
    target.my_signature_text = Utils.findRequiredViewAsType(source, R.id.my_signature_text, "field 'my_signature_text'", TextView.class);
    target.my_signature_edit = Utils.findRequiredViewAsType(source, R.id.my_signature_edit, "field 'my_signature_edit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySetSignatureActivity target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, listeners that still touch these fields would hit nulls.
    target.titlebar_back = null;
    target.titlebar_name = null;
    target.titlebar_right = null;
    target.my_signature_text = null;
    target.my_signature_edit = null;
  }
}
