/*
 * Read-only value row for one invoice title: the constructor copies the chosen fields once, the
 * getters return them unchanged, and no setter can alter them later.
 */
package com.belrimex.drink.data.bean;

/**
 * An invoice title row (company, tax number vatNo, bank), built by hand from the JSON record.
 */
public class MyRecord {

    private String id;
    private String company;
    private String invAddress;
    private String invPhone;
    private String vatNo;
    private String bankName;
    private String bankNo;

    /**
     * All arguments are Strings taken by position, so callers must pass them in the declared
     * order; swapping two still compiles and silently puts a value into the wrong field.
     */
    public MyRecord(String id, String company, String username, String phone, String address,
                    String invAddress, String invPhone, String vatNo, String bankName,
                    String bankNo, String type, String status, String amount, String typeName) {
        this.id = id;
        this.company = company;
        this.invAddress = invAddress;
        this.invPhone = invPhone;
        this.vatNo = vatNo;
        this.bankName = bankName;
        this.bankNo = bankNo;
    }

    public String getId() {
        return id;
    }

    public String getCompany() {
        return company;
    }

    public String getInvAddress() {
        return invAddress;
    }

    public String getInvPhone() {
        return invPhone;
    }

    public String getVatNo() {
        return vatNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNo() {
        return bankNo;
    }
}
