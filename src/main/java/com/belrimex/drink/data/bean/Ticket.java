/*
 * A coupon that extends PopEntity and is Parcelable, so it can be passed between Android
 * components. writeToParcel first lets PopEntity write its own fields and then writes this class's
 * ten fields. The protected Parcel constructor calls super(in) and then reads the same fields in
 * exactly the same order and with the same types. A Parcel has no field names, so moving, adding
 * or dropping a field on one side without the other shifts every later value.
 */
package com.belrimex.drink.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrimex.drink.widget.popupwindow.adapter.PopEntity;

import java.util.List;

/**
 * 优惠券
 */
public class Ticket extends PopEntity implements Parcelable {

    /**
     * Values the type field is compared against; setType accepts any int, so other values can
     * appear.
     */
    public static final int E_TICKET = 19;//对应Ticket.type
    public static final int RED_PACKAGE = 18;

    private int pId;
    private List<String> tkList;
    private String pName; //优惠卷名称
    private float money;//优惠卷优惠值
    private List<String> giList;
    private List<String> gtList;

    /**
     * The comments on tkId, pName and money describe the coupon itself, while pId and the three
     * lists come as separate values; nothing here links them.
     */
    private int tkId;//优惠卷Id
    /**
     * conditional and money are floats, so compare them with care: amounts like 0.1 have no exact
     * float form.
     */
    private float conditional;//该优惠卷开始使用条件
    private int type; //优惠卷类型
    private String expiry; //优惠过期的日期

    public int getPId() {
        return pId;
    }

    public void setPId(int pId) {
        this.pId = pId;
    }

    public List<String> getTkList() {
        return tkList;
    }

    public void setTkList(List<String> tkList) {
        this.tkList = tkList;
    }

    public String getPName() {
        return pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getTkId() {
        return tkId;
    }

    public void setTkId(int tkId) {
        this.tkId = tkId;
    }

    public float getConditional() {
        return conditional;
    }

    public void setConditional(float conditional) {
        this.conditional = conditional;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public List<String> getGiList() {
        return giList;
    }

    public void setGiList(List<String> giList) {
        this.giList = giList;
    }

    public List<String> getGtList() {
        return gtList;
    }

    public void setGtList(List<String> gtList) {
        this.gtList = gtList;
    }

    /**
     * Lists all ten fields of this class but not the PopEntity state inherited from the parent.
     */
    @Override
    public String toString() {
        return "Ticket{" +
                "pId=" + pId +
                ", tkList=" + tkList +
                ", pName='" + pName + '\'' +
                ", money=" + money +
                ", tkId=" + tkId +
                ", conditional=" + conditional +
                ", type=" + type +
                ", expiry=" + expiry +
                ", giList=" + giList +
                ", gtList=" + gtList +
                '}';
    }

    public Ticket() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must come first so PopEntity's data sits at the start of the Parcel, where super(in)
        // reads it back.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.pId);
        // Each string list is written with writeStringList and rebuilt with createStringArrayList,
        // so a null list comes back as null and not as an empty one.
        dest.writeStringList(this.tkList);
        dest.writeString(this.pName);
        dest.writeFloat(this.money);
        // The order is int, string list, string, float, int, float, int, string, string list,
        // string list; the constructor below must mirror it.
        dest.writeInt(this.tkId);
        dest.writeFloat(this.conditional);
        dest.writeInt(this.type);
        dest.writeString(this.expiry);
        dest.writeStringList(this.giList);
        dest.writeStringList(this.gtList);
    }

    protected Ticket(Parcel in) {
        // Reads PopEntity's part first, matching the super.writeToParcel call at the start of
        // writeToParcel.
        super(in);
        this.pId = in.readInt();
        this.tkList = in.createStringArrayList();
        this.pName = in.readString();
        this.money = in.readFloat();
        this.tkId = in.readInt();
        this.conditional = in.readFloat();
        this.type = in.readInt();
        this.expiry = in.readString();
        this.giList = in.createStringArrayList();
        this.gtList = in.createStringArrayList();
    }

    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel source) {
            return new Ticket(source);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
