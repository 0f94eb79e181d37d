/*
 * Immutable row holding an invoice's id, date, type, amount, number, status and shipping values,
 * built only through its constructor.
 */
package com.belrimex.drink.data.bean;

/**
 * An invoice request row of the invoice list, built by hand from the JSON keys of the same names
 * (express, expressNo for the shipping).
 */
public class MyInvoice {

    private String id;
    private String date;
    private String type;
    private String amount;
    private String no;
    private String status;
    private String express;
    private String expressNo;

    /**
     * Takes sixteen strings but keeps eight. cId, cName, cvId, cvName, content, memo, vatno and
     * eName are not stored. All arguments are Strings, so passing them in the wrong order compiles
     * and silently swaps values.
     */
    public MyInvoice(String id, String date, String cId, String cName, String cvId, String cvName,
                     String type, String content, String amount, String memo, String vatno,
                     String no, String status, String eName, String express, String expressNo) {
        this.id = id;
        this.date = date;
        this.type = type;
        this.amount = amount;
        this.no = no;
        this.status = status;
        this.express = express;
        this.expressNo = expressNo;
    }

    /**
     * These getters use lowercase names such as getid and getamount rather than the usual camel
     * case.
     */
    public String getid() {
        return id;
    }

    public String getdate() {
        return date;
    }

    public String gettype() {
        return type;
    }

    public String getamount() {
        return amount;
    }

    public String getno() {
        return no;
    }

    public String getstatus() {
        return status;
    }

    public String getExpress() {
        return express;
    }

    public String getExpressNo() {
        return expressNo;
    }
}
