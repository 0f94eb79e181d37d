/*
 * Binds MySetBoundPhoneActivity's four view fields by layout id in ButterKnife style. The
 * constructor finds each view under the source root and assigns it, and a missing view or a view
 * of the wrong type fails there. unbind clears the same fields and works only once per binding.
 */
package com.belrimex.drink.core.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;

public class MySetBoundPhoneActivity_ViewBinding implements Unbinder {
    private MySetBoundPhoneActivity target;

    @UiThread
    public MySetBoundPhoneActivity_ViewBinding(MySetBoundPhoneActivity target) {
        // The window's decor view is used as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MySetBoundPhoneActivity_ViewBinding(MySetBoundPhoneActivity target, View source) {
        this.target = target;

        target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
        target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
        target.bound_phone_text = Utils.findRequiredViewAsType(source, R.id.bound_phone_text, "field 'bound_phone_text'", TextView.class);
        target.bound_phone_iamge = Utils.findRequiredViewAsType(source, R.id.bound_phone_iamge, "field 'bound_phone_iamge'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MySetBoundPhoneActivity target = this.target;
        // target is nulled by the first unbind, so a second call throws instead of silently
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar_back = null;
        target.titlebar_name = null;
        target.bound_phone_text = null;
        target.bound_phone_iamge = null;
    }
}
