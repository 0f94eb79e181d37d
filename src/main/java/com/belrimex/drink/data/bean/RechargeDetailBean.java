/*
 * Plain read-only holder for one recharge offer and its list of free goods; each RechargeGoods
 * names a product and its amount as text.
 */
package com.belrimex.drink.data.bean;

import java.util.List;

/**
 * Detail of a recharge offer (recharge/get-recharge) with its free goods; id "0" = none.
 */
public class RechargeDetailBean {

    private String id;
    private String money;
    private String goods_photo;
    private List<RechargeGoods> goods;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getGoods_photo() {
        return goods_photo;
    }

    public List<RechargeGoods> getGoods() {
        return goods;
    }

    /**
     * One free item of the offer; amount is text, so callers must parse it before any arithmetic.
     */
    public static class RechargeGoods {
        private String name;
        private String amount;

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }
    }
}
