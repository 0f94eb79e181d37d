/*
 * Assigns the six @BindView fields of MyInvitationActivity from a root view and clears them again
 * on unbind, using ButterKnife's Utils lookups.
 */
package com.belrimex.drink.core.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrimex.drink.R;

public class MyInvitationActivity_ViewBinding implements Unbinder {
	  private MyInvitationActivity target;
	
	  @UiThread
	  public MyInvitationActivity_ViewBinding(MyInvitationActivity target) {
		    // With no root given, the window's decor view is used, so the whole screen is searched
		    // for the ids.
		    this(target, target.getWindow().getDecorView());
	  }
	
	  @UiThread
	  public MyInvitationActivity_ViewBinding(MyInvitationActivity target, View source) {
		    this.target = target;
		
		    // findRequiredViewAsType throws when a view is absent or of the wrong type. The quoted
		    // description names the field in that error.
		    target.my_invitation = Utils.findRequiredViewAsType(source, R.id.my_invitation, "field 'my_invitation'", TextView.class);
		    target.titlebar_back = Utils.findRequiredViewAsType(source, R.id.titlebar_back, "field 'titlebar_back'", ImageView.class);
		    target.titlebar_name = Utils.findRequiredViewAsType(source, R.id.titlebar_name, "field 'titlebar_name'", TextView.class);
		    target.my_invitaiton_share = Utils.findRequiredViewAsType(source, R.id.my_invitaiton_share, "field 'my_invitaiton_share'", Button.class);
		    target.judge_recycle = Utils.findRequiredViewAsType(source, R.id.judge_recycle, "field 'judge_recycle'", RecyclerView.class);
		    target.my_invitation_linear = Utils.findRequiredViewAsType(source, R.id.my_invitation_linear, "field 'my_invitation_linear'", TextView.class);
	  }
	
	  @Override
	  @CallSuper
	  public void unbind() {
		    MyInvitationActivity target = this.target;
		    // A second unbind finds target already cleared and throws.
		    if (target == null) throw new IllegalStateException("Bindings already cleared.");
		    // The reference is cleared before the fields, so this binding no longer holds the
		    // activity.
		    this.target = null;
		
		    // Each view field is nulled so the activity stops referring to views from its layout.
		    target.my_invitation = null;
		    target.titlebar_back = null;
		    target.titlebar_name = null;
		    target.my_invitaiton_share = null;
		    target.judge_recycle = null;
		    target.my_invitation_linear = null;
	  }
}
