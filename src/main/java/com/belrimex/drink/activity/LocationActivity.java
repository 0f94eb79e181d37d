/*
 * Lets the user pick a delivery address on a Baidu map and hands it back to the calling screen as
 * result extras. A repeating location client delivers fixes to the inner listener. The first fix
 * centres the map on a point chosen from the launch extras, the stored user coordinates or the fix
 * itself, then reverse-geocodes that point. After that, each finished map drag, picked suggestion
 * or returned search result rewrites the shared fields address, addressDetail, city, province,
 * country, latitude and longitude, which the confirm button sends back. Keyword changes run a
 * nearby POI search around the launch point and fill a suggestion list that temporarily replaces
 * the map container.
 */
package com.belrimex.drink.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.location.ui.SearchAddressActivity;
import com.belrimex.drink.core.login.ui.InfoActivity;
import com.belrimex.drink.core.mine.adapter.LocationAdapter;
import com.belrimex.drink.data.bean.MyLocationSz;
import com.belrimex.drink.util.ListUtils;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LocationActivity extends BaseActivity implements OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener, TextWatcher, OnGetPoiSearchResultListener, View.OnClickListener{
	// 定位相关
	LocationClient mLocClient;
	/**
	 * Built in init around the map view and registered with mLocClient; unregistered in onDestroy.
	 */
	MyLocationListenner myListener;

	private LinearLayout ll_address;
	private TextView tv_loc_name;
	private TextView tv_loc_address;
	private ImageView titlebar_back;
	private TextView titlebar_name;
	private TextView tv_confirm;

	private TextView tv_location;
	private TextView tv_find;
	private ListView lv_suggest;
	private LocationAdapter suggestAdapter;

	/**
	 * Coordinates returned on confirm; set by the first fix, then overwritten by the first POI of
	 * each reverse-geocode result and by a returned search result.
	 */
	private double latitude;
	private double longitude;

	/*百度地图*/
	private MapView mapView;
	private PoiSearch mPoiSearch;

	/**
	 * Parsed from the lat and lng extras in onCreate; it is the fixed centre of every keyword
	 * search and the reference point handed to the suggestion adapter.
	 */
	private LatLng mStartLatLng;
	private PoiInfo poiInfo;
	/**
	 * Six fixed decimals, so a longitude of 116.4039 is returned as "116.403900".
	 */
	private DecimalFormat df;
	BaiduMap mBaiduMap;
	/**
	 * Cleared by the first location fix; until then onMapStatusChangeFinish does not
	 * reverse-geocode.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	private GeoCoder mSearch;
	private String searchCity = "";

	/**
	 * Stays empty until a passed-in address or a reverse-geocode POI name fills it, and confirm
	 * refuses to finish while it is empty.
	 */
	private String address = "";
	private String addressDetail;
	private String city;
	private String province;
	private String country;
	private Context context;

	RelativeLayout rela;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Intent intent = getIntent();
		style = intent.getStringExtra("style");
		lat = intent.getStringExtra("lat");
		lng = intent.getStringExtra("lng");
		mAddress = intent.getStringExtra("address");
		mAddressDetail = intent.getStringExtra("address_detail");
		mStartLatLng = new LatLng(Double.valueOf(lat),Double.valueOf(lng));
		init();
	}

	public String style;
	public String lat;
	public String lng;
	/**
	 * Passed-in labels shown until the first reverse-geocode result after launch, which clears
	 * them so later results can replace the labels.
	 */
	private String mAddress = "";
	private String mAddressDetail = "";

	private void  init(){
		df = new DecimalFormat("#.000000");
		titlebar_name =(TextView) findViewById(R.id.titlebar_name);
		titlebar_name.setText("确认收货地址");
		titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
		titlebar_back.setOnClickListener(this);
		tv_loc_name = (TextView) findViewById(R.id.tv_loc_name);
		tv_loc_address = (TextView) findViewById(R.id.tv_loc_address);
		// Only non-empty extras replace the layout's default label text.
		if (!TextUtils.isEmpty(mAddress)){tv_loc_name.setText(mAddress);}
		if (!TextUtils.isEmpty(mAddressDetail)){tv_loc_address.setText(mAddressDetail);}
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_location.setOnClickListener(this);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		ll_address.setOnClickListener(this);
		rela = (RelativeLayout) findViewById(R.id.rela);
		tv_find = (TextView) findViewById(R.id.tv_find);
		tv_find.setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.bmapView);
		lv_suggest = (ListView) findViewById(R.id.lv_suggest);
		mBaiduMap = mapView.getMap();
		myListener = new MyLocationListenner(mapView);
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setOnMapStatusChangeListener(this); //地图状态改变监听（拖动、缩放地图）
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// 打开gps设定坐标系
		option.setCoorType("bd09ll");
		// 设置发起定位请求的间隔 设置为0表示单次定位
		option.setScanSpan(1000);
		// 返回地址信息
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		// With a 1000 ms span the client keeps reporting until onDestroy stops it; every report
		// updates the location dot, but only the first moves the map.
		mLocClient.start();

		suggestAdapter = new LocationAdapter();
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		// Reverse-geocode answers arrive in onGetReverseGeoCodeResult, which writes the address
		// fields.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener( this );

		// markListener is a field with an initializer, so it is already assigned when init runs
		// from onCreate.
		mBaiduMap.setOnMarkerClickListener(markListener);

		lv_suggest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a suggestion recentres the map on it and reverse-geocodes its location,
				// so the address fields come from the geocode answer rather than directly from
				// this PoiInfo.
				poiInfo = (PoiInfo) suggestAdapter.getItem(position);
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(poiInfo.location));
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(poiInfo.location));
				// Closes the suggestion list and brings the map container back.
				if(lv_suggest.getVisibility() == View.VISIBLE){
					lv_suggest.setVisibility(View.GONE);
					rela.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.ll_address:
		case R.id.tv_find:
			// Opens the address search with the current coordinates and city.
			SearchAddressActivity.startActivity(this,style,String.valueOf(latitude),String.valueOf(longitude),city);
			break;
		case R.id.titlebar_back:
			// Back first closes an open suggestion list; only when none is shown does it finish
			// with result code 1 and "0" for each field, which differs from RESULT_OK (-1).
			if(lv_suggest.getVisibility() == View.VISIBLE){
				lv_suggest.setVisibility(View.GONE);
				rela.setVisibility(View.VISIBLE);
			}else{
				Intent intent = new Intent(LocationActivity.this,InfoActivity.class);
				intent.putExtra("longitude","0");
				intent.putExtra("latitude","0");
				intent.putExtra("address","0");
				intent.putExtra("detailAdd","0");
				setResult(1,intent);
				finish();
			}
			break;
		case R.id.tv_confirm:// 获取当前的经纬度，地址，省地址
			// Empty means neither a passed-in address nor any reverse-geocode POI name has arrived
			// yet.
			if (address == null || address.equals("")) {
				Toast.makeText(context, "正在定位请稍后!", Toast.LENGTH_SHORT).show();
			} else {
				// Reuses the launching intent, so its original extras go back too; the "address"
				// key is overwritten by the chosen name.
				Intent intent = getIntent();
				intent.putExtra("longitude",df.format(longitude));
				intent.putExtra("latitude", df.format(latitude));
				intent.putExtra("address", address);
				intent.putExtra("detailAdd", addressDetail);
				intent.putExtra("province", province);
				intent.putExtra("city", city);
				intent.putExtra("country", country);
				setResult(RESULT_OK,intent);
				finish();
			}
			break;
		case R.id.tv_location:
			// Same search screen as the address row, with an extra true argument.
			SearchAddressActivity.startActivity(this,style,String.valueOf(latitude),String.valueOf(longitude),city,true);
			break;
		}
	}

	@Override
	protected void onPause() {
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
		// Stops location updates first, then releases the map view, geocoder and POI search before
		// the listener is unregistered.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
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
	public int setView() {
		return R.layout.activity_location_new;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

	//反编码后的数据
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Failed or empty answers leave every field unchanged.
		if (result == null || result.getAddressDetail() == null) {
			return;
		}
		city = result.getAddressDetail().city;
		province = result.getAddressDetail().province;
		// The "country" field holds the district, matching what the first fix stores.
		country = result.getAddressDetail().district;
		searchCity = city;
		tv_location.setText(city);
		if (!ListUtils.isEmpty(result.getPoiList())) {

			// The coordinates taken are the first POI's, not the queried point, so confirm returns
			// that POI's position.
			poiInfo = result.getPoiList().get(0);
			longitude = poiInfo.location.longitude;
			latitude = poiInfo.location.latitude;
			// 传入的地址只在首次显示时保留
			if (!TextUtils.isEmpty(mAddress) && !TextUtils.isEmpty(mAddressDetail)){
				mAddress = "";
				mAddressDetail = "";
			}else {
				address = poiInfo.name;
				addressDetail = poiInfo.address;
				tv_loc_name.setText(address);
				tv_loc_address.setText(addressDetail);
			}
		}
	}

	//拖动地图，获取经纬度
	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		Log.i("********", "运行了");
		// Before the first fix has chosen a centre, map movements are not geocoded.
		if (!isFirstLoc) {
			// Reads the map's current centre rather than the status passed in.
			LatLng latLng = mBaiduMap.getMapStatus().target;
			Log.i("***1", String.valueOf(latLng.longitude));
			Log.i("***2", String.valueOf(latLng.latitude));
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		}
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		/**
		 * Captured at construction; this mBaiduMap shadows the activity's field of the same name.
		 */
		private MapView mMapView;
		private BaiduMap mBaiduMap;


		public MyLocationListenner(MapView mMapView) {
			this.mMapView = mMapView;
			this.mBaiduMap = mMapView.getMap();
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);

			// Only the first fix chooses the centre; later fixes just move the location dot.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = null;
				// A stored user latitude of 0 skips the extras entirely and centres on the fix;
				// otherwise style must be non-null for the switch.
				if (getApp().getUser_2().getData().getLat() != 0){
					// Style "0": the pair "0","0" means stored user coordinates, anything else is
					// parsed. Other styles: "-1","-1" or "0","0" give stored coordinates,
					// "-2","-2" the current fix, anything else is parsed; e.g. style "1" with
					// "-2","-2" centres on the fix.
					switch (style){
						case "0": {
							ll = lat.equals("0") && lng.equals("0") ? new LatLng(getApp().getUser_2().getData().getLat(),getApp().getUser_2().getData().getLng()):new LatLng(Double.valueOf(lat),Double.valueOf(lng));
							break;
						}
						default:{
							if (lat.equals("-1") && lng.equals("-1")){
								ll = new LatLng(getApp().getUser_2().getData().getLat(),getApp().getUser_2().getData().getLng());
							}else if (lat.equals("0") && lng.equals("0")){
								ll = new LatLng(getApp().getUser_2().getData().getLat(),getApp().getUser_2().getData().getLng());
							}else if (lat.equals("-2") && lng.equals("-2")) {//使用当前定位位置
								ll = new LatLng(location.getLatitude(), location.getLongitude());
							}else {
								ll = new LatLng(Double.valueOf(lat),Double.valueOf(lng));
							}
						}
					}
				}else {
					ll = new LatLng(location.getLatitude(), location.getLongitude());
				}
				LogUtil.e("guoj"+lat+"-------"+lng);
				// 显示当前定位位置，缩放比例
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(18.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newMapStatus(builder.build()));

				// These fields come from the fix even when the map was centred elsewhere; the
				// reverse geocode started below later overwrites the coordinates with its first
				// POI's.
				city = location.getCity();
				province = location.getProvince();
				country = location.getDistrict();
				// Copying the passed-in address lets confirm succeed at once when one was
				// supplied.
				address = mAddress;
				addressDetail = mAddressDetail;
				longitude = location.getLongitude();
				latitude = location.getLatitude();

				// Geocodes the chosen centre ll, not necessarily the fix position.
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(ll));
			}
		}

		@Override
		public void onConnectHotSpotMessage(String s, int i) {
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text is ignored; non-empty text swaps the map container for the suggestion list.
		if(!TextUtils.isEmpty(s)){
			lv_suggest.setVisibility(View.VISIBLE);
			rela.setVisibility(View.GONE);
			// Searches always centre on the launch point, not on the current map centre.
			if (mStartLatLng != null) {
					nearbySearch(s.toString().trim(), mStartLatLng);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	//动态搜索poi数据
	private void nearbySearch(String key,LatLng latLng) {
		// Nearby keyword search within 10000 m of the given point, first page only, at most 20
		// results sorted nearest first; answers arrive in onGetPoiResult.
		PoiNearbySearchOption option = new PoiNearbySearchOption();
		option.location(latLng);
		option.keyword(key);
		option.sortType(PoiSortType.distance_from_near_to_far);
		option.radius(10000);
		option.pageNum(0);
		option.pageCapacity(20);
		mPoiSearch.searchNearby(option);
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		// A null POI list leaves the previous suggestions in place.
		if (poiResult.getAllPoi() != null) {
			suggestAdapter.setInfo(poiResult.getAllPoi(),false, mStartLatLng);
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
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Hardware back behaves exactly like the title-bar back button and consumes the key; other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			if(lv_suggest.getVisibility() == View.VISIBLE){
				lv_suggest.setVisibility(View.GONE);
				rela.setVisibility(View.VISIBLE);
			}else{
				Intent intent = new Intent(LocationActivity.this,InfoActivity.class);
				intent.putExtra("longitude","0");
				intent.putExtra("latitude","0");
				intent.putExtra("address","0");
				intent.putExtra("detailAdd","0");
				setResult(1,intent);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
	//获取附近的点并在地图上标记
	private MyLocationSz mList;
	Gson gson = new Gson();
	/**
	 * Posts the coordinates with the stored user's ak and sn, and on success replaces all map
	 * overlays with one water marker per returned item, titled with its name.
	 */
	private void getlist(String lat, String lng) {
		RequestParams rp = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Address.address_match_service));
		rp.addBodyParameter("ak", getApp().getUser_2().getData().getAk());
		rp.addBodyParameter("sn", getApp().getUser_2().getData().getSn());
		rp.addBodyParameter("lng", lng);
		rp.addBodyParameter("lat", lat);
		x.http().post(rp, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					// The dialog is dismissed before parsing, so it closes even when parsing
					// fails.
					getDialog().dismiss();
					JSONObject jsonObject = new JSONObject(result);
					String  status =jsonObject.getString("status");
					String  message = jsonObject.getString("message");
					// Both status "200" and message "OK" are needed; otherwise the server message
					// is shown as a toast.
					if(status.equals("200") && message.equals("OK")) {
						// clear removes every existing overlay before the new markers are added in
						// one batch.
						mBaiduMap.clear();
						System.out.print("result" + result);
						mList = gson.fromJson(result,MyLocationSz.class);
						List<OverlayOptions> options = new ArrayList<>();
						for (int i = 0; i < mList.getData().size(); i++) {
							MarkerOptions option = new MarkerOptions();
							LatLng latlng = new LatLng(mList.getData().get(i).getLat(),mList.getData().get(i).getLng());
//							覆盖物与百度地图交互设置
							option.icon(BitmapDescriptorFactory.fromResource(R.mipmap.water))
									.title(mList.getData().get(i).getFName()).position(latlng).animateType(MarkerOptions.MarkerAnimateType.grow);
							options.add(option);
						}
						mBaiduMap.addOverlays(options);
					}else {
						Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// An HTTP 415 triggers reLogin, other HTTP errors leave the dialog as it is, and
				// non-HTTP errors dismiss it.
				if (ex instanceof HttpException) {
					if (((HttpException) ex).getCode() == 415) {
						reLogin();
					}
				}else {
					getDialog().dismiss();
				}
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}
			@Override
			public void onFinished() {

			}
		});
	}

	/*百度事件的点击监听*/
	BaiduMap.OnMarkerClickListener markListener = new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			// 获得marker中的数据
			Log.d("onMarkerClick", "onMarkerClick: " + marker.getPosition().toString());
			Toast.makeText(context, marker.getTitle(), Toast.LENGTH_SHORT).show();
			// Returning false leaves the marker click unconsumed, so the map's default handling
			// still runs after the toast.
			return false;
		}
	};
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1001 with RESULT_OK is handled; its latitude and longitude extras must be
		// numeric strings for the parses below.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			String latitude = data.getStringExtra("latitude");
			String longitude = data.getStringExtra("longitude");
			String address = data.getStringExtra("address");
			String detailAddress = data.getStringExtra("detailAdd");
			String province = data.getStringExtra("province");
			String city = data.getStringExtra("city");
			this.latitude = Double.valueOf(latitude);
			this.longitude = Double.valueOf(longitude);
			this.address = address;
			this.addressDetail = detailAddress;
			this.province = province;
			this.city = city;
			// Recentres without reverse-geocoding here, so the labels show the returned address
			// and city as given.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(this.latitude, this.longitude)));
			tv_loc_name.setText(address);
			tv_loc_address.setText(detailAddress);
			tv_location.setText(city);
		}
	}
}
