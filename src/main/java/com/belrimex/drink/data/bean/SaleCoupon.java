/*
 * Holds one buy-and-gift coupon as string fields and an int count. Equality is defined by the pair
 * pi_id and gi_id only, so two coupons with the same pair are equal whatever their name, text,
 * money or count. Because hashCode uses the same pair, hash-based sets and maps treat coupons with
 * that pair as one entry.
 */
package com.belrimex.drink.data.bean;

/**
 * 买赠券
 */

public class SaleCoupon {

    private String pi_id;
    private String gi_id;
    private String pi_name;
    private String pi_text;
    private String pi_validity;
    private String sale_money;
    private String photo;

    private String pi_money;
    /**
     * count is outside equals and hashCode, so changing it leaves a coupon equal to, and hashed
     * the same as, before, even while it sits in a HashSet.
     */
    private int count;

    public String getPi_id() {
        return pi_id;
    }

    public void setPi_id(String pi_id) {
        this.pi_id = pi_id;
    }

    public String getGi_id() {
        return gi_id;
    }

    public void setGi_id(String gi_id) {
        this.gi_id = gi_id;
    }

    public String getPi_name() {
        return pi_name;
    }

    public void setPi_name(String pi_name) {
        this.pi_name = pi_name;
    }

    public String getPi_text() {
        return pi_text;
    }

    public void setPi_text(String pi_text) {
        this.pi_text = pi_text;
    }

    public String getPi_validity() {
        return pi_validity;
    }

    public void setPi_validity(String pi_validity) {
        this.pi_validity = pi_validity;
    }

    public String getSale_money() {
        return sale_money;
    }

    public void setSale_money(String sale_money) {
        this.sale_money = sale_money;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPi_money() {
        return pi_money;
    }

    public void setPi_money(String pi_money) {
        this.pi_money = pi_money;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so a subclass instance never equals a SaleCoupon.
        if (o == null || getClass() != o.getClass()) return false;

        SaleCoupon that = (SaleCoupon) o;

        // pi_id and gi_id on this object must be non-null, because equals and hashCode call
        // methods on them directly and a null throws NullPointerException. A null in the other
        // coupon simply makes String.equals return false.
        if (!pi_id.equals(that.pi_id)) return false;
        return gi_id.equals(that.gi_id);

    }

    @Override
    public int hashCode() {
        // Combines the two fields that equals compares, and any field added to equals must also be
        // added here. For example, a pi_id of "a" (hash 97) and a gi_id of "b" (hash 98) give 31 *
        // 97 + 98 = 3105; larger values wrap around int overflow.
        int result = pi_id.hashCode();
        result = 31 * result + gi_id.hashCode();
        return result;
    }
}
