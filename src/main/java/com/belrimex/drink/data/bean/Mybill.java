/*
 * Holds one bill as 26 string fields: ids, times, several price figures, a status, contact
 * details, and text forms of address, order list, employee and promotion. Java code can create it
 * only through the 26-argument constructor, because no no-argument constructor is declared; after
 * that, every field has a plain getter and setter. No value is parsed or checked, so numbers,
 * times and nested data stay as raw text for callers to interpret.
 */
package com.belrimex.drink.data.bean;

/**
 * Because a constructor is declared, Java adds no default one, so anything that must call a
 * no-argument constructor cannot create this class; it is also neither Serializable nor
 * Parcelable.
 */
public class Mybill {

    private String oId;
    private String pId;
    private String fId;
    private String cId;
    /**
     * oTime and dTime are stored as text, with no format check or conversion to a date type.
     */
    private String oTime;
    private String dTime;
    private String payId;
    private String caId;
    /**
     * The price fields are strings, so any sum or difference of totalPrice, discountPrice or
     * freightPrice needs parsing first, and null or non-numeric text is not handled here.
     */
    private String totalPrice;
    private String discountPrice;
    private String freightPrice;
    private String collectionPrice;
    private String osId;
    private String ooId;
    private String alId;
    private String eId;
    private String memo;
    private String tel;
    /**
     * Status is free text; this class enforces no set of allowed values.
     */
    private String oStatus;
    private String provide;
    private String fName;
    /**
     * address, orderList and employee are single strings here, while Order holds the same names as
     * nested beans and a list, so code moving data between the two classes cannot copy these
     * fields directly.
     */
    private String address;
    private String orderList;
    private String employee;
    private String totalAmount;
    private String promotion;

    /**
     * All 26 parameters are Strings taken by position, so swapping two arguments at a call site
     * still compiles and silently stores values in the wrong fields; check the order against this
     * signature when calling it or adding a field. Each argument, null included, is stored exactly
     * as given.
     */
    public Mybill(String oId, String pId, String fId, String cId, String oTime, String dTime, String payId, String caId, String totalPrice, String discountPrice, String freightPrice, String collectionPrice, String osId, String ooId, String alId, String eId, String memo, String tel, String oStatus, String provide, String fName, String address, String orderList, String employee, String totalAmount, String promotion) {
        this.oId = oId;
        this.pId = pId;
        this.fId = fId;
        this.cId = cId;
        this.oTime = oTime;
        this.dTime = dTime;
        this.payId = payId;
        this.caId = caId;
        this.totalPrice = totalPrice;
        this.discountPrice = discountPrice;
        this.freightPrice = freightPrice;
        this.collectionPrice = collectionPrice;
        this.osId = osId;
        this.ooId = ooId;
        this.alId = alId;
        // memo and eId are assigned in the reverse of their parameter order; each assignment is
        // independent, so the order has no effect.
        this.memo = memo;
        this.eId = eId;
        this.tel = tel;
        this.oStatus = oStatus;
        this.provide = provide;
        this.fName = fName;
        this.address = address;
        this.orderList = orderList;
        this.employee = employee;
        this.totalAmount = totalAmount;
        this.promotion = promotion;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Accessors keep the lowercase letter after get (getoId, setoId), so java.beans.Introspector
     * reports this property as oId, whereas Order's getOId yields OId; tools that match properties
     * by accessor name treat the two classes differently.
     */
    public String getoId() {
        return oId;
    }

    public void setoId(String oId) {
        this.oId = oId;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getoTime() {
        return oTime;
    }

    public void setoTime(String oTime) {
        this.oTime = oTime;
    }

    public String getdTime() {
        return dTime;
    }

    public void setdTime(String dTime) {
        this.dTime = dTime;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getCaId() {
        return caId;
    }

    public void setCaId(String caId) {
        this.caId = caId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getFreightPrice() {
        return freightPrice;
    }

    public void setFreightPrice(String freightPrice) {
        this.freightPrice = freightPrice;
    }

    public String getCollectionPrice() {
        return collectionPrice;
    }

    public void setCollectionPrice(String collectionPrice) {
        this.collectionPrice = collectionPrice;
    }

    public String getOsId() {
        return osId;
    }

    public void setOsId(String osId) {
        this.osId = osId;
    }

    public String getOoId() {
        return ooId;
    }

    public void setOoId(String ooId) {
        this.ooId = ooId;
    }

    public String getAlId() {
        return alId;
    }

    public void setAlId(String alId) {
        this.alId = alId;
    }

    public String geteId() {
        return eId;
    }

    public void seteId(String eId) {
        this.eId = eId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getoStatus() {
        return oStatus;
    }

    public void setoStatus(String oStatus) {
        this.oStatus = oStatus;
    }

    public String getProvide() {
        return provide;
    }

    public void setProvide(String provide) {
        this.provide = provide;
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrderList() {
        return orderList;
    }

    public void setOrderList(String orderList) {
        this.orderList = orderList;
    }

    public String getEmployee() {
        return employee;
    }

    public void setEmployee(String employee) {
        this.employee = employee;
    }
}
