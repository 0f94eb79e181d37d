/*
 * The constructor inflates the shared layout once and exposes its panels, title, message and two
 * buttons to subclasses. The animation is picked when the dialog is shown, not when it is built,
 * so withEffect and withDuration work whenever they are called before show(). The self-typed
 * parameter T lets the chained setters here return the subclass type, such as CustomDialog,
 * without casts at the call site.
 */
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.effects.BaseEffects;

/**
 * Full-screen dialog on the library's dialog_layout that plays an Effectstype animation when shown
 * (Slidetop unless withEffect chose another). Base of CustomDialog and BarrelRemarkDialog.
 */
abstract class EffectDialog<T extends EffectDialog<T>> extends Dialog implements DialogInterface {
    protected final LinearLayout mTopPanel;
    protected final LinearLayout mMsgPanel;
    protected final TextView mTitle;
    protected final TextView mMessage;
    protected final Button mButton1;
    protected final Button mButton2;
    private final View mMain;
    private Effectstype type;
    /**
     * -1 keeps the animator's own duration. Any other value is used as its absolute value, so -300
     * plays for 300.
     */
    private int mDuration = -1;
    /**
     * Read by the tap handler on mMain. isCancelableOnTouchOutside sets both this flag and the
     * window's own outside-touch flag.
     */
    private boolean isCancelable = true;

    EffectDialog(Context context) {
        super(context, R.style.dialog_untran);
        View view = View.inflate(context, R.layout.dialog_layout, null);
        mMain = view.findViewById(R.id.main);
        mTopPanel = (LinearLayout) view.findViewById(R.id.topPanel);
        mMsgPanel = (LinearLayout) view.findViewById(R.id.contentPanel);
        mTitle = (TextView) view.findViewById(R.id.alertTitle);
        mMessage = (TextView) view.findViewById(R.id.message);
        mButton1 = (Button) view.findViewById(R.id.button1);
        mButton2 = (Button) view.findViewById(R.id.button2);
        setContentView(view);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Defaulted here rather than in the field, so a later withEffect(null) also falls
                // back to Slidetop.
                if (type == null) type = Effectstype.Slidetop;
                BaseEffects animator = type.getAnimator();
                if (mDuration != -1) animator.setDuration(Math.abs(mDuration));
                animator.start(mMain);
            }
        });
        // A tap beside the dialog panel closes it while cancelable.
        mMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCancelable) dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width and height are forced to MATCH_PARENT after the base class has set up the window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T isCancelableOnTouchOutside(boolean cancelable) {
        isCancelable = cancelable;
        setCanceledOnTouchOutside(cancelable);
        return self();
    }

    public T withDuration(int duration) {
        mDuration = duration;
        return self();
    }

    public T withEffect(Effectstype type) {
        this.type = type;
        return self();
    }
}
