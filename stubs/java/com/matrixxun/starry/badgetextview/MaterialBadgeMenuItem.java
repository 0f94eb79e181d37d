// Stands in for com.matrixxun.starry.badgetextview.MaterialBadgeMenuItem: gives a toolbar menu item an
// action view made of its tinted icon and a count badge; a tap reports the item to the listener.
package com.matrixxun.starry.badgetextview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MaterialBadgeMenuItem {
    private final Drawable icon;
    private final MaterialBadgeTextView badge;

    private MaterialBadgeMenuItem(Drawable icon, MaterialBadgeTextView badge) {
        this.icon = icon;
        this.badge = badge;
    }

    public MaterialBadgeTextView getBadge() {
        return badge;
    }

    public Drawable getIcon() {
        return icon;
    }

    public static class Builder {
        private final Context context;
        private Drawable icon;
        private int iconTintColor, textColor;
        private Toolbar.OnMenuItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder iconDrawable(Drawable icon) {
            this.icon = icon.mutate();
            return this;
        }

        public Builder iconTintColor(int color) {
            iconTintColor = color;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public MaterialBadgeMenuItem create(final MenuItem item) {
            if (iconTintColor != 0) icon.setColorFilter(iconTintColor, PorterDuff.Mode.SRC_ATOP);
            float density = context.getResources().getDisplayMetrics().density;
            FrameLayout frame = new FrameLayout(context);
            ImageView image = new ImageView(context);
            image.setImageDrawable(icon);
            frame.addView(image, new FrameLayout.LayoutParams((int) (48 * density), (int) (48 * density), Gravity.CENTER));
            MaterialBadgeTextView badge = new MaterialBadgeTextView(context);
            badge.setTextColor(textColor);
            frame.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onMenuItemClick(item);
                }
            });
            item.setActionView(frame);
            return new MaterialBadgeMenuItem(icon, badge);
        }
    }
}
