/*
 * Shows a full-screen dialog-style popup with cancel and share actions. A share tap forwards the
 * view to the OnViewClickListener given in setInfo. Every tap dismisses the popup.
 */
package com.belrimex.drink.widget.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrimex.drink.R;

public class ShareRedPacketPopup extends BasePopup implements View.OnClickListener {

    public ShareRedPacketPopup(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_share_red_packet, null, false));
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(android.R.style.Animation_Dialog);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        TextView tv_share = contentView.findViewById(R.id.tv_share);
        
        tv_cancel.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }

    /**
     * Stores into the listener field inherited from BasePopup; call this before a share tap can
     * happen.
     */
    public void setInfo(OnViewClickListener l) {
        this.onViewClickListener = l;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                onViewClickListener.viewClick(v);
                break;
        }

        // Runs for cancel and share alike, so either tap closes the popup.
        this.dismiss();
    }
}
