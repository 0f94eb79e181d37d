/*
 * Drives the order confirmation screen on top of RxPresenter's data manager and view.
 * getConfirmInfo builds one ConfirmBean in one of two ways: from products the screen was launched
 * with (or fetched by goods id), or from the client's last order. It joins several data-manager
 * requests with combineLatest and picks a delivery address. Most other methods start one request,
 * register it through addDisposable and pass the result to the matching View callback, with errors
 * sent to ComConsumer where one is given. The intent extras type, products and pro are read from
 * the view's activity, so the view must be attached before getConfirmInfo runs.
 */
package com.belrimex.drink.core.mall.presenter;

import android.support.v7.app.AppCompatActivity;

import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.presenter.RxPresenter;
import com.belrimex.drink.core.mall.ui.ConfirmActivity;
import com.belrimex.drink.data.bean.Address;
import com.belrimex.drink.data.bean.ClientInfoN;
import com.belrimex.drink.data.bean.ConfirmBean;
import com.belrimex.drink.data.bean.FreightBean;
import com.belrimex.drink.data.bean.GoodAlertBean;
import com.belrimex.drink.data.bean.LastOrder;
import com.belrimex.drink.data.bean.OpenStatusInfo;
import com.belrimex.drink.data.bean.OrderIdBean;
import com.belrimex.drink.data.bean.PayMode;
import com.belrimex.drink.data.bean.Product;
import com.belrimex.drink.data.bean.Service;
import com.belrimex.drink.data.bean.Ticket;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.util.pay.RxPay;
import com.belrimex.drink.util.rx.RxUtils;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function5;
import io.reactivex.functions.Function6;

import java.util.ArrayList;
import java.util.List;

public class ConfirmPresenter extends RxPresenter<ConfirmContract.View> implements ConfirmContract.Presenter {
    @Override
    public void getConfirmInfo(int pid) {
        Observable<ConfirmBean> observable;
        // isSure makes the product path the default, so only FAST loads from the last order. Every
        // ConfirmBean the combined stream emits goes to showConfirmInfo, so a source that emits
        // again re-renders the screen.
        if(isSure()){
            // pid is the goods id; the four 1 values are passed as base, pk, tk and promotion.
            observable = getProductConfirmInfo(pid,1,1,1,1);
        }else{
            observable = getLastOrderConfirmInfo("1");
        }
        addDisposable(observable
                .compose(RxUtils.<ConfirmBean>ioToMain(mView))
                .subscribe(new Consumer<ConfirmBean>() {
                    @Override
                    public void accept(@NonNull ConfirmBean confirmBean) throws Exception {
                        mView.showConfirmInfo(confirmBean);
                    }
                },new ComConsumer(mView)));

    }

    @Override
    public void getFreight(String gid, String num) {
        // gid and num go straight to the freight request. Both the transformer and ComConsumer get
        // the extra true flag here, unlike in getConfirmInfo.
        addDisposable(mDataManager.getFreight(gid,num)
                .compose(RxUtils.<FreightBean>ioToMain(mView,true))
                .subscribe(new Consumer<FreightBean>() {
                    @Override
                    public void accept(FreightBean freightBean) throws Exception {
                        mView.showFreight(freightBean);
                    }
                },new ComConsumer(mView,true))
        );
    }

    @Override
    public void matchServiceByGoodsAddress(int gid, int caid) {
        // The two trailing "0" arguments are fixed, and only gid and caid come from the caller.
        // The list reaches the view unchanged, empty or not.
        addDisposable(mDataManager.matchServiceByGoodsAddress(gid,caid,"0","0")
                .compose(RxUtils.<List<Service.DataBean>>ioToMain())
                .subscribe(new Consumer<List<Service.DataBean>>() {
                    @Override
                    public void accept(@NonNull List<Service.DataBean> dataBeen) throws Exception {
                        mView.matchServiceByGoodsAddress(dataBeen);
                    }
                },new ComConsumer(mView)));
    }

    @Override
    public void createNewOrder(String goodsId, String goodsAmount, String goodsPrice, PayMode payMode, String pwd, String providerId, String servicerId,
                               String deliverId, String freightPrice, String clientId, String addressId, String deliverDate, String promotionId, String memo, String subId) {
        String payId = "";
        // only these pay ids create an order
        switch (payMode.getPayId()){
            case PayMode.PAY_OUTLINE:
            case PayMode.PAY_YU:
            case PayMode.PAY_E_TICKET:
            case PayMode.PAY_ALI:
            case PayMode.PAY_WECHAT:
                // String.valueOf turns the matched pay id into the string sent as payId below.
                payId = String.valueOf(payMode.getPayId());break;
            default:
                // Any other pay id returns before a request is made, so the view gets neither
                // createNewOrder nor an error callback.
                return;
        }

        // The order request gets payId in place of payMode, and the returned OrderIdBean goes to
        // the view's createNewOrder.
        addDisposable(mDataManager.createNewOrder(goodsId,goodsAmount,goodsPrice,payId,providerId,servicerId,
                deliverId,freightPrice,clientId,addressId,deliverDate,promotionId,memo,subId)
                .compose(RxUtils.<OrderIdBean>ioToMain(mView,true))
                .subscribe(new Consumer<OrderIdBean>() {
                    @Override
                    public void accept(OrderIdBean orderIdBean) throws Exception {
                        mView.createNewOrder(orderIdBean);
                    }
                },new ComConsumer(mView,true)))
        ;
    }

    @Override
    public void pingPay(String orderid, String channel) {
        // RxPay takes an AppCompatActivity, so the view's activity must be one or this cast throws
        // ClassCastException. The Integer that payOnline emits is passed as is to the view's
        // pingPay.
        addDisposable(new RxPay((AppCompatActivity)mView.getActivity())
                .payOnline(orderid,channel)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer unit) throws Exception {
                        mView.pingPay(unit);
                    }
                },new ComConsumer(mView,true)))
        ;
    }

    @Override
    public void setNoAlertLessMoney() {
        // No stream or callback is involved: the flag is set directly on the data manager, which
        // isAlertLessMoney later queries.
        mDataManager.setAlertLessMoney(false);
    }

    @Override
    public void isAlertLessMoney() {
        // Unlike the other requests, no RxUtils transformer is composed here, so the callback runs
        // on whatever thread the data manager's observable emits on.
        addDisposable(mDataManager.isAlertLessMoney()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        mView.isAlertLessMoney(aBoolean);
                    }
                })
        );
    }

    @Override
    public void getOpenStatus(String stationId) {
        addDisposable(mDataManager.openStatus(stationId)
                .compose(RxUtils.<OpenStatusInfo>ioToMain(mView))
                .subscribe(new Consumer<OpenStatusInfo>() {
                    @Override
                    public void accept(OpenStatusInfo openStatusInfo) throws Exception {
                        mView.getOpenStatus(openStatusInfo);
                    }
                },new ComConsumer(mView))
        );
    }

    private Observable<ConfirmBean> getProductConfirmInfo(int pid,int base,int pk,int tk,int promotion){
        // When the screen gets a products extra, it is used as the product list and the
        // product-info request is skipped.
        ArrayList<Product.DataBean> myProductList = mView.getActivity().getIntent().getParcelableArrayListExtra("products");
        // pro may be absent, and then null is stored in the ConfirmBean. It is final because the
        // combiner below captures it.
        final Product.DataBean.ProListBean proListBean = mView.getActivity().getIntent().getParcelableExtra("pro");
        Observable<List<Product.DataBean>> mProductList;
        if(myProductList != null)
            mProductList = Observable.just((List<Product.DataBean>) myProductList);
        else{
            // Otherwise the single product is fetched by pid and wrapped in a one-element list
            // with its amount set to 1.
            mProductList =
                    mDataManager.getProductInfo(pid,base,pk,tk,0,promotion,0)
                    .map(new Function<Product.DataBean, List<Product.DataBean>>() {
                        @Override
                        public List<Product.DataBean> apply(@NonNull Product.DataBean dataBean) throws Exception {
                            dataBean.setgAmount(1);
                            List<Product.DataBean> temp = new ArrayList<>(1);
                            temp.add(dataBean);
                            return temp;
                        }
                    });
        }
        Observable<ClientInfoN> mClientInfoObservable = getClientInfo();
        // One request returns the addresses; only those in the user's city are considered below.
        Observable<List<Address>> mAddressList = mDataManager.getClientAddressList(0,10,1);
        Observable<List<Ticket>> mTicketList = mDataManager.getClientETicketList();
        // Freight is requested for pid with num "1", whichever product list is used.
        Observable<FreightBean> mFreightBeanObservable = mDataManager.getFreight(String.valueOf(pid),"1");
        Observable<GoodAlertBean> mGoodAlertObservable = mDataManager.getGoodsAlert(String.valueOf(pid));

        // combineLatest waits until all six sources have emitted once, then builds a ConfirmBean
        // from the latest value of each. An error from any source ends the stream with that error.
        return Observable.combineLatest(mClientInfoObservable, mAddressList, mProductList, mTicketList, mFreightBeanObservable, mGoodAlertObservable, new Function6<ClientInfoN, List<Address>, List<Product.DataBean>, List<Ticket>, FreightBean, GoodAlertBean, ConfirmBean>() {
            @Override
            public ConfirmBean apply(ClientInfoN clientInfoN, List<Address> addresses, List<Product.DataBean> products, List<Ticket> tickets, FreightBean freightBean, GoodAlertBean goodAlertBean) throws Exception {
                Address defaultAddress = null;
                // The city comes from MyApp's user data, so that chain must be loaded or this line
                // throws NullPointerException.
                String userCity = removeShi(MyApp.getInstance().getUser_2().getData().getCity());
                List<Address> cityAddress = getCityAddresses(addresses, userCity);
                // The loop picks one address. A single city address is taken as is. With several,
                // the first whose order is "0" wins, and if none is, a blank Address remains. For
                // example, orders ["1","0","0"] select the second address, while ["1","1"] leave a
                // blank Address.
                if(cityAddress.size()>0){
                    for(Address address : cityAddress){
                        defaultAddress = address;
                        if(cityAddress.size()==1) break;
                        if(address.getOrder().equals("0")){
                            break;
                        }
                        defaultAddress = new Address();
                        continue;
                    }
                }else{
                    // Having no address in the user's city also yields a blank Address rather than
                    // null.
                    defaultAddress = new Address();
                }
                // This constructor takes the product list and pro; the last-order path uses the
                // one that takes a Service instead.
                ConfirmBean confirmBean = new ConfirmBean(clientInfoN,defaultAddress,products,proListBean,tickets,freightBean,goodAlertBean);
                return confirmBean;
            }
        });
    }

    private List<Address> getCityAddresses(List<Address> rawData, String city){
        List<Address> returnValue = new ArrayList<>();
        for(Address temp : rawData){
            // Substring match on the district, keeping the input order; rawData must not be null.
            if(temp.getDistrict().contains(city)){
                returnValue.add(temp);
            }
        }
        return returnValue;
    }

    private String removeShi(String city){
        // Removes every 市 character, so a city like AB市 becomes AB; a null city throws
        // NullPointerException.
        if(city.contains("市"))
            city = city.replace("市","");
        return city;
    }

    private Observable<ConfirmBean> getLastOrderConfirmInfo(String type){
        // type goes to the last-order request and is also reused as the goods id for the freight
        // request (with num "1") and for the goods alert.
        Observable<LastOrder.DataBean> mLastOrderObservable = mDataManager.getClientLastOrder(type);
        Observable<ClientInfoN> mClientInfoObservable = getClientInfo();
        Observable<List<Ticket>> mTicketList = mDataManager.getClientETicketList();
        Observable<FreightBean> mFreightBeanObservable = mDataManager.getFreight(type,"1");
        Observable<GoodAlertBean> mGoodAlertObservable = mDataManager.getGoodsAlert(type);

        // Same combineLatest rules as the product path, over five sources. No address list is
        // fetched because the address comes from the last order.
        return Observable.combineLatest(mClientInfoObservable,mLastOrderObservable, mTicketList, mFreightBeanObservable, mGoodAlertObservable, new Function5<ClientInfoN, LastOrder.DataBean, List<Ticket>, FreightBean, GoodAlertBean, ConfirmBean>() {
            @Override
            public ConfirmBean apply(ClientInfoN clientInfoN, LastOrder.DataBean lastOrderBean, List<Ticket> tickets, FreightBean freightBean, GoodAlertBean goodAlertBean) throws Exception {
                List<Product.DataBean> products = new ArrayList<>();
                // Each order line becomes a Product.DataBean carrying its amount, gtId, price as a
                // string, photo, name, model, goods id, promotions and freight. The pId comes from
                // the order and is shared by all lines.
                for(int i =0;i<lastOrderBean.getOrderList().size();i++){
                    Product.DataBean product = new Product.DataBean();
                    product.setgAmount(lastOrderBean.getOrderList().get(i).getGAmount());
                    product.setGtId(lastOrderBean.getOrderList().get(i).getGtId());
                    product.setGPrice(String.valueOf(lastOrderBean.getOrderList().get(i).getGPrice()));
                    product.setpId(lastOrderBean.getPId());
                    product.setGPhoto(lastOrderBean.getOrderList().get(i).getGPhoto());
                    product.setGName(lastOrderBean.getOrderList().get(i).getGName());
                    product.setGModel(lastOrderBean.getOrderList().get(i).getGModel());
                    product.setGId(lastOrderBean.getOrderList().get(i).getGId());
                    product.setProList(lastOrderBean.getOrderList().get(i).getPro());
                    product.setFreightPrice(lastOrderBean.getOrderList().get(i).getmFeright());
                    products.add(product);
                }

                // The address is rebuilt from the last order's address fields, with caId converted
                // to a string.
                Address address = new Address();
                address.setTel(lastOrderBean.getAddress().getTel());
                address.setStreet(lastOrderBean.getAddress().getStreet());
                address.setAddress(lastOrderBean.getAddress().getAddress());
                address.setRoad(lastOrderBean.getAddress().getRoad());
                address.setContacter(lastOrderBean.getAddress().getContacter());
                address.setAName(lastOrderBean.getAddress().getAName());
                address.setCaId(String.valueOf(lastOrderBean.getAddress().getCaId()));

                // The service takes the last order's fId and fName and the first order line's
                // goods price, so an order with no lines throws IndexOutOfBoundsException here.
                Service.DataBean service = new Service.DataBean();
                service.setFId(String.valueOf(lastOrderBean.getFId()));
                service.setFName(lastOrderBean.getFName());
                service.setPrice(String.valueOf(lastOrderBean.getOrderList().get(0).getGPrice()));

                ConfirmBean confirmBean = new ConfirmBean(clientInfoN,address,service,products,tickets,freightBean,goodAlertBean);
                return confirmBean;
            }
        });
    }

    private Observable<ClientInfoN> getClientInfo() {
        // Both confirm paths call this, so they request client info with the same four flags.
        return mDataManager.getClientInfo(1,1,1,0);
    }

    /**
     * SURE selects the product path and FAST the last-order path. Any other value, including a
     * missing extra (0), falls back to the product path.
     */
    private boolean isSure(){
        int type = mView.getActivity().getIntent().getIntExtra("type",0);
        switch (type){
            case ConfirmActivity.SURE:
                return true;
            case ConfirmActivity.FAST:
                return false;
        }
        return true;
    }

    public boolean isNewClient(ClientInfoN clientInfoN){
        // Returns true only when the newX, pay, accept, arrived and rate counts sum to 0. newX and
        // pay are strings parsed with Integer.parseInt, which throws NumberFormatException for
        // non-numeric text. For example, counts 0,0,0,0,0 give true, while one arrived order gives
        // false.
        return Integer.parseInt(clientInfoN.getOrderStatus().getNewX())
                + Integer.parseInt(clientInfoN.getOrderStatus().getPay())
                + clientInfoN.getOrderStatus().getAccept() + clientInfoN.getOrderStatus().getArrived()
                + clientInfoN.getOrderStatus().getRate() == 0;
    }
    public static final int PAY_PWD_ERROR = -2000;
}
