/*
 * Shows a list of Baidu map points of interest, each row with name, address, an optional marker
 * icon and its distance from an origin point. setInfo replaces the points, the icon mode and the
 * origin together and redraws, and getView reads all three for every row it binds. Distances come
 * from the spherical law of cosines on a 6371 km sphere and read as whole metres under 1000 m,
 * kilometres otherwise.
 */
package com.belrimex.drink.core.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.belrimex.drink.R;
import com.belrimex.drink.base.BaseAppAdapter;
import com.belrimex.drink.util.DoubleUtil;

import java.util.List;

public class LocationAdapter extends BaseAppAdapter {

    private List<PoiInfo> poiInfos;
    private boolean isLocation;
    private LatLng startLatLng;

    /**
     * Stores the given list itself; a null list is allowed and shows as zero rows.
     * notifyDataSetChanged makes the list view rebind with the new points, icon mode and origin.
     */
    public void setInfo(List<PoiInfo> poiInfos, boolean isLocation, LatLng startLatLng) {
        this.poiInfos = poiInfos;
        this.isLocation = isLocation;
        this.startLatLng = startLatLng;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (poiInfos == null || poiInfos.size() == 0) {
            return 0;
        }
        return poiInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return poiInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row inflates the layout and caches its four views in a holder kept in the tag; a
        // recycled row takes the holder back from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listadapter_location, parent, false);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            vh.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            vh.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Both branches set visibility, since a recycled row keeps whatever state its previous
        // position left. With isLocation, row 0 gets the location icon and every other row the
        // logo icon.
        if (isLocation) {
            vh.iv_logo.setVisibility(View.VISIBLE);
            if (position == 0) {
                vh.iv_logo.setImageResource(R.drawable.iv_map_location);
            } else vh.iv_logo.setImageResource(R.drawable.iv_map_logo);
        } else {
            vh.iv_logo.setVisibility(View.GONE);
        }

        vh.tv_name.setText(poiInfos.get(position).name);
        vh.tv_address.setText(poiInfos.get(position).address);

        LatLng l = poiInfos.get(position).location;
        // Distance text is filled only when both the origin and the row's point exist; otherwise it is cleared.
        if (startLatLng != null && l != null) {
            String distance = getDistance(startLatLng, l);
            vh.tv_distance.setText(distance);
        } else {
            vh.tv_distance.setText("");
        }
        return convertView;
    }

    /**
     * Example: a at (0, 0) and b at latitude 0, longitude 0.01 give an angle of about 0.0001745
     * rad, so distance is about 1.112 km; that is 1111 m, four digits, so the km form from
     * DoubleUtil.formatMoney2 is returned. Half that offset gives 555 m, returned as "555m".
     */
    public String getDistance(LatLng a, LatLng b) {
        double EARTH_RADIUS = 6371.0;//千米
        double radiansAX = Math.PI * a.longitude / 180.0; // A经弧度
        double radiansAY = Math.PI * a.latitude / 180.0; // A纬弧度
        double radiansBX = Math.PI * b.longitude / 180.0; // B经弧度
        double radiansBY = Math.PI * b.latitude / 180.0; // B纬弧度
        // 公式中“cosβ1cosβ2cos（α1-α2）+sinβ1sinβ2”的部分，得到∠AOB的cos值
        double cos = Math.cos(radiansAY) * Math.cos(radiansBY) * Math.cos(radiansAX - radiansBX)
                + Math.sin(radiansAY) * Math.sin(radiansBY);
        double acos = Math.acos(cos); // 反余弦值
        double distance = EARTH_RADIUS * acos;// 最终结果

        // Truncates to whole metres; fewer than four digits means 0 to 999 m.
        String result = String.valueOf((int) (distance * 1000));
        if (result.length() < 4) {
            return result + "m";
        } else return DoubleUtil.formatMoney2((float) distance, true) + "km";
    }


    static class ViewHolder {
        TextView tv_name, tv_address, tv_distance;
        ImageView iv_logo;
    }

}
