/*
 * Wraps the registration gift reply, whose data holds a promotion list of red packets. RegPro and
 * DataBean are plain holders. PromotionBean implements Parcelable so single packets can be passed
 * between Android components: writeToParcel writes them, and the Parcel constructor rebuilds them
 * through CREATOR.
 */
package com.belrimex.drink.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Red packets given at registration, shown once on the home page (sticky EventBus event).
 */
public class RegPro {

    /**
     * Top-level holder with no status fields of its own; unlike the other replies it does not
     * extend BaseEntity and exposes only data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PromotionBean> promotion;

        public List<PromotionBean> getPromotion() {
            return promotion;
        }

        /**
         * One red packet: amount pi_money, pi_text starting with "通用"/"专用", days left
         * pi_validity, count pi_amount.
         */
        public static class PromotionBean implements Parcelable {
            private String pi_name;
            private String pi_money;
            private String pi_text;
            private String pi_validity;
            /**
             * All counts and amounts are kept as text, so pi_amount and pi_validity need parsing
             * before they are used as numbers.
             */
            private String pi_amount;

            public String getPi_name() {
                return pi_name;
            }

            public String getPi_money() {
                return pi_money;
            }

            public String getPi_text() {
                return pi_text;
            }

            public String getPi_validity() {
                return pi_validity;
            }

            public String getPi_amount() {
                return pi_amount;
            }

            /**
             * Reads the five strings in the same order writeToParcel writes them. Parcel values
             * carry no names, so moving one line on either side swaps, say, pi_money and pi_text
             * on the receiving end.
             */
            protected PromotionBean(Parcel in) {
                this.pi_name = in.readString();
                this.pi_money = in.readString();
                this.pi_text = in.readString();
                this.pi_validity = in.readString();
                this.pi_amount = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.pi_name);
                dest.writeString(this.pi_money);
                dest.writeString(this.pi_text);
                dest.writeString(this.pi_validity);
                dest.writeString(this.pi_amount);
            }

            public static final Creator<PromotionBean> CREATOR = new Creator<PromotionBean>() {
                @Override
                public PromotionBean createFromParcel(Parcel source) {
                    return new PromotionBean(source);
                }

                @Override
                public PromotionBean[] newArray(int size) {
                    return new PromotionBean[size];
                }
            };
        }
    }
}
