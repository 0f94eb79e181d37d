/*
 * Connects RechargeDetailActivity's view fields to the views in its layout and releases them
 * again. The one-argument constructor searches from the window's decor view. The two-argument one
 * looks up each id under source, checks its type and assigns it to the matching field. unbind
 * clears the target reference and then every field, and a second call throws because that
 * reference is already null.
 */
package com.belrimex.drink.core.mall.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;
import com.belrimex.drink.core.mall.indicator.LinePageIndicator;

public class RechargeDetailActivity_ViewBinding implements Unbinder {
  private RechargeDetailActivity target;

  @UiThread
  public RechargeDetailActivity_ViewBinding(RechargeDetailActivity target) {
    // Searching from the decor view covers the whole window, so this constructor works only once
    // the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeDetailActivity_ViewBinding(RechargeDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing under source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
    target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", LinePageIndicator.class);
    target.rg_pay_mode = Utils.findRequiredViewAsType(source, R.id.rg_pay_mode, "field 'rg_pay_mode'", RadioGroup.class);
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    target.tv_recharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tv_recharge'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
    target.tv_real_money = Utils.findRequiredViewAsType(source, R.id.tv_real_money, "field 'tv_real_money'", TextView.class);
    target.ll_award_product = Utils.findRequiredViewAsType(source, R.id.ll_award_product, "field 'll_award_product'", LinearLayout.class);
    target.ll_free = Utils.findRequiredViewAsType(source, R.id.ll_free, "field 'll_free'", LinearLayout.class);
    target.award_content = Utils.findRequiredViewAsType(source, R.id.award_content, "field 'award_content'", LinearLayout.class);
    target.tv_award_address = Utils.findRequiredViewAsType(source, R.id.tv_award_address, "field 'tv_award_address'", TextView.class);
    target.ll_recharge = Utils.findRequiredViewAsType(source, R.id.ll_recharge, "field 'll_recharge'", LinearLayout.class);
    target.tv_image_detail = Utils.findRequiredViewAsType(source, R.id.tv_image_detail, "field 'tv_image_detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target into a local before clearing this.target lets the fields still be nulled
    // after the guard has marked the binding as spent.
    RechargeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views, so they are not held after
    // unbind.
    target.titlebar_back = null;
    target.titlebar_name = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.rg_pay_mode = null;
    target.tv_agreement = null;
    target.tv_recharge = null;
    target.tv_money = null;
    target.tv_remark = null;
    target.tv_total_money = null;
    target.tv_real_money = null;
    target.ll_award_product = null;
    target.ll_free = null;
    target.award_content = null;
    target.tv_award_address = null;
    target.ll_recharge = null;
    target.tv_image_detail = null;
  }
}
