/*
 * Holds one message as five text fields prefixed ml_ (type, subject, text, date and class), each
 * with a plain getter and setter. It is neither Serializable nor Parcelable, so it cannot be
 * placed into an Intent or Bundle as it stands.
 */
package com.belrimex.drink.data.bean;

public class Message {
    private String ml_type;
    private String ml_subject;
    private String ml_text;
    /**
     * The date is kept as text; no parsing or format check happens here.
     */
    private String ml_date;
    private String ml_class;

    public String getMl_class() {
        return ml_class;
    }

    public void setMl_class(String ml_class) {
        this.ml_class = ml_class;
    }

    public String getMl_date() {
        return ml_date;
    }

    public void setMl_date(String ml_date) {
        this.ml_date = ml_date;
    }

    public String getMl_type() {
        return ml_type;
    }

    public void setMl_type(String ml_type) {
        this.ml_type = ml_type;
    }

    public String getMl_subject() {
        return ml_subject;
    }

    public void setMl_subject(String ml_subject) {
        this.ml_subject = ml_subject;
    }

    public String getMl_text() {
        return ml_text;
    }

    public void setMl_text(String ml_text) {
        this.ml_text = ml_text;
    }
}
