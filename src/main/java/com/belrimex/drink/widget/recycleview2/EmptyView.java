/*
 * Shows an image, a progress spinner and a text, stacked and centred, for the current load state.
 * setLoadState takes the ShowInfo for that state from the map given to setShowInfoMap. That map
 * must be set first, or the lookup throws a NullPointerException.
 */
package com.belrimex.drink.widget.recycleview2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;

/**
 * Whole-list placeholder shown while a list has no rows; its texts and images come from a
 * ShowInfo per load state.
 */
public class EmptyView extends LinearLayout implements OnLoadFinish {
    private final ImageView image;
    private final ProgressBar progress;
    private final TextView text;
    private Map<Integer, ShowInfo> showInfoMap;

    public EmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // RecyclerView.LayoutParams let this view be added as a list item, and MATCH_PARENT makes
        // it fill the whole list.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image = new ImageView(context);
        addView(image);
        progress = new ProgressBar(context);
        addView(progress);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text);
    }

    public void setShowInfoMap(Map<Integer, ShowInfo> showInfoMap) {
        this.showInfoMap = showInfoMap;
    }

    @Override
    public void setLoadState(int loadState) {
        ShowInfo info = showInfoMap.get(loadState);
        // The spinner depends only on the state number, so state 2 shows it even when the map has
        // no entry for 2.
        progress.setVisibility(loadState == 2 ? VISIBLE : GONE);
        // A state with no entry clears the text instead of keeping the text of the previous state.
        text.setText(info == null ? null : info.getMessage());
        // An imageRes of 0 hides the image: ShowInfo(-1, "failed", 0) shows only the message.
        if (info != null && info.getImageRes() != 0) {
            image.setImageResource(info.getImageRes());
            image.setVisibility(VISIBLE);
        } else {
            image.setVisibility(GONE);
        }
    }
}
