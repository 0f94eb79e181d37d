/*
 * Cover view with three states: hidden, loading (spinner and text) and failed (text only, a tap
 * retries). While shown it hides the bound content view, and it shows that view again after a
 * success. The failed flag gates retries, so taps do something only after overLoad(false). It is
 * wired either to an existing content view with bind, or placed next to an anchor with bind3.
 */
package com.belrimex.drink.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a page while it loads: a spinner, then either the page again (overLoad(true)) or an
 * error text that retries on tap (overLoad(false)).
 */
public class LoadView extends LinearLayout implements View.OnClickListener {
    private final ProgressBar progress;
    private final TextView text;
    private View content;
    private LoadAgain loadAgain;
    /**
     * True only from a failed overLoad until the next startLoad or successful overLoad.
     */
    private boolean failed;

    public interface LoadAgain {
        void load();
    }

    public LoadView(Context context) {
        this(context, null);
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Being clickable makes the cover take taps instead of passing them to views below. Those
        // taps reach onClick.
        setClickable(true);
        progress = new ProgressBar(context);
        addView(progress);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text);
        setOnClickListener(this);
        // Hidden until startLoad or a failed overLoad first shows it.
        setVisibility(GONE);
    }

    /**
     * content is hidden while this view shows.
     */
    public void bind(View content, LoadAgain loadAgain) {
        this.content = content;
        this.loadAgain = loadAgain;
    }

    /**
     * For a LoadView made in code: puts it into anchor's parent right after anchor, filling the
     * rest of the page; a retry calls refresh.onRefresh().
     */
    public void bind3(View anchor, final SwipeRefreshLayout.OnRefreshListener refresh) {
        // The anchor must already have a parent. bind3 sets no content, so show and overLoad
        // neither hide nor restore any other view; this view covers the page only through its own
        // layout.
        ViewGroup parent = (ViewGroup) anchor.getParent();
        parent.addView(this, parent.indexOfChild(anchor) + 1,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadAgain = new LoadAgain() {
            @Override
            public void load() {
                refresh.onRefresh();
            }
        };
    }

    public void startLoad() {
        failed = false;
        show(true, "加载中...");
    }

    public void overLoad(boolean success) {
        overLoad(success, "加载失败，点击重试");
    }

    public void overLoad(boolean success, String message) {
        // This is set before the error text shows, so a tap on it triggers a retry.
        failed = !success;
        if (success) {
            setVisibility(GONE);
            if (content != null) content.setVisibility(VISIBLE);
        } else {
            // Passing false hides the spinner and leaves only the message.
            show(false, message);
        }
    }

    private void show(boolean loading, String message) {
        setVisibility(VISIBLE);
        if (content != null) content.setVisibility(GONE);
        progress.setVisibility(loading ? VISIBLE : GONE);
        text.setText(message);
    }

    @Override
    public void onClick(View v) {
        if (failed && loadAgain != null) {
            // startLoad comes first: it clears failed and shows the spinner, so more taps during
            // the retry do nothing.
            startLoad();
            loadAgain.load();
        }
    }
}
