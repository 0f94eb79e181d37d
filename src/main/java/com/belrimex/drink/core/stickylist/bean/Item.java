package com.belrimex.drink.core.stickylist.bean;

import com.belrimex.drink.data.bean.MyWalletDetail;

/**
 * A row of the bill list: a month header (type 1, groupName) or a bill entry (type 0).
 */
public class Item {

    public final int type;
    public final String groupName;
    private MyWalletDetail.DataBean.DetailsBean bill;

    public Item(int type, String groupName) {
        this.type = type;
        this.groupName = groupName;
    }

    public Item(int type, MyWalletDetail.DataBean.DetailsBean bill) {
        this.type = type;
        this.groupName = null;
        this.bill = bill;
    }

    public String getBio_date() {
        return bill.getBio_date();
    }

    public String getOt_typecode() {
        return bill.getOt_typecode();
    }

    public String getBio_sum() {
        return bill.getBio_sum();
    }
}
