/*
 * Finds fourteen views of an InvoiceDetailActivity by resource id and assigns them to its
 * package-visible fields, then nulls the same fields in unbind. The instance keeps the activity in
 * target between those two steps, and unbind is allowed only once.
 */
package com.belrimex.drink.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;

public class InvoiceDetailActivity_ViewBinding implements Unbinder {
  private InvoiceDetailActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * the required lookups fail.
   */
  @UiThread
  public InvoiceDetailActivity_ViewBinding(InvoiceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceDetailActivity_ViewBinding(InvoiceDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, when the id is missing or the view is
    // not of the requested class.
    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
    target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
    target.tv_invoice_type = Utils.findRequiredViewAsType(source, R.id.tv_invoice_type, "field 'tv_invoice_type'", TextView.class);
    target.tv_invoice_price = Utils.findRequiredViewAsType(source, R.id.tv_invoice_price, "field 'tv_invoice_price'", TextView.class);
    target.tv_invoice_company = Utils.findRequiredViewAsType(source, R.id.tv_invoice_company, "field 'tv_invoice_company'", TextView.class);
    target.tv_tax_number = Utils.findRequiredViewAsType(source, R.id.tv_tax_number, "field 'tv_tax_number'", TextView.class);
    target.tv_addressee = Utils.findRequiredViewAsType(source, R.id.tv_addressee, "field 'tv_addressee'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_logistics_company = Utils.findRequiredViewAsType(source, R.id.tv_logistics_company, "field 'tv_logistics_company'", TextView.class);
    target.tv_tracking_number = Utils.findRequiredViewAsType(source, R.id.tv_tracking_number, "field 'tv_tracking_number'", TextView.class);
    target.rv_logistics = Utils.findRequiredViewAsType(source, R.id.rv_logistics, "field 'rv_logistics'", RecyclerView.class);
    // view_divider is bound as a plain View, so no class check is made.
    target.view_divider = Utils.findRequiredView(source, R.id.view_divider, "field 'view_divider'");
    target.ll_logistics = Utils.findRequiredViewAsType(source, R.id.ll_logistics, "field 'll_logistics'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing target first makes a repeated unbind throw IllegalStateException rather
    // than clearing again.
    InvoiceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views, so they must not be used
    // after unbind.
    target.titlebar_back = null;
    target.titlebar_name = null;
    target.tv_invoice_type = null;
    target.tv_invoice_price = null;
    target.tv_invoice_company = null;
    target.tv_tax_number = null;
    target.tv_addressee = null;
    target.tv_phone = null;
    target.tv_address = null;
    target.tv_logistics_company = null;
    target.tv_tracking_number = null;
    target.rv_logistics = null;
    target.view_divider = null;
    target.ll_logistics = null;
  }
}
