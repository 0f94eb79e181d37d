// Stands in for the Baidu Map SDK's OverlayOptions (what to add to the map).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
