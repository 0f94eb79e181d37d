// Stands in for the Baidu Map SDK's BaiduMap: keeps the map status and markers,
// and reports status changes to the listener on the main thread like the SDK; draws nothing.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The SDK opens on Beijing. */
    private MapStatus status = new MapStatus.Builder().target(new LatLng(39.914935, 116.403694)).zoom(12).build();
    private final List<Marker> markers = new ArrayList<>();
    private OnMapStatusChangeListener statusListener;

    /** Nothing is drawn, so the my-location layer is not kept. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /** Nothing is drawn, so no marker is ever clicked. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.apply(status);
        final MapStatus s = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onMapStatusChangeStart(s);
                    statusListener.onMapStatusChange(s);
                    statusListener.onMapStatusChangeFinish(s);
                }
            }
        });
    }

    /** No animation is drawn: the same as setMapStatus. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void addOverlays(List<OverlayOptions> options) {
        for (OverlayOptions o : options) {
            if (o instanceof MarkerOptions) markers.add(new Marker((MarkerOptions) o));
        }
    }

    public void clear() {
        markers.clear();
    }
}
