package com.belrimex.drink.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * App-styled alert dialog (support AlertDialog) with a Builder like the platform one. Buttons
 * close the dialog after their listener.
 */
public class AlertDialog extends android.support.v7.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence negativeText;
        private OnClickListener negativeListener;
        private CharSequence positiveText;
        private OnClickListener positiveListener;
        private OnDismissListener onDismissListener;
        private boolean dismissOnSelect;
        private CharSequence[] items;
        private int checkedItem;
        private OnClickListener itemListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(@StringRes int title) {
            return setTitle(context.getText(title));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int text, OnClickListener listener) {
            return setNegativeButton(context.getText(text), listener);
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(@StringRes int text, OnClickListener listener) {
            return setPositiveButton(context.getText(text), listener);
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * Radio list; a pick calls listener with its index and closes the dialog only when
         * dismissOnSelect.
         */
        public Builder setSingleChoiceItems(boolean dismissOnSelect, CharSequence[] items, int checkedItem, OnClickListener listener) {
            this.dismissOnSelect = dismissOnSelect;
            this.items = items;
            this.checkedItem = checkedItem;
            this.itemListener = listener;
            return this;
        }

        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            if (negativeText != null) dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            if (positiveText != null) dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            dialog.setOnDismissListener(onDismissListener);
            if (items != null) {
                ListView listView = new ListView(context);
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
                listView.setItemChecked(checkedItem, true);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (itemListener != null) itemListener.onClick(dialog, position);
                        if (dismissOnSelect) dialog.dismiss();
                    }
                });
                dialog.setView(listView);
            }
            return dialog;
        }
    }
}
