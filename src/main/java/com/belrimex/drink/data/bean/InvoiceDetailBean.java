/*
 * Holds the details of one invoice as text: who receives it and where, the invoice type and
 * service name, the amount, a tax number, company and bank data, and a nested LogisticsInfoBean.
 * Each getter and setter stores or returns its value exactly as given, with no checks or
 * conversion, so null, empty or badly formed text passes straight through. Being Serializable, the
 * whole object, including the nested logistics bean, can be written to and read back from a
 * stream.
 */
package com.belrimex.drink.data.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field changes it, and copies serialized before the change then fail to
 * read back.
 */
public class InvoiceDetailBean implements Serializable {
    /**
     * 收件地址
     */
    private String lAddress;
    /**
     * 收件人联系电话
     */
    private String lPhone;
    /**
     * 收件人
     */
    private String lContacter;
    /**
     * 发票类型
     */
    private String type;
    private String serviceName;
    /**
     * 发票金额
     */
    private String price;
    /**
     * 税号
     */
    private String iVatno;
    /**
     * 纸质发票
     */
    private String vNo;
    /**
     * 企业名称
     */
    private String vCompany;
    /**
     * 开户行
     */
    private String vBank;
    /**
     * 银行账号
     */
    private String vBankno;
    /**
     * 企业地址
     */
    private String vAddress;
    /**
     * 企业电话
     */
    private String vTel;
    /**
     * 物流信息
     */
    private LogisticsInfoBean logistics;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Accessor names keep the field's lowercase first letter (getlAddress rather than
     * getLAddress); rename a field and its accessors together so they stay matched.
     */
    public String getlAddress() {
        return lAddress;
    }

    public void setlAddress(String lAddress) {
        this.lAddress = lAddress;
    }

    public String getlPhone() {
        return lPhone;
    }

    public void setlPhone(String lPhone) {
        this.lPhone = lPhone;
    }

    public String getlContacter() {
        return lContacter;
    }

    public void setlContacter(String lContacter) {
        this.lContacter = lContacter;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getiVatno() {
        return iVatno;
    }

    public void setiVatno(String iVatno) {
        this.iVatno = iVatno;
    }

    public String getvNo() {
        return vNo;
    }

    public void setvNo(String vNo) {
        this.vNo = vNo;
    }

    public String getvCompany() {
        return vCompany;
    }

    public void setvCompany(String vCompany) {
        this.vCompany = vCompany;
    }

    public String getvBank() {
        return vBank;
    }

    public void setvBank(String vBank) {
        this.vBank = vBank;
    }

    public String getvBankno() {
        return vBankno;
    }

    public void setvBankno(String vBankno) {
        this.vBankno = vBankno;
    }

    public String getvAddress() {
        return vAddress;
    }

    public void setvAddress(String vAddress) {
        this.vAddress = vAddress;
    }

    public String getvTel() {
        return vTel;
    }

    public void setvTel(String vTel) {
        this.vTel = vTel;
    }

    public LogisticsInfoBean getLogistics() {
        return logistics;
    }

    public void setLogistics(LogisticsInfoBean logistics) {
        this.logistics = logistics;
    }
}
