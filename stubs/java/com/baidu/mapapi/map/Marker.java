// Stands in for the Baidu Map SDK's Marker (a marker added to the map).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker {
    private final String title;
    private final LatLng position;

    Marker(MarkerOptions options) {
        title = options.title;
        position = options.position;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
