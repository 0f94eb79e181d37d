/*
 * Fills the two title-bar fields of AgreementSuccessActivity by looking up required views under
 * the given root, and clears them again in unbind. An instance binds once: after unbind its target
 * is null and a second unbind throws.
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

public class AgreementSuccessActivity_ViewBinding implements Unbinder {
  private AgreementSuccessActivity target;

  @UiThread
  public AgreementSuccessActivity_ViewBinding(AgreementSuccessActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementSuccessActivity_ViewBinding(AgreementSuccessActivity target, View source) {
    this.target = target;

    // A missing view, or one of another type, fails here with the field name in the exception
    // message.
    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
    target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar_back = null;
    target.titlebar_name = null;
  }
}
