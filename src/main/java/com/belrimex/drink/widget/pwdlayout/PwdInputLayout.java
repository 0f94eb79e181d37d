/*
 * Shows password entry as a row of dot slots and gathers the typed characters in pwds. addPwd
 * fills the next ImageView in the first child row of layout_pay_pwd with a dot and a bounce
 * animation, then joins all characters and passes them to OnFullListener once every slot is
 * filled. removePwd clears the last filled slot, and cleanAll repeats it until the list is empty.
 * The number of children in that row sets the password length.
 */
package com.belrimex.drink.widget.pwdlayout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrimex.drink.R;

import java.util.ArrayList;
import java.util.List;

public class PwdInputLayout extends LinearLayout {

    private List<String> pwds;

    private OnFullListener onFullListener;

    public interface OnFullListener {
        void onFull(String pwd);
    }

    public void setOnFullListener(OnFullListener onFullListener) {
        this.onFullListener = onFullListener;
    }

    public PwdInputLayout(Context context) {
        this(context, null);
    }

    public PwdInputLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_pay_pwd, this);
        pwds = new ArrayList<>();
    }

    public void addPwd(String s) {
        // Input beyond the last slot is not stored, but the check below still runs, so each extra
        // addPwd while full calls onFull again with the same string.
        if (pwds.size() < getLine().getChildCount()) {
            ((ImageView) getLine().getChildAt(pwds.size())).setImageResource(R.drawable.ic_vec_point);
            // The animation must start before pwds.add, because addAnimator targets the child at
            // pwds.size(), which is the slot just filled.
            addAnimator();
            pwds.add(s);
        }

        if (pwds.size() == getLine().getChildCount()) {
            if (onFullListener != null) {
                // With six slots and inputs "1" through "6", the loop builds "123456".
                String pwd = "";
                for (int i = 0; i < pwds.size(); i++) {
                    pwd += pwds.get(i);
                }
                onFullListener.onFull(pwd);
            }
        }
    }

    private void addAnimator() {
        // Scales both axes from 0 to 1 over 500 ms with a bounce, so the dot appears to pop into
        // place.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(getLine().getChildAt(pwds.size()), "scaleX", 0f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(getLine().getChildAt(pwds.size()), "scaleY", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new BounceInterpolator());
        set.playTogether(animator1, animator2);
        set.setDuration(500);
        set.start();
    }

    public void removePwd() {
        if (pwds.size() != 0) {
            ((ImageView) getLine().getChildAt(pwds.size() - 1)).setImageResource(R.drawable.ic_vec_transparent);
            pwds.remove(pwds.size() - 1);
        }
    }

    public void cleanAll() {
        // The size is read once beforehand because each removePwd call shrinks pwds.
        int l = pwds.size();
        for (int i = 0; i < l; i++) {
            removePwd();
        }
    }

    /**
     * Assumes the inflated layout's first child is the LinearLayout whose children are the slot
     * ImageViews.
     */
    private LinearLayout getLine() {
        return (LinearLayout) getChildAt(0);
    }


}
