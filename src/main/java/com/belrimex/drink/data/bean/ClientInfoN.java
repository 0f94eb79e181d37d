/*
 * Read-only bean for the profile data of one client. It holds string fields, a nested balance
 * object and a nested object of order counts by state. There are no setters, so values come only
 * from deserialization.
 */
package com.belrimex.drink.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Client info of client/get-client-info: nickname, photo, account, invite code, balance and
 * order counts per state.
 */
public class ClientInfoN {

    private String sName;
    private String photoUrl;
    private String app_usr;
    private String inviteCode;
    /**
     * The balance sits in its own object whose single field is text.
     */
    private BalanceBean balance;
    private OrderStatusBean orderStatus;

    public String getSName() {
        return sName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getApp_usr() {
        return app_usr;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public BalanceBean getBalance() {
        return balance;
    }

    public OrderStatusBean getOrderStatus() {
        return orderStatus;
    }

    public static class BalanceBean {
        private String balance;

        public String getBalance() {
            return balance;
        }
    }

    /**
     * Order counts: new and pay come as text, the others as numbers.
     */
    public static class OrderStatusBean {
        /**
         * new is a Java keyword, so this annotation maps the JSON key new onto newX.
         */
        @SerializedName("new")
        private String newX;
        private String pay;
        /**
         * These counts are ints and stay 0 when the key is absent, while newX and pay stay null
         * instead.
         */
        private int accept;
        private int arrived;
        private int rate;

        public String getNewX() {
            return newX;
        }

        public String getPay() {
            return pay;
        }

        public int getAccept() {
            return accept;
        }

        public int getArrived() {
            return arrived;
        }

        public int getRate() {
            return rate;
        }
    }
}
