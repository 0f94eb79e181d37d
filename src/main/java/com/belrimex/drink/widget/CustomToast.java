/*
 * Shows a message in a long-duration toast built from a custom layout, pinned to the top of the
 * screen with no offset or margin.
 */
package com.belrimex.drink.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.belrimex.drink.R;

public class CustomToast {
    public static void showToast(Context context, String msg) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
        TextView textView = (TextView) rootView.findViewById(R.id.message);
        textView.setText(msg);
        Toast toast = new Toast(context);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getHeight();
        // Top gravity with zero x and y offsets places the view at the very top edge;
        // setMargin(0f, 0f) below adds no extra spacing.
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(rootView);
        toast.setMargin(0f, 0f);
        toast.show();
    }
}
