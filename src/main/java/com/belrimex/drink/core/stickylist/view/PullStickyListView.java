/*
 * Pins each section header to the top of the list. After the normal children are drawn,
 * dispatchDraw finds the nearest header row at or above the first visible row. It builds and
 * measures a copy of that row through the adapter and paints the copy at the top. When the next
 * header reaches the pinned copy, the copy is shifted up. setAdapter and handleDataChanged reset
 * the cached header so it gets rebuilt.
 */
package com.belrimex.drink.core.stickylist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrimex.drink.util.DisplayUtil;

/**
 * ListView whose section header rows stay pinned at the top while their section scrolls under
 * them; the next header pushes the pinned one up. Optionally shows a "loading more" footer.
 */
public class PullStickyListView extends ListView {
    private PinnedSectionListAdapter pinnedAdapter;
    private View pinnedView;
    /**
     * Adapter position of the header in pinnedView; -1 means none is cached.
     */
    private int pinnedPosition = -1;
    private TextView loadFooter;

    public interface PinnedSectionListAdapter extends ListAdapter {
        /** Whether rows of this view type are section headers. */
        boolean isItemViewTypePinned(int viewType);
    }

    public PullStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadEnable(boolean enable) {
        // Repeated calls with the same flag change nothing; the footer is added once and removed
        // once.
        if (enable && loadFooter == null) {
            loadFooter = new TextView(getContext());
            loadFooter.setText("正在加载...");
            loadFooter.setGravity(Gravity.CENTER);
            int pad = DisplayUtil.dp2px(getContext(), 12);
            loadFooter.setPadding(pad, pad, pad, pad);
            // Passing false makes the footer row not selectable.
            addFooterView(loadFooter, null, false);
        } else if (!enable && loadFooter != null) {
            removeFooterView(loadFooter);
            loadFooter = null;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Adapters that do not implement PinnedSectionListAdapter turn pinning off.
        pinnedAdapter = adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // Data may have moved, so the cached header is rebuilt on the next draw.
        pinnedPosition = -1;
    }

    private boolean isPinned(int position) {
        return position < pinnedAdapter.getCount() && pinnedAdapter.isItemViewTypePinned(pinnedAdapter.getItemViewType(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedAdapter == null || getChildCount() == 0) return;
        // List header views are subtracted so that first indexes the adapter's own rows.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || first >= pinnedAdapter.getCount()) return;
        int section = first;
        while (section >= 0 && !isPinned(section)) section--;
        if (section < 0) return;
        // The header row itself is still fully in place.
        if (section == first && getChildAt(0).getTop() >= getPaddingTop()) return;
        // A rebuild happens only when the section changes, and the old view is passed back to
        // getView for reuse.
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = pinnedAdapter.getView(section, pinnedView, this);
            // Width is the list's inner width exactly; height is left to the row.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        int offset = 0;
        // Searches the visible rows below the first for the next header. With a pinned height of
        // 40, no padding and a next header top of 25, offset is -15, so the copy is drawn 15 px
        // higher.
        for (int i = 1; i < getChildCount(); i++) {
            int pos = first + i;
            if (pos < pinnedAdapter.getCount() && isPinned(pos)) {
                offset = Math.min(0, getChildAt(i).getTop() - pinnedView.getHeight() - getPaddingTop());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        drawChild(canvas, pinnedView, getDrawingTime());
        canvas.restore();
    }
}
