/*
 * Full-width popup with a title above a RecyclerView list of selectable items. setContentView
 * finds the title and the list. setAdapter installs either of two adapter types with a linear
 * layout manager and a single divider, and hands the item-click listener to the adapter.
 * cleanSelect asks whichever of the two adapter types is installed to clear its selection, and
 * getRecyclerView exposes the list directly.
 */
package com.belrimex.drink.widget.popupwindow;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.OnItemClickListener;
import com.belrimex.drink.widget.popupwindow.adapter.NewSelectAdapter;
import com.belrimex.drink.widget.popupwindow.adapter.SelectAdapter;

public class SelectPopup extends BasePopup {

    private TextView tv_title;
    private RecyclerView rv;
    /**
     * The one divider currently on the list, kept so the next setAdapter call can remove it.
     */
    private DividerItemDecoration divider;


    public SelectPopup(Context context) {
        super(context);
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_select, null, false));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);

        tv_title = contentView.findViewById(R.id.tv_title);
        rv = contentView.findViewById(R.id.rv);

    }

    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }

    public void setAdapter(SelectAdapter adapter, OnItemClickListener listener) {
        rv.setAdapter(adapter);
        // A new LinearLayoutManager is made on each call; its default orientation is vertical.
        rv.setLayoutManager(new LinearLayoutManager(getContentView().getContext()));
        // The previous divider is removed before the new one is added, so repeated calls keep
        // exactly one divider instead of stacking them.
        if (divider != null) rv.removeItemDecoration(divider);
        divider = new DividerItemDecoration(getContentView().getContext(), DividerItemDecoration.VERTICAL);
        rv.addItemDecoration(divider);
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Same steps as the SelectAdapter overload for the other adapter type; both overloads share
     * the divider field.
     */
    public void setAdapter(NewSelectAdapter adapter, OnItemClickListener listener) {
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getContentView().getContext()));
        if (divider != null) rv.removeItemDecoration(divider);
        divider = new DividerItemDecoration(getContentView().getContext(), DividerItemDecoration.VERTICAL);
        rv.addItemDecoration(divider);
        adapter.setOnItemClickListener(listener);
    }
    public RecyclerView getRecyclerView(){
        return rv;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    public void cleanSelect(){
        // Does nothing before an adapter is set, or when the adapter is neither of the two types.
        if(rv!=null && rv.getAdapter()!=null){
            if(rv.getAdapter() instanceof SelectAdapter){
                ((SelectAdapter)rv.getAdapter()).cleanSelect();
            }
            if(rv.getAdapter() instanceof NewSelectAdapter){
                ((NewSelectAdapter)rv.getAdapter()).cleanSelect();
            }
        }
    }
}
