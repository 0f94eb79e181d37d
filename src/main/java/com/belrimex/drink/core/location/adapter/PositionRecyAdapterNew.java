/*
 * Shows every city of a CityByPinyin, one row each and no extra header row, so adapter position
 * and city index are the same. A row shows the upper-cased first letter of its pinyin, in the
 * ll_litter container, only when that letter differs from the city above. Taps pass the position
 * and the city to one listener. setData swaps the backing CityByPinyin without notifying the
 * RecyclerView.
 */
package com.belrimex.drink.core.location.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.data.bean.CityByPinyin;

public class PositionRecyAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener clickListener;

    private CityByPinyin cityByPinyin;

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener{
        void itemClick(int position,CityByPinyin.AllcityBean cityBean);
    }

    public PositionRecyAdapterNew(CityByPinyin cityByPinyin){
        this.cityByPinyin=cityByPinyin;
    }

    /**
     * Only swaps the reference; visible rows change after a notify call such as
     * notifyDataSetChanged.
     */
    public void setData(CityByPinyin cityByPinyin){
        this.cityByPinyin=cityByPinyin;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyadapter_position_list,parent,false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

          // The first row always shows its letter, since no city precedes it.
          if(position==0){
              ((ViewHolder)holder).ll_litter.setVisibility(View.VISIBLE);
              ((ViewHolder)holder).tv_litter.setText(cityByPinyin.getAllcity().get(position).getPinyin().substring(0, 1).toUpperCase());
              ((ViewHolder)holder).tv_city.setText(cityByPinyin.getAllcity().get(position).getName());
          }else{
              // Compares with the previous city; e.g. pinyin "baoding" then "beijing" both give B,
              // so the second row hides its header.
              if(cityByPinyin.getAllcity().get(position).getPinyin().substring(0, 1).toUpperCase().equals(cityByPinyin.getAllcity().get(position-1).getPinyin().substring(0, 1).toUpperCase())){
                  ((ViewHolder)holder).ll_litter.setVisibility(View.GONE);
                  ((ViewHolder)holder).tv_city.setText(cityByPinyin.getAllcity().get(position).getName());
              }else{
                  ((ViewHolder)holder).ll_litter.setVisibility(View.VISIBLE);
                  ((ViewHolder)holder).tv_litter.setText(cityByPinyin.getAllcity().get(position).getPinyin().substring(0, 1).toUpperCase());
                  ((ViewHolder)holder).tv_city.setText(cityByPinyin.getAllcity().get(position).getName());
              }
          }
          // The handler is attached only if a listener was set before this bind, and reports the
          // position fixed at bind time.
          if(clickListener!=null){
              holder.itemView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      clickListener.itemClick(position,cityByPinyin.getAllcity().get(position));
                  }
              });
          }

    }

    @Override
    public int getItemCount() {
        return cityByPinyin.getAllcity().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type serves all.
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_litter;

        private TextView tv_city;

        private LinearLayout ll_litter;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_litter= (TextView) itemView.findViewById(R.id.tv_litter);
            tv_city= (TextView) itemView.findViewById(R.id.tv_city);
            ll_litter= (LinearLayout) itemView.findViewById(R.id.ll_litter);
        }

    }

}
