/*
 * Builds a RecyclerView list where at most one PopEntity is selected and clicking the selected row
 * again deselects it. The click handler flips the previous choice and the clicked row, refreshes
 * just those rows, and reports the resulting index, or -1 when nothing stays selected, to the
 * listener.
 */
package com.belrimex.drink.widget.popupwindow.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrimex.drink.base.OnItemClickListener;

import java.util.List;

public abstract class SelectAdapter<E extends PopEntity> extends RecyclerView.Adapter {
    private List<E> popEntity;
    protected int positionSelect = -1;

    protected OnItemClickListener onItemClickListener;

    protected abstract void onBind(RecyclerView.ViewHolder holder, E entity, int position);

    public SelectAdapter(List<E> data) {
        this.popEntity = data;
    }

    public List<E> getPopEntity() {
        return popEntity;
    }

    public void setPositionSelect(int positionSelect) {
        this.positionSelect = positionSelect;
    }

    public int getPositionSelect() {
        return positionSelect;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positionSelect >= 0 && positionSelect != position) {
                    popEntity.get(positionSelect).setSelect(!popEntity.get(positionSelect).isSelect());
                    notifyItemChanged(positionSelect);
                }
                popEntity.get(position).setSelect(!popEntity.get(position).isSelect());
                notifyItemChanged(position);
                setPositionSelect(position);

                // With positionSelect at 2 and row 2 clicked, its flag goes from true to false, so
                // the index is first set to 2 and then reset to -1, and the listener receives -1.
                if (!popEntity.get(positionSelect).isSelect()) {
                    setPositionSelect(-1);
                }
                if (onItemClickListener != null) {
                    onItemClickListener.itemClick(positionSelect);
                }
            }
        });
        onBind(holder, popEntity.get(position), position);

    }

    @Override
    public int getItemCount() {
        return popEntity != null ? popEntity.size() : 0;
    }

    /**
     * Resets only the index; entity flags and the shown rows are left unchanged.
     */
    public void cleanSelect() {
        positionSelect = -1;
    }

}
