/*
 * Centred dialog-style popup with a title, a message and two buttons, built through the nested
 * Builder. The builder collects the texts and one listener for each button, resolving string
 * resource ids through its context when each setter is called. build passes the builder to a
 * private constructor. That constructor first chains to the context constructor, which inflates
 * the layout, and the setContentView override finds the four views; it then copies the texts and
 * listeners onto them. A tap reports NEGATIVE or POSITIVE to that button's listener, if one is
 * set, and then dismisses the popup.
 */
package com.belrimex.drink.widget.popupwindow;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.belrimex.drink.R;

public class AlertPopup extends BasePopup implements View.OnClickListener{

    /**
     * Values given to OnClickListener.onClick: 0 for the negative button and 1 for the positive
     * button.
     */
    public static final int NEGATIVE = 0;
    public static final int POSITIVE = 1;

    public interface OnClickListener{
        void onClick(int which);
    }

    private TextView title;
    private TextView message;
    private Button negative;
    private Button positive;

    private OnClickListener onNegativeClickListener;
    private OnClickListener onPositiveClickListener;

    private AlertPopup(Builder builder) {
        // This must come first, because the chained constructor inflates the layout and fills the
        // view fields that the next lines use.
        this(builder.context);

        // A builder field that was never set is null, and a TextView shows null text as empty.
        this.title.setText(builder.title);
        this.message.setText(builder.message);
        this.negative.setText(builder.negative);
        // The popup handles both buttons itself; the builder's listeners are called only from
        // onClick.
        this.negative.setOnClickListener(this);
        this.positive.setText(builder.positive);
        this.positive.setOnClickListener(this);
        this.onNegativeClickListener = builder.onNegativeClickListener;
        this.onPositiveClickListener = builder.onPositiveClickListener;
    }

    private AlertPopup(Context context) {
        super(context);

        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_alert, null, false));
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(android.R.style.Animation_Dialog);
    }

    /**
     * These constructors inflate nothing, so title, message and the buttons stay unset until
     * setContentView is called.
     */
    private AlertPopup(int width, int height) {
        super(width, height);
    }

    private AlertPopup(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        // This runs during the context constructor through its setContentView call, before the
        // builder's texts are copied in.
        title = contentView.findViewById(R.id.title);
        message = contentView.findViewById(R.id.message);
        negative = contentView.findViewById(R.id.negative);
        positive = contentView.findViewById(R.id.positive);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, and the listener for either button is optional.
        switch (v.getId()) {
            case R.id.negative:
                if (this.onNegativeClickListener != null)
                    this.onNegativeClickListener.onClick(NEGATIVE);
                break;
            case R.id.positive:
                if (this.onPositiveClickListener != null)
                    this.onPositiveClickListener.onClick(POSITIVE);
                break;
        }
        // Every click on either button dismisses the popup, whether or not a listener was set, so
        // listeners don't need to dismiss it.
        dismiss();
    }

    public void show(View parent) {
        // Centred over the parent's window with no offset.
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public static class Builder {

        private Context context;

        private CharSequence title;

        private CharSequence message;

        private CharSequence negative;
        private OnClickListener onNegativeClickListener;

        private CharSequence positive;
        private OnClickListener onPositiveClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The resource is resolved right away; a later call to either overload replaces the value.
         */
        public Builder setTitle(@StringRes int title) {
            this.title = this.context.getString(title);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            this.message = this.context.getString(message);
            return this;
        }

        /**
         * Label and listener are set together; with a null listener the button still dismisses the
         * popup.
         */
        public Builder setNegative(@StringRes int negative, OnClickListener onNegativeClickListener) {
            this.negative = this.context.getString(negative);
            this.onNegativeClickListener = onNegativeClickListener;
            return this;
        }

        public Builder setNegative(CharSequence negative, OnClickListener onNegativeClickListener) {
            this.negative = negative;
            this.onNegativeClickListener = onNegativeClickListener;
            return this;
        }

        public Builder setPositive(@StringRes int positive, OnClickListener onPositiveClickListener) {
            this.positive = this.context.getString(positive);
            this.onPositiveClickListener = onPositiveClickListener;
            return this;
        }

        public Builder setPositive(CharSequence positive, OnClickListener onPositiveClickListener) {
            this.positive = positive;
            this.onPositiveClickListener = onPositiveClickListener;
            return this;
        }

        public AlertPopup build() {
            // Each call makes a new popup and inflates a fresh layout from the builder's current
            // state.
            return new AlertPopup(this);
        }
    }
}
