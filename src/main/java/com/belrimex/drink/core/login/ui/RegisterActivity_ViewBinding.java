/*
 * Connects a RegisterActivity to the views in its layout. A constructor looks up thirteen views by
 * resource id and stores each one, cast to its widget class, in a field of the activity. unbind
 * later clears those fields. The binding keeps the activity as its target between these two calls,
 * so unbind must run once, after binding, and never again.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Searches the window's decor view, so the activity's content must already be set before this
   * runs; otherwise every required lookup fails.
   */
  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    // The target is kept only so unbind can find the same activity later and detect a repeated
    // call.
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from source or
    // the view is not of the given class. A layout change must therefore keep these ids and types
    // in step with the lines below.
    target.et_reg_username = Utils.findRequiredViewAsType(source, R.id.et_reg_username, "field 'et_reg_username'", EditText.class);
    target.et_reg_code = Utils.findRequiredViewAsType(source, R.id.et_reg_code, "field 'et_reg_code'", EditText.class);
    target.et_reg_passward = Utils.findRequiredViewAsType(source, R.id.et_reg_passward, "field 'et_reg_passward'", EditText.class);
    target.register_request = Utils.findRequiredViewAsType(source, R.id.register_request, "field 'register_request'", EditText.class);
    target.btn_reg_send = Utils.findRequiredViewAsType(source, R.id.btn_reg_send, "field 'btn_reg_send'", TextView.class);
    target.register_warn_text = Utils.findRequiredViewAsType(source, R.id.register_warn_text, "field 'register_warn_text'", TextView.class);
    target.register_password = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'register_password'", ImageView.class);
    target.register_x = Utils.findRequiredViewAsType(source, R.id.register_x, "field 'register_x'", ImageView.class);
    target.register_warn = Utils.findRequiredViewAsType(source, R.id.register_warn, "field 'register_warn'", LinearLayout.class);
    target.btn_login_reg = Utils.findRequiredViewAsType(source, R.id.btn_login_reg, "field 'btn_login_reg'", Button.class);
    target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
    target.register_web = Utils.findRequiredViewAsType(source, R.id.register_web, "field 'register_web'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be released even while the activity object
    // itself is still held.
    target.et_reg_username = null;
    target.et_reg_code = null;
    target.et_reg_passward = null;
    target.register_request = null;
    target.btn_reg_send = null;
    target.register_warn_text = null;
    target.register_password = null;
    target.register_x = null;
    target.register_warn = null;
    target.btn_login_reg = null;
    target.titlebar_name = null;
    target.titlebar_back = null;
    target.register_web = null;
  }
}
