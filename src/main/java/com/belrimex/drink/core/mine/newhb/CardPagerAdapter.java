/*
 * Supplies the pages of a pager as cards built from JSON objects, one per item, and tracks which
 * cards the user has marked by their tk_id. addImgUrlList appends items and reserves a matching
 * slot in mViews. instantiateItem fills a card from its JSON and records its CardView in that
 * slot, and destroyItem clears the slot again. Clicking a card first notifies the optional
 * listener and then toggles the mark, with the marked ids kept in mHb.
 */
package com.belrimex.drink.core.mine.newhb;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrimex.drink.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

	/**
	 * Applied as the max card elevation when a card is instantiated, so a change only reaches
	 * cards created afterwards.
	 */
	private int MaxElevationFactor =9;
	private List<Object> mData;
	private List<CardView> mViews;
	// tk_id values of the cards the user has selected
	private List<Object> mHb;

	private Context mContext;

	private OnCardItemClickListener cardItemClickListener;


	public CardPagerAdapter(Context mContext) {
		mData = new ArrayList<>();
		mViews = new ArrayList<>();
		mHb =new ArrayList<>();

		this.mContext = mContext;
	}
	public int getMaxElevationFactor() {
		return MaxElevationFactor;
	}

	public void setMaxElevationFactor(int elevationFactor) {
		this.MaxElevationFactor = elevationFactor;
	}
	/**
	 * Appends rather than replaces, padding mViews with one null per new item so both lists stay
	 * index-aligned; adding 3 items to an empty adapter gives getCount 3 and three null slots.
	 */
	public void addImgUrlList(List<Object> data) {
		mData.addAll(data);
		for (int i = 0 ; i < data.size(); i++) {
			mViews.add(null);
		}
	}

	@Override
	public CardView getCardViewAt(int position) {
		// Returns null for a page that is not currently instantiated.
		return mViews.get(position);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their root view, which instantiateItem returns.
		return view==object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final View view = LayoutInflater.from(container.getContext())
				.inflate(R.layout.new_hb_adapter, container, false);
		TextView new_hb_name = (TextView) view.findViewById(R.id.new_hb_name);
		TextView new_hb_times = (TextView) view.findViewById(R.id.new_hb_times);
		TextView new_hb_user = (TextView) view.findViewById(R.id.new_hb_user);
		TextView new_hb_go = (TextView) view.findViewById(R.id.new_hb_go);
		TextView new_hb_num = (TextView) view.findViewById(R.id.new_hb_num);
		TextView new_hb_count = (TextView) view.findViewById(R.id.new_hb_count);
		final ImageView item_iv_back =  (ImageView) view.findViewById(R.id.item_iv_back);
		// Every key is read before any text is set, so one missing key throws and leaves the whole
		// card with layout defaults and no mark.
		try {
			JSONObject jsonObject = (JSONObject) mData.get(position);
			String tkId = jsonObject.getString("tk_id");
			String tksNo = jsonObject.getString("tk_sno");
			String barcode = jsonObject.getString("barcode");
			String shortname = jsonObject.getString("shortname");
			String status = jsonObject.getString("status");
			String sdate = jsonObject.getString("sdate");
			String edate = jsonObject.getString("edate");
			String title = jsonObject.getString("title");
			String name = jsonObject.getString("name");
			String money = jsonObject.getString("money");
			String count = jsonObject.getString("count");
			String expiredTxt = jsonObject.getString("expiredTxt");
			String willexpire = jsonObject.getString("willexpire");
			String special = jsonObject.getString("special");
			String gName = jsonObject.getString("gName");
			String gModel = jsonObject.getString("gModel");
			// Cards are rebuilt each time they are instantiated, so the mark is restored from mHb
			// here.
			if (mHb.contains(tkId)){
				item_iv_back.setVisibility(View.VISIBLE);
			}
			new_hb_name.setText(name);
			new_hb_num.setText("数量"+count+"张");
			new_hb_count.setText(money);
			// Only "1" selects the dedicated-use labels naming gName and gModel; any other value
			// shows the general-use text.
			if (special.equals("1")){
				new_hb_user.setText("专用");
				new_hb_go.setText("支持抵购"+gName+gModel);
			}else {
				new_hb_user.setText("通用");
				new_hb_go.setText("支持购买平台内所有产品");
			}
			new_hb_times.setText("有效期：" + sdate + " - " +edate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The listener runs before the toggle, so it sees the selection as it was before this
		// click.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cardItemClickListener!=null){
					cardItemClickListener.onClick(position);
				}
				try {
					JSONObject jsonObject = (JSONObject) mData.get(position);
					String tkId = jsonObject.getString("tk_id");
					// mHb holds Strings from getString, so contains and remove match by equals; a
					// second click on the same card unmarks it.
					if (mHb.contains(tkId)){
						item_iv_back.setVisibility(View.GONE);
						mHb.remove(tkId);
					}else {
						item_iv_back.setVisibility(View.VISIBLE);
						mHb.add(tkId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		container.addView(view);
		CardView cardView = (CardView) view.findViewById(R.id.cardView);

		cardView.setMaxCardElevation(MaxElevationFactor);
		// The slot exists because addImgUrlList padded mViews.
		mViews.set(position, cardView);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Cleared so getCardViewAt does not return a removed card.
		mViews.set(position, null);
	}

	private void bind(Object item, View view) {
		ImageView imageView = (ImageView) view.findViewById(R.id.item_iv);
		Glide.with(mContext).load(item).into(imageView);

	}

	public void setOnCardItemClickListener(OnCardItemClickListener listener) {
		this.cardItemClickListener = listener;
	}

	/**
	 * Receives the position of the clicked card.
	 */
	public interface OnCardItemClickListener {
		public void onClick(int index);
	}

}
