package com.belrimex.drink.data.bean;

import java.util.List;

/**
 * Product of the weekly offers (goods/mid-autumn-goods); the first promotion's pay is the offer
 * price.
 */
public class WeeklyBenefitInfoBean {

    private String gId;
    private String gName;
    private String gModel;
    private String gPhoto;
    private String gPrice;
    private List<PromotionInfo> promotion;

    public String getgId() {
        return gId;
    }

    public String getgName() {
        return gName;
    }

    public String getgModel() {
        return gModel;
    }

    public String getgPhoto() {
        return gPhoto;
    }

    public String getgPrice() {
        return gPrice;
    }

    public List<PromotionInfo> getPromotion() {
        return promotion;
    }
}
