/*
 * Holds one goods record as thirty-four string fields with getters and setters and no other logic,
 * and is Serializable so a record or a list of them can be passed as one object. Ids, prices,
 * times, ordering and status are all the strings received, so any numeric use, sorting or status
 * test happens in callers after parsing or string comparison.
 */
package com.belrimex.drink.data.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization id comes from the class shape; any field
 * change makes older serialized copies fail to load.
 */
public class GoodsListByRedPacketBean implements Serializable {

    private String gi_id;//商品ID
    private String gt_id;
    private String fi_id;
    private String bi_id;
    private String gi_enname;//产品英文名
    private String gi_name;//产品全称
    private String gl_name;
    private String gi_shortname;//产品简称
    private String gi_model;//规格
    private String gi_unit;//单位
    private String gi_describe;//商品描述
    private String gi_barcode;
    private String gi_real;
    private String gi_label;
    private String ticket_id;
    private String pk_id;
    private String pk_return;
    private String gi_detail;//商品详情
    private String gi_photo; //图片
    /**
     * Price is text; to add or compare prices parse it first, e.g. "12.50" parses to 12.5, while
     * null makes Double.parseDouble throw NullPointerException and an empty string makes it throw
     * NumberFormatException.
     */
    private String gi_price;//参考价
    /**
     * Times here and in the inline and offline fields are stored as received with no format
     * enforced, so comparing them as strings orders them correctly only when every value shares
     * one fixed-width format.
     */
    private String gi_gpdate;//上柜时间
    private String gi_manu_type;
    private String gi_other;
    private String gi_sendhour;
    private String gi_inlinetime;
    private String gi_offlinetime;
    private String pi_id;
    private String gi_arrived;
    private String gi_paid;
    /**
     * Order is text, so sorting on the raw string is lexical: "10" comes before "9"; parse to a
     * number for numeric order.
     */
    private String gi_order;//排序
    /**
     * Status is a string, so the on-shelf test needs a string comparison such as
     * "0".equals(gi_status), which also yields false for null instead of throwing.
     */
    private String gi_status;//0 上架
    private String gi_self;
    /**
     * Held as text like the price; parse it before using it in any calculation.
     */
    private String gi_compare;//比重
    private String gf_id;

    /**
     * Every accessor returns or stores its field directly, with no copying, trimming or
     * validation, so a null from the source stays null.
     */
    public String getGi_id() {
        return gi_id;
    }

    public void setGi_id(String gi_id) {
        this.gi_id = gi_id;
    }

    public String getGt_id() {
        return gt_id;
    }

    public void setGt_id(String gt_id) {
        this.gt_id = gt_id;
    }

    public String getFi_id() {
        return fi_id;
    }

    public void setFi_id(String fi_id) {
        this.fi_id = fi_id;
    }

    public String getBi_id() {
        return bi_id;
    }

    public void setBi_id(String bi_id) {
        this.bi_id = bi_id;
    }

    public String getGi_enname() {
        return gi_enname;
    }

    public void setGi_enname(String gi_enname) {
        this.gi_enname = gi_enname;
    }

    public String getGi_name() {
        return gi_name;
    }

    public void setGi_name(String gi_name) {
        this.gi_name = gi_name;
    }

    public String getGl_name() {
        return gl_name;
    }

    public void setGl_name(String gl_name) {
        this.gl_name = gl_name;
    }

    public String getGi_shortname() {
        return gi_shortname;
    }

    public void setGi_shortname(String gi_shortname) {
        this.gi_shortname = gi_shortname;
    }

    public String getGi_model() {
        return gi_model;
    }

    public void setGi_model(String gi_model) {
        this.gi_model = gi_model;
    }

    public String getGi_unit() {
        return gi_unit;
    }

    public void setGi_unit(String gi_unit) {
        this.gi_unit = gi_unit;
    }

    public String getGi_describe() {
        return gi_describe;
    }

    public void setGi_describe(String gi_describe) {
        this.gi_describe = gi_describe;
    }

    public String getGi_barcode() {
        return gi_barcode;
    }

    public void setGi_barcode(String gi_barcode) {
        this.gi_barcode = gi_barcode;
    }

    public String getGi_real() {
        return gi_real;
    }

    public void setGi_real(String gi_real) {
        this.gi_real = gi_real;
    }

    public String getGi_label() {
        return gi_label;
    }

    public void setGi_label(String gi_label) {
        this.gi_label = gi_label;
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getPk_id() {
        return pk_id;
    }

    public void setPk_id(String pk_id) {
        this.pk_id = pk_id;
    }

    public String getPk_return() {
        return pk_return;
    }

    public void setPk_return(String pk_return) {
        this.pk_return = pk_return;
    }

    public String getGi_detail() {
        return gi_detail;
    }

    public void setGi_detail(String gi_detail) {
        this.gi_detail = gi_detail;
    }

    public String getGi_photo() {
        return gi_photo;
    }

    public void setGi_photo(String gi_photo) {
        this.gi_photo = gi_photo;
    }

    public String getGi_price() {
        return gi_price;
    }

    public void setGi_price(String gi_price) {
        this.gi_price = gi_price;
    }

    public String getGi_gpdate() {
        return gi_gpdate;
    }

    public void setGi_gpdate(String gi_gpdate) {
        this.gi_gpdate = gi_gpdate;
    }

    public String getGi_manu_type() {
        return gi_manu_type;
    }

    public void setGi_manu_type(String gi_manu_type) {
        this.gi_manu_type = gi_manu_type;
    }

    public String getGi_other() {
        return gi_other;
    }

    public void setGi_other(String gi_other) {
        this.gi_other = gi_other;
    }

    public String getGi_sendhour() {
        return gi_sendhour;
    }

    public void setGi_sendhour(String gi_sendhour) {
        this.gi_sendhour = gi_sendhour;
    }

    public String getGi_inlinetime() {
        return gi_inlinetime;
    }

    public void setGi_inlinetime(String gi_inlinetime) {
        this.gi_inlinetime = gi_inlinetime;
    }

    public String getGi_offlinetime() {
        return gi_offlinetime;
    }

    public void setGi_offlinetime(String gi_offlinetime) {
        this.gi_offlinetime = gi_offlinetime;
    }

    public String getPi_id() {
        return pi_id;
    }

    public void setPi_id(String pi_id) {
        this.pi_id = pi_id;
    }

    public String getGi_arrived() {
        return gi_arrived;
    }

    public void setGi_arrived(String gi_arrived) {
        this.gi_arrived = gi_arrived;
    }

    public String getGi_paid() {
        return gi_paid;
    }

    public void setGi_paid(String gi_paid) {
        this.gi_paid = gi_paid;
    }

    public String getGi_order() {
        return gi_order;
    }

    public void setGi_order(String gi_order) {
        this.gi_order = gi_order;
    }

    public String getGi_status() {
        return gi_status;
    }

    public void setGi_status(String gi_status) {
        this.gi_status = gi_status;
    }

    public String getGi_self() {
        return gi_self;
    }

    public void setGi_self(String gi_self) {
        this.gi_self = gi_self;
    }

    public String getGi_compare() {
        return gi_compare;
    }

    public void setGi_compare(String gi_compare) {
        this.gi_compare = gi_compare;
    }

    public String getGf_id() {
        return gf_id;
    }

    public void setGf_id(String gf_id) {
        this.gf_id = gf_id;
    }
}
