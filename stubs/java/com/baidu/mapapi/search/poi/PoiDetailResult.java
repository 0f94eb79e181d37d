// Stands in for the Baidu Map SDK's PoiDetailResult (detail search is not called by the app).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
