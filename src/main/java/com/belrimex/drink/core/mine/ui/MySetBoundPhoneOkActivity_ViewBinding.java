/*
 * Looks up nine views of the activity's layout by resource id, stores them in the activity's
 * fields, and nulls those fields on unbind. The one-argument constructor searches the activity's
 * whole window. The two-argument constructor searches any given root. A binding serves one
 * activity instance and can be cleared only once.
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

public class MySetBoundPhoneOkActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; a null value marks the binding as already cleared.
   */
  private MySetBoundPhoneOkActivity target;

  @UiThread
  public MySetBoundPhoneOkActivity_ViewBinding(MySetBoundPhoneOkActivity target) {
    // The decor view is the root of the whole window, so every id in the content view can be found
    // beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySetBoundPhoneOkActivity_ViewBinding(MySetBoundPhoneOkActivity target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is absent under source or the view is not the requested
    // class, and the quoted field name appears in the error.
    target.et_reg_username_bound_ok = Utils.findRequiredViewAsType(source, R.id.et_reg_username_bound_ok, "field 'et_reg_username_bound_ok'", EditText.class);
    target.et_reg_code_bound_ok = Utils.findRequiredViewAsType(source, R.id.et_reg_code_bound_ok, "field 'et_reg_code_bound_ok'", EditText.class);
    // The send control is bound as a TextView, matching the field type the activity declares.
    target.btn_reg_send_bound_ok = Utils.findRequiredViewAsType(source, R.id.btn_reg_send_bound_ok, "field 'btn_reg_send_bound_ok'", TextView.class);
    target.bound_ok_warn_text = Utils.findRequiredViewAsType(source, R.id.bound_ok_warn_text, "field 'bound_ok_warn_text'", TextView.class);
    target.bound_ok_x = Utils.findRequiredViewAsType(source, R.id.bound_ok_x, "field 'bound_ok_x'", ImageView.class);
    target.btn_login_reg_bound_ok = Utils.findRequiredViewAsType(source, R.id.btn_login_reg_bound_ok, "field 'btn_login_reg_bound_ok'", Button.class);
    target.bound_ok_warn = Utils.findRequiredViewAsType(source, R.id.bound_ok_warn, "field 'bound_ok_warn'", LinearLayout.class);
    target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and the reference cleared before any field, so a second unbind throws
    // IllegalStateException.
    MySetBoundPhoneOkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once unbind has run.
    target.et_reg_username_bound_ok = null;
    target.et_reg_code_bound_ok = null;
    target.btn_reg_send_bound_ok = null;
    target.bound_ok_warn_text = null;
    target.bound_ok_x = null;
    target.btn_login_reg_bound_ok = null;
    target.bound_ok_warn = null;
    target.titlebar_name = null;
    target.titlebar_back = null;
  }
}
