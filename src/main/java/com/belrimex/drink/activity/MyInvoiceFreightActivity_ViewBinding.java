/*
 * Connects the seven @BindView fields of MyInvoiceFreightActivity to their views by id, and clears
 * those fields again in unbind.
 */
package com.belrimex.drink.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;

public class MyInvoiceFreightActivity_ViewBinding implements Unbinder {
  private MyInvoiceFreightActivity target;

  @UiThread
  public MyInvoiceFreightActivity_ViewBinding(MyInvoiceFreightActivity target) {
    // Uses the window's decor view as the search root, so the ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInvoiceFreightActivity_ViewBinding(MyInvoiceFreightActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, with the quoted field description in the message, if the id
    // is missing from the layout or the view is not of the requested class.
    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
    target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
    target.my_wallet_feight_wx = Utils.findRequiredViewAsType(source, R.id.my_wallet_feight_wx, "field 'my_wallet_feight_wx'", LinearLayout.class);
    target.my_wallet_feight_zfb = Utils.findRequiredViewAsType(source, R.id.my_wallet_feight_zfb, "field 'my_wallet_feight_zfb'", LinearLayout.class);
    target.my_wallet_feight_zfb_image = Utils.findRequiredViewAsType(source, R.id.my_wallet_feight_zfb_image, "field 'my_wallet_feight_zfb_image'", ImageView.class);
    target.my_wallet_feight_wx_image = Utils.findRequiredViewAsType(source, R.id.my_wallet_feight_wx_image, "field 'my_wallet_feight_wx_image'", ImageView.class);
    target.my_invoice_freight_pay = Utils.findRequiredViewAsType(source, R.id.my_invoice_freight_pay, "field 'my_invoice_freight_pay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInvoiceFreightActivity target = this.target;
    // A binding can be released only once; a second unbind call throws instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbinding.
    target.titlebar_back = null;
    target.titlebar_name = null;
    target.my_wallet_feight_wx = null;
    target.my_wallet_feight_zfb = null;
    target.my_wallet_feight_zfb_image = null;
    target.my_wallet_feight_wx_image = null;
    target.my_invoice_freight_pay = null;
  }
}
