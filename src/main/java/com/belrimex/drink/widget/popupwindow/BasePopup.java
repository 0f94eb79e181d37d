package com.belrimex.drink.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow that takes focus (Back closes it) and closes on a touch outside its content.
 */
public class BasePopup extends PopupWindow {

    public interface OnViewClickListener {
        void viewClick(View view);
    }

    protected OnViewClickListener onViewClickListener;

    public BasePopup(Context context) {
        super(context);
        init();
    }

    public BasePopup(int width, int height) {
        super(width, height);
        init();
    }

    public BasePopup(View contentView, int width, int height) {
        super(contentView, width, height);
        init();
    }

    private void init() {
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
