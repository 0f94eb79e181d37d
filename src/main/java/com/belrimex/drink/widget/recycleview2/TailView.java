/*
 * Builds a centred horizontal row in code: a 20 dp spinner, then a text padded 12 dp from it. It
 * maps the OnLoadFinish state codes onto these two views. Only state 2 shows the spinner, and any
 * code other than -1, 1 and 2 gets the default prompt text.
 */
package com.belrimex.drink.widget.recycleview2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrimex.drink.util.DisplayUtil;

/**
 * Footer row of a list: spinner while loading, otherwise a one-line state text.
 */
public class TailView extends LinearLayout implements OnLoadFinish {
    private final ProgressBar progress;
    private final TextView text;

    public TailView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = DisplayUtil.dp2px(context, 12);
        setPadding(pad, pad, pad, pad);
        // The params are RecyclerView's type, so the row can sit directly as a list item across
        // the full width.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int size = DisplayUtil.dp2px(context, 20);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(size, size));
        text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        addView(text);
    }

    @Override
    public void setLoadState(int loadState) {
        progress.setVisibility(loadState == 2 ? VISIBLE : GONE);
        switch (loadState) {
            case -1:
                text.setText("加载失败，点击重试");
                break;
            case 1:
                text.setText("没有更多了");
                break;
            case 2:
                text.setText("正在加载...");
                break;
            // Covers state 3 (loaded, more to come) and any unknown code.
            default:
                text.setText("上拉加载更多");
                break;
        }
    }
}
