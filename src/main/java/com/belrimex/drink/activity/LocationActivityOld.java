/*
 * Lets the user pick a location on a Baidu map and returns it to the calling screen through the
 * activity result. onCreate reads the "style", "lat" and "lng" extras, then init wires up the
 * views, the map, the location client, the reverse geocoder and the city place search. The first
 * device fix picks a map center, loads water markers from the server through getlist and
 * reverse-geocodes the center, which fills the nearby-place list. Later map drags repeat the
 * marker load and the reverse geocode, typing in the search box fills a suggestion list, and
 * choosing a place, the back key or the toolbar icon sets a result and finishes.
 */
package com.belrimex.drink.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.login.ui.InfoActivity;
import com.belrimex.drink.core.mine.adapter.LocationAdapter;
import com.belrimex.drink.data.bean.MyLocationSz;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LocationActivityOld extends BaseActivity implements OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener, TextWatcher,
        OnGetPoiSearchResultListener, View.OnClickListener {
    //位置搜索接口
    private GeoCoder mSearch;
    private MapView mMapView;
    BaiduMap mBaiduMap;
    /**
     * Set to false on the first location fix, so only that fix recenters the map, and map-drag
     * handling in onMapStatusChangeFinish stays off until then.
     */
    boolean isFirstLoc = true; // 是否首次定位
    /**
     * Raw strings from the launching intent; the first fix compares lat and lng against the
     * literal pairs "0", "-1" and "-2", and parses them as doubles otherwise.
     */
    public String style, lat, lng;
    LocationClient mLocClient;
    MyLocationListenner myListener;
    private ListView listView, lv_suggest;
    private ImageView iv_location;
    private LocationAdapter locationAdapter, suggestAdapter;
    private PopupWindow popupWindow;
    private PoiInfo poiInfo;
    private Context context;
    RelativeLayout rela;
    private PoiSearch mPoiSearch;
    private String city, address;
    private double longitude, latitude;
    /**
     * Formats coordinates with six decimals for the result extras, e.g. 113.2920494 becomes
     * "113.292049"; the "#" integer part means 0.5 would print as ".500000".
     */
    private DecimalFormat df;
    private String province;
    private String country;
    private String district;
    Gson gson = new Gson();
    /**
     * Last parsed server response from getlist; each successful call replaces it.
     */
    private MyLocationSz mList;

    @Override
    public int setView() {
        return R.layout.activity_location;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        style = intent.getStringExtra("style");
        lat = intent.getStringExtra("lat");
        lng = intent.getStringExtra("lng");

        // init needs style, lat and lng to be read first, because the location listener it
        // registers reads them on the first fix.
        init();


    }


    /**
     * Builds every component the other callbacks use, so it must run before any listener can fire;
     * each listener registered here calls back into this activity.
     */
    private void init() {
        df = new DecimalFormat("#.000000");

        rela = (RelativeLayout) findViewById(R.id.rela);

        Toolbar toolBar = (Toolbar) findViewById(R.id.toolBar);
        EditText et = (EditText) findViewById(R.id.et_find);

        mMapView = (MapView) findViewById(R.id.bmapView);
        listView = (ListView) findViewById(R.id.lv);
        lv_suggest = (ListView) findViewById(R.id.lv_suggest);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_location = (ImageView) findViewById(R.id.iv_location);

        iv_back.setOnClickListener(this);

        mBaiduMap = mMapView.getMap();
        myListener = new MyLocationListenner(mMapView);
        mBaiduMap.setMyLocationEnabled(true);
        //设置地图移动监听
        mBaiduMap.setOnMapStatusChangeListener(this);

        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener); //注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms. Each fix refreshes the location dot, but only the first
        // one moves the map.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();


        // Two adapters are kept apart so the suggestion list and the nearby list can hold
        // different results at the same time.
        suggestAdapter = new LocationAdapter();
        locationAdapter = new LocationAdapter();
        //复杂内容搜索
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        //位置搜索
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        //marker事件
        mBaiduMap.setOnMarkerClickListener(markListener);

        toolBar.setNavigationIcon(R.drawable.ic_vec_back);
        // Toolbar navigation first closes the suggestion list if it is showing; otherwise it
        // returns result code 1 with "0" in every extra, the same as the back key in onKeyDown.
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lv_suggest.getVisibility() == View.VISIBLE) {
                    lv_suggest.setVisibility(View.GONE);
                    rela.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    Intent intent = new Intent(LocationActivityOld.this, InfoActivity.class);
                    intent.putExtra("longitude", "0");
                    intent.putExtra("latitude", "0");
                    intent.putExtra("address", "0");
                    intent.putExtra("detailAdd", "0");
                    setResult(1, intent);
                    finish();
                }
            }
        });
        et.addTextChangedListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked nearby place is written into two intents. Android keeps only the most
                // recent setResult, so the caller receives code 1 with intent1, which also carries
                // province, city and country.
                poiInfo = (PoiInfo) locationAdapter.getItem(position);
                Intent intent = getIntent();
                intent.putExtra("longitude", df.format(poiInfo.location.longitude));
                intent.putExtra("latitude", df.format(poiInfo.location.latitude));
                intent.putExtra("address", poiInfo.address);
                intent.putExtra("detailAdd", poiInfo.name);
                setResult(-1, intent);

                Intent intent1 = new Intent(LocationActivityOld.this, InfoActivity.class);
                intent1.putExtra("longitude", df.format(poiInfo.location.longitude));
                intent1.putExtra("latitude", df.format(poiInfo.location.latitude));
                intent1.putExtra("address", poiInfo.address);
                intent1.putExtra("detailAdd", poiInfo.name);
                intent1.putExtra("province", province);
                intent1.putExtra("city", city);
                intent1.putExtra("country", country);
                setResult(1, intent1);
                finish();

            }
        });

        lv_suggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a suggestion moves the map to it, reverse-geocodes it to refresh the
                // nearby list and reloads markers around it, then returns to the map view.
                poiInfo = (PoiInfo) suggestAdapter.getItem(position);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(poiInfo.location));
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(poiInfo.location));
                getlist(String.valueOf(poiInfo.location.latitude), String.valueOf(poiInfo.location.longitude));
                if (lv_suggest.getVisibility() == View.VISIBLE) {
                    lv_suggest.setVisibility(View.GONE);
                    rela.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    @Override
    protected void onPause() {
        // MapView needs the activity lifecycle forwarded to it, and here it is paused before the
        // activity.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes the map view before the activity resume, mirroring onPause.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Location updates stop first, then the location layer and the map view are torn down, and
        // the geocoder and the place search are released.
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // The listener keeps its own MapView reference, so clearing this field does not affect the
        // check in onReceiveLocation.
        mMapView = null;
        mSearch.destroy();
        mPoiSearch.destroy();
        mLocClient.unRegisterLocationListener(myListener);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    /**
     * Handles the answer to every reverseGeoCode call in this class, both the first fix and later
     * drags or suggestion picks.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result or a result with no address detail leaves the list and the stored city
        // unchanged.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.getAddressDetail() == null) {
            return;
        }
        // The city set here is what afterTextChanged needs before it can run a place search.
        city = reverseGeoCodeResult.getAddressDetail().city;
        province = reverseGeoCodeResult.getAddressDetail().province;
        // The district name is kept in the field called country, and that field is sent as the
        // "country" extra.
        country = reverseGeoCodeResult.getAddressDetail().district;
        // Shows the places near the reverse-geocoded point in the main list, which then becomes
        // the source for item clicks.
        locationAdapter.setInfo(reverseGeoCodeResult.getPoiList(), true, null);
        locationAdapter.notifyDataSetChanged();
        listView.setAdapter(locationAdapter);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * Runs when a pan or zoom ends; the center is read from the map itself, not from the status
     * argument.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        Log.i("********","运行了");
        // Before the first fix there is no center worth searching, so drags are ignored.
        if (!isFirstLoc) {
            LatLng locations = mBaiduMap.getMapStatus().target;
            Log.i("***1", String.valueOf(locations.longitude));
            Log.i("***2", String.valueOf(locations.latitude));
            getlist(String.valueOf(locations.latitude), String.valueOf(locations.longitude));
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(locations));
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        private MapView mMapView;
        private BaiduMap mBaiduMap;

        public MyLocationListenner(MapView mapView) {
            mMapView = mapView;
            mBaiduMap = mapView.getMap();
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A missing fix or a map view cleared on this listener skips the update.
            if (location == null || mMapView == null) {
                return;
            }
            // The heading is fixed at 100 degrees rather than taken from the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 设置定位数据的精度信息，单位：米
                    .direction(100)
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            //第一次定位
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = null;
                // Picks the first map center. With a stored user latitude of 0 the device fix is
                // used. Otherwise style "0" uses the stored position when the extras are "0","0"
                // and the parsed extras in all other cases. Any other style uses the stored
                // position for "-1" or "0" pairs, the device fix for "-2", and parsed extras
                // otherwise; e.g. style "1" with lat "30.5", lng "114.3" centers at (30.5, 114.3).
                if (getApp().getUser_2().getData().getLat() != 0) {
                    switch (style) {
                        case "0":

                            if (lat.equals("0") && lng.equals("0")) {
                                ll = new LatLng(getApp().getUser_2().getData().getLat(), getApp().getUser_2().getData().getLng());
                            } else {
                                // Double.valueOf throws NumberFormatException for extras that are
                                // not numeric.
                                ll = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
                            }
                            break;
                        default:
                            if (lat.equals("-1") && lng.equals("-1")) {
                                ll = new LatLng(getApp().getUser_2().getData().getLat(), getApp().getUser_2().getData().getLng());
                            } else if (lat.equals("0") && lng.equals("0")) {
                                ll = new LatLng(getApp().getUser_2().getData().getLat(), getApp().getUser_2().getData().getLng());
                            } else if (lat.equals("-2") && lng.equals("-2")) {
                                ll = new LatLng(location.getLatitude(), location.getLongitude());

                            } else {
                                ll = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
                            }
                            break;
                    }
                } else {
                    ll = new LatLng(location.getLatitude(), location.getLongitude());
                }

                // Chooses where to load markers with a separate set of rules: style "0" uses the
                // stored position for "-1" and "0" pairs, any other style uses it for "-1" and the
                // device fix for "-2", and every other pair is sent as given.
                if (getApp().getUser_2().getData().getLat() == 0) {
                    getlist(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                } else {
                    switch (style) {
                        case "0":
                            if (lat.equals("-1") && lng.equals("-1")) {
                                getlist(String.valueOf(getApp().getUser_2().getData().getLat()), String.valueOf(getApp().getUser_2().getData().getLng()));
                            } else if (lat.equals("0") && lng.equals("0")) {
                                getlist(String.valueOf(getApp().getUser_2().getData().getLat()), String.valueOf(getApp().getUser_2().getData().getLng()));
                            } else {
                                getlist(String.valueOf(lat), String.valueOf(lng));
                            }
                            break;
                        default:
                            if (lat.equals("-1") && lng.equals("-1")) {
                                getlist(String.valueOf(getApp().getUser_2().getData().getLat()), String.valueOf(getApp().getUser_2().getData().getLng()));
                            } else if (lat.equals("-2") && lng.equals("-2")) {
                                getlist(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                            } else {
                                getlist(String.valueOf(lat), String.valueOf(lng));
                            }
                            break;
                    }
                }

                System.out.print("dsadasdgiwof" + String.valueOf(lat) + "-------" + String.valueOf(lng));
                // Zoom 18 shows the street-level area around the chosen center.
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                // Keeps the device's own fix for onClick and for city searches, whichever center
                // was chosen.
                city = location.getCity();
                province = location.getProvince();
                country = location.getDistrict();
                address = location.getAddrStr();
                longitude = location.getLongitude();
                latitude = location.getLatitude();

                // Reverse-geocodes the chosen center rather than the device position, so the
                // nearby list matches what the map shows.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }


    }

    /**
     * 点击marker
     */
    BaiduMap.OnMarkerClickListener markListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            Log.d("onMarkerClick", "onMarkerClick: " + marker.getPosition().toString());
            Toast.makeText(context, marker.getTitle(), Toast.LENGTH_SHORT).show();

            // Returning false leaves the tap unconsumed, so the map's own marker handling still
            // runs.
            return false;
        }
    };

    /**
     * Any edit to the search box switches the screen from map and nearby list to the suggestion
     * list.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lv_suggest.setVisibility(View.VISIBLE);
        rela.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Each text change starts a new city search with the full text, first page only; results
     * arrive in onGetPoiResult.
     */
    @Override
    public void afterTextChanged(Editable s) {
        //查询
        if (city != null)
            mPoiSearch.searchInCity(new PoiCitySearchOption()
                    .city(city)//必填
                    .keyword(s.toString())//必填
                    .pageNum(0));
        else {
            Toast.makeText(context, "定位失败,请稍后再试!", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * A response with no place list shows a toast and keeps the previous suggestions.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        Log.v("***", "运行了");
        if (poiResult.getAllPoi() == null) {
            Toast.makeText(getApplicationContext(), "定位失败,暂无数据信息", Toast.LENGTH_LONG).show();
        } else {
            // The boolean passed here is false, while the nearby list gets true.
            suggestAdapter.setInfo(poiResult.getAllPoi(), false, null);

            suggestAdapter.notifyDataSetChanged();
            lv_suggest.setAdapter(suggestAdapter);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Only the back key's down event is handled here; every other key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (lv_suggest.getVisibility() == View.VISIBLE) {
                lv_suggest.setVisibility(View.GONE);
                rela.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
            } else {
                Intent intent = new Intent(LocationActivityOld.this, InfoActivity.class);
                intent.putExtra("longitude", "0");
                intent.putExtra("latitude", "0");
                intent.putExtra("address", "0");
                intent.putExtra("detailAdd", "0");
                setResult(1, intent);
                finish();
            }
            // Returning true consumes the back press, so the activity only closes through the else
            // branch.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registered only on the back image view in init.
     */
    @Override
    public void onClick(View v) {

        // address is filled from the first fix, so until then a tap only shows a waiting toast.
        if (address == null || address.equals("")) {
            Toast.makeText(context, "正在定位请稍后!", Toast.LENGTH_SHORT).show();
        } else {

            Intent intent = getIntent();
            intent.putExtra("longitude", df.format(longitude));
            intent.putExtra("latitude", df.format(latitude));
            intent.putExtra("address", address);
            // The second setResult below replaces this one, so the caller receives code 1 with "0"
            // in every extra.
            setResult(-1, intent);

            Intent intent1 = new Intent(LocationActivityOld.this, InfoActivity.class);
            intent1.putExtra("longitude", "0");
            intent1.putExtra("latitude", "0");
            intent1.putExtra("address", "0");
            intent1.putExtra("detailAdd", "0");
            setResult(1, intent1);

            finish();
        }
    }

    /**
     * getlist参数
     * lng:113.292049   float   是   经度（百度）
     * lat:44.989785    float   是   纬度（百度）
     */

    private void getlist(String latitude, String longitude) {
        // Posts the point and the user's ak and sn values to the address-match endpoint, and turns
        // the returned entries into map markers. It is called from the first fix, map drags and
        // suggestion picks, so responses may arrive in any order.
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Address.address_match_service));
        params.addBodyParameter("ak", getApp().getUser_2().getData().getAk());
        params.addBodyParameter("sn", getApp().getUser_2().getData().getSn());
        params.addBodyParameter("lng", longitude);
        params.addBodyParameter("lat", latitude);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String arg0) {
                try {
                    // The dialog is dismissed before parsing, so it closes even when the response
                    // is not valid JSON.
                    getDialog().dismiss();
                    JSONObject jsonObject = new JSONObject(arg0);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Markers are drawn only when status is "200" and message is "OK"; otherwise
                    // the message text is shown.
                    if (status.equals("200") && message.equals("OK")) {
                        // Clearing the map first stops markers from earlier calls from piling up.
                        mBaiduMap.clear();
                        System.out.print("result" + arg0);
                        mList = gson.fromJson(arg0, MyLocationSz.class);

                        List<OverlayOptions> overlayList = null;
                        overlayList = new ArrayList();
                        for (int i = 0; i < mList.getData().size(); i++) {
                            MarkerOptions ooView;
                            //有经纬度的显示地图上
                            ooView = new MarkerOptions();

                            // Builds one marker per entry from its lat and lng, using the water
                            // icon with a grow animation.
                            LatLng cenpt = new LatLng(mList.getData().get(i).getLat(), mList.getData().get(i).getLng());

                            ooView.icon(BitmapDescriptorFactory.fromResource(R.mipmap.water)).title(mList.getData().get(i).getFName()).position(cenpt)
                                    .animateType(MarkerOptions.MarkerAnimateType.grow);

                            overlayList.add(ooView);
                        }
                        // All markers are added in one call after the loop.
                        mBaiduMap.addOverlays(overlayList);
                    } else {
                        // A duration of 0 is the value of Toast.LENGTH_SHORT.
                        Toast.makeText(context, message, 0).show();
                    }
                } catch (Exception e) {
                    // Any parse or field error is only printed, and the map keeps whatever it
                    // held.
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // An HTTP 415 response leads to reLogin; other HTTP errors do nothing here.
                if (arg0 instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) arg0;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 415) {
                        reLogin();
                    }
                } else { // 其他错误
                    // Non-HTTP failures close the dialog.
                    getDialog().dismiss();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {

            }

        });
    }
}
