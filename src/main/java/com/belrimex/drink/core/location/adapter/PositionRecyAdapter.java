/*
 * Lists every city of a CityByPinyin, preceded by one row of hot-city labels. Position 0 is the
 * hot row, built from six fixed entries of the city list inside a FlowLayout. Position p from 1 up
 * shows city p-1, so the item count is the city count plus one. A letter header appears above a
 * city whenever the upper-cased first letter of its pinyin differs from the previous city's. Both
 * kinds of tap go to one listener, which gets the city index for list rows and -1 for hot labels.
 */
package com.belrimex.drink.core.location.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.data.bean.CityByPinyin;
import com.warm.library.flow.FlowLayout;

public class PositionRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener clickListener;

    /**
     * View type of the hot row; list rows use 0 from getItemViewType.
     */
    private final int HOT=1;

    private CityByPinyin cityByPinyin;

    public PositionRecyAdapter(CityByPinyin cityByPinyin){
        this.cityByPinyin=cityByPinyin;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener{
        void itemClick(int position,CityByPinyin.AllcityBean cityBean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than HOT gets the plain city row layout.
        if(viewType!=HOT){
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyadapter_position_list,parent,false));
        }else return new HotViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyadapter_position_list_hot,parent,false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(getItemViewType(position)!=HOT){
            // The first city row always shows its letter, since no city precedes it.
            if(position==1){
                ((ViewHolder)holder).tv_litter.setVisibility(View.VISIBLE);
                ((ViewHolder)holder).tv_litter.setText(cityByPinyin.getAllcity().get(position-1).getPinyin().substring(0, 1).toUpperCase());
                ((ViewHolder)holder).tv_city.setText(cityByPinyin.getAllcity().get(position-1).getName());
            }else{
                // Compares with the city above, index position-2; e.g. pinyin "anqing" then
                // "anshan" both give A, so the second row hides its header.
                if(cityByPinyin.getAllcity().get(position-1).getPinyin().substring(0, 1).toUpperCase().equals(cityByPinyin.getAllcity().get(position-1-1).getPinyin().substring(0, 1).toUpperCase())){
                    ((ViewHolder)holder).tv_litter.setVisibility(View.GONE);
                    ((ViewHolder)holder).tv_city.setText(cityByPinyin.getAllcity().get(position-1).getName());
                }else{
                    ((ViewHolder)holder).tv_litter.setVisibility(View.VISIBLE);
                    ((ViewHolder)holder).tv_litter.setText(cityByPinyin.getAllcity().get(position-1).getPinyin().substring(0, 1).toUpperCase());
                    ((ViewHolder)holder).tv_city.setText(cityByPinyin.getAllcity().get(position-1).getName());
                }
            }
            if(clickListener!=null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the city index, removing the one-row offset of the hot row.
                        clickListener.itemClick(position-1,cityByPinyin.getAllcity().get(position-1));
                    }
                });
            }
        }else
            showHot((HotViewHolder) holder);


    }

    private void showHot(HotViewHolder holder) {
        // Labels are added only while the FlowLayout is empty, so rebinding the hot holder does
        // not stack duplicates. The city list must hold more than 450 entries, otherwise get
        // throws IndexOutOfBoundsException.
        if (holder.fl_hot.getChildCount()==0){

            holder.fl_hot.addView(buildLabel(cityByPinyin.getAllcity().get(195),holder.itemView.getContext()));
            holder.fl_hot.addView(buildLabel(cityByPinyin.getAllcity().get(292),holder.itemView.getContext()));
            holder.fl_hot.addView(buildLabel(cityByPinyin.getAllcity().get(355),holder.itemView.getContext()));
            holder.fl_hot.addView(buildLabel(cityByPinyin.getAllcity().get(393),holder.itemView.getContext()));
            holder.fl_hot.addView(buildLabel(cityByPinyin.getAllcity().get(443),holder.itemView.getContext()));
            holder.fl_hot.addView(buildLabel(cityByPinyin.getAllcity().get(450),holder.itemView.getContext()));

        }

    }

    private TextView buildLabel(final CityByPinyin.AllcityBean city,Context context){
        TextView tv=new TextView(context);
        tv.setText(city.getName());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f);
        tv.setTextColor(Color.BLACK);
        // Padding is given in dp and converted to pixels for the current screen.
        tv.setPadding((int) dpToPx(24f,context), (int) dpToPx(12f,context), (int) dpToPx(24f,context), (int) dpToPx(12f,context));
        tv.setBackgroundResource(R.drawable.bg_white_gray_hollow_18dp);

        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    // -1 marks a hot-label tap, as there is no list row behind it.
                    clickListener.itemClick(-1,city);
                }
            }
        });
        return tv;
    }

    private float dpToPx(float dp, Context context){
        // Multiplies dp by the screen density: 24dp at density 2.0 is 48px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,context.getResources().getDisplayMetrics());
    }

    @Override
    public int getItemCount() {
        return cityByPinyin.getAllcity().size()+1;
    }

    @Override
    public int getItemViewType(int position) {
       if(position==0){
           return HOT;
       }else
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_litter;

        private TextView tv_city;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_litter= (TextView) itemView.findViewById(R.id.tv_litter);
            tv_city= (TextView) itemView.findViewById(R.id.tv_city);

        }

    }
    private class HotViewHolder extends RecyclerView.ViewHolder{

        private FlowLayout fl_hot;

        public HotViewHolder(View itemView) {
            super(itemView);
            fl_hot= (FlowLayout) itemView.findViewById(R.id.fl_hot);
        }
    }

}
