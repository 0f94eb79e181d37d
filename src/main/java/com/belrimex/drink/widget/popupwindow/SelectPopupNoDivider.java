/*
 * Shows a full-width selection popup with a title and a vertically scrolling list whose adapter
 * the caller supplies. The constructor inflates the layout, and the overridden setContentView
 * caches the title view and the list. setAdapter then wires up the adapter, a layout manager, one
 * line decoration and the item click listener. The ticket overload also caps the list height when
 * there are more than five tickets, and cleanSelect forwards to whichever of the two adapter types
 * is installed.
 */
package com.belrimex.drink.widget.popupwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.OnItemClickListener;
import com.belrimex.drink.data.bean.Ticket;
import com.belrimex.drink.util.ScreenUtils;
import com.belrimex.drink.widget.popupwindow.adapter.NewSelectAdapterNew;
import com.belrimex.drink.widget.popupwindow.adapter.SelectAdapter;
import com.belrimex.drink.widget.recycleview2.LineItemDecoration;

import java.util.List;

public class SelectPopupNoDivider extends BasePopup {
	private TextView tv_title;
	private RecyclerView rv;
	private Context mContext;
	private LineItemDecoration mLineDecoration;

	public SelectPopupNoDivider(Context context) {
		super(context);
		mContext=context;
		setContentView(LayoutInflater.from(context).inflate(R.layout.popup_select, null, false));
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the full width and its
		// height fits the content.
		setWidth(-1);
		setHeight(-2);
	}

	/**
	 * Runs from the constructor, so tv_title and rv are set before any other method can use them;
	 * a later call with another view rebinds both fields to that view.
	 */
	@Override
	public void setContentView(View contentView) {
		super.setContentView(contentView);
		tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		rv = (RecyclerView) contentView.findViewById(R.id.rv);
	}

	public void setTitle(CharSequence charSequence) {
		tv_title.setText(charSequence);
	}

	public void setAdapter(SelectAdapter si, OnItemClickListener onItemClickListener) {
		rv.setAdapter(si);
		rv.setLayoutManager(new LinearLayoutManager(getContentView().getContext()));
		// The decoration is created and added only once per popup; without the null check, each
		// setAdapter call would stack another divider on the list.
		if (mLineDecoration == null) {
			mLineDecoration = new LineItemDecoration(getContentView().getContext(), 1, 0, 0);
			rv.addItemDecoration(mLineDecoration);
		}
		si.setOnItemClickListener(onItemClickListener);
	}

	public void setAdapter(NewSelectAdapterNew si, List<Ticket> ticket, OnItemClickListener onItemClickListener) {
		rv.setAdapter(si);
		rv.setLayoutManager(new LinearLayoutManager(getContentView().getContext()));
		if (mLineDecoration == null) {
			mLineDecoration = new LineItemDecoration(getContentView().getContext(), 1, 0, 0);
			rv.addItemDecoration(mLineDecoration);
		}


		// The cast requires rv's parent in popup_select to be a LinearLayout; any other parent
		// type throws ClassCastException here.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rv.getLayoutParams();
		// More than five tickets fixes the list at 4/7 of the height ScreenUtils.getHeight
		// returns, using integer math: 1920 gives 7680/7 = 1097 px. Five or fewer let the list
		// wrap its content. ticket must not be null.
		if (ticket.size()>5){
			layoutParams.height = ScreenUtils.getHeight(mContext)*4/7;
		}else {
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		rv.setLayoutParams(layoutParams);
		si.setOnItemClickListener(onItemClickListener);
	}
	public RecyclerView getRecyclerView() {
		return rv;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	public void cleanSelect() {
		// There is nothing to clear before an adapter is installed.
		if (rv == null || rv.getAdapter() == null) {
			return;
		}
		// Both checks run, so whichever adapter type is installed gets its selection cleared.
		if (rv.getAdapter() instanceof SelectAdapter) {
			((SelectAdapter) rv.getAdapter()).cleanSelect();
		}
		if (rv.getAdapter() instanceof NewSelectAdapterNew){
			((NewSelectAdapterNew)rv.getAdapter()).cleanSelect();
		}
	}
}
