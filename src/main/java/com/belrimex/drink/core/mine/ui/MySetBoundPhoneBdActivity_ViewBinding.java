/*
 * Looks up ten views of the activity's layout by resource id, stores them in the activity's
 * fields, and clears those fields again on unbind. The one-argument constructor searches the whole
 * window. The two-argument constructor searches any given root, so both lead to the same field
 * assignments. A binding serves one activity instance and can be cleared only once, since unbind
 * nulls its target before touching any field.
 */
package com.belrimex.drink.core.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;

public class MySetBoundPhoneBdActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; a null value marks the binding as already cleared.
   */
  private MySetBoundPhoneBdActivity target;

  @UiThread
  public MySetBoundPhoneBdActivity_ViewBinding(MySetBoundPhoneBdActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content view
    // can be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySetBoundPhoneBdActivity_ViewBinding(MySetBoundPhoneBdActivity target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is absent under source or the view is not the requested
    // class, and the quoted field name appears in that error.
    target.et_reg_username_bound_ok = Utils.findRequiredViewAsType(source, R.id.et_reg_username_bound_ok, "field 'et_reg_username_bound_ok'", EditText.class);
    target.et_reg_code_bound_ok = Utils.findRequiredViewAsType(source, R.id.et_reg_code_bound_ok, "field 'et_reg_code_bound_ok'", EditText.class);
    target.btn_reg_send_bound_ok = Utils.findRequiredViewAsType(source, R.id.btn_reg_send_bound_ok, "field 'btn_reg_send_bound_ok'", TextView.class);
    target.bound_ok_warn_text = Utils.findRequiredViewAsType(source, R.id.bound_ok_warn_text, "field 'bound_ok_warn_text'", TextView.class);
    target.bound_ok_x = Utils.findRequiredViewAsType(source, R.id.bound_ok_x, "field 'bound_ok_x'", ImageView.class);
    target.btn_login_reg_bound_ok = Utils.findRequiredViewAsType(source, R.id.btn_login_reg_bound_ok, "field 'btn_login_reg_bound_ok'", Button.class);
    target.bound_ok_warn = Utils.findRequiredViewAsType(source, R.id.bound_ok_warn, "field 'bound_ok_warn'", LinearLayout.class);
    target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
    // This field has no counterpart in MySetBoundPhoneOkActivity's binding; the rest match it one
    // for one.
    target.bound_phone_old = Utils.findRequiredViewAsType(source, R.id.bound_phone_old, "field 'bound_phone_old'", TextView.class);
    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the reference cleared before any field, so a second
    // unbind throws instead of repeating the work.
    MySetBoundPhoneBdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so they are no longer
    // reachable through it after unbind.
    target.et_reg_username_bound_ok = null;
    target.et_reg_code_bound_ok = null;
    target.btn_reg_send_bound_ok = null;
    target.bound_ok_warn_text = null;
    target.bound_ok_x = null;
    target.btn_login_reg_bound_ok = null;
    target.bound_ok_warn = null;
    target.titlebar_name = null;
    target.bound_phone_old = null;
    target.titlebar_back = null;
  }
}
