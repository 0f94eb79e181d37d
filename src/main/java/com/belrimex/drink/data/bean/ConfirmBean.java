/*
 * Bundles what a confirmation step needs into one object: a ClientInfoN, an Address, a product
 * list, tickets, a FreightBean and a GoodAlertBean, plus either a service package or a single
 * product-list entry. The two constructors pick which of those two is filled. The class is neither
 * Serializable nor Parcelable, so it can only be handed over in memory, not as an Intent extra.
 */
package com.belrimex.drink.data.bean;

import java.util.List;

public class ConfirmBean {//用来传递数据到确认页面
    private ClientInfoN clientInfoN;//客户或游客信息

    private Address address;//收货地址
    private Service.DataBean service;//套餐
    private List<Product.DataBean> products;//商品
    private Product.DataBean.ProListBean proListBean;
    private List<Ticket> tickets;
    private FreightBean freightBean;
    private GoodAlertBean goodAlertBean;

    /**
     * Service variant: sets service and leaves proListBean null, so code reading the bean can tell
     * the variants apart by which of the two is non-null.
     */
    public ConfirmBean(ClientInfoN clientInfoN, Address address, Service.DataBean service, List<Product.DataBean> products, List<Ticket> tickets, FreightBean freightBean, GoodAlertBean goodAlertBean) {
        this.clientInfoN = clientInfoN;
        this.address = address;
        this.service = service;
        this.products = products;
        this.tickets = tickets;
        this.freightBean = freightBean;
        this.goodAlertBean = goodAlertBean;
    }

    /**
     * Product-entry variant: sets proListBean and leaves service null; otherwise it fills the same
     * fields as the other constructor.
     */
    public ConfirmBean(ClientInfoN clientInfoN, Address address, List<Product.DataBean> products, Product.DataBean.ProListBean proListBean, List<Ticket> tickets, FreightBean freightBean, GoodAlertBean goodAlertBean) {
        this.clientInfoN = clientInfoN;
        this.address = address;
        this.products = products;
        this.proListBean = proListBean;
        this.tickets = tickets;
        this.freightBean = freightBean;
        this.goodAlertBean = goodAlertBean;
    }

    public ClientInfoN getClientInfoN() {
        return clientInfoN;
    }

    public void setClientInfoN(ClientInfoN clientInfoN) {
        this.clientInfoN = clientInfoN;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Service.DataBean getService() {
        return service;
    }

    public void setService(Service.DataBean service) {
        this.service = service;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this bean
     * too.
     */
    public List<Product.DataBean>
    getProducts() {
        return products;
    }

    public void setProducts(List<Product.DataBean> products) {
        this.products = products;
    }

    public Product.DataBean.ProListBean getProListBean() {
        return proListBean;
    }

    public void setProListBean(Product.DataBean.ProListBean proListBean) {
        this.proListBean = proListBean;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }

    public FreightBean getFreightBean() {
        return freightBean;
    }

    public void setFreightBean(FreightBean freightBean) {
        this.freightBean = freightBean;
    }

    public GoodAlertBean getGoodAlertBean() {
        return goodAlertBean;
    }

    public void setGoodAlertBean(GoodAlertBean goodAlertBean) {
        this.goodAlertBean = goodAlertBean;
    }
}
