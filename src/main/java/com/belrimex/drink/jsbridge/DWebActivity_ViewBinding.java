/*
 * Connects DWebActivity's three view fields to the views with the matching ids. When no source
 * view is given, it searches the activity's decor view. findRequiredViewAsType receives each
 * field's name for the message it raises when a view is missing or has the wrong type. unbind sets
 * the fields and the target to null.
 */
package com.belrimex.drink.jsbridge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;
import com.belrimex.drink.widget.MarqueeTextView;

import wendu.dsbridge.DWebView;

public class DWebActivity_ViewBinding implements Unbinder {
    private DWebActivity target;

    @UiThread
    public DWebActivity_ViewBinding(DWebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DWebActivity_ViewBinding(DWebActivity target, View source) {
        this.target = target;

        target.dWebView = Utils.findRequiredViewAsType(source, R.id.web, "field 'dWebView'", DWebView.class);
        target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", Toolbar.class);
        target.tv_tb = Utils.findRequiredViewAsType(source, R.id.tv_tb, "field 'tv_tb'", MarqueeTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DWebActivity target = this.target;
        // A second unbind finds the target null and throws, so each binding can be cleared only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dWebView = null;
        target.tb = null;
        target.tv_tb = null;
    }
}
