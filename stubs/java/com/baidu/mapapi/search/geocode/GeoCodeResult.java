// Stands in for the Baidu Map SDK's GeoCodeResult (forward geocoding is not called by the app).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
