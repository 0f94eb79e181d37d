/*
 * Holds one order's details as plain mutable fields with matching getters and setters, plus two
 * static nested types: one for a promotion and one for each line of the order. No method computes
 * or checks anything. Each getter returns the stored value and each setter overwrites it, so an
 * unset field reads as null, 0, 0.0 or false. Prices, times and most ids are kept as text, so any
 * arithmetic or date comparison must parse them first. The lists and nested objects are stored by
 * reference, so a change made through a getter's result shows up in this object.
 */
package com.belrimex.drink.data.bean;

import java.util.List;

public class OrderDetail {

    private String oId;
    private String fId;
    private String cId;
    private String cName;
    private String oTime;
    private String dTime;
    /**
     * sTime is the only int among the time fields, and the others are strings, so an unset sTime
     * reads as 0 while an unset oTime, dTime, fTime, pTime or rTime reads as null.
     */
    private int sTime;
    private String fTime;
    private String pTime;
    private String rTime;
    private String payId;
    private String address;
    private String tel;
    /**
     * lng and lat are primitive doubles, so an order whose coordinates were never set reads as
     * 0.0, 0.0 rather than null, and callers cannot tell that apart from a real position at that
     * point.
     */
    private double lng;
    private double lat;
    private String caId;
    /**
     * Each price is a string, so getTotalPrice and the other price getters return whatever text
     * was stored, or null. For example, "12.50" must be parsed to 12.50 before a discount of
     * "2.00" can be subtracted to give 10.50.
     */
    private String totalPrice;
    private String discountPrice;
    /**
     * The lower-case p in freightprice is carried into its accessors as getFreightprice and
     * setFreightprice, so renaming the field alone leaves the accessor names unchanged.
     */
    private String freightprice;
    private String collectionPrice;
    private String osId;
    private String ooId;
    private String alId;
    private String eTel;
    private String eMt;
    private String eId;
    private String memo;
    private String oStatus;
    /**
     * appealTimes is a string while appeal is an int, and each is set on its own, so nothing here
     * keeps the two in step.
     */
    private String appealTimes;
    private String fName;
    private int appeal;
    private String aName;
    private String street;
    private String road;
    private String contacter;
    private String eName;
    /**
     * Null until setPromotion is called, so callers reading promotion fields must guard against a
     * missing promotion.
     */
    private PromotionBean promotion;
    private String share;
    /**
     * logistics_exist is a separate flag from logistics, and neither setter touches the other
     * field, so the flag can be true while logistics is null, or the reverse.
     */
    private boolean logistics_exist;
    private LogisticsInfoBean logistics;
    /**
     * Null until setOrderList is called; an order with no lines may arrive as null or as an empty
     * list.
     */
    private List<OrderListBean> orderList;

    /**
     * Accessor names capitalise the first letter of the short field name, as in oId to getOId and
     * setOId, and the same pattern holds for every other field.
     */
    public String getOId() {
        return oId;
    }

    public void setOId(String oId) {
        this.oId = oId;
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

    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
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

    public int getSTime() {
        return sTime;
    }

    public void setSTime(int sTime) {
        this.sTime = sTime;
    }

    public String getFTime() {
        return fTime;
    }

    public void setFTime(String fTime) {
        this.fTime = fTime;
    }

    public String getPTime() {
        return pTime;
    }

    public void setPTime(String pTime) {
        this.pTime = pTime;
    }

    public String getRTime() {
        return rTime;
    }

    public void setRTime(String rTime) {
        this.rTime = rTime;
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

    public String getFreightprice() {
        return freightprice;
    }

    public void setFreightprice(String freightprice) {
        this.freightprice = freightprice;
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

    public String getOStatus() {
        return oStatus;
    }

    public void setOStatus(String oStatus) {
        this.oStatus = oStatus;
    }

    public String getAppealTimes() {
        return appealTimes;
    }

    public void setAppealTimes(String appealTimes) {
        this.appealTimes = appealTimes;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public int getAppeal() {
        return appeal;
    }

    public void setAppeal(int appeal) {
        this.appeal = appeal;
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

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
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

    public String getEName() {
        return eName;
    }

    public void setEName(String eName) {
        this.eName = eName;
    }

    public String getETel() {
        return eTel;
    }

    public void setETel(String eTel) {
        this.eTel = eTel;
    }

    public String getEMt() {
        return eMt;
    }

    public void setEMt(String eMt) {
        this.eMt = eMt;
    }

    public PromotionBean getPromotion() {
        return promotion;
    }

    public void setPromotion(PromotionBean promotion) {
        this.promotion = promotion;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing lines through the result
     * changes this order.
     */
    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are seen
     * through getOrderList.
     */
    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    public LogisticsInfoBean getLogistics() {
        return logistics;
    }

    public void setLogistics(LogisticsInfoBean logistics) {
        this.logistics = logistics;
    }

    /**
     * The getter uses the is prefix because the field is a boolean, and keeps the underscore from
     * the field name.
     */
    public boolean isLogistics_exist() {
        return logistics_exist;
    }

    public void setLogistics_exist(boolean logistics_exist) {
        this.logistics_exist = logistics_exist;
    }

    /**
     * Static, so a PromotionBean can be created without an enclosing OrderDetail. Unlike the outer
     * class, its pId and oId are ints, so an unset id reads as 0 instead of null.
     */
    public static class PromotionBean {

        private int pId;
        private int oId;
        /**
         * pMoney is text like the outer prices and must be parsed before use in a sum.
         */
        private String pMoney;
        private String ptName;
        private String periodization;

        public int getPId() {
            return pId;
        }

        public void setPId(int pId) {
            this.pId = pId;
        }

        public int getOId() {
            return oId;
        }

        public void setOId(int oId) {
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

        public String getPeriodization() {
            return periodization;
        }

        public void setPeriodization(String periodization) {
            this.periodization = periodization;
        }
    }

    /**
     * One entry of orderList, static so it can be built on its own. Every field is a string,
     * including gAmount and gPrice. A line total therefore needs parsing first: a gAmount of "2"
     * and a gPrice of "3.50" become 2 and 3.50, which multiply to 7.00.
     */
    public static class OrderListBean {

        private String oId;
        private String gId;
        private String gAmount;
        private String gPrice;
        private String gName;
        private String gsName;
        private String gModel;
        private String gUnit;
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

        public String getGPhoto() {
            return gPhoto;
        }

        public void setGPhoto(String gPhoto) {
            this.gPhoto = gPhoto;
        }
    }
}
