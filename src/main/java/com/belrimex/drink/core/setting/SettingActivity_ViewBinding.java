/*
 * Binds SettingActivity's view fields by looking up each id in a source view and casting the
 * result to the field's type, then clears them again on unbind. The one-argument constructor uses
 * the window decor view as the source. unbind nulls the stored target first, so a second call
 * throws.
 */
package com.belrimex.drink.core.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;
import com.belrimex.drink.widget.TopToolbar;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view is the root of the activity window, so the ids of the layout set with setView
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name is used in that error.
    target.content_my_self = Utils.findRequiredViewAsType(source, R.id.content_my_self, "field 'content_my_self'", RelativeLayout.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", TopToolbar.class);
    target.my_self_image = Utils.findRequiredViewAsType(source, R.id.my_self_image, "field 'my_self_image'", ImageView.class);
    target.my_self_change_password = Utils.findRequiredViewAsType(source, R.id.my_self_change_password, "field 'my_self_change_password'", LinearLayout.class);
    target.my_set_bound_phone = Utils.findRequiredViewAsType(source, R.id.my_set_bound_phone, "field 'my_set_bound_phone'", LinearLayout.class);
    target.my_set_myself = Utils.findRequiredViewAsType(source, R.id.my_set_myself, "field 'my_set_myself'", LinearLayout.class);
    target.my_set_photo = Utils.findRequiredViewAsType(source, R.id.my_set_photo, "field 'my_set_photo'", LinearLayout.class);
    target.my_set_change_name = Utils.findRequiredViewAsType(source, R.id.my_set_change_name, "field 'my_set_change_name'", LinearLayout.class);
    target.my_self_phone = Utils.findRequiredViewAsType(source, R.id.my_self_phone, "field 'my_self_phone'", TextView.class);
    target.my_self_signa = Utils.findRequiredViewAsType(source, R.id.my_self_signa, "field 'my_self_signa'", TextView.class);
    target.my_self_name = Utils.findRequiredViewAsType(source, R.id.my_self_name, "field 'my_self_name'", TextView.class);
    target.my_set_close = Utils.findRequiredViewAsType(source, R.id.my_set_close, "field 'my_set_close'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A null target means unbind has already run; the exception reports the repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to its views.
    target.content_my_self = null;
    target.top = null;
    target.my_self_image = null;
    target.my_self_change_password = null;
    target.my_set_bound_phone = null;
    target.my_set_myself = null;
    target.my_set_photo = null;
    target.my_set_change_name = null;
    target.my_self_phone = null;
    target.my_self_signa = null;
    target.my_self_name = null;
    target.my_set_close = null;
  }
}
