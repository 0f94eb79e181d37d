/*
 * Drives a location picker list made of four bands of rows: the current location at position 0,
 * the shown saved addresses, an optional expand/collapse row, then the nearby points of interest
 * from positionInfo. getItemViewType fixes the order of these bands. getItemCount and
 * onBindViewHolder repeat the same arithmetic to size the list and to turn a row position back
 * into an index into the address or nearby list. The addresses shown live in positionInfo's data
 * list, which the constructor fills with at most the first three saved addresses. The toggle row
 * reads as expand while exactly three are shown and as collapse otherwise. Every tap goes to one
 * listener along with the shared PositionInfo.
 */
package com.belrimex.drink.core.location.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.belrimex.drink.R;
import com.belrimex.drink.data.bean.Address;
import com.belrimex.drink.data.bean.PositionInfo;

import java.util.ArrayList;
import java.util.List;

public class InfoRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "InfoRecyAdapter";

    /**
     * Shared with the click listener; its data list backs the address rows, its address list
     * decides whether a toggle row exists, and its POI list backs the nearby rows.
     */
    private PositionInfo positionInfo;

    /**
     * Set to true when the first NEARBY row, the only one that shows the section header, is
     * bound. Nothing in this class clears the flag.
     */
    public boolean nearbyShow;

    /**
     * View type ids returned by getItemViewType and switched on when creating and binding holders.
     */
    private final int NOW=0;
    private final int HISTORY=1;
    private final int NEARBY=2;
    private final int LOAD_MORE=3;

    /**
     * Replaces positionInfo's data list with a new list holding at most the first three saved
     * addresses; e.g. five saved addresses give three rows, and a null address list leaves it
     * empty.
     */
    public InfoRecyAdapter(PositionInfo positionInfo) {
        this.positionInfo=positionInfo;
        this.positionInfo.setData(new ArrayList<Address>());
        if(this.positionInfo.getAddressList().getData()!=null){
            int size= this.positionInfo.getAddressList().getData().size()>3?3: this.positionInfo.getAddressList().getData().size();
            for(int i=0;i<size;i++){
                this.positionInfo.getData().add(this.positionInfo.getAddressList().getData().get(i));
            }
        }
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        /**
         * Receives the row position captured at bind time and the same PositionInfo the adapter
         * holds.
         */
        void itemClick(int position,PositionInfo positionInfo);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // One current-location row, one row per shown address, one if the toggle row exists, one
        // per nearby POI: 5 saved, 3 shown and 4 POIs give 1+3+1+4 = 9.
        return 1+positionInfo.getData().size()+(getItemViewType(positionInfo.getData().size()+1)==LOAD_MORE?1:0)+positionInfo.getPoiInfos().size();
    }

    /**
     * Writes the located address into positionInfo and redraws only row 0, replacing the
     * placeholder set when that row is tapped.
     */
    public void refreshLocation(BDLocation bdLocation){
        positionInfo.setLocaInfo(bdLocation.getAddress().address);
        notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (i){
            case NOW:
                return new NowViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyadapter_info_now,viewGroup,false));
            case HISTORY:
                return new HistoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyadapter_info_history,viewGroup,false));
            case NEARBY:
                return new NearbyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyadapter_info_nearby,viewGroup,false));
            case LOAD_MORE:
                return new LoadMoreViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyadapter_info_loadmore,viewGroup,false));

        }

        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The superclass calls the two-argument overload, so payload updates rebind the whole row.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {

        // A click handler is attached only if a listener was set before this bind; position is
        // fixed at bind time, so the value reported is the position the row had when last bound.
        if(onItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current-location row shows placeholder text and redraws row 0
                    // before the listener runs; refreshLocation later puts the real address there.
                    if(position==0){
                        positionInfo.setLocaInfo("定位中...");
                        notifyItemChanged(0);
                    }

                    onItemClickListener.itemClick(position,positionInfo);
                }
            });
        }


        switch (getItemViewType(position)){
            case NOW:
                ((NowViewHolder)holder).tv_position.setText("当前: " + positionInfo.getLocaInfo());
                break;
            case HISTORY:
                // Only the first address row shows the section header; the others hide it
                // explicitly because holders are recycled between positions.
                if (position==1){
                           ((HistoryViewHolder)holder).tv.setVisibility(View.VISIBLE);
                }else {
                    ((HistoryViewHolder)holder).tv.setVisibility(View.GONE);
                }

                // Row position p shows address p-1; e.g. position 3 shows the third shown address.
                if(position<=positionInfo.getData().size()){


                    // An empty tag name falls back to a generic label.
                    if(!TextUtils.isEmpty(positionInfo.getData().get(position-1).getAName()))
                        ((HistoryViewHolder)holder).tv_tag.setText(positionInfo.getData().get((position-1)).getAName());
                    else
                        ((HistoryViewHolder)holder).tv_tag.setText("其它");

                    ((HistoryViewHolder)holder).tv_name.setText(positionInfo.getData().get(position-1).getContacter());

                    ((HistoryViewHolder)holder).tv_phone.setText(positionInfo.getData().get(position-1).getTel());

                    ((HistoryViewHolder)holder).tv_address.setText(positionInfo.getData().get(position-1).getRoad()+positionInfo.getData().get(position-1).getStreet()+positionInfo.getData().get(position-1).getAddress());

                }

                break;
            case NEARBY:
                Log.d(TAG, "onBindViewHolder: "+position);
                Log.d(TAG, "onBindViewHolder: "+"size="+positionInfo.getData().size());
                // The first nearby row follows the location row, the shown addresses and the
                // toggle row if present: with 3 addresses and a toggle row it is position 5, and
                // the POI index below is 5-1-3-1 = 0.
                if(position==1+positionInfo.getData().size()+(getItemViewType(positionInfo.getData().size()+1)==LOAD_MORE?1:0)){
                    ((NearbyViewHolder)holder).tv.setVisibility(View.VISIBLE);
                    nearbyShow=true;
                }else{
                    ((NearbyViewHolder)holder).tv.setVisibility(View.GONE);
                }
                ((NearbyViewHolder)holder).tv_nearby.setText(positionInfo.getPoiInfos().get(position-1-positionInfo.getData().size()-(getItemViewType(positionInfo.getData().size()+1)==LOAD_MORE?1:0)).name);
                break;
            case  LOAD_MORE:
                // Exactly three shown addresses means the list is collapsed, so the row offers
                // expand with a gray-tinted down arrow; any other count shows the collapse text
                // with an untinted up arrow.
                if(positionInfo.getData().size()==3){
                    ((LoadMoreViewHolder)holder).tv.setText("加载更多");
                    Drawable rightDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_vec_down_d);
                    rightDrawable.setColorFilter(Color.parseColor("#999999"),PorterDuff.Mode.SRC_ATOP);
                    // setCompoundDrawables draws with the bounds the drawable already has, so
                    // bounds are set to its minimum size first.
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    ((LoadMoreViewHolder)holder).tv.setCompoundDrawables(null,null,rightDrawable,null);

                }else{
                    Drawable rightDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_vec_up_d);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    ((LoadMoreViewHolder)holder).tv.setText("收起");
                    ((LoadMoreViewHolder)holder).tv.setCompoundDrawables(null,null,rightDrawable,null);
                }

                break;
        }
    }

    private class NowViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_position;

        private TextView tv_do_positon;

        NowViewHolder(View itemView) {
            super(itemView);
            tv_position= (TextView) itemView.findViewById(R.id.tv_position);
            tv_do_positon= (TextView) itemView.findViewById(R.id.tv_do_positon);
        }


    }
    private class HistoryViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_name;

        private TextView tv_phone;

        private TextView tv_address;

        private TextView tv;

        private TextView tv_tag;

        HistoryViewHolder(View itemView) {
            super(itemView);
            tv= (TextView) itemView.findViewById(R.id.tv);
            tv_name= (TextView) itemView.findViewById(R.id.tv_name);
            tv_address= (TextView) itemView.findViewById(R.id.tv_address);
            tv_phone= (TextView) itemView.findViewById(R.id.tv_phone);
            tv_tag= (TextView) itemView.findViewById(R.id.tv_tag);
        }


    }

    private class NearbyViewHolder extends RecyclerView.ViewHolder{


        private TextView tv_nearby;

        private TextView tv;


        NearbyViewHolder(View itemView) {
            super(itemView);


            tv= (TextView) itemView.findViewById(R.id.tv);

            tv_nearby= (TextView) itemView.findViewById(R.id.tv_nearby);
        }


    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder{

        private TextView tv;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            tv= (TextView) itemView.findViewById(R.id.tv);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Checks run in order: position 0, then 1 to the shown count, then the single slot right
        // after the last address when at least three are shown and more than three are saved;
        // every other position is nearby. E.g. with two shown addresses there is never a toggle
        // row, so position 3 is NEARBY.
        if(position==0){
            return NOW;

        }else if(position>0&&position<=positionInfo.getData().size()&&positionInfo.getData()!=null){
            return HISTORY;
        }else if(position>0&&positionInfo.getData().size()>=3&&positionInfo.getAddressList().getData().size()>3&&((position==positionInfo.getData().size()+1))&&positionInfo.getData()!=null){
            return LOAD_MORE;
        }

        return NEARBY;
    }
}
