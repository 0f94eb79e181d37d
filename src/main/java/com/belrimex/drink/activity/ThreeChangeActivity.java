/*
 * Loads a three-level region hierarchy from the asset city.json, decoded as GB2312, into a
 * province array and two name-keyed maps, then lets the user drill down through three list views
 * and returns the picked path as an "address" extra with result code SELECT_CITY. onCreate must
 * run initJsonData, then initDatas, then init, because init builds a ProvinceAdapter that reads
 * mProvinceDatas at construction. The TextViews city and country hold the chosen province and city
 * names, and later clicks use them as map keys. init is re-run after each pick and shows whichever
 * list matches the non-empty texts. Leaving through the title-bar back button or a key press sets
 * "0" as the address.
 */
package com.belrimex.drink.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.activity.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreeChangeActivity extends BaseActivity  implements View.OnClickListener{
    private   LinearLayout linearCountry;
    private   LinearLayout linearCity;
    private TextView country;
    private  TextView city;
    private String[] coun;
    /**
     * Assigned nowhere in the shown code, so it stays an empty string.
     */
    private  String mCurrentAreaName ="";
    /**
     * Area name picked in the third list; while it is null, showChoose builds a two-part address
     * instead of three.
     */
    private  String  count = null;
	private   ListView city_list ;
	private  ListView conprovent_list ;
	private  ListView country_list ;
	
	private String[] mProvinceDatas;
	/**
	 * Keyed by province name; a province whose JSON lacks a "c" array gets no entry here, though
	 * it still appears in mProvinceDatas.
	 */
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	
	private JSONObject mJsonObj;
	
	private String mCurrentProviceName;
	private String[] mCityDatas;
	private ArrayAdapter<String> mCityAdapter;
	private ArrayAdapter<String> mAreaAdapter;
	/**
	 * Keyed by city name alone across all provinces, so a later city with the same name replaces
	 * an earlier city's area array.
	 */
	private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();
	/**
	 * Set by the city-list click just before init builds a CountryAdapter over it.
	 */
	private String[] mCountryDatas;
	
	/**
	 * Passed to setResult on every exit path, with "0" meaning no selection and otherwise the
	 * space-joined names.
	 */
	public static final int SELECT_CITY = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initDatas dereferences mJsonObj, so parsing must come first; if the asset fails to load
		// or parse, mJsonObj stays null and initDatas throws.
		initJsonData();
		initDatas();
		init();
	}

	/**
	 * Called from onCreate and again after each province or city pick, so adapters and listeners
	 * are rebuilt every time; which list shows depends only on the current texts of city and
	 * country.
	 */
	private void init() {
		ImageView city_1 = (ImageView) findViewById(R.id.delete_city);
		ImageView coun_1 = (ImageView) findViewById(R.id.delete_country);
		ImageView back = (ImageView) findViewById(R.id.titlebar_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("address", "0");
				ThreeChangeActivity.this.setResult(SELECT_CITY, intent);
				finish();
			}
		});
		linearCountry = (LinearLayout)findViewById(R.id.linearCountry);
		linearCity = (LinearLayout)findViewById(R.id.linearCity);
		TextView title = (TextView) findViewById(R.id.titlebar_name);
		title.setText("选择地区");
		country = (TextView) findViewById(R.id.country);
		city  = (TextView) findViewById(R.id.city);
		TextView jump = (TextView) findViewById(R.id.titlebar_right);
		city_list = (ListView)findViewById(R.id.city_list);
		conprovent_list = (ListView)findViewById(R.id.conprovent_list);
		country_list = (ListView)findViewById(R.id.country_list);
		mCityAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		mAreaAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		ProvinceAdapter pro = new ProvinceAdapter(this);
		conprovent_list.setAdapter(pro) ;
		
		city_1.setOnClickListener(this);
		coun_1.setOnClickListener(this);
		jump.setOnClickListener(this);
		ontouch();
		String value1 = city.getText().toString();
		String value2 = country.getText().toString();
		Log.v("c============", value1);
		Log.v("a============", value2);
		// Province chosen (for example city shows "A") but no city yet: only the city list shows,
		// built over mCityDatas.
		if(!value1.equals(""))
		{
			CityAdapter city_test = new CityAdapter(this);
			city_list.setAdapter(city_test);
			country_list.setVisibility(View.GONE);
			conprovent_list.setVisibility(View.GONE);
			city_list.setVisibility(View.VISIBLE);
			linearCity.setVisibility(View.VISIBLE);
			// Both levels chosen: the area list replaces the city list; this nested check can only
			// pass when value1 is also non-empty.
			if(!value2.equals(""))
			{
				CountryAdapter country_test = new CountryAdapter(this);
				country_list.setAdapter(country_test);
				country_list.setVisibility(View.VISIBLE);
				conprovent_list.setVisibility(View.GONE);
				city_list.setVisibility(View.GONE);
				linearCountry.setVisibility(View.VISIBLE);
			
			}
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent = new Intent();
		intent.putExtra("address", "0");
		ThreeChangeActivity.this.setResult(SELECT_CITY, intent);
		return super.onKeyDown(keyCode, event);
	}


	private void ontouch(){
		conprovent_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int index,
					long arg3) {
				// The row index maps straight into mProvinceDatas because ProvinceAdapter lists
				// that array in order.
				city.setText(mProvinceDatas[index]);
				mCurrentProviceName = mProvinceDatas[index];
				mCityDatas = mCitisDatasMap.get(mCurrentProviceName);
				// A province with no city list in the data ends the selection here.
				if(mCityDatas==null){
					showChoose();
					return;
				}
				// Fills mCityAdapter and mAreaAdapter; the lists shown next get their rows from
				// the CityAdapter that init builds over mCityDatas.
				updateCitiesAndAreas(mCurrentProviceName,null,null);
				init();
			}
		});
		city_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int index,
					long arg3) {
				
				// The province name comes back from the city TextView as the map key; names is the
				// same array as mCityDatas, so names[index] matches the tapped row.
				String cityName = city.getText().toString();
				String[] names =mCitisDatasMap.get(cityName);
				country.setText(names[index]);
				String areaName = country.getText().toString();
				
				mCountryDatas = mAreaDatasMap.get(areaName);
				// A city with no area array ends the flow with a two-part address such as "A B".
				if(mAreaDatasMap.get(areaName)==null){
					showChoose();
				}else{
					updateAreas(names[index],null);
					init();
				}
				
			}
		});
		country_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int index,
					long arg3) {
				String cityName = country.getText().toString();
				String[] area =mAreaDatasMap.get(cityName);
				 // The area list was built from the same array, so index selects the tapped area
				 // name.
				 count = area[index];
				showChoose();
				
			}
		});
		
	}
	/**
	 * Joins the visible texts with spaces: province "A" and city "B" give "A B"; after area "C" is
	 * picked, "A B C". Finishing here returns the value to the caller.
	 */
	public void showChoose(){
		Intent intent = new Intent();
		if(count == null){
			intent.putExtra("address",city.getText().toString()+" "+country.getText().toString());
		}else{
			intent.putExtra("address",city.getText().toString()+" "+country.getText().toString()+" "+count);
		}

		this.setResult(SELECT_CITY, intent);
		finish();
	}
	@Override
	public void onClick(View arg0) {
		// delete_city clears the city text and goes back to the province list; delete_country goes
		// back to the city list but keeps the country text. The titlebar_right view is registered
		// too but falls to default.
		switch(arg0.getId()){
		case R.id.delete_city:
			country.setText("");
			linearCity.setVisibility(View.GONE);
			linearCountry.setVisibility(View.GONE);
			country_list.setVisibility(View.GONE);
			conprovent_list.setVisibility(View.VISIBLE);
			city_list.setVisibility(View.GONE);
			break;
		case R.id.delete_country:
			linearCountry.setVisibility(View.GONE);
			country_list.setVisibility(View.GONE);
			conprovent_list.setVisibility(View.GONE);
			city_list.setVisibility(View.VISIBLE);
			break;
			default:
				break;
		}
	}
	
	private void updateCitiesAndAreas(Object pro,Object city,Object area) {
		// Assumes pro has an entry with at least one city, since cities[0] is read when city is
		// null.
		String[] cities = mCitisDatasMap.get(pro);
		mCityAdapter.clear();
		for (int i = 0; i < cities.length; i++) {
			if(city!=null)
				city.toString().equals(cities[i]);
			mCityAdapter.add(cities[i]);
		}
		mCityAdapter.notifyDataSetChanged();
		
		if(city==null)
			updateAreas(cities[0],null);
		else{
				updateAreas(city,area);
		}
	}

	private void updateAreas(Object city,Object area) {
		// A city with no entry in mAreaDatasMap leaves mAreaAdapter cleared and empty.
		String[] areas = mAreaDatasMap.get(city);
		mAreaAdapter.clear();
		if(areas!=null){
			for (int i = 0; i < areas.length; i++) {
				if(area!=null)
					area.toString().equals(areas[i]);
				mAreaAdapter.add(areas[i]);
			}
				mAreaAdapter.notifyDataSetChanged();
		}
		
	}

	private void initJsonData() {
		try {
			StringBuffer sb = new StringBuffer();
			InputStream is = getAssets().open("city.json");
			int len = -1;
			// The buffer is sized from available(); the loop keeps reading and decoding each chunk
			// as GB2312 until read returns -1.
			byte[] buf = new byte[is.available()];
			while ((len = is.read(buf)) != -1) {
				sb.append(new String(buf, 0, len, "gb2312"));
			}
			is.close();
			// On any IOException or JSONException, mJsonObj stays null.
			mJsonObj = new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects citylist[] objects with "p", an optional "c" array of objects with "n", and per city
	 * an optional "a" array of objects with "s"; a missing optional array skips only that branch.
	 */
	private void initDatas() {
		try {
			JSONArray jsonArray = mJsonObj.getJSONArray("citylist");
			mProvinceDatas = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) 
			{
				JSONObject jsonP = jsonArray.getJSONObject(i);
				String province = jsonP.getString("p");
				
				mProvinceDatas[i] = province;
				
				JSONArray jsonCs = null;
				try {
					jsonCs = jsonP.getJSONArray("c");
				} catch (Exception e1) {
					// Leaves the province in mProvinceDatas without a city array, which the
					// province click treats as the end of selection.
					continue;
				}
				String[] mCitiesDatas = new String[jsonCs.length()];
				for (int j = 0; j < jsonCs.length(); j++) {
					JSONObject jsonCity = jsonCs.getJSONObject(j);
					String city = jsonCity.getString("n");
					mCitiesDatas[j] = city;
					JSONArray jsonAreas = null;
					try {
						jsonAreas = jsonCity.getJSONArray("a");
					} catch (Exception e) {
						// The city name is already stored in mCitiesDatas, but it gets no area
						// entry.
						continue;
					}
					
					String[] mAreasDatas = new String[jsonAreas.length()];
					for (int k = 0; k < jsonAreas.length(); k++) {
						JSONObject jsonArea = jsonAreas.getJSONObject(k);
						String area = jsonArea.getString("s");
						mAreasDatas[k] = area;
					}
					mAreaDatasMap.put(city, mAreasDatas);
				}

			
				mCitisDatasMap.put(province, mCitiesDatas);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Drops the parsed tree once its data is copied into the arrays and maps.
		mJsonObj = null;
	}

	@Override
	public int setView() {
		return R.layout.activity_three_change;
	}
	/**
	 * Rows show mProvinceDatas; count is fixed when the adapter is built. Math.ceil of an int
	 * length returns the same value.
	 */
	public  class  ProvinceAdapter extends BaseAdapter{
		private Context mContext ; 
		private int count ;
		private LayoutInflater inflater;
		public   ProvinceAdapter(Context context)
		{
			 
			 this.mContext=context;
			 inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			 count =(int) Math.ceil(mProvinceDatas.length);
			 
			
		}
		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int arg0) {
			return mProvinceDatas[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewGroup group = null;
			if (convertView == null) {
				// Inflates only when the list offers no recycled row; a reused row just gets new
				// text.
				group = (ViewGroup) inflater.inflate(R.layout.list_item_local_change,null);
			} else {
				group = (ViewGroup) convertView;
			}
			setViewContent(group, position);
			
			return group;
		}
		private void setViewContent(ViewGroup group, int position) {
			TextView urls = (TextView) group.findViewById(R.id.conpriven);
			urls.setText(mProvinceDatas[position]);
			
		}
	}
	/**
	 * The row count is taken from mCityDatas at construction, but getItem and getView read the
	 * field live, so a later reassignment changes the text shown without changing the count.
	 */
	public  class  CityAdapter extends BaseAdapter{
		private Context mContext ; 
		private int count ;
		private LayoutInflater inflater;
		public   CityAdapter(Context context)
		{
			 
			 this.mContext=context;
			 inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			 count =(int) Math.ceil(mCityDatas.length);
			 
			
		}
		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int arg0) {
			return mCityDatas[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewGroup group = null;
			if (convertView == null) {
				group = (ViewGroup) inflater.inflate(R.layout.list_item_local_change,null);
			} else {
				group = (ViewGroup) convertView;
			}
			setViewContent(group, position);
			
			return group;
		}
		private void setViewContent(ViewGroup group, int position) {
			TextView urls = (TextView) group.findViewById(R.id.conpriven);
			urls.setText(mCityDatas[position]);
			
		}
	}
	/**
	 * Built over mCountryDatas, the area array of the chosen city, which the city click sets just
	 * before init runs.
	 */
	public  class  CountryAdapter extends BaseAdapter{
		private Context mContext ; 
		private int count ;
		private LayoutInflater inflater;
		public   CountryAdapter(Context context)
		{
			 
			 this.mContext=context;
			 inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			 count =(int) Math.ceil(mCountryDatas.length);
			 
			
		}
		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int arg0) {
			return mCountryDatas[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewGroup group = null;
			if (convertView == null) {
				group = (ViewGroup) inflater.inflate(R.layout.list_item_local_change,null);
			} else {
				group = (ViewGroup) convertView;
			}
			setViewContent(group, position);
			
			return group;
		}
		private void setViewContent(ViewGroup group, int position) {
			TextView urls = (TextView) group.findViewById(R.id.conpriven);
			urls.setText(mCountryDatas[position]);
			
		}
	}

}
