/*
 * Lists the points of interest of a Baidu PoiResult, showing each one's name and address. Taps
 * pass the position and its PoiInfo to a listener. refreshAll keeps the same PoiResult object and
 * copies the new result's POI list into it, then redraws every row; a missing list counts as zero
 * rows.
 */
package com.belrimex.drink.core.location.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.belrimex.drink.R;

public class SearchRecyAdapter extends RecyclerView.Adapter<SearchRecyAdapter.ViewHolder> {

    private PoiResult poiResult;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void itemClick(int position,PoiInfo poiInfo);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SearchRecyAdapter(PoiResult poiResult) {
        this.poiResult=poiResult;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyadapter_search,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The handler is attached only if a listener was set before this bind; the position is
        // fixed at bind time.
        if(onItemClickListener!=null){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.itemClick(position,poiResult.getAllPoi().get(position));
                }
            });
        }

        viewHolder.tv_name.setText(poiResult.getAllPoi().get(position).name);
        viewHolder.tv_address.setText(poiResult.getAllPoi().get(position).address);

    }

    public void refreshAll(PoiResult poiResult){
        // The held PoiResult is kept and only its POI list is replaced, so the adapter keeps
        // reading from the same object.
        this.poiResult.setPoiInfo(poiResult.getAllPoi());
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // A null POI list gives an empty list instead of a crash.
        return poiResult.getAllPoi()==null?0:poiResult.getAllPoi().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_name;

        private TextView tv_address;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name= (TextView) itemView.findViewById(R.id.tv_name);
            tv_address= (TextView) itemView.findViewById(R.id.tv_address);

        }

    }
}
