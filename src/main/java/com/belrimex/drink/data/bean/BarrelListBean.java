/*
 * Holds one order record as plain string fields with getters and setters, and is Serializable so
 * it can travel between components as one object. It has no logic: dates, amounts, prices and the
 * status code are all kept as the strings received, and callers parse or compare them.
 */
package com.belrimex.drink.data.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field changes it and makes previously serialized instances unreadable.
 */
public class BarrelListBean implements Serializable {
    private String id;//订单ID
    private String list_id;//订单单号
    private String client_name;//客户姓名
    private String client_tel;//客户电话
    private String bucket_brand;//桶装酒品牌
    /**
     * Amount and price are strings, so arithmetic such as a line total needs parsing first: amount
     * "2" and price "150.5" parse to 2 and 150.5 for a total of 301.0, while a null or non-numeric
     * value makes the parse throw.
     */
    private String bucket_amount;//数量
    private String bucket_price;//单价
    private String created_at;//订单日期
    private String sign_date;//签约日期
    private String cancel_date;//到期日期
    /**
     * Because the undecided case is a string value rather than null, a check for a real date here
     * and in servicer_agree must rule out both null and that value.
     */
    private String client_agree;//甲方签字日期 0 未确定时间
    private String servicer_agree;//客服确认日期  0 未确定时间
    private String servicer_id;//所属客服
    private String ci_shortname;//所属渠道
    private String cs_name;//所属办事处
    private String client_time;//客户签定时间
    private String servicer_time;//客服确定时间
    private String ci_contacter;//渠道联系人
    private String ci_tel;//渠道联系方式
    /**
     * The status code is a string, so tests must compare strings: "3" never equals the integer 3,
     * and ordered as text "10" sorts before "2".
     */
    private String status;//0下单待确认,1,待派单2.已打印,3.已发货，4平台确认收货，5，审核完成6短租已打印,7,短租已派单,8 客服取消申请，9 客服寄回酒桶，10申请退货中，11不退货申请，12 确认退货13取消退货
    private String deliver_id;//订单所属派送员ID
    private String client_id;//微信ID

    private String sign_code;//签约码
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServicer_id() {
        return servicer_id;
    }

    public void setServicer_id(String servicer_id) {
        this.servicer_id = servicer_id;
    }

    public String getDeliver_id() {
        return deliver_id;
    }

    public void setDeliver_id(String deliver_id) {
        this.deliver_id = deliver_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getSign_code() {
        return sign_code;
    }

    public void setSign_code(String sign_code) {
        this.sign_code = sign_code;
    }

    /**
     * Returns the raw code string with no range check, so whatever the source supplied, including
     * null or an unlisted code, comes back unchanged.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getClient_tel() {
        return client_tel;
    }

    public void setClient_tel(String client_tel) {
        this.client_tel = client_tel;
    }

    public String getBucket_brand() {
        return bucket_brand;
    }

    public void setBucket_brand(String bucket_brand) {
        this.bucket_brand = bucket_brand;
    }

    public String getBucket_amount() {
        return bucket_amount;
    }

    public void setBucket_amount(String bucket_amount) {
        this.bucket_amount = bucket_amount;
    }

    public String getBucket_price() {
        return bucket_price;
    }

    public void setBucket_price(String bucket_price) {
        this.bucket_price = bucket_price;
    }

    public String getSign_date() {
        return sign_date;
    }

    public void setSign_date(String sign_date) {
        this.sign_date = sign_date;
    }

    public String getCancel_date() {
        return cancel_date;
    }

    public void setCancel_date(String cancel_date) {
        this.cancel_date = cancel_date;
    }

    public String getClient_agree() {
        return client_agree;
    }

    public void setClient_agree(String client_agree) {
        this.client_agree = client_agree;
    }

    public String getServicer_agree() {
        return servicer_agree;
    }

    public void setServicer_agree(String servicer_agree) {
        this.servicer_agree = servicer_agree;
    }

    public String getCi_shortname() {
        return ci_shortname;
    }

    public void setCi_shortname(String ci_shortname) {
        this.ci_shortname = ci_shortname;
    }

    public String getCs_name() {
        return cs_name;
    }

    public void setCs_name(String cs_name) {
        this.cs_name = cs_name;
    }

    public String getClient_time() {
        return client_time;
    }

    public void setClient_time(String client_time) {
        this.client_time = client_time;
    }

    public String getServicer_time() {
        return servicer_time;
    }

    public void setServicer_time(String servicer_time) {
        this.servicer_time = servicer_time;
    }

    public String getCi_contacter() {
        return ci_contacter;
    }

    public void setCi_contacter(String ci_contacter) {
        this.ci_contacter = ci_contacter;
    }

    public String getCi_tel() {
        return ci_tel;
    }

    public void setCi_tel(String ci_tel) {
        this.ci_tel = ci_tel;
    }
}
