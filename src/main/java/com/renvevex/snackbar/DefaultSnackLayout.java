/*
 * Snackbar content view that spans the full width at a given gravity, inflates a text label and an
 * action button, and fades them during show and hide. The two animate methods override hooks of
 * the base layout, which supply the delay and duration. Callers set the text and the action
 * through the two getters.
 */
package com.renvevex.snackbar;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The default Snackbar layout which contains and animates the text content and action.
 */
public class DefaultSnackLayout extends Snackbar.SnackbarLayoutBase {
    private TextView tvText;
    private Button btAction;

    public DefaultSnackLayout(Context context, int gravity) {
        this(context, null, gravity);
    }

    public DefaultSnackLayout(Context context, AttributeSet attrs, int gravity) {
        super(context, attrs);

        // Height wraps the content, and gravity decides which edge of a FrameLayout parent the bar
        // sits against.
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = gravity;
        this.setLayoutParams(lp);

        // Inflates into this layout itself, so the two lookups below find the children.
        inflate(context, R.layout.snackbar_default, this);

        tvText = (TextView) this.findViewById(R.id.snackbar_text);
        btAction = (Button) this.findViewById(R.id.snackbar_action);
    }


    public TextView getTvText() {
        return tvText;
    }

    public Button getBtAction() {
        return btAction;
    }

    @Override
    protected void animateChildrenIn(int delay, int duration) {
        // Alpha is reset to 0 first so the fade always starts from invisible, whatever a previous
        // animation left behind.
        ViewCompat.setAlpha(tvText, 0f);
        ViewCompat.animate(tvText).alpha(1f).setDuration(duration)
                .setStartDelay(delay).start();

        // A hidden action button is skipped, so only a visible one fades in with the text.
        if (btAction.getVisibility() == VISIBLE) {
            ViewCompat.setAlpha(btAction, 0f);
            ViewCompat.animate(btAction).alpha(1f).setDuration(duration)
                    .setStartDelay(delay).start();
        }
    }

    @Override
    protected void animateChildrenOut(int delay, int duration) {
        // Mirrors the fade-in: the alpha starts at 1 and drops to 0, and a hidden button is left
        // untouched.
        ViewCompat.setAlpha(tvText, 1f);
        ViewCompat.animate(tvText).alpha(0f).setDuration(duration)
                .setStartDelay(delay).start();

        if (btAction.getVisibility() == VISIBLE) {
            ViewCompat.setAlpha(btAction, 1f);
            ViewCompat.animate(btAction).alpha(0f).setDuration(duration)
                        .setStartDelay(delay).start();
        }
    }

}
