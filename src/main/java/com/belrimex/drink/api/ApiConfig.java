package com.belrimex.drink.api;

import android.text.TextUtils;

import com.belrimex.drink.BuildConfig;
import com.belrimex.drink.data.bean.PayMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend address and routes. The host comes from the system property "drink.host" (e.g.
 * "http://127.0.0.1:8123/"), else BuildConfig.URL_HOST; the API lives under host + "backend/web/"
 * and a route is the query "r=controller/action".
 */
public class ApiConfig {

    public static String getHost() {
        return System.getProperty("drink.host", BuildConfig.URL_HOST);
    }

    /** Base URL of the API, also the Retrofit base URL. */
    public static String getApiBaseUrl() {
        return getHost() + "backend/web/";
    }

    /** URL to post a route to, e.g. getApiPostUrl(Order.cancel_order). */
    public static String getApiPostUrl(String route) {
        return getApiBaseUrl() + "index.php?" + route;
    }

    public static String jointPhotoUrl(String path) {
        return jointPhotoUrl(path, 0);
    }

    /**
     * URL of an uploaded image on the API host; size asks for that width in px (0 = original).
     * Full URLs and empty paths are returned as they are.
     */
    public static String jointPhotoUrl(String path, int size) {
        if (TextUtils.isEmpty(path) || path.startsWith("http")) return path;
        String url = getHost() + "photo/" + (path.startsWith("/") ? path.substring(1) : path);
        return size > 0 ? url + "?size=" + size : url;
    }

    /**
     * An address at a host the code names itself: with "drink.host" set, its scheme and host are
     * replaced by that setting's; unset, the address stays as it is.
     */
    public static String atHost(String url) {
        String host = System.getProperty("drink.host");
        return host == null ? url : url.replaceFirst("^\\w+://[^/]+/", host);
    }

    /** Pay modes by index: 0 balance, 1 Alipay, 2 WeChat, 3 e-ticket, 4 cash on delivery. */
    public static List<PayMode> getPayModes() {
        List<PayMode> modes = new ArrayList<>();
        modes.add(new PayMode(PayMode.PAY_YU, "余额支付", null));
        modes.add(new PayMode(PayMode.PAY_ALI, "支付宝支付", "alipay"));
        modes.add(new PayMode(PayMode.PAY_WECHAT, "微信支付", "wx"));
        modes.add(new PayMode(PayMode.PAY_E_TICKET, "电子水票", null));
        modes.add(new PayMode(PayMode.PAY_OUTLINE, "货到付款", null));
        return modes;
    }

    /** Pay modes keyed by payId. */
    public static Map<Integer, PayMode> getPayModeMap() {
        Map<Integer, PayMode> map = new HashMap<>();
        for (PayMode mode : getPayModes()) map.put(mode.getPayId(), mode);
        return map;
    }

    /** Order list tab titles keyed by the order status filter. */
    public static Map<Integer, String> getOrderStateNew() {
        Map<Integer, String> map = new HashMap<>();
        map.put(0, "全部");
        map.put(1, "待付款");
        map.put(4, "待接单");
        map.put(5, "待收货");
        map.put(8, "待评价");
        return map;
    }

    public interface Address {
        String address_match_service = "r=address/address-match-service";
        String get_client_address_list = "r=address/get-client-address-list";
        String match_service_by_goods_address = "r=address/match-service-by-goods-address";
        String modify_client_address = "r=address/modify-client-address";
        String save_new_address = "r=address/save-new-address";
        String service_match_address = "r=address/service-match-address";
        String set_default_address = "r=address/set-default-address";
    }

    public interface Client {
        String change_client_account = "r=client/change-client-account";
        String get_client_last_order = "r=client/get-client-last-order";
        String get_consume_list = "r=client/get-consume-list";
        String modify_client_info = "r=client/modify-client-info";
    }

    public interface Files {
        String get_article_list = "r=files/get-article-list";
    }

    public interface Goods {
        String get_goods_type = "r=goods/get-goods-type";
        String get_nearby_product_list = "r=goods/get-nearby-product-list";
        String get_product_info = "r=goods/get-product-info";
        String get_proposal_keywords = "r=goods/get-proposal-keywords";
    }

    public interface Invoice {
        String get_history = "r=invoice/get-history";
        String invoice_account = "r=invoice/invoice-account";
        String invoice_apply_invoice = "r=invoice/invoice-apply-invoice";
        String invoice_delete = "r=invoice/invoice-delete";
        String invoice_list = "r=invoice/invoice-list";
    }

    public interface Login {
        String check_third_register = "r=login/check-third-register";
        String invite_judge = "r=login/invite-judge";
        String lient_client_login = "r=login/lient-client-login";
        String third_login = "r=login/third-login";
    }

    public interface Message {
        String send_single_sms = "r=message/send-single-sms";
    }

    public interface Order {
        String cancel_order = "r=order/cancel-order";
        String order_pay_online = "r=order/order-pay-online";
        String rate_order = "r=order/rate-order";
        String save_client_new_order = "r=order/save-client-new-order";
    }

    public interface Password {
        String modify_client_password = "r=password/modify-client-password";
    }

    public interface Promotion {
        String get_promotion_by_class = "r=promotion/get-promotion-by-class";
    }

    public interface Register {
        String check_client_register = "r=register/check-client-register";
    }

    public interface Ticket {
        String check_share = "r=ticket/check-share";
        String get_client_eticket_list = "r=ticket/get-client-eticket-list";
        String share_ticket = "r=ticket/share-ticket";
        String ticket_get_list = "r=ticket/get-list";
        String ticket_index = "r=ticket/ticket-index";
        String transfer_ticket = "r=ticket/transfer-ticket";
    }

    public interface Upload {
        String upload_single_file = "r=upload/upload-single-file";
    }
}
