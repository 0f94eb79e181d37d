/*
 * Connects the order-confirmation screen (a SureView) to SureModelImpl. Each request method passes
 * a Listener to the model and sends its success data or BaseError back to the view. getLastOrder
 * and getAddress both call getTicketList when they succeed. The loading indicator opened by
 * getClientInfo is closed only by dismissLoad calls on those paths: true when tickets arrive,
 * false on any failure. getProductDetail can skip the network when the host Activity's intent
 * already carries products, so the view passed in must be an Activity.
 */
package com.belrimex.drink.core.mall.presenter;

import android.app.Activity;

import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.core.mall.model.SureModelImpl;
import com.belrimex.drink.core.mall.view.SureView;
import com.belrimex.drink.data.bean.Address;
import com.belrimex.drink.data.bean.ClientInfo;
import com.belrimex.drink.data.bean.LastOrder;
import com.belrimex.drink.data.bean.Product;
import com.belrimex.drink.data.bean.SaveOrder;
import com.belrimex.drink.data.bean.Service;
import com.belrimex.drink.data.bean.TicketList;
import com.belrimex.drink.data.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the view that gets every callback and a model it creates itself; there is no detach step,
 * so callbacks reach whatever view was given here.
 */
public class SurePresenter {
    private SureView sureView;
    private SureModelImpl sureModel;

    public SurePresenter(SureView sureView) {
        this.sureView = sureView;
        sureModel = new SureModelImpl();
    }

    public void getClientInfo(User user, int base, int balance, int order, int address, int inviteCode) {
        // Only this method calls showLoad; its own callbacks never dismiss the indicator, so a
        // later getTicketList result or a failure in the address, last-order or ticket chain has
        // to close it.
        sureView.showLoad();
        sureModel.getClientInfo(user, base, balance, order, address, inviteCode, new Listener<ClientInfo>() {
            @Override
            public void success(ClientInfo data) {
                sureView.successClientInfo(data);
            }

            @Override
            public void fail(BaseError error) {
                sureView.fail(error);
            }
        });
    }

    public void getProductDetail(User user, int gId, int base, int pk, int tk, int photo, int promotion, int rate) {
        // The cast throws ClassCastException if the SureView is not an Activity.
        Activity activity = (Activity) sureView;
        // A "products" extra means the caller already picked the items, so no request is made; an
        // extra "pro" item selects the two-argument view callback.
        if (activity.getIntent().getParcelableArrayListExtra("products") != null) {
            List<Product.DataBean> proBean = activity.getIntent().getParcelableArrayListExtra("products");
            Product.DataBean.ProListBean proBean1 = activity.getIntent().getParcelableExtra("pro");
            if (proBean1 != null) {
                sureView.getProductDetailSuccess(proBean, proBean1);
            } else {
                sureView.getProductDetailSuccess(proBean);
            }
        } else {
            sureModel.getProductDetail(user, gId, base, pk, tk, photo, promotion, rate, new Listener<Product>() {
                @Override
                public void success(Product data) {
                    // gAmount comes from the first entry in the product list, or 1 when that list
                    // is empty.
                    if (data.getData().getProList().size() > 0) {
                        data.getData().setgAmount(data.getData().getProList().get(0).getAmount());
                    } else {
                        data.getData().setgAmount(1);
                    }
                    // The single fetched product is wrapped in a list so the view gets the same
                    // shape as on the intent path.
                    List<Product.DataBean> seleProductList = new ArrayList<>();
                    seleProductList.add(data.getData());
                    sureView.getProductDetailSuccess(seleProductList);
                }

                @Override
                public void fail(BaseError error) {
                    sureView.fail(error);
                }
            });
        }
    }


    public boolean isNewClient(ClientInfo clientIdentity) {
        return sureModel.isNewClient(clientIdentity);
    }

    public void getLastOrder(final User user, String gtId) {
        sureModel.getLastOrder(user, gtId, new Listener<LastOrder>() {
            @Override
            public void success(LastOrder data) {
                sureView.success(data);
                // Tickets load only after the last order arrives, so the loading state ends when
                // getTicketList reports back.
                getTicketList(user);
            }

            @Override
            public void fail(BaseError error) {
                // The loading state closes with false before the error is shown, as on every
                // failure in this chain.
                sureView.dismissLoad(false, null);
                sureView.fail(error);
            }
        });
    }

    public void getAddress(final User user, int page, int pageSize) {
        sureModel.getAddress(user, page, pageSize, new Listener<Address>() {
            @Override
            public void success(Address data) {
                sureView.successAddress(data);
                // Same chain as getLastOrder: the address list arrives first, then the ticket
                // list, whose callback closes the loading state.
                getTicketList(user);
            }

            @Override
            public void fail(BaseError error) {
                sureView.dismissLoad(false, null);
                sureView.fail(error);
            }
        });
    }

    public void getServiceByGoodsAddress(User user, int gId, int caId, String lat, String lng) {
        sureModel.getServiceByGoodsAddress(user, gId, caId, lat, lng, new Listener<Service>() {
            @Override
            public void success(Service data) {
                sureView.successPriceByService(data);
            }

            @Override
            public void fail(BaseError error) {
                sureView.fail(error);
            }
        });
    }

    public void getTicketList(final User user) {
        sureModel.getTicketList(user, new Listener<TicketList>() {
            @Override
            public void success(TicketList data) {
                // dismissLoad(true) is the only successful close of the loading state in this
                // class.
                sureView.dismissLoad(true, null);
                sureView.successTicket(data);
            }

            @Override
            public void fail(BaseError error) {
                sureView.dismissLoad(false, null);
                sureView.fail(error);
            }
        });
    }

    public void saveNewOrder(User user, int pId, int fId, int eId, int caId, int payId, String tel, String date, String memo, float totalPrice, float freight, float dicPrice, List<Product.DataBean> listPro, List<Integer> listPid, String gTypecode, List<String> ticketList) {
        sureModel.saveNewOrder(user, pId, fId, eId, caId, payId, tel, date, memo, totalPrice, freight, dicPrice, listPro, listPid, gTypecode, ticketList, new Listener<SaveOrder>() {
            @Override
            public void success(SaveOrder data) {
                sureView.successSaveNewOrder(data);
            }

            @Override
            public void fail(BaseError error) {
                sureView.fail(error);
            }
        });
    }

    /**
     * A product counts as new-client only when its flag is "1" and the client's order counts add
     * up to zero. newX and pay are strings parsed with Integer.parseInt and throw
     * NumberFormatException if they are not numeric. Example: newX "0", pay "0", accept 0, arrived
     * 0, rate 1 gives 1, so the result is false.
     */
    public boolean isNewClient(Product.DataBean.ProListBean proListBean, ClientInfo clientInfo) {
        if (!proListBean.getNewClient().equals("1"))
            return false;
        int myOrderNum = Integer.parseInt(clientInfo.getData().getOrderStatus().getNewX()) +
                Integer.parseInt(clientInfo.getData().getOrderStatus().getPay()) +
                clientInfo.getData().getOrderStatus().getAccept() +
                clientInfo.getData().getOrderStatus().getArrived() +
                clientInfo.getData().getOrderStatus().getRate();
        return myOrderNum == 0;
    }
}
