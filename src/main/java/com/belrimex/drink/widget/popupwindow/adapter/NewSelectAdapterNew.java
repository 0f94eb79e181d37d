/*
 * Builds a single-choice RecyclerView list where position 0 is a fixed "no select" head row and
 * every other position p shows popEntity.get(p). getItemViewType marks position 0 HEAD,
 * onCreateViewHolder gives it a NoViewHolder and other rows the subclass holder, and
 * onBindViewHolder binds data rows through onBind. Clicks toggle the isSelect flag of the previous
 * and new choice, store the index in positionSelect (-1 for the head), refresh the list and report
 * the index to the listener.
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

public abstract class NewSelectAdapterNew<E extends PopEntity> extends RecyclerView.Adapter {
    /**
     * Here the data-row type is -1 and the head type is 0, the reverse sign of the tail adapter's
     * constants.
     */
    public static final int DEFAULT = -1, HEAD = 0;
    private List<E> popEntity;
    protected int positionSelect = -1;
    protected OnItemClickListener onItemClickListener;

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBind(RecyclerView.ViewHolder holder, E entity, int position);

    public NewSelectAdapterNew(List<E> data) {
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
                // Clicking the current choice is ignored, so the choice cannot be toggled off by
                // clicking it again.
                if (position == positionSelect) {

                    return;
                } else {
                    if (positionSelect >= 0) popEntity.get(positionSelect).setSelect(!popEntity.get(positionSelect).isSelect());
                    // Clicking position 2 sets positionSelect to 2 and flips entity 2; clicking
                    // position 0 is HEAD, so positionSelect becomes -1.
                    if (getItemViewType(position) == DEFAULT) {
                        positionSelect = position;
                        popEntity.get(positionSelect).setSelect(!popEntity.get(positionSelect).isSelect());
                    } else
                        positionSelect = -1;

                    notifyDataSetChanged();

                    if (onItemClickListener != null) onItemClickListener.itemClick(positionSelect);
                }
            }
        });
        // Position 0 never reaches onBind, so the entity at index 0 of the list is never shown;
        // its slot is taken by the head row.
        if (getItemViewType(position) == DEFAULT) {
            onBind(holder, popEntity.get(position), position);
        } else if (holder instanceof NoViewHolder) {
            // The head row shows the "in use" icon only while no data row is chosen.
            if (positionSelect == -1) ((NoViewHolder) holder).ivSelect.setImageResource(R.drawable.iv_use_hb);
            else
                ((NoViewHolder) holder).ivSelect.setImageResource(R.drawable.iv_nonuse_hb);
            ((NoViewHolder) holder).tv.setText(R.string.no_select);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == DEFAULT ? onCreateDefaultViewHolder(parent, viewType) : new NoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyadapter_no_select_new, parent, false));
    }

    @Override
    public int getItemCount() {
        // No extra row is added, so the head takes the place of the list's first element instead
        // of being appended.
        return popEntity != null ? popEntity.size() : 0;
    }

    public void cleanSelect() {
        positionSelect = -1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == HEAD ? HEAD : DEFAULT;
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
