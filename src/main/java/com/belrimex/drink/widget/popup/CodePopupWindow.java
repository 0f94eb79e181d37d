package com.belrimex.drink.widget.popup;

import android.view.View;

import com.belrimex.drink.widget.popupwindow.BasePopup;

/**
 * Popup holding the "voice or SMS code" chooser.
 */
public class CodePopupWindow extends BasePopup {

    public CodePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
