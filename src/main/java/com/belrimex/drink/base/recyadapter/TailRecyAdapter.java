/*
 * Adds one extra row after the list items: a centered TextView, built in code, whose text follows
 * the paging state. The row exists only after setBottomView finds this adapter on the
 * RecyclerView. startLoad and finishLoad rebind just the tail row, while addData appends a page
 * and redraws everything. The tail always sits at the position equal to the base list's size.
 */
package com.belrimex.drink.base.recyadapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * EnBaseRecyAdapter with a tail row showing the paging state, once setBottomView is called.
 * States: 0 more to load, 2 loading, 1 all loaded, -1 load failed. Tapping the tail in state 0 or
 * -1 calls OnItemClickListener.bottomClick.
 */
public abstract class TailRecyAdapter<T> extends EnBaseRecyAdapter<T> {
    /**
     * getItemViewType returns -100 at the tail position, and onCreateViewHolder and
     * onBindViewHolder branch on it.
     */
    private static final int TYPE_TAIL = -100;
    private static final int STATE_MORE = 0;
    private static final int STATE_LOADING = 2;
    private boolean mShowTail;
    private int mState = STATE_MORE;

    public TailRecyAdapter(List<T> list) {
        super(list);
    }

    /**
     * Shows the tail row under the list of rv, which must already use this adapter.
     */
    public void setBottomView(RecyclerView rv) {
        // If rv holds a different adapter, mShowTail becomes false and the tail row disappears.
        mShowTail = rv.getAdapter() == this;
        notifyDataSetChanged();
    }

    public void startLoad() {
        setState(STATE_LOADING);
    }

    public void finishLoad(int state) {
        setState(state);
    }

    /**
     * Appends a page and sets the tail state.
     */
    public void addData(List<T> data, int state) {
        // A null page changes only the state. The stored list must be non-null and modifiable,
        // because addAll writes into it.
        if (data != null) list.addAll(data);
        mState = state;
        notifyDataSetChanged();
    }

    private void setState(int state) {
        mState = state;
        // The tail is at the base count: with 10 items it is position 10, so only that row is
        // rebound. Without a tail nothing is notified, and the state shows on the next full
        // redraw.
        if (mShowTail) notifyItemChanged(super.getItemCount());
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (mShowTail ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 items, position 10 gets TYPE_TAIL and positions 0 to 9 keep the subclass's
        // types.
        return position == super.getItemCount() ? TYPE_TAIL : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_TAIL) return super.onCreateViewHolder(parent, viewType);
        TextView tail = new TextView(parent.getContext());
        tail.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tail.setGravity(Gravity.CENTER);
        // Converts 12dp to pixels; at a density of 3.0 the padding is 36px on each side.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        tail.setPadding(padding, padding, padding, padding);
        tail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps act only in state 0 (more) or -1 (failed). While loading or when everything
                // is loaded, they do nothing.
                if ((mState == STATE_MORE || mState == -1) && onItemClickListener != null) {
                    onItemClickListener.bottomClick();
                }
            }
        });
        // The tail uses a plain holder rather than an EnViewHolder, so tapping it never reaches
        // itemClick.
        return new RecyclerView.ViewHolder(tail) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_TAIL) {
            super.onBindViewHolder(holder, position);
            return;
        }
        String text;
        switch (mState) {
            case STATE_LOADING:
                text = "正在加载...";
                break;
            case 1:
                text = "没有更多了";
                break;
            case -1:
                text = "加载失败，点击重试";
                break;
            // Every state other than 2, 1 or -1, including 0, shows the load-more text.
            default:
                text = "上拉加载更多";
        }
        ((TextView) holder.itemView).setText(text);
    }
}
