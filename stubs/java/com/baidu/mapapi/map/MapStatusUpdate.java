// Stands in for the Baidu Map SDK's MapStatusUpdate (a change applied to the map status).
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {
    abstract MapStatus apply(MapStatus current);
}
