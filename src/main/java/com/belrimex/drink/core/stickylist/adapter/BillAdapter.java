/*
 * Builds a flat row list for a sticky-header list of wallet entries, grouping the entries under
 * year-month keys and ordering the groups from the greatest key down. The entry list passed to the
 * constructor is held as given, and inflaterItems turns it into items, the list that getCount,
 * getItem, getItemViewType and getView all read. Each group yields one header row of type 1,
 * followed by one row of type 0 for each entry in that group. notifyDataSetChanged rebuilds items
 * before telling the list to refresh, so changes to the entry list show up only after that call.
 */
package com.belrimex.drink.core.stickylist.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.core.stickylist.bean.Item;
import com.belrimex.drink.core.stickylist.view.PullStickyListView;
import com.belrimex.drink.data.bean.MyWalletDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class BillAdapter extends BaseAdapter implements PullStickyListView.PinnedSectionListAdapter{

    private Activity context;

    /**
     * Flattened rows in display order; positions passed in by the list index straight into it.
     */
    private ArrayList<Item> items;
    private List<MyWalletDetail.DataBean.DetailsBean> bills;
    /**
     * Month key to entries in that month; a TreeMap keeps the keys in string order, which the
     * descending walk below relies on.
     */
    private TreeMap<String, ArrayList<MyWalletDetail.DataBean.DetailsBean>> groupBills;

    public BillAdapter(Activity context, List<MyWalletDetail.DataBean.DetailsBean> _bills) {
        this.context = context;
        this.bills = _bills;

        items = new ArrayList<>();
        groupBills = new TreeMap<>();
    }

    /**
     * The constructor leaves items empty, so the list shows nothing until this runs, either
     * directly or through notifyDataSetChanged.
     */
    public void inflaterItems(){
        items.clear();
        groupBills.clear();

        for (MyWalletDetail.DataBean.DetailsBean bill: bills){
            // Key is the first four characters of the date, then 年, then characters 4 and 5, then
            // 月; a date shorter than six characters throws StringIndexOutOfBoundsException.
            String key = (bill.getDate().substring(0,4))+"年"+bill.getDate().substring(4,6)+"月";
            if (groupBills.containsKey(key)) {
                groupBills.get(key).add(bill);
            } else {
                ArrayList<MyWalletDetail.DataBean.DetailsBean> billsInMonth = new ArrayList<>();
                billsInMonth.add(bill);
                groupBills.put(key, billsInMonth);
            }
        }

        // descendingMap walks the keys from greatest to least, so the group with the greatest key
        // comes first; entries within a group keep their original list order.
        Set set1 = groupBills.descendingMap().entrySet();
        Iterator iterator1 = set1.iterator();
        while(iterator1.hasNext()){
            Map.Entry mapentry = (Map.Entry)iterator1.next();
            Item item = new Item(1, (String)mapentry.getKey());
            items.add(item);
            ArrayList<MyWalletDetail.DataBean.DetailsBean> billsInMonth = (ArrayList<MyWalletDetail.DataBean.DetailsBean>)mapentry.getValue();
            for (MyWalletDetail.DataBean.DetailsBean bill: billsInMonth){
                items.add(new Item(0, bill));
            }
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        Item item = items.get(i);
        return item.type;
    }

    @Override
    public int getViewTypeCount() {
        // Exactly two layouts: 0 for entry rows and 1 for headers, so getItemViewType must only
        // ever return 0 or 1.
        return 2;
    }

    @Override
    public void notifyDataSetChanged() {
        // The rows must be rebuilt before super notifies observers, otherwise the list would
        // requery the stale rows.
        inflaterItems();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View view = null;
        final Item item = (Item)this.getItem(position);
        if(item.type == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_earn_detail_title, null);
            ((TextView)view.findViewById(R.id.item_month)).setText(item.groupName);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_earn_detail, null);
            TextView tvMonth = (TextView) view.findViewById(R.id.tv_month);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
            TextView tvRemark = (TextView) view.findViewById(R.id.tv_remark);
            TextView tvMoney = (TextView) view.findViewById(R.id.tv_money);
            View viewBottom = view.findViewById(R.id.view_bottom);
            // bio_date must be at least 11 characters; the part from index 5 to 10 goes in the
            // month field and everything from index 11 on goes in the time field.
            String month = item.getBio_date().substring(5, 11);
            String time = item.getBio_date().substring(11, item.getBio_date().length());
            tvMonth.setText(month);
            tvTime.setText(time);
            tvRemark.setText(item.getOt_typecode());

            // These two type codes show the amount as given, in grey; every other code gets a
            // leading plus sign and the red colour.
            if (item.getOt_typecode().equals("余额扣除") || item.getOt_typecode().equals("其他")) {
                tvMoney.setText(item.getBio_sum());
                tvMoney.setTextColor(ContextCompat.getColor(context, R.color.a999999));
            } else {
                tvMoney.setText("+" + item.getBio_sum());
                tvMoney.setTextColor(ContextCompat.getColor(context, R.color.ff1d1a));
            }

            // hide the divider when the next row starts a new month section
            if (position+1 < items.size()) {
                if (((Item) getItem(position)).groupName != null || ((Item) getItem(position + 1)).groupName == null) {
                    viewBottom.setVisibility(View.VISIBLE);
                } else {
                    viewBottom.setVisibility(View.GONE);
                }
            } else {
                // The final row never shows a divider.
                viewBottom.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public boolean isItemViewTypePinned(int i) {
        // True only for the header view type 1, so only month header rows are pinned.
        return i == 1;
    }



}
