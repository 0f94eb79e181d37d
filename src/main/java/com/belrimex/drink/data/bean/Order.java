/*
 * Models one order. Scalar fields are held as strings, and the order also has nested AddressBean,
 * EmployeeBean and PromotionBean objects plus a list of OrderListBean entries, all declared as
 * static nested classes. Every member is a plain field with a getter and setter that store and
 * return values unchanged, so nested objects and the list are shared by reference and null passes
 * through. Only AddressBean has numeric fields, lng and lat as double, which read 0.0 when never
 * set; everything else, prices and amounts included, stays text that callers must parse.
 */
package com.belrimex.drink.data.bean;

import java.util.List;

public class Order {
    private String oId;
    private String pId;
    private String fId;
    private String cId;
    private String oTime;
    private String dTime;
    private String payId;
    private String caId;
    /**
     * totalPrice, discountPrice, freightPrice and collectionPrice are strings, so any arithmetic
     * needs parsing first; this class enforces no relation between them.
     */
    private String totalPrice;
    private String discountPrice;
    private String freightPrice;
    private String collectionPrice;
    private String osId;
    private String ooId;
    private String urge;
    private String alId;
    private String eId;
    private String memo;
    private String tel;
    /**
     * Status is free text; no allowed values or transitions are enforced here.
     */
    private String oStatus;
    private String totalAmount;
    /**
     * Like oTime and dTime, fTime is kept as text with no format check.
     */
    private String fTime;
    private String operation;
    private String provide;
    private String fName;
    /**
     * address, employee and promotion are nested objects here, unlike Mybill, which holds plain
     * strings under the same names; each stays null until its setter is called.
     */
    private AddressBean address;
    private EmployeeBean employee;
    private String ccName;
    private PromotionBean promotion;
    /**
     * Stays null until setOrderList is called, so code that iterates it must check for null first.
     */
    private List<OrderListBean> orderList;

    /**
     * Accessors capitalize the letter after get (getOId), so java.beans.Introspector names this
     * property OId, not oId as it does for Mybill's getoId.
     */
    public String getOId() {
        return oId;
    }

    public void setOId(String oId) {
        this.oId = oId;
    }

    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public String getCId() {
        return cId;
    }

    public void setCId(String cId) {
        this.cId = cId;
    }

    public String getOTime() {
        return oTime;
    }

    public void setOTime(String oTime) {
        this.oTime = oTime;
    }

    public String getDTime() {
        return dTime;
    }

    public void setDTime(String dTime) {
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

    public String getUrge() {
        return urge;
    }

    public void setUrge(String urge) {
        this.urge = urge;
    }

    public String getAlId() {
        return alId;
    }

    public void setAlId(String alId) {
        this.alId = alId;
    }

    public String getEId() {
        return eId;
    }

    public void setEId(String eId) {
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

    public String getOStatus() {
        return oStatus;
    }

    public void setOStatus(String oStatus) {
        this.oStatus = oStatus;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getFTime() {
        return fTime;
    }

    public void setFTime(String fTime) {
        this.fTime = fTime;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getProvide() {
        return provide;
    }

    public void setProvide(String provide) {
        this.provide = provide;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public AddressBean getAddress() {
        return address;
    }

    /**
     * Stores the given object itself, not a copy, so later changes to that AddressBean show
     * through this order.
     */
    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public EmployeeBean getEmployee() {
        return employee;
    }

    public void setEmployee(EmployeeBean employee) {
        this.employee = employee;
    }

    public String getCcName() {
        return ccName;
    }

    public void setCcName(String ccName) {
        this.ccName = ccName;
    }

    public PromotionBean getPromotion() {
        return promotion;
    }

    public void setPromotion(PromotionBean promotion) {
        this.promotion = promotion;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this order's list.
     */
    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    /**
     * Keeps a reference to the caller's list; if the caller later modifies that list, the changes
     * appear here too.
     */
    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * Address nested in an order, holding caId, aName, street and address text, a contacter, a tel
     * and lng/lat coordinates. It carries a caId just as the outer Order does, but nothing here
     * checks that the two agree.
     */
    public static class AddressBean {

        private String caId;
        private String aName;
        private String street;
        private String address;
        private String contacter;
        /**
         * lng and lat are primitive doubles, so an address without coordinates reads as 0.0, 0.0
         * rather than null and cannot be told apart from a real point at that position.
         */
        private double lng;
        private double lat;
        private String tel;

        public String getCaId() {
            return caId;
        }

        public void setCaId(String caId) {
            this.caId = caId;
        }

        public String getAName() {
            return aName;
        }

        public void setAName(String aName) {
            this.aName = aName;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContacter() {
            return contacter;
        }

        public void setContacter(String contacter) {
            this.contacter = contacter;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }

    /**
     * Employee attached to an order as four strings: eId, eName, tel and mt. Its eId can be
     * compared with the outer Order's eId, but nothing here keeps the two equal.
     */
    public static class EmployeeBean {

        private String eId;
        private String eName;
        private String tel;
        private String mt;

        public String getEId() {
            return eId;
        }

        public void setEId(String eId) {
            this.eId = eId;
        }

        public String getEName() {
            return eName;
        }

        public void setEName(String eName) {
            this.eName = eName;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getMt() {
            return mt;
        }

        public void setMt(String mt) {
            this.mt = mt;
        }
    }

    /**
     * Promotion attached to an order, holding pId, oId, pMoney and ptName as text. Its oId matches
     * the outer order's only by name, with no check, and pMoney must be parsed before it can be
     * used as an amount.
     */
    public static class PromotionBean {

        private String pId;
        private String oId;
        private String pMoney;
        private String ptName;

        public String getPId() {
            return pId;
        }

        public void setPId(String pId) {
            this.pId = pId;
        }

        public String getOId() {
            return oId;
        }

        public void setOId(String oId) {
            this.oId = oId;
        }

        public String getPMoney() {
            return pMoney;
        }

        public void setPMoney(String pMoney) {
            this.pMoney = pMoney;
        }

        public String getPtName() {
            return ptName;
        }

        public void setPtName(String ptName) {
            this.ptName = ptName;
        }
    }

    /**
     * One entry of orderList, holding oId, gId, gAmount, gPrice, gtId, gName, gsName, gModel,
     * gUnit, gt_path, gi_photo and gPhoto, all as strings with plain accessors and no checks.
     */
    public static class OrderListBean {

        private String oId;
        private String gId;
        /**
         * gAmount and gPrice are text, so a line total needs both parsed first: for example, "2"
         * and "3.50" give 7.00, while a null value makes Double.parseDouble throw
         * NullPointerException and non-numeric text makes it throw NumberFormatException.
         */
        private String gAmount;
        private String gPrice;
        private String gtId;
        private String gName;
        private String gsName;
        private String gModel;
        private String gUnit;
        /**
         * Three separate text fields (gt_path, gi_photo, gPhoto) are kept side by side; this class
         * does not choose between them or combine them.
         */
        private String gt_path;
        private String gi_photo;
        private String gPhoto;

        public String getOId() {
            return oId;
        }

        public void setOId(String oId) {
            this.oId = oId;
        }

        public String getGId() {
            return gId;
        }

        public void setGId(String gId) {
            this.gId = gId;
        }

        public String getGAmount() {
            return gAmount;
        }

        public void setGAmount(String gAmount) {
            this.gAmount = gAmount;
        }

        public String getGPrice() {
            return gPrice;
        }

        public void setGPrice(String gPrice) {
            this.gPrice = gPrice;
        }

        public String getGtId() {
            return gtId;
        }

        public void setGtId(String gtId) {
            this.gtId = gtId;
        }

        public String getGName() {
            return gName;
        }

        public void setGName(String gName) {
            this.gName = gName;
        }

        public String getGsName() {
            return gsName;
        }

        public void setGsName(String gsName) {
            this.gsName = gsName;
        }

        public String getGModel() {
            return gModel;
        }

        public void setGModel(String gModel) {
            this.gModel = gModel;
        }

        public String getGUnit() {
            return gUnit;
        }

        public void setGUnit(String gUnit) {
            this.gUnit = gUnit;
        }

        public String getGt_path() {
            return gt_path;
        }

        public void setGt_path(String gt_path) {
            this.gt_path = gt_path;
        }

        public String getGi_photo() {
            return gi_photo;
        }

        public void setGi_photo(String gi_photo) {
            this.gi_photo = gi_photo;
        }

        public String getGPhoto() {
            return gPhoto;
        }

        public void setGPhoto(String gPhoto) {
            this.gPhoto = gPhoto;
        }
    }
}
