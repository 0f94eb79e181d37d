/*
 * Binds the activity's view fields. The constructor looks up each view by id under a root view and
 * assigns it to the matching field. unbind sets those fields back to null and can succeed only
 * once per binding.
 */
package com.belrimex.drink.core.mall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;
import com.belrimex.drink.widget.AutoSwipeRefreshLayout;

public class WeeklyBenefitsActivity_ViewBinding implements Unbinder {
    private WeeklyBenefitsActivity target;

    @UiThread
    public WeeklyBenefitsActivity_ViewBinding(WeeklyBenefitsActivity target) {
        // With no root given, the window's decor view is used, so any view in the activity's
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WeeklyBenefitsActivity_ViewBinding(WeeklyBenefitsActivity target, View source) {
        this.target = target;

        // Throws if no view with this id exists under source or if it has another type; the quoted
        // string names the field in that error.
        target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
        target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", AutoSwipeRefreshLayout.class);
        target.mRecy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'mRecy'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeeklyBenefitsActivity target = this.target;
        // A second unbind fails here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the guard above rejects any later unbind even
        // while the fields are being reset.
        this.target = null;

        target.titlebar_back = null;
        target.titlebar_name = null;
        target.mRefresh = null;
        target.mRecy = null;
    }
}
