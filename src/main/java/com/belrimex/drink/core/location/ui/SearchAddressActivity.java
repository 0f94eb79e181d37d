/*
 * Lets the user pick an address on a Baidu map and returns it to the caller. A start point comes
 * from the launching intent or from the device's first location fix. That point is
 * reverse-geocoded to list nearby POIs, and typing in et_search runs a keyword nearby search
 * instead. Tapping a list row writes the POI's coordinates, name and address, plus the last known
 * province and city, into the intent and finishes with RESULT_OK. A hidden city-list fragment,
 * toggled from tv_location, can move the reference point. The location callbacks, fragment clicks
 * and geocode results all write the shared fields mLatlng, lat, lng, city and province.
 */
package com.belrimex.drink.core.location.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.belrimex.drink.R;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.location.presenter.PositionInfoPresenter;
import com.belrimex.drink.core.location.view.PositionInfoView;
import com.belrimex.drink.core.mine.adapter.LocationAdapter;
import com.belrimex.drink.data.bean.CityByPinyin;
import com.belrimex.drink.data.bean.PositionInfo;
import com.belrimex.drink.util.ListUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class SearchAddressActivity extends BaseActivity implements OnGetGeoCoderResultListener, OnGetPoiSearchResultListener,View.OnClickListener,PositionInfoView {

    private MapView mapView;
    private ImageView titlebar_back;
    private TextView titlebar_name;
    private BaiduMap mBaiduMap;
    private EditText et_search;
    private ListView lv_search;


    private TextView tv_location;
    private LocationAdapter searchListAdapter;
    /**
     * Makes only the first location fix centre the map and trigger a reverse geocode; later fixes
     * only move the location dot.
     */
    boolean isFirstLoc = true; // 是否首次定位
    /**
     * mLatlng is the reference point for keyword searches and POI distances. It is set in
     * initData, by the city-list clicks and by locationSuc, but not by the map location listener.
     */
    MyLocationListenner myListener;private LatLng mLatlng ;
    private PoiSearch mPoiSearch;
    private GeoCoder mSearch;
    private DecimalFormat df;

    private double mLatitude;
    private double mLongitude;
    private String province;
    private String city;
    private TextView tv_cancel;
    private PositionListFragmentNew positionListFragment;
    private PositionInfoPresenter positionInfoPresenter;
    private boolean mFromTop=false;
    /**
     * lat and lng stay strings because the first-fix logic compares them with the marker values
     * "-1" and "-2" before parsing them.
     */
    public String lat;
    public String lng;
    public String style;

    /**
     * Starts this screen for a result with request code 1001. lat and lng must be numeric strings,
     * because initData parses them with Double.valueOf, which throws on null or non-numeric text.
     */
    public static void startActivity(Activity ctx, String style, String lat, String lng, String city) {
        Intent intent = new Intent(ctx, SearchAddressActivity.class);
        intent.putExtra("style", style);
        intent.putExtra("latitude", lat);
        intent.putExtra("longitude", lng);
        intent.putExtra("city", city);
        ctx.startActivityForResult(intent, 1001);
    }

    /**
     * Same as the other overload, but fromTop set to true makes initData show the city list as
     * soon as the screen opens.
     */
    public static void startActivity(Activity ctx, String style, String lat, String lng, String city,boolean fromTop) {
        Intent intent = new Intent(ctx, SearchAddressActivity.class);
        intent.putExtra("style", style);
        intent.putExtra("latitude", lat);
        intent.putExtra("longitude", lng);
        intent.putExtra("city", city);
        intent.putExtra("fromTop",fromTop);

        ctx.startActivityForResult(intent, 1001);
    }

    @Override
    public int setView() {
        return R.layout.activity_search_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: the fragment must exist before initData can show it, and initMap
        // needs the views found by initView. initData comes last because it creates the list
        // adapter.
        initFragment(savedInstanceState);
        initView();
        initMap();
        initData();
    }


    /**
     * On a fresh start this creates the city list for the user's city and adds it under its
     * class-name tag. On recreation it finds the restored fragment by that same tag. In both cases
     * the fragment is hidden, and the click listener is attached again each time.
     */
    private void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            positionListFragment = PositionListFragmentNew.newInstance(getApp().getUser_2().getData().getCity());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_activity, positionListFragment, PositionListFragmentNew.class.getSimpleName()).commit();
        } else {
            positionListFragment = (PositionListFragmentNew) getSupportFragmentManager().findFragmentByTag(PositionListFragmentNew.class.getSimpleName());

        }
        getSupportFragmentManager().beginTransaction().hide(positionListFragment).commit();
        positionListFragment.setPartClickListener(new PositionListFragmentNew.onPartClickListener() {

            @Override
            public void itemClick(int position, CityByPinyin.AllcityBean allcityBean) {

                switchFragment();
                if (!TextUtils.isEmpty(allcityBean.getCenterx()) && ! TextUtils.isEmpty(allcityBean.getCentery())) {
                    lat = allcityBean.getCentery();
                    lng = allcityBean.getCenterx();
                    mLatlng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(mLatlng));
                }
                et_search.setText("");

            }

            @Override
            public void onClick(TextView textView) {
                switchFragment();
                city = textView.getText().toString().trim();
                tv_location.setText(city);
                lat=String.valueOf(MyApp.getInstance().getUser_2().getData().getLat());
                lng=String.valueOf(MyApp.getInstance().getUser_2().getData().getLng());
                mLatlng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(mLatlng));
                et_search.setText("");
            }

            @Override
            public void reLocationClick() {
                // Asks the presenter for a fresh fix; a success arrives in locationSuc.
                positionInfoPresenter.getLocation();
            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission answer so the presenter can continue its pending location
        // request.
        positionInfoPresenter.permission(requestCode, permissions, grantResults);
    }

    @Override
    public void locationSuccess(PositionInfo data) {

    }

    @Override
    public void locationSuc(BDLocation location) {
        city = location.getAddress().city;
        lat = String.valueOf(location.getLatitude());
        lng = String.valueOf(location.getLongitude());
        mLatlng = new LatLng(location.getLatitude(), location.getLongitude());
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(mLatlng));
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void locationFail(BaseError error) {

    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                switchFragment();
                tv_location.setText(city);
                et_search.setText("");
            }
        }
    };


    LocationClient mLocClient;

    private void initView() {
        positionInfoPresenter = new PositionInfoPresenter(this,getContext());
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        tv_location = (TextView) findViewById(R.id.tv_location);
        et_search = (EditText) findViewById(R.id.et_search);
        lv_search = (ListView) findViewById(R.id.lv_search);
        mapView = (MapView) findViewById(R.id.bmapView);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        titlebar_back.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    private void initMap() {
        // Formats result coordinates with six decimals; for example 116.4 becomes "116.400000".
        df = new DecimalFormat("#.000000");
        mBaiduMap = mapView.getMap();

        // 开启定位图层
        myListener = new MyLocationListenner(mapView);
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 1000 ms scan span gives repeated fixes; isFirstLoc keeps all but the first from
        // re-centring the map.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mBaiduMap.setOnMarkerClickListener(markListener);
        // Hides the keyboard and writes the picked POI into the launching intent. This overwrites
        // the latitude, longitude and city extras the caller passed in. province and city come
        // from the last reverse geocode or fix, not from the POI itself.
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //隐藏输入法
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);

                poiInfo = (PoiInfo) searchListAdapter.getItem(position);
                Intent intent = getIntent();
                intent.putExtra("longitude", df.format(poiInfo.location.longitude));
                intent.putExtra("latitude", df.format(poiInfo.location.latitude));
                intent.putExtra("address", poiInfo.name);
                intent.putExtra("detailAdd", poiInfo.address);
                intent.putExtra("province", province);
                intent.putExtra("city", city);

                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private PoiInfo poiInfo;





    private void initData() {
        Intent intent = getIntent();
        // style, lat and lng are read here before any location fix can reach MyLocationListenner,
        // which depends on them.
        style = intent.getStringExtra("style");
        lat = intent.getStringExtra("latitude");
        lng = intent.getStringExtra("longitude");
        city=intent.getStringExtra("city");
        mFromTop=intent.getBooleanExtra("fromTop",false);
        // Shows the city list immediately and switches tv_location's arrow to the up icon,
        // matching what switchFragment draws for the shown state.
        if (mFromTop){
            getSupportFragmentManager().beginTransaction().show(positionListFragment).commit();
            Drawable drawable=getResources().getDrawable(R.drawable.ic_vec_up_d);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            drawable.setColorFilter(getResources().getColor(R.color.line_black), PorterDuff.Mode.SRC_ATOP);
            tv_location.setCompoundDrawables(null,null,drawable,null);
        }
        if (!TextUtils.isEmpty(city)) {
            tv_location.setText(city);
        }
        // The start point becomes the reference point for searches until a city click or
        // relocation replaces it.
        mLatitude = Double.valueOf(lat);
        mLongitude = Double.valueOf(lng);
        mLatlng = new LatLng(mLatitude, mLongitude);
        // The adapter is only created here, so the geocode and POI callbacks check it for null in
        // case a result arrives earlier.
        searchListAdapter = new LocationAdapter();
        lv_search.setAdapter(searchListAdapter);
        titlebar_name.setText("\u786e\u8ba4\u6536\u8d27\u5730\u5740");
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typing closes the city list and resets the arrow to the down icon.
                if (positionListFragment.isVisible()) {
                    getSupportFragmentManager().beginTransaction().hide(positionListFragment).commit();
                    Drawable drawable=getResources().getDrawable(R.drawable.ic_vec_down_d);
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    drawable.setColorFilter(getResources().getColor(R.color.line_black), PorterDuff.Mode.SRC_ATOP);
                    tv_location.setCompoundDrawables(null,null,drawable,null);
                }
                // Each non-empty edit starts a new nearby search around mLatlng; results arrive
                // asynchronously in onGetPoiResult. Clearing the text starts no search and leaves
                // the current list in place.
                if (!TextUtils.isEmpty(s) && null != mLatlng) {
                    nearbySearch(s.toString().trim(), mLatlng);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        lv_search.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state hides the keyboard.
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Searches within a 1,000,000 m radius with comprehensive ranking and asks for the first page
     * of up to 100 POIs. onGetPoiResult then keeps at most 20 of them and re-sorts them by
     * distance.
     */
    private void nearbySearch(String keyword, LatLng latLng) {

        PoiNearbySearchOption option = new PoiNearbySearchOption();
        option.location(latLng);
        option.keyword(keyword);
        option.radius(1000000);

        //综合排序
        option.sortType(PoiSortType.comprehensive);
        //当前结果第一页
        option.pageNum(0);
        //每页最多返回数量
        option.pageCapacity(100);
        mPoiSearch.searchNearby(option);
    }

    @Override
    public void onClick(View v) {
        // Back and cancel finish with result code 1001 and no extras, so the caller can tell them
        // apart from a RESULT_OK pick. The location label hides the keyboard and toggles the city
        // list.
        switch (v.getId())
        {
            case R.id.titlebar_back:
            case R.id.tv_cancel:
                setResult(1001);
                finish();
                break;
            case R.id.tv_location:
                //隐藏输入法
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);

                switchFragment();
                break;
        }
    }

    /**
     * Toggles the city list and sets the arrow to up when shown and down when hidden. Bounds must
     * be set because setCompoundDrawables draws a drawable only within its bounds.
     */
    private void switchFragment() {
        if (positionListFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().show(positionListFragment).commit();
            Drawable drawable=getResources().getDrawable(R.drawable.ic_vec_up_d);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            drawable.setColorFilter(getResources().getColor(R.color.line_black), PorterDuff.Mode.SRC_ATOP);
            tv_location.setCompoundDrawables(null,null,drawable,null);


        } else {
            getSupportFragmentManager().beginTransaction().hide(positionListFragment).commit();

            Drawable drawable=getResources().getDrawable(R.drawable.ic_vec_down_d);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            drawable.setColorFilter(getResources().getColor(R.color.line_black), PorterDuff.Mode.SRC_ATOP);
            tv_location.setCompoundDrawables(null,null,drawable,null);
        }
    }

    /**
     * Inner class that reads and writes the activity's fields (isFirstLoc, lat, lng, style, city,
     * province) directly.
     */
    public class MyLocationListenner implements BDLocationListener {
        private MapView mMapView;
        private BaiduMap mBaiduMap;

        public MyLocationListenner(MapView mapView) {
            mMapView = mapView;
            mBaiduMap = mMapView.getMap();
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 位置或地图为空时不处理
            if (location == null || mMapView == null) {
                return;
            }
            // Accuracy comes from the fix radius, while the heading is fixed at 100 degrees.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 固定方向，顺时针0-360
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = null;
                // If the user has a stored latitude, the start point follows the intent according
                // to style. Otherwise the map centres on the device fix. In the first case style
                // must be non-null, because a switch on a null String throws NullPointerException.
                if(getApp().getUser_2().getData().getLat()!=0){
                    switch (style) {
                        // For style "0", lat and lng both equal to 0 fall back to the user's
                        // stored point; any other values are used as given.
                        case "0":
                            if (Double.valueOf(lat) == 0 && Double.valueOf(lng) == 0) {
                                ll = new LatLng(getApp().getUser_2().getData().getLat(),
                                        getApp().getUser_2().getData().getLng());
                            } else {
                                ll = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
                            }
                            break;

                        // For other styles, "-1"/"-1" or 0/0 mean the user's stored point, and
                        // "-2"/"-2" means the current fix. For example, lat="-2" parses to -2.0,
                        // which fails the zero test, so the third branch uses the device location.
                        // Any other values are used as given.
                        default:
                            if (lat.equals("-1") && lng.equals("-1")) {
                                ll = new LatLng(getApp().getUser_2().getData().getLat(),
                                        getApp().getUser_2().getData().getLng());
                            } else if (Double.valueOf(lat) == 0 && Double.valueOf(lng) == 0) {
                                ll = new LatLng(getApp().getUser_2().getData().getLat(),
                                        getApp().getUser_2().getData().getLng());
                            } else if (lat.equals("-2") && lng.equals("-2")) {
                                ll = new LatLng(location.getLatitude(),
                                        location.getLongitude());
                            } else {
                                ll = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
                            }
                            break;

                    }
            }else{
                ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
            }
                LogUtil.e("guoj"+lat+"-------"+lng);
                MapStatus.Builder builder = new MapStatus.Builder();
                // Zoom level 18 gives a street-level view of the chosen start point.
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
                // city, province and the numeric fields take the device fix even when the map
                // centres elsewhere. The reverse geocode of ll then overwrites city and province
                // with values for the centred point.
                city = location.getCity();
                 province = location.getProvince();
                mLongitude = location.getLongitude();
                mLatitude = location.getLatitude();
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(ll));
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }


    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }

    /**
     *   逆地理编码结果
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Ignores empty results. Otherwise it takes city and province from the address detail and
        // updates the label. The POI list is replaced only when the result has POIs, so an empty
        // list keeps the previous rows.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.getAddressDetail() == null) {
            return;
        }
        city=reverseGeoCodeResult.getAddressDetail().city;
        province=reverseGeoCodeResult.getAddressDetail().province;
        tv_location.setText(city);
        if (!ListUtils.isEmpty(reverseGeoCodeResult.getPoiList())) {
            if (searchListAdapter != null) {
                // The true flag separates geocode rows from keyword-search rows, which pass false;
                // mLatlng is passed as the reference point.
                searchListAdapter.setInfo(reverseGeoCodeResult.getPoiList(), true, mLatlng);
                searchListAdapter.notifyDataSetChanged();
            }
        }

    }


    /**
     *  计算两点之间的距离（米）
     */
    public Integer getDistance(LatLng latLng, LatLng latLng1) {
        double radLon2;
        double radLat2;
        double radLon1 = latLng.longitude * (Math.PI / 180);
        radLon2 = latLng1.longitude * (Math.PI / 180);
        double radLat1 = latLng.latitude * (Math.PI / 180);
        radLat2 = latLng1.latitude * (Math.PI / 180);
        return (int) (Math.acos(Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(radLon2 - radLon1)) * 6371.0 * 1000.0);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    /**
     * Does nothing when getAllPoi() is null, leaving the list as it was.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {

        // Collects POIs that have a location, together with their distances from mLatlng, in
        // matching order.
        if (poiResult.getAllPoi() != null) {
            List<PoiInfo> lostPoiInfo = new ArrayList<>();
            List<Integer> distances = new ArrayList<>();
            for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                if (poiResult.getAllPoi().get(i).location != null) {
                    distances.add(getDistance(mLatlng, poiResult.getAllPoi().get(i).location));

                    lostPoiInfo.add(poiResult.getAllPoi().get(i));
                }
                // The check runs after each POI, so the loop stops once 20 located POIs are
                // gathered; POIs without a location are skipped and not counted.
                if (distances.size()==20)
                    break;
            }

            // Only the distances are sorted; the nested loop then orders the POIs by them. Ties
            // keep all POIs: distances [500, 120, 500] sort to [120, 500, 500], which yields the
            // second, first and third POI.
            Collections.sort(distances);
            List<PoiInfo> poiInfos=new ArrayList<>();
            for (int i = 0; i < distances.size(); i++) {
                for (int j = 0; j < lostPoiInfo.size(); j++) {
                    Integer integer=distances.get(i);
                    // Sorted distances are mapped back to POIs by recomputing each POI's distance
                    // and taking the first POI not yet added whose distance equals the sorted value,
                    // so the final list follows ascending distance from mLatlng.
                    if (integer.equals(getDistance(mLatlng,lostPoiInfo.get(j).location)) && !poiInfos.contains(lostPoiInfo.get(j))) {
                        poiInfos.add(lostPoiInfo.get(j));
                        break;
                    }
                }

            }
            if (searchListAdapter != null) {
                searchListAdapter.setInfo(poiInfos, false, mLatlng);
                searchListAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onPause() {
        // The MapView must receive pause and resume alongside the activity so it can manage its
        // rendering.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        // Stops location updates first, then disables the layer and destroys the map and both
        // search objects before the superclass call.
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        mSearch.destroy();
        mPoiSearch.destroy();
        mLocClient.unRegisterLocationListener(myListener);
        super.onDestroy();

    }
    @Override
    public void onBackPressed() {
        // Uses the same 1001 code as the back and cancel buttons, so the caller sees every exit
        // without a pick the same way.
        setResult(1001);
        super.onBackPressed();
        finish();
    }

    /**
     *Marker点击监听
     */
    BaiduMap.OnMarkerClickListener markListener=new BaiduMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Logs the tapped marker's position and shows its title as a short toast.
            Log.d("onMarkerClick", "onMarkerClick: "+marker.getPosition().toString());
            Toast.makeText(SearchAddressActivity.this, marker.getTitle(), Toast.LENGTH_SHORT).show();

            return false;
        }
    };
}
