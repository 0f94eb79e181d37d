/*
 * Binds the views of AddBarrelAgreementActivity with Butter Knife: a constructor looks up each
 * view by id in a source view and assigns it to the matching activity field, and unbind sets all
 * those fields back to null. findRequiredViewAsType throws when a view is missing or of the wrong
 * type, naming the field from its description string. Binding must come before the activity
 * touches its view fields, and unbind can run only once per binding.
 */
package com.belrimex.drink.core.mine.barrel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;

public class AddBarrelAgreementActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  private AddBarrelAgreementActivity target;

  @UiThread
  public AddBarrelAgreementActivity_ViewBinding(AddBarrelAgreementActivity target) {
    // Without a source view, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBarrelAgreementActivity_ViewBinding(AddBarrelAgreementActivity target, View source) {
    this.target = target;

    // The quoted names only appear in the exception message for a missing or mismatched view.
    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
    target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
    target.tv_station_name = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'tv_station_name'", TextView.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.tv_bucket_brand = Utils.findRequiredViewAsType(source, R.id.tv_bucket_brand, "field 'tv_bucket_brand'", TextView.class);
    target.tv_bucket_num = Utils.findRequiredViewAsType(source, R.id.tv_bucket_num, "field 'tv_bucket_num'", TextView.class);
    target.tv_bucket_price = Utils.findRequiredViewAsType(source, R.id.tv_bucket_price, "field 'tv_bucket_price'", TextView.class);
    target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
    target.tv_amount_in_words = Utils.findRequiredViewAsType(source, R.id.tv_amount_in_words, "field 'tv_amount_in_words'", TextView.class);
    target.tv_add_barrel_agreement = Utils.findRequiredViewAsType(source, R.id.tv_add_barrel_agreement, "field 'tv_add_barrel_agreement'", TextView.class);
    target.tv_warn_text = Utils.findRequiredViewAsType(source, R.id.tv_warn_text, "field 'tv_warn_text'", TextView.class);
    target.iv_username_delete = Utils.findRequiredViewAsType(source, R.id.iv_username_delete, "field 'iv_username_delete'", ImageView.class);
    target.iv_phone_delete = Utils.findRequiredViewAsType(source, R.id.iv_phone_delete, "field 'iv_phone_delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBarrelAgreementActivity target = this.target;
    // A second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.titlebar_back = null;
    target.titlebar_name = null;
    target.tv_station_name = null;
    target.et_username = null;
    target.et_phone = null;
    target.tv_bucket_brand = null;
    target.tv_bucket_num = null;
    target.tv_bucket_price = null;
    target.tv_total_money = null;
    target.tv_amount_in_words = null;
    target.tv_add_barrel_agreement = null;
    target.tv_warn_text = null;
    target.iv_username_delete = null;
    target.iv_phone_delete = null;
  }
}
