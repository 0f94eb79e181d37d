/*
 * Read-only value row for one wallet entry. The constructor keeps the fields the lists display,
 * and the getters hand them back as the raw strings given, with no parsing of money, counts or
 * dates.
 */
package com.belrimex.drink.data.bean;

/**
 * A red packet or water ticket row of the wallet lists, built by hand from the JSON keys of the
 * same names (goods_type, goods_id for goodsType, goodsId).
 */
public class MyWallet {

    private String tk_id;
    private String sdate;
    private String edate;
    private String title;
    private String name;
    private String money;
    private String count;
    /**
     * Kept as text exactly as passed; nothing here turns it into a boolean or a date.
     */
    private String willexpire;
    private String text;
    private String pi_conditional;
    private String goods_type;
    private String goods_id;

    /**
     * Takes twenty-one positional String arguments in the order of the JSON keys. Because every
     * argument is a String, a misordered call still compiles and silently fills the wrong field,
     * so keep callers and this signature in step.
     */
    public MyWallet(String tk_id, String tk_sno, String barcode, String shortname, String status,
                    String sdate, String edate, String title, String name, String money,
                    String count, String expiredTxt, String willexpire, String special,
                    String gName, String gModel, String checked, String text,
                    String pi_conditional, String goods_type, String goods_id) {
        this.tk_id = tk_id;
        this.sdate = sdate;
        this.edate = edate;
        this.title = title;
        this.name = name;
        this.money = money;
        this.count = count;
        this.willexpire = willexpire;
        this.text = text;
        this.pi_conditional = pi_conditional;
        this.goods_type = goods_type;
        this.goods_id = goods_id;
    }

    public String getTk_id() {
        return tk_id;
    }

    public String getSdate() {
        return sdate;
    }

    public String getEdate() {
        return edate;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getCount() {
        return count;
    }

    public String getWillexpire() {
        return willexpire;
    }

    public String getText() {
        return text;
    }

    public String getPi_conditional() {
        return pi_conditional;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getGoods_id() {
        return goods_id;
    }
}
