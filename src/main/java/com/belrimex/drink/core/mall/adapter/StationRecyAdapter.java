/*
 * Lists stations the user can switch to, each with its name and its distance in metres. A tick
 * marks the row whose FId equals the fid passed to the constructor.
 */
package com.belrimex.drink.core.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.recyadapter.EnBaseRecyAdapter;
import com.belrimex.drink.data.bean.Service;

import java.util.List;

/**
 * 切换归属的数据适配器
 */

public class StationRecyAdapter extends EnBaseRecyAdapter<Service.DataBean> {

    /**
     * Id of the currently assigned station; each row's FId is compared with it.
     */
    private int fid;

    public StationRecyAdapter(List<Service.DataBean> list, int fid) {
        super(list);
        this.fid = fid;
    }


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyadapter_station, viewGroup, false));
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_station_name.setText(list.get(position).getFName());
        // The distance is shown exactly as returned, with a metre suffix; a distance of 120 reads
        // 距您：120米.
        viewHolder.tv_station_distance.setText("距您：" + list.get(position).getDistance() + "米");

        // FId is parsed on every bind, so any value that is not an integer string makes parseInt
        // throw NumberFormatException.
        if (fid == Integer.parseInt(list.get(position).getFId())) {
            viewHolder.iv_station_change.setImageResource(R.drawable.ic_vec_selected);
        } else {
            viewHolder.iv_station_change.setImageResource(R.drawable.ic_vec_unselect);
        }
    }

    /**
     * Extends the base adapter's EnViewHolder and keeps the three row views found once at
     * creation.
     */
    class ViewHolder extends EnBaseRecyAdapter<Service.DataBean>.EnViewHolder {
        private TextView tv_station_name;
        private TextView tv_station_distance;
        private ImageView iv_station_change;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_station_name = (TextView) itemView.findViewById(R.id.tv_station_name);
            tv_station_distance = (TextView) itemView.findViewById(R.id.tv_station_distance);
            iv_station_change = (ImageView) itemView.findViewById(R.id.iv_station_change);
        }
    }
}
