/*
 * Fills MyLocalAddAcivity's view fields from a root view by id when constructed, and sets them all
 * back to null on unbind so the activity no longer holds those views. Every lookup is required, so
 * the layout must already be inflated; the one-argument constructor searches the activity window's
 * decor view.
 */
package com.belrimex.drink.core.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;

public class MyLocalAddAcivity_ViewBinding implements Unbinder {
  /**
   * Bound activity, set to null by the first unbind.
   */
  private MyLocalAddAcivity target;

  /**
   * Binds against the whole window, so call it after the content view is set.
   */
  @UiThread
  public MyLocalAddAcivity_ViewBinding(MyLocalAddAcivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Use this form when the views live under a root other than the window.
   */
  @UiThread
  public MyLocalAddAcivity_ViewBinding(MyLocalAddAcivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source or the view has another class,
    // and the quoted text names the field in that error.
    target.local_add_code_local = Utils.findRequiredViewAsType(source, R.id.local_add_code_local, "field 'local_add_code_local'", LinearLayout.class);
    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
    target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.local_add_code_lo = Utils.findRequiredViewAsType(source, R.id.local_add_code_lo, "field 'local_add_code_lo'", TextView.class);
    target.ll_load = Utils.findRequiredViewAsType(source, R.id.ll_load, "field 'll_load'", LinearLayout.class);
    target.tv_local_load = Utils.findRequiredViewAsType(source, R.id.tv_local_load, "field 'tv_local_load'", TextView.class);
    target.my_local_add_number = Utils.findRequiredViewAsType(source, R.id.my_local_add_number, "field 'my_local_add_number'", TextView.class);
    target.local_add_code_go = Utils.findRequiredViewAsType(source, R.id.local_add_code_go, "field 'local_add_code_go'", TextView.class);
    // view_middle is fetched with findRequiredView and no cast, so it is kept as a plain View.
    target.view_middle = Utils.findRequiredView(source, R.id.view_middle, "field 'view_middle'");
    // The classes passed here must match the activity's declared field types, or the assignments
    // would not compile.
    target.local_add_code_detal = Utils.findRequiredViewAsType(source, R.id.local_add_code_detal, "field 'local_add_code_detal'", EditText.class);
    target.local_add_code_name = Utils.findRequiredViewAsType(source, R.id.local_add_code_name, "field 'local_add_code_name'", EditText.class);
    target.my_local_add_phone = Utils.findRequiredViewAsType(source, R.id.my_local_add_phone, "field 'my_local_add_phone'", EditText.class);
    target.my_local_add_moren = Utils.findRequiredViewAsType(source, R.id.my_local_add_moren, "field 'my_local_add_moren'", ImageView.class);
    target.my_local_phoneNumber = Utils.findRequiredViewAsType(source, R.id.my_local_phoneNumber, "field 'my_local_phoneNumber'", ImageView.class);
    target.mylocal_add_firm = Utils.findRequiredViewAsType(source, R.id.mylocal_add_firm, "field 'mylocal_add_firm'", TextView.class);
    target.mylocal_add_home = Utils.findRequiredViewAsType(source, R.id.mylocal_add_home, "field 'mylocal_add_home'", TextView.class);
    target.mylocal_add_school = Utils.findRequiredViewAsType(source, R.id.mylocal_add_school, "field 'mylocal_add_school'", TextView.class);
    target.mylocal_add_shop = Utils.findRequiredViewAsType(source, R.id.mylocal_add_shop, "field 'mylocal_add_shop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLocalAddAcivity target = this.target;
    // Throws IllegalStateException on a repeat call, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above catches any later call.
    this.target = null;

    // Every field set in the constructor is nulled here; a field added there must also be cleared
    // here.
    target.local_add_code_local = null;
    target.titlebar_back = null;
    target.titlebar_name = null;
    target.tv_save = null;
    target.local_add_code_lo = null;
    target.ll_load = null;
    target.tv_local_load = null;
    target.my_local_add_number = null;
    target.local_add_code_go = null;
    target.view_middle = null;
    target.local_add_code_detal = null;
    target.local_add_code_name = null;
    target.my_local_add_phone = null;
    target.my_local_add_moren = null;
    target.my_local_phoneNumber = null;
    target.mylocal_add_firm = null;
    target.mylocal_add_home = null;
    target.mylocal_add_school = null;
    target.mylocal_add_shop = null;
  }
}
