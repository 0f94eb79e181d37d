package com.belrimex.drink.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.util.DisplayUtil;

import java.util.List;

/**
 * Bottom sheet of text choices plus "取消". A choice closes the sheet and is reported with its
 * index and text.
 */
public class SinglePopup extends BasePopup {

    public interface OnPopItemClickListener {
        void itemClick(int position, String itemText);
    }

    private final TextView title;

    public SinglePopup(Activity activity, final List<String> items, final OnPopItemClickListener listener) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        title = row(root, null);
        title.setTextColor(Color.GRAY);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            row(root, items.get(i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.itemClick(position, items.get(position));
                }
            });
        }
        row(root, "取消").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView row(LinearLayout root, String text) {
        TextView tv = new TextView(root.getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(Color.BLACK);
        tv.setMinHeight(DisplayUtil.dp2px(root.getContext(), 48));
        root.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void setTitle(int visibility, String text) {
        title.setVisibility(visibility);
        title.setText(text);
    }
}
