/*
 * Shows the popup_select layout as a full-width, content-height popup with no extra wiring; all
 * behavior comes from BasePopup.
 */
package com.belrimex.drink.widget.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.belrimex.drink.R;

public class UpdatePopup extends BasePopup {
    public UpdatePopup(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_select, null, false));
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
