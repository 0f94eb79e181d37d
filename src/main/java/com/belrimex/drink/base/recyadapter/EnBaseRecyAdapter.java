/*
 * Wraps a list for a RecyclerView. onCreateViewHolder and onBindViewHolder forward to the
 * subclass's onCreate and onBind, the row count follows the list, and refreshAll swaps the list
 * and redraws every row. EnViewHolder is an inner class that reads the adapter's current list and
 * listener at tap time, so replacing either one also affects rows already on screen.
 */
package com.belrimex.drink.base.recyadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list. Rows whose holder extends EnViewHolder report clicks to the
 * OnItemClickListener with their item.
 */
public abstract class EnBaseRecyAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> list;
    protected OnItemClickListener<T> onItemClickListener;

    public EnBaseRecyAdapter(List<T> list) {
        this.list = list;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    protected abstract void onBind(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBind(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public void refreshAll(List<T> newList) {
        // The new list is stored as given; later calls such as a subclass's addData write into it.
        list = newList;
        notifyDataSetChanged();
    }

    public void settOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void itemClick(int position, T item);

        /** The tail row (see TailRecyAdapter) was tapped. */
        void bottomClick();
    }

    public class EnViewHolder extends RecyclerView.ViewHolder {
        public EnViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns -1 while a row is being removed or has no
                    // position yet. The bounds check drops such taps, as well as taps on a list
                    // that has since shrunk.
                    if (onItemClickListener != null && position >= 0 && position < list.size()) {
                        onItemClickListener.itemClick(position, list.get(position));
                    }
                }
            });
        }
    }
}
