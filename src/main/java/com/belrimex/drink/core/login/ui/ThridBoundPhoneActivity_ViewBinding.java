/*
 * Connects a ThridBoundPhoneActivity to the views in its layout. A constructor looks up fifteen
 * views by resource id and assigns each one, cast to its widget class, to a field of the activity.
 * unbind later sets those fields back to null. The activity is held as the target between the two
 * calls, and clearing it is how a repeated unbind is detected, so the order is bind, then unbind
 * exactly once.
 */
package com.belrimex.drink.core.login.ui;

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

public class ThridBoundPhoneActivity_ViewBinding implements Unbinder {
  private ThridBoundPhoneActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity must have set its content
   * view before constructing this binding.
   */
  @UiThread
  public ThridBoundPhoneActivity_ViewBinding(ThridBoundPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThridBoundPhoneActivity_ViewBinding(ThridBoundPhoneActivity target, View source) {
    // Storing the target here is what allows unbind to reach the same activity and to refuse a
    // second call.
    this.target = target;

    // A missing id, or a view that is not an instance of the given class, makes the lookup throw
    // an exception naming the quoted field. The layout and these ids and types must therefore
    // change together.
    target.et_reg_username_bound_ok = Utils.findRequiredViewAsType(source, R.id.et_reg_username_bound_ok, "field 'et_reg_username_bound_ok'", EditText.class);
    target.et_reg_code_bound_ok = Utils.findRequiredViewAsType(source, R.id.et_reg_code_bound_ok, "field 'et_reg_code_bound_ok'", EditText.class);
    target.btn_reg_send_bound_ok = Utils.findRequiredViewAsType(source, R.id.btn_reg_send_bound_ok, "field 'btn_reg_send_bound_ok'", TextView.class);
    target.bound_ok_warn_text = Utils.findRequiredViewAsType(source, R.id.bound_ok_warn_text, "field 'bound_ok_warn_text'", TextView.class);
    target.bound_ok_x = Utils.findRequiredViewAsType(source, R.id.bound_ok_x, "field 'bound_ok_x'", ImageView.class);
    target.btn_login_reg_bound_ok = Utils.findRequiredViewAsType(source, R.id.btn_login_reg_bound_ok, "field 'btn_login_reg_bound_ok'", Button.class);
    target.bound_ok_warn = Utils.findRequiredViewAsType(source, R.id.bound_ok_warn, "field 'bound_ok_warn'", LinearLayout.class);
    target.bound_phone_ok_new = Utils.findRequiredViewAsType(source, R.id.bound_phone_ok_new, "field 'bound_phone_ok_new'", LinearLayout.class);
    target.et_reg_code_bound_ok_pass = Utils.findRequiredViewAsType(source, R.id.et_reg_code_bound_ok_pass, "field 'et_reg_code_bound_ok_pass'", EditText.class);
    target.register_passwordd = Utils.findRequiredViewAsType(source, R.id.register_passwordd, "field 'register_passwordd'", ImageView.class);
    // The titlebar ids are also bound in RegisterActivity_ViewBinding, so each of these layouts
    // has to define views with these ids and types.
    target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
    target.bound_phone_old = Utils.findRequiredViewAsType(source, R.id.bound_phone_old, "field 'bound_phone_old'", TextView.class);
    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
    target.third_bd = Utils.findRequiredViewAsType(source, R.id.third_bd, "field 'third_bd'", LinearLayout.class);
    target.third_name = Utils.findRequiredViewAsType(source, R.id.third_name, "field 'third_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThridBoundPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views, so the activity no longer keeps them reachable after
    // unbinding.
    target.et_reg_username_bound_ok = null;
    target.et_reg_code_bound_ok = null;
    target.btn_reg_send_bound_ok = null;
    target.bound_ok_warn_text = null;
    target.bound_ok_x = null;
    target.btn_login_reg_bound_ok = null;
    target.bound_ok_warn = null;
    target.bound_phone_ok_new = null;
    target.et_reg_code_bound_ok_pass = null;
    target.register_passwordd = null;
    target.titlebar_name = null;
    target.bound_phone_old = null;
    target.titlebar_back = null;
    target.third_bd = null;
    target.third_name = null;
  }
}
