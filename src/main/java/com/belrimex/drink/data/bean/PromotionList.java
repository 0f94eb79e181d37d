/*
 * Carries the promotion packages returned for a class as a BaseEntity list. Each DataBean holds
 * one package with its product list and prices. It implements Parcelable so a package can travel
 * between Android components: writeToParcel flattens the fields, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order.
 */
package com.belrimex.drink.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Promotion packages of a class (promotion/get-promotion-by-class).
 */
public class PromotionList extends BaseEntity<List<PromotionList.DataBean>> {

    /**
     * One package: its products (detail), amount, type pType, discount (negative) and money to
     * pay before the discount.
     */
    public static class DataBean implements Parcelable {
        private int pId;
        private String name;
        private String photo;
        private String text;
        /**
         * Declared as an ArrayList of Product.DataBean so it can be written with writeTypedList
         * and rebuilt through Product.DataBean.CREATOR.
         */
        private ArrayList<Product.DataBean> detail;
        private int amount;
        private int pType;
        private float discount;
        private int porm;
        private float money;

        public int getPId() {
            return pId;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getText() {
            return text;
        }

        public ArrayList<Product.DataBean> getDetail() {
            return detail;
        }

        public int getAmount() {
            return amount;
        }

        public int getpType() {
            return pType;
        }

        public float getDiscount() {
            return discount;
        }

        public int getPorm() {
            return porm;
        }

        public float getMoney() {
            return money;
        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them. Parcel data carries no
         * field names, so adding, removing or reordering a field on one side but not the other
         * shifts every later value, for example reading pType where amount was written.
         */
        protected DataBean(Parcel in) {
            this.pId = in.readInt();
            this.name = in.readString();
            this.photo = in.readString();
            this.text = in.readString();
            // Rebuilds the product list with Product.DataBean.CREATOR, pairing with writeTypedList
            // below; a null list written there comes back as null here.
            this.detail = in.createTypedArrayList(Product.DataBean.CREATOR);
            this.amount = in.readInt();
            this.pType = in.readInt();
            this.discount = in.readFloat();
            this.porm = in.readInt();
            this.money = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.pId);
            dest.writeString(this.name);
            dest.writeString(this.photo);
            dest.writeString(this.text);
            dest.writeTypedList(this.detail);
            dest.writeInt(this.amount);
            dest.writeInt(this.pType);
            dest.writeFloat(this.discount);
            dest.writeInt(this.porm);
            dest.writeFloat(this.money);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
