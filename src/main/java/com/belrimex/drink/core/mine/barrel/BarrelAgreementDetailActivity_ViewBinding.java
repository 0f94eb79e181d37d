/*
 * Fills each of the eighteen view fields of BarrelAgreementDetailActivity from the given root by
 * resource id and expected type, and unbind nulls them all again. The constructors do every lookup
 * up front, so a missing or mistyped view fails at binding time rather than on first use. An
 * instance serves one binding: unbind clears target first, and a second call throws.
 */
package com.belrimex.drink.core.mine.barrel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;

public class BarrelAgreementDetailActivity_ViewBinding implements Unbinder {
  private BarrelAgreementDetailActivity target;

  @UiThread
  public BarrelAgreementDetailActivity_ViewBinding(BarrelAgreementDetailActivity target) {
    // The one-argument form searches the activity window's decor view, so the content layout must
    // already be set for the lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BarrelAgreementDetailActivity_ViewBinding(BarrelAgreementDetailActivity target,
      View source) {
    // target is kept only so that unbind can clear the same fields later.
    this.target = target;

    // Each lookup passes a field description that ButterKnife puts in the exception message when
    // the view is absent or of another type.
    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
    target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
    target.titlebar_state = Utils.findRequiredViewAsType(source, R.id.titlebar_state, "field 'titlebar_state'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.tv_agreement_station_name = Utils.findRequiredViewAsType(source, R.id.tv_agreement_station_name, "field 'tv_agreement_station_name'", TextView.class);
    target.tv_agreement_username = Utils.findRequiredViewAsType(source, R.id.tv_agreement_username, "field 'tv_agreement_username'", TextView.class);
    target.tv_agreement_content = Utils.findRequiredViewAsType(source, R.id.tv_agreement_content, "field 'tv_agreement_content'", TextView.class);
    target.tv_jia_station_name = Utils.findRequiredViewAsType(source, R.id.tv_jia_station_name, "field 'tv_jia_station_name'", TextView.class);
    target.tv_jia_username = Utils.findRequiredViewAsType(source, R.id.tv_jia_username, "field 'tv_jia_username'", TextView.class);
    target.tv_jia_phone = Utils.findRequiredViewAsType(source, R.id.tv_jia_phone, "field 'tv_jia_phone'", TextView.class);
    target.tv_jia_date = Utils.findRequiredViewAsType(source, R.id.tv_jia_date, "field 'tv_jia_date'", TextView.class);
    target.iv_jia_icon = Utils.findRequiredViewAsType(source, R.id.iv_jia_icon, "field 'iv_jia_icon'", ImageView.class);
    target.tv_yi_username = Utils.findRequiredViewAsType(source, R.id.tv_yi_username, "field 'tv_yi_username'", TextView.class);
    target.tv_yi_phone = Utils.findRequiredViewAsType(source, R.id.tv_yi_phone, "field 'tv_yi_phone'", TextView.class);
    target.tv_yi_date = Utils.findRequiredViewAsType(source, R.id.tv_yi_date, "field 'tv_yi_date'", TextView.class);
    target.iv_yi_icon = Utils.findRequiredViewAsType(source, R.id.iv_yi_icon, "field 'iv_yi_icon'", ImageView.class);
    target.tv_cancel_date = Utils.findRequiredViewAsType(source, R.id.tv_cancel_date, "field 'tv_cancel_date'", TextView.class);
    // tv_cancel_agreement is the view whose clicks the activity routes to its own onClick.
    target.tv_cancel_agreement = Utils.findRequiredViewAsType(source, R.id.tv_cancel_agreement, "field 'tv_cancel_agreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarrelAgreementDetailActivity target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first releases the binding's reference to the activity.
    this.target = null;

    // After this every bound field is null, so activity code that touches the views after unbind
    // would throw NullPointerException.
    target.titlebar_back = null;
    target.titlebar_name = null;
    target.titlebar_state = null;
    target.tv_tip = null;
    target.tv_agreement_station_name = null;
    target.tv_agreement_username = null;
    target.tv_agreement_content = null;
    target.tv_jia_station_name = null;
    target.tv_jia_username = null;
    target.tv_jia_phone = null;
    target.tv_jia_date = null;
    target.iv_jia_icon = null;
    target.tv_yi_username = null;
    target.tv_yi_phone = null;
    target.tv_yi_date = null;
    target.iv_yi_icon = null;
    target.tv_cancel_date = null;
    target.tv_cancel_agreement = null;
  }
}
