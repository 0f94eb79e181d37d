/*
 * Finds each of the activity's seven annotated views by id under a root view, checks its type, and
 * stores it in the matching field. unbind later clears those fields.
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

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    // Uses the window's decor view as the search root, so the views must already be in the window
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view is not of the given class, and
    // the quoted field name goes into the message.
    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
    target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
    target.titlebar_right = Utils.findRequiredViewAsType(source, R.id.titlebar_right, "field 'titlebar_right'", TextView.class);
    target.change_pwd_new = Utils.findRequiredViewAsType(source, R.id.change_pwd_new, "field 'change_pwd_new'", EditText.class);
    target.change_pwd_new_again = Utils.findRequiredViewAsType(source, R.id.change_pwd_new_again, "field 'change_pwd_new_again'", EditText.class);
    target.change_pwd_new_image = Utils.findRequiredViewAsType(source, R.id.change_pwd_new_image, "field 'change_pwd_new_image'", ImageView.class);
    target.change_pwd_new_again_image = Utils.findRequiredViewAsType(source, R.id.change_pwd_new_again_image, "field 'change_pwd_new_again_image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePwdActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches any later call.
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbind.
    target.titlebar_back = null;
    target.titlebar_name = null;
    target.titlebar_right = null;
    target.change_pwd_new = null;
    target.change_pwd_new_again = null;
    target.change_pwd_new_image = null;
    target.change_pwd_new_again_image = null;
  }
}
