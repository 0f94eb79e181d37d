/*
 * Builds a single-choice RecyclerView list over a list of PopEntity items plus one extra trailing
 * "no select" row. getItemCount adds one row for that tail, getItemViewType marks the last
 * position TAIL, and onCreateViewHolder and onBindViewHolder send data rows to the subclass hooks
 * and the tail to NoViewHolder. A click toggles the isSelect flag of the previous and the new
 * choice, stores the chosen index in positionSelect (-1 for the tail), redraws the whole list and
 * reports that index to the listener.
 */
package com.belrimex.drink.widget.popupwindow.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.OnItemClickListener;

import java.util.List;

public abstract class NewSelectAdapter<E extends PopEntity> extends RecyclerView.Adapter {
    public static final int TAIL = -1, DEFAULT = 0;
    private List<E> popEntity;
    /**
     * Index into popEntity of the chosen row, or -1 when the tail row is chosen; any other value
     * makes the click handler's get call throw.
     */
    protected int positionSelect = -1;
    protected OnItemClickListener onItemClickListener;

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBind(RecyclerView.ViewHolder holder, E entity, int position);

    public NewSelectAdapter(List<E> data) {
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
                // Clicking the row that is already chosen does nothing: its flag stays set and the
                // listener is not called again.
                if (position == positionSelect) {

                    return;
                } else {
                    // This toggles rather than clears, so it relies on the old entity's flag being
                    // true whenever positionSelect points at it.
                    if (positionSelect >= 0)
                        popEntity.get(positionSelect).setSelect(!popEntity.get(positionSelect).isSelect());
                    // With three entities the count is 4; a click on position 3 is TAIL, so
                    // positionSelect becomes -1 and the listener receives -1.
                    if (getItemViewType(position) == DEFAULT) {
                        positionSelect = position;
                        popEntity.get(positionSelect).setSelect(!popEntity.get(positionSelect).isSelect());
                    } else
                        positionSelect = -1;

                    // A full refresh is needed because the tail row's icon depends on
                    // positionSelect, not only on the two changed entities.
                    notifyDataSetChanged();

                    if (onItemClickListener != null)
                        onItemClickListener.itemClick(positionSelect);
                }
            }
        });
        if (getItemViewType(position) == DEFAULT)
            onBind(holder, popEntity.get(position), position);
        else if (holder instanceof NoViewHolder) {
            // The tail shows the selected icon exactly when no data row is chosen.
            if (positionSelect == -1)
                ((NoViewHolder) holder).ivSelect.setImageResource(R.drawable.ic_vec_selected);
            else
                ((NoViewHolder) holder).ivSelect.setImageResource(R.drawable.ic_vec_unselect);
            ((NoViewHolder) holder).tv.setText(R.string.no_select);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == DEFAULT ? onCreateDefaultViewHolder(parent, viewType) :
                new NoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyadapter_no_select, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? TAIL : DEFAULT;
    }

    @Override
    public int getItemCount() {
        // The +1 reserves the tail row; a null list gives 0 rows, so not even the tail is shown.
        return popEntity != null ? popEntity.size() + 1 : 0;
    }

    public void cleanSelect() {
        // Only the index is reset; entity flags keep their values and nothing is redrawn.
        positionSelect = -1;
    }

    static class NoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSelect;
        TextView tv;

        NoViewHolder(View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.iv_select);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
