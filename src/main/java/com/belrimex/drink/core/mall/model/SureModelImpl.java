/*
 * Implements SureModel with xUtils form POSTs to the shop server. Every call posts the user's ak
 * and sn, most also post the user's id as cId, and each adds its own fields. The reply string is
 * parsed with the shared Gson into a bean, which goes to the Listener on server status 200;
 * otherwise the Listener mostly gets a BaseError. getAddress adds a client-side choice of one
 * delivery address in the stored user's city, using getCityAddresses and removeShi. isNewClient
 * turns a ClientInfo reply into a yes or no.
 */
package com.belrimex.drink.core.mall.model;

import android.util.Log;

import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.BaseModel;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.data.bean.Address;
import com.belrimex.drink.data.bean.AddressList;
import com.belrimex.drink.data.bean.ClientInfo;
import com.belrimex.drink.data.bean.LastOrder;
import com.belrimex.drink.data.bean.Product;
import com.belrimex.drink.data.bean.SaveOrder;
import com.belrimex.drink.data.bean.Service;
import com.belrimex.drink.data.bean.TicketList;
import com.belrimex.drink.data.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The unqualified gson used below is the constant inherited from BaseModel through SureModel.
 */
public class SureModelImpl implements SureModel {

    /**
     * Log tag, used only in getProductDetail's onError.
     */
    private static final String TAG = "FastModelImpl";

    /**
     * 获得商品详细信息
     *
     * @param user
     * @param gId           商品ID
     * @param base          一般的商品信息，包括套餐，标价等
     * @param pk            附加
     * @param tk            可用卷
     * @param photo         图片
     * @param promotion     促销信息
     * @param rate          评论，点赞
     * @param productListener
     */
    @Override
    public void getProductDetail(User user, int gId, int base, int pk, int tk, int photo, int promotion, int rate, final Listener<Product> productListener) {
        // Every int selector is posted as its decimal string, so for example base 1 and pk 0 reach
        // the server as base=1 and pk=0.
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Goods.get_product_info));
        params.addBodyParameter(User.AK, user.getData().getAk());
        params.addBodyParameter(User.SN, user.getData().getSn());
        params.addBodyParameter("gId", String.valueOf(gId));
        params.addBodyParameter("base", String.valueOf(base));
        params.addBodyParameter("pk", String.valueOf(pk));
        params.addBodyParameter("tk", String.valueOf(tk));
        params.addBodyParameter("photo", String.valueOf(photo));
        params.addBodyParameter("promotion", String.valueOf(promotion));
        params.addBodyParameter("rate", String.valueOf(rate));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Product product = gson.fromJson(s, Product.class);
                // A non-200 status is passed to fail with the server's own code and message,
                // without a method-name tag.
                if (product.getStatus() == 200) {
                    productListener.success(product);
                } else {
                    productListener.fail(new BaseError(product.getStatus(), product.getMessage()));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Unlike the other calls here, the error is logged and reported with code 0 and
                // throwable.toString(), which carries the exception class name as well as the
                // message.
                Log.d(TAG, "onError: " + throwable.toString());
                productListener.fail(new BaseError(0, throwable.toString()));
            }

            // Cancellation reaches neither listener method; the same holds for every callback in
            // this class.
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void getLastOrder(User user, String gtId, final Listener<LastOrder> listener) {
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Client.get_client_last_order));
        params.addBodyParameter("ak", user.getData().getAk());
        params.addBodyParameter("sn", user.getData().getSn());
        // cId comes from the given user's own id, not from a parameter, so the last order looked
        // up is that user's.
        params.addBodyParameter("cId", String.valueOf(user.getData().getId()));
        params.addBodyParameter("gtId", gtId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LastOrder lastOrder = gson.fromJson(s, LastOrder.class);
                // Status 200 alone is not enough. A null data field becomes fail with code -5 and
                // a fixed prompt message, so callers can tell a missing completed order apart from
                // server errors, which carry the server status and the method name.
                if (lastOrder.getStatus() == 200 && lastOrder.getData() != null) {
                    listener.success(lastOrder);
                } else if (lastOrder.getStatus() == 200 && lastOrder.getData() == null) {
                    listener.fail(new BaseError(-5, "您还没有已完成订单,点我进入商城!"));
                } else {
                    listener.fail(new BaseError(lastOrder.getStatus(), lastOrder.getMessage(), "getLastOrder"));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Transport failures here and in the read calls below use code -1 with the method
                // name as tag; saveNewOrder uses -4 instead.
                listener.fail(new BaseError(-1, throwable.getMessage(), "getLastOrder"));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void getAddress(User user, int pageNum, int pageSize, final Listener<Address> listener) {
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Address.get_client_address_list));
        params.addBodyParameter("ak", user.getData().getAk());
        params.addBodyParameter("sn", user.getData().getSn());
        params.addBodyParameter("cId", String.valueOf(user.getData().getId()));
        params.addBodyParameter("pageNum", String.valueOf(pageNum));
        params.addBodyParameter("pageSize", String.valueOf(pageSize));
        params.addBodyParameter("status", "1");//是否有效   1 有效  0 无效
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Only a non-200 status reaches fail. A missing list, an empty list or no address
                // in the city each give success with a new, empty Address, so callers must inspect
                // the Address rather than rely on fail.
                AddressList addressList = gson.fromJson(s, AddressList.class);
                if (addressList.getStatus() == 200) {
                    if (addressList.getData() != null) {
                        if (addressList.getData().size() > 0) {
                            // The city comes from MyApp's stored user via getUser_2, not from the
                            // user argument. It is stripped of 市 before being matched against each
                            // address's district.
                            String addressCity = removeShi(MyApp.getInstance().getUser_2().getData().getCity());
                            List<Address> cityAddressList = getCityAddresses(addressList.getData(), addressCity);
                            if (cityAddressList.size() > 0) {
                                // Picks one address. A single city match is taken as is; otherwise
                                // the first with order "0" wins. Example: orders "1","0","1"
                                // deliver the second address, while orders "1","1" reach the last
                                // element without a hit and deliver an empty Address. The break
                                // keeps success from firing a second time.
                                for (Address address : cityAddressList) {
                                    if (cityAddressList.size() == 1 || address.getOrder().equals("0")) {
                                        listener.success(address);
                                        break;
                                    }
                                    // The identity comparison with the last element marks that the
                                    // loop ran out without a match. It is reached only when the
                                    // current address was not already delivered above.
                                    if (address == cityAddressList.get(cityAddressList.size() - 1))
                                        listener.success(new Address());
                                }

                            } else {//当前城市没有地址,返回空地址
                                listener.success(new Address());
                            }
                        } else { //有数据，但是size<=0
                            listener.success(new Address());
                        }
                    } else {
                        listener.success(new Address());
                    }
                } else {
                    listener.fail(new BaseError(addressList.getStatus(), addressList.getMessage(), "getAddress"));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                listener.fail(new BaseError(-1, throwable.getMessage(), "getAddress"));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Keeps the addresses whose district text contains the city string, in their original order.
     * It is a substring match, so the city may appear anywhere in the district.
     */
    private List<Address> getCityAddresses(List<Address> addressList, String addressCity) {
        List<Address> rightAddressList = new ArrayList<>();
        for (Address address : addressList) {
            if (address.getDistrict().contains(addressCity))
                rightAddressList.add(address);
        }
        return rightAddressList;
    }

    /**
     * Removes every 市 character, not only a trailing one, so the remaining name can be matched as
     * a substring of the district text.
     */
    private String removeShi(String addressCity) {
        if (addressCity.contains("市"))
            return addressCity.replace("市", "");
        return addressCity;
    }

    @Override
    public void getServiceByGoodsAddress(User user, int gId, int caId, String lat, String lng, final Listener<Service> listener) {
        // This call sends no cId; the service is matched from the product id, the address id and
        // the coordinates.
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Address.match_service_by_goods_address));
        params.addBodyParameter("ak", user.getData().getAk());
        params.addBodyParameter("sn", user.getData().getSn());
        params.addBodyParameter("gId", String.valueOf(gId));
        params.addBodyParameter("caId", String.valueOf(caId));
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lng", lng);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Service service = gson.fromJson(s, Service.class);
                if (service.getStatus() == 200)
                    listener.success(service);
                else
                    listener.fail(new BaseError(service.getStatus(), service.getMessage(), "getServiceByGoodsAddress"));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                listener.fail(new BaseError(-1, throwable.getMessage(), "getServiceByGoodsAddress"));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void getTicketList(User user, final Listener<TicketList> listener) {
        // Fetches the coupons for the given user's id; on status 200 the whole TicketList goes to
        // success.
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Ticket.get_client_eticket_list));
        params.addBodyParameter("ak", user.getData().getAk());
        params.addBodyParameter("sn", user.getData().getSn());
        params.addBodyParameter("cId", String.valueOf(user.getData().getId()));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                TicketList ticketList = gson.fromJson(s, TicketList.class);
                if (ticketList.getStatus() == 200)
                    listener.success(ticketList);
                else
                    listener.fail(new BaseError(ticketList.getStatus(), ticketList.getMessage(), "getTicketList"));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                listener.fail(new BaseError(-1, throwable.getMessage(), "getTicketList"));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void getClientInfo(User user, int base, int balance, int order, int address, int inviteCode, final Listener<ClientInfo> listener) {
        // Unlike the other calls, this endpoint is given as a literal route string rather than an
        // ApiConfig constant.
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl("r=client/get-client-info"));
        params.addBodyParameter("ak", user.getData().getAk());
        params.addBodyParameter("sn", user.getData().getSn());
        params.addBodyParameter("cId", String.valueOf(user.getData().getId()));
        // Each of the five int selectors is posted as its decimal string under the same name.
        params.addBodyParameter("base", String.valueOf(base));
        params.addBodyParameter("balance", String.valueOf(balance));
        params.addBodyParameter("order", String.valueOf(order));
        params.addBodyParameter("address", String.valueOf(address));
        params.addBodyParameter("inviteCode", String.valueOf(inviteCode));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ClientInfo clientInfo = BaseModel.gson.fromJson(s, ClientInfo.class);
                if (clientInfo.getStatus() == 200)
                    listener.success(clientInfo);
                else
                    listener.fail(new BaseError(clientInfo.getStatus(), clientInfo.getMessage(), "getClientInfo"));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                listener.fail(new BaseError(-1, throwable.getMessage(), "getClientInfo"));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void saveNewOrder(User user, int pId, int fId,
                             int eId, int caId, int payId,
                             String tel, String date,
                             String memo, float totalPrice,
                             float freight, float dicPrice,
                             List<Product.DataBean> listPro,
                             List<Integer> listPid,
                             String gTypecode,
                             List<String> ticketList,
                             final Listener<SaveOrder> listener) {
        // Builds one flat form: order-level fields, then a group of numbered fields per product, a
        // single comma-joined coupon field, and one numbered field per extra product id. listPro,
        // listPid and ticketList must be non-null because their size() is read.
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Order.save_client_new_order));
        params.addBodyParameter("ak", user.getData().getAk());
        params.addBodyParameter("sn", user.getData().getSn());
        params.addBodyParameter("pId", String.valueOf(pId));
        params.addBodyParameter("fId", String.valueOf(fId));
        params.addBodyParameter("eId", String.valueOf(eId));
        params.addBodyParameter("cId", String.valueOf(user.getData().getId()));
        params.addBodyParameter("caId", String.valueOf(caId));
        params.addBodyParameter("payId", String.valueOf(payId));
        params.addBodyParameter("tel", tel);
        params.addBodyParameter("date", date);
        params.addBodyParameter("memo", memo);
        params.addBodyParameter("totalPrice", String.valueOf(totalPrice));
        params.addBodyParameter("freight", String.valueOf(freight));
        params.addBodyParameter("dicPrice", String.valueOf(dicPrice));
        // rows tells the server how many numbered product groups follow. For two products it is 2,
        // and the fields gId0 through gTypecode0 and gId1 through gTypecode1 are sent.
        params.addBodyParameter("rows", String.valueOf(listPro.size()));
        for (int i = 0; i < listPro.size(); i++) {
            params.addBodyParameter("gId" + i, String.valueOf(listPro.get(i).getGId()));
            params.addBodyParameter("gAmount" + i, String.valueOf(listPro.get(i).getgAmount()));
            params.addBodyParameter("gPrice" + i, String.valueOf(listPro.get(i).getGPrice()));
            // Every row gets the same gTypecode argument; there is no per-product type code.
            params.addBodyParameter("gTypecode" + i, gTypecode);
        }
        //优惠券拼接string,多个
        StringBuilder ticketLists = new StringBuilder();
        // Example: tickets "12" and "15" produce "12,15", and a single ticket produces just its id
        // with no comma. An empty list leaves tkId0 with no ids and couponRows 0.
        for (int i = 0; i < ticketList.size(); i++) {
            ticketLists.append(ticketList.get(i));
            if (i != ticketList.size() - 1) {
                ticketLists.append(",");
            }
        }
        //多个优惠券id以逗号拼接,作为一个参数传入
        params.addBodyParameter("tkId0", ticketLists.toString());
        //附加
        for (int i = 0; i < listPid.size(); i++)
            params.addBodyParameter("gPid" + i, String.valueOf(listPid.get(i)));
        // couponRows is the number of coupon ids packed into tkId0, not a count of numbered coupon
        // fields, since only tkId0 is sent.
        params.addBodyParameter("couponRows", String.valueOf(ticketList.size()));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                SaveOrder saveOrder = gson.fromJson(s, SaveOrder.class);
                if (saveOrder.getStatus() == 200)
                    listener.success(saveOrder);
                else
                    listener.fail(new BaseError(saveOrder.getStatus(), saveOrder.getMessage(), "saveNewOrder"));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network failures while saving use code -4, distinct from the -1 of the read
                // calls.
                listener.fail(new BaseError(-4, throwable.getMessage(), "saveNewOrder"));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sums five order-status counters. newX and pay arrive as strings and are parsed, so a
     * non-numeric value throws NumberFormatException. The result is true only when the sum is 0:
     * for example, 0+0+0+0+0 counts as new, while 0+1+0+0+0 does not.
     */
    public boolean isNewClient(ClientInfo info) {
        int num = Integer.parseInt(info.getData().getOrderStatus().getNewX())
                + Integer.parseInt(info.getData().getOrderStatus().getPay())
                + info.getData().getOrderStatus().getAccept()
                + info.getData().getOrderStatus().getArrived()
                + info.getData().getOrderStatus().getRate();
        if (num == 0) {

            return true;
        } else {
            return false;
        }
    }
}
