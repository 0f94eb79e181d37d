/*
 * Positions run headers first, then data rows, then exactly one extra row, so the count is headers
 * + data + 1. For example, with 2 headers and 5 items, positions 0–1 are headers, 2–6 are data and
 * 7 is the tail. With an empty list, the extra row at position headers becomes the empty view.
 * Subclasses build and bind each kind through the abstract hooks, and data rows receive indices
 * already shifted by the header count. The list-changing methods turn data indices into adapter
 * positions before notifying.
 */
package com.belrimex.drink.widget.recycleview2.adpter;

import android.support.annotation.IntRange;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter of header rows, data rows and one last row: a tail after the data, or an empty view
 * when there is no data. Header view types are -100 and below, one per header position.
 */
public abstract class ExpandAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Negative constants keep the special types clear of 0, the type every data row gets, so
     * onCreateDefaultViewHolder always receives 0.
     */
    private static final int TYPE_EMPTY = -1;
    private static final int TYPE_TAIL = -2;
    private static final int TYPE_HEADER = -100;

    protected List<T> list = new ArrayList<>();
    private OnExpandActionListener onExpandActionListener;
    private OnItemClickListener onItemClickListener;

    public interface OnExpandActionListener {
        void onClickEmpty();

        void onClickTail();
    }

    public abstract int getHeaderCount();

    protected abstract BaseViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDefaultItem(BaseViewHolder holder, int position, List<Object> payloads);

    protected abstract BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, @IntRange(to = -100L) int viewType);

    protected abstract void onBindHeaderItem(BaseViewHolder holder, int position);

    protected abstract BaseViewHolder onCreateTailViewHolder(ViewGroup parent);

    protected abstract void onBindTailItem(BaseViewHolder holder);

    protected abstract BaseViewHolder onCreateEmptyViewHolder(ViewGroup parent);

    protected abstract void onBindEmptyItem(BaseViewHolder holder);

    public void setOnExpandActionListener(OnExpandActionListener onExpandActionListener) {
        this.onExpandActionListener = onExpandActionListener;
    }

    /**
     * Clicks on data rows, reported with the data index.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<T> getList() {
        return list;
    }

    public void refreshAll(List<T> newList) {
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public void insertRange(List<T> more) {
        // When there was no data, the extra row is the empty view, and a range-insert notice would
        // not turn it into rows and a tail, so a full refresh is used instead.
        if (list.isEmpty()) {
            refreshAll(more);
            return;
        }
        // Adapter position of the first new row. With 1 header and 3 items it is 4, the slot the
        // tail held before.
        int start = getHeaderCount() + list.size();
        list.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    public void removeItem(int position) {
        list.remove(position);
        // Removing the last item turns the tail into the empty view, which an item-removed notice
        // would not redraw, hence the full refresh.
        if (list.isEmpty()) notifyDataSetChanged();
        else notifyItemRemoved(getHeaderCount() + position);
    }

    public void refreshItem(int position) {
        notifyItemChanged(getHeaderCount() + position);
    }

    public void removeAll() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Each header gets its own type, so onCreateHeaderViewHolder can tell them apart: position
        // 0 is -100 and position 1 is -101.
        if (position < getHeaderCount()) return TYPE_HEADER - position;
        // Checked before the tail test, because with no data the only non-header row is the empty
        // view.
        if (list.isEmpty()) return TYPE_EMPTY;
        if (position == getItemCount() - 1) return TYPE_TAIL;
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= TYPE_HEADER) return onCreateHeaderViewHolder(parent, viewType);
        if (viewType == TYPE_EMPTY || viewType == TYPE_TAIL) {
            final boolean empty = viewType == TYPE_EMPTY;
            BaseViewHolder holder = empty ? onCreateEmptyViewHolder(parent) : onCreateTailViewHolder(parent);
            // The listener is read at click time, not at creation, so one set after the holder was
            // built still gets the clicks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onExpandActionListener == null) return;
                    if (empty) onExpandActionListener.onClickEmpty();
                    else onExpandActionListener.onClickTail();
                }
            });
            return holder;
        }
        return onCreateDefaultViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        int type = getItemViewType(position);
        if (type <= TYPE_HEADER) {
            onBindHeaderItem(holder, position);
        } else if (type == TYPE_EMPTY) {
            onBindEmptyItem(holder);
        } else if (type == TYPE_TAIL) {
            onBindTailItem(holder);
        } else {
            holder.setItemClickListener(onItemClickListener, getHeaderCount());
            onBindDefaultItem(holder, position - getHeaderCount(), payloads);
        }
    }
}
