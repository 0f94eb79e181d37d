/*
 * Shows a full-screen dialog built from the dialog_shop_inform layout, with a title, message,
 * icon, bottom button and optional custom view, set up through chained calls that each return the
 * dialog. init inflates the layout and installs two listeners. When the dialog is shown, the panel
 * is revealed and an entrance animation from the chosen Effectstype runs on the main layout; a tap
 * on that layout dismisses the dialog while the cancelable flag is true. getInstance keeps one
 * shared dialog in static fields, rebuilds it whenever a different Context is passed, and clears
 * it when the owning Activity is destroyed. Effect and duration are read when the dialog appears,
 * so set them before show.
 */
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.effects.BaseEffects;

public class ShopInformDialog extends Dialog implements DialogInterface {
    /**
     * Default palette applied by toDefault, written as ARGB hex strings that Color.parseColor
     * accepts.
     */
    private final String defTextColor = "#FFFFFFFF";
    private final String defDividerColor = "#11000000";

    private final String defMsgColor = "#FFFFFFFF";
    private final String defDialogColor = "#FFE74C3C";
    /**
     * The shared dialog handed out by getInstance; tmpContext holds the Context it was last
     * requested for.
     */
    private static ShopInformDialog instance = null;
    private View mDialogView;
    private View mDivider;
    private TextView mTitle;
    private TextView mMessage;
    private ImageView mIcon;
    private FrameLayout mFrameLayoutCustomView;
    /**
     * Entrance effect; null means Slidetop is used at show time.
     */
    private Effectstype type = null;
    private LinearLayout mLinearLayoutView;
    private LinearLayout mLinearLayoutMsgView;
    private LinearLayout mLinearLayoutTopView;
    private RelativeLayout mRelativeLayoutView;
    private static int mOrientation = 1;
    /**
     * Controls only the tap-on-main-layout dismissal set up in init; both isCancelable and
     * isCancelableOnTouchOutside overwrite it, so the later call wins.
     */
    private boolean isCancelable = true;
    /**
     * -1 means the animator keeps its own duration; any other value replaces it in start.
     */
    private int mDuration = -1;
    private static Context tmpContext;
    private Button mButtonBottom;

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //Constructor
    //////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @param context context
     */
    public ShopInformDialog(Context context) {
        super(context);
        init(context);
    }

    /**
     * @param context    context
     * @param themeResId themeResId
     */
    public ShopInformDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }


    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Stretching the window to MATCH_PARENT in both directions makes the dialog fill the
        // screen instead of wrapping its content.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.height=WindowManager.LayoutParams.MATCH_PARENT;
        params.width=WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);
    }

    /**
     * Returns the cached dialog when the same Context asks again and builds a new one otherwise.
     * With calls for Activity A, A, then B, the second call reuses the first dialog and the third
     * replaces it with one bound to B. The check is repeated under the class lock so that two
     * threads seeing a stale instance build only one replacement.
     */
    public static ShopInformDialog getInstance(Context context) {

        if (instance == null||!tmpContext.equals(context)) {

            synchronized (ShopInformDialog.class) {

                if (instance == null||!tmpContext.equals(context)) {
                    instance = new ShopInformDialog(context,R.style.dialog_untran);
                    // Only an Activity gets the lifecycle hook; for any other Context, the
                    // instance stays cached until a different Context replaces it.
                    if (context instanceof Activity) {
                        releaseOnDestroy((Activity) context);
                    }
                }

            }
        }


        // Recorded on every call, so the next comparison is made against the most recently passed
        // Context.
        tmpContext = context;

        return instance;
    }

    // Drops the shared instance and its Context once the owning Activity is destroyed.
    private static void releaseOnDestroy(final Activity activity) {
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                // The callback sees every Activity in the app, so it ignores all but the one that
                // owns this dialog.
                if (a != activity) {
                    return;
                }
                // Unregistering means the callback runs at most once and the Application stops
                // holding a reference to the Activity.
                app.unregisterActivityLifecycleCallbacks(this);
                synchronized (ShopInformDialog.class) {
                    // If another Context has taken over the shared instance in the meantime, that
                    // instance is left alone.
                    if (tmpContext == activity) {
                        instance = null;
                        tmpContext = null;
                    }
                }
            }

            // The remaining callbacks are required by the interface and do nothing.
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    /**
     * Runs once per dialog from either constructor; every view field is looked up here, so all the
     * chained setters depend on these ids existing in dialog_shop_inform.
     */
    private void init(Context context) {
        mDialogView = View.inflate(context, R.layout.dialog_shop_inform, null);
        mLinearLayoutView = (LinearLayout) mDialogView.findViewById(R.id.parentPanel);
        mRelativeLayoutView = (RelativeLayout) mDialogView.findViewById(R.id.main);
        mLinearLayoutTopView = (LinearLayout) mDialogView.findViewById(R.id.topPanel);
        mLinearLayoutMsgView = (LinearLayout) mDialogView.findViewById(R.id.contentPanel);
        mFrameLayoutCustomView = (FrameLayout) mDialogView.findViewById(R.id.customPanel);
        mTitle = (TextView) mDialogView.findViewById(R.id.alertTitle);
        mMessage = (TextView) mDialogView.findViewById(R.id.message);
        mIcon = (ImageView) mDialogView.findViewById(R.id.icon);
        mDivider = mDialogView.findViewById(R.id.titleDivider);
        mButtonBottom= (Button) mDialogView.findViewById(R.id.buttonBottom);

        setContentView(mDialogView);

        // A Dialog keeps a single OnShowListener, so a caller who sets another replaces this one
        // and the entrance animation no longer runs.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mLinearLayoutView.setVisibility(View.VISIBLE);
                // Falls back to Slidetop when withEffect was never called or was given null, and
                // stores it so later shows reuse it.
                if (ShopInformDialog.this.type == null) {
                    ShopInformDialog.this.type = Effectstype.Slidetop;
                }
                start(ShopInformDialog.this.type);
            }
        });

        // Separate from the Dialog's own outside-touch setting, which goes through
        // setCanceledOnTouchOutside.
        mRelativeLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCancelable) {
                    dismiss();
                }
            }
        });

    }


    /**
     * Resets only the four colors, not text, icon, button or effect; unlike withDialogColor, it
     * replaces the panel background with a plain color instead of tinting the existing drawable.
     */
    public void toDefault() {
        mTitle.setTextColor(Color.parseColor(defTextColor));
        mDivider.setBackgroundColor(Color.parseColor(defDividerColor));
        mMessage.setTextColor(Color.parseColor(defMsgColor));
        mLinearLayoutView.setBackgroundColor(Color.parseColor(defDialogColor));
    }


    /**
     * @param colorString 颜色
     * @return ShopInformDialog
     */
    public ShopInformDialog withDividerColor(String colorString) {

        // Color.parseColor throws IllegalArgumentException for a string it does not recognize; the
        // int overload takes an already packed ARGB value.
        mDivider.setBackgroundColor(Color.parseColor(colorString));
        return this;
    }


    /**
     * @param color 颜色
     * @return ShopInformDialog
     */
    public ShopInformDialog withDividerColor(int color) {
        mDivider.setBackgroundColor(color);
        return this;
    }


    /**
     * @param title 标题
     * @return ShopInformDialog
     */
    public ShopInformDialog withTitle(CharSequence title) {
        // Only a null title hides the top panel; an empty string keeps it visible with blank text.
        toggleView(mLinearLayoutTopView, title);
        mTitle.setText(title);
        return this;
    }

    /**
     * @param colorString 颜色
     * @return ShopInformDialog
     */
    public ShopInformDialog withTitleColor(String colorString) {
        mTitle.setTextColor(Color.parseColor(colorString));
        return this;
    }


    /**
     * @param color 颜色
     * @return ShopInformDialog
     */
    public ShopInformDialog withTitleColor(int color) {
        mTitle.setTextColor(color);
        return this;
    }


    /**
     * @param msgId msg Resid
     * @return ShopInformDialog
     */
    public ShopInformDialog withMessage(int msgId) {
        // The id is boxed to an Integer, which is never null, so this overload always shows the
        // message panel.
        toggleView(mLinearLayoutMsgView, msgId);
        mMessage.setText(msgId);
        return this;
    }

    /**
     * @param msg msg String
     * @return ShopInformDialog
     */
    public ShopInformDialog withMessage(CharSequence msg) {
        toggleView(mLinearLayoutMsgView, msg);
        mMessage.setText(msg);
        return this;
    }

    /**
     * @param colorString 颜色
     * @return ShopInformDialog
     */
    public ShopInformDialog withMessageColor(String colorString) {
        mMessage.setTextColor(Color.parseColor(colorString));
        return this;
    }

    /**
     * @param color 颜色
     * @return ShopInformDialog
     */
    public ShopInformDialog withMessageColor(int color) {
        mMessage.setTextColor(color);
        return this;
    }


    /**
     * @param colorString 颜色
     * @return ShopInformDialog
     */
    public ShopInformDialog withDialogColor(String colorString) {
        // Tints the existing background through a color filter, so its shape is kept; parentPanel
        // must have a background drawable.
        mLinearLayoutView.getBackground().setColorFilter(ColorUtils.getColorFilter(Color.parseColor(colorString)));
        return this;
    }

    /**
     * @param color 颜色
     * @return ShopInformDialog
     */
    public ShopInformDialog withDialogColor(int color) {
        mLinearLayoutView.getBackground().setColorFilter(ColorUtils.getColorFilter(color));
        return this;
    }

    /**
     * @param drawableResid drawableResid
     * @return ShopInformDialog
     */
    public ShopInformDialog withIcon(int drawableResid) {
        mIcon.setImageResource(drawableResid);
        return this;
    }

    /**
     * @param icon icon
     * @return ShopInformDialog
     */
    public ShopInformDialog withIcon(Drawable icon) {
        mIcon.setImageDrawable(icon);
        return this;
    }


    /**
     * @param duration duration
     * @return ShopInformDialog
     */
    public ShopInformDialog withDuration(int duration) {
        // Negative values other than -1 are made positive in start, so -300 acts as 300.
        this.mDuration = duration;
        return this;
    }


    /**
     * @param type type
     * @return ShopInformDialog
     */
    public ShopInformDialog withEffect(Effectstype type) {
        this.type = type;
        return this;
    }

    /**
     * button背景色
     * @param resid res id
     * @return ShopInformDialog
     */
    public ShopInformDialog withButtonDrawable(int resid) {
        mButtonBottom.setBackgroundResource(resid);
        return this;
    }


    /**
     * button文字设置
     * @param text text
     * @return ShopInformDialog
     */
    public ShopInformDialog withButtonBottomText(CharSequence text) {
        // Setting text also makes the button visible, and nothing in this class hides it again.
        mButtonBottom.setVisibility(View.VISIBLE);
        mButtonBottom.setText(text);
        return this;
    }


    /**
     * button监听器
     * @param clickListener clickListener
     * @return ShopInformDialog
     */
    public ShopInformDialog setButtonBottomClick(View.OnClickListener clickListener) {
        // Replaces any earlier listener; clicking does not dismiss the dialog by itself, so the
        // handler must call dismiss if the dialog should close.
        mButtonBottom.setOnClickListener(clickListener);
        return this;
    }

    /**
     *
     * @param resId custom view's resource id
     * @param context cotnext
     * @return ShopInformDialog
     */
    public ShopInformDialog setCustomView(int resId,Context context){
        // Earlier custom views are removed first, so repeated calls swap the view instead of
        // stacking views.
        View customView = View.inflate(context, resId, null);
        if (mFrameLayoutCustomView.getChildCount() > 0) {
            mFrameLayoutCustomView.removeAllViews();
        }
        mFrameLayoutCustomView.addView(customView);
        mFrameLayoutCustomView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * @param customView view
     * @param context    context
     * @return ShopInformDialog
     */
    public ShopInformDialog setCustomView(View customView, Context context) {
        if (mFrameLayoutCustomView.getChildCount() > 0) {
            mFrameLayoutCustomView.removeAllViews();
        }
        // A view that already has a parent makes addView throw IllegalStateException, so it must
        // be detached before being passed in.
        mFrameLayoutCustomView.addView(customView);
        mFrameLayoutCustomView.setVisibility(View.VISIBLE);
        return this;
    }


    /**
     * @param cancelable cancelable
     * @see #isCancelable(boolean)
     */
    public ShopInformDialog isCancelableOnTouchOutside(boolean cancelable) {
        // Shares the flag with isCancelable, so whichever call comes last decides whether a tap on
        // the main layout dismisses the dialog.
        isCancelable = cancelable;
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }


    /**
     * @param cancelable cancelable
     */
    public ShopInformDialog isCancelable(boolean cancelable) {
        // Passes the flag both to Dialog.setCancelable, which governs back-key cancellation, and
        // to the tap handler in init.
        isCancelable = cancelable;
        this.setCancelable(cancelable);
        return this;
    }

    /**
     * Hides the view only for null; any non-null value, even an empty string, shows it.
     */
    private void toggleView(View view, Object obj) {
        if (obj == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void show() {
        // The entrance animation is started by the OnShowListener from init, not here.
        super.show();
    }

    private void start(Effectstype type) {
        // The duration override is applied to the effect's animator before it runs on the main
        // layout.
        BaseEffects animator = type.getAnimator();
        if (mDuration != -1) {
            animator.setDuration(Math.abs(mDuration));
        }
        animator.start(mRelativeLayoutView);
    }

    @Override
    public void dismiss() {

        // Closes at once with no exit animation and leaves the shared instance in place for
        // getInstance to reuse.
        super.dismiss();
    }


}
