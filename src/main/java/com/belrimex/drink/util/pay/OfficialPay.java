/*
 * Asks the backend for a payment credential for one order, then opens Alipay or the WeChat client,
 * reporting the outcome through an OnPaySuccess listener. pay posts the user's keys, the channel,
 * the openid and the order id with xUtils, reads result.credential from the reply and maps it to
 * PayInfo with Gson. The value of channel picks the path. Alipay runs on a worker thread, and its
 * result map comes back through mHandler. For WeChat the request is only handed to the client, so
 * this class reports just the case where the client is not installed. Each pay call replaces the
 * listener that the callback, the handler and WechatPay all read.
 */
package com.belrimex.drink.util.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.data.bean.User;
import com.belrimex.drink.util.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OfficialPay {

    /**
     * Set at the start of each pay call. A second call made before the first one finishes sends
     * both outcomes to the newer listener.
     */
    private OnPaySuccess onPaySuccess;
    /**
     * Context for the Alipay PayTask and for the WeChat API, kept for the whole life of this
     * object.
     */
    private Activity activity;

    public OfficialPay(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns at once. The outcome arrives later through onPaySuccess, or no call arrives at all
     * when the reply has no usable credential or the channel is neither "alipay" nor "wx".
     */
    public void pay(User user, String channel, String openid, int order_id, OnPaySuccess onPaySuccess) {
        this.onPaySuccess = onPaySuccess;
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Order.order_pay_online));
        params.addBodyParameter("ak", user.getData().getAk());
        params.addBodyParameter("sn", user.getData().getSn());
        params.addBodyParameter("cId", String.valueOf(user.getData().getId()));
        params.addBodyParameter("channel", channel);
        params.addBodyParameter("openid", openid);
        params.addBodyParameter("oId", String.valueOf(order_id));
        params.addBodyParameter("gateway", "51hs");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess: " + result);
                System.out.print(result);
                // A null object here means the reply could not be read as JSON. It takes the -1
                // branch below.
                JsonObject resultClose = JsonUtils.getJsonObject(JsonUtils.getJsonElement(result));
                // Only status 200 goes on to payment. For example, a reply of {status:500,
                // message:"x"} reports fail(500, "x").
                if (resultClose != null && JsonUtils.getJsonInt(resultClose.get("status")) == 200) {
                    // The credential sits two levels down, at result.credential. If either level
                    // is missing, json stays null and no listener call is made.
                    JsonObject params = JsonUtils.getJsonObject(resultClose.get("result"));
                    JsonObject json = null;
                    if (params != null) {
                        json = JsonUtils.getJsonObject(params.get("credential"));
                    }
                    if (json != null) {
                        //拿到支付的实体类
                        Gson gson = new Gson();
                        // Gson copies the credential's alipay, wx and object fields onto PayInfo.
                        PayInfo payInfo = gson.fromJson(json, PayInfo.class);
                        // A switch on a String compares with equals. Any other channel value
                        // starts nothing.
                        switch (channel) {
                            case "alipay":
                                if (payInfo != null) {
                                    String orderinfo = payInfo.getAlipay();
                                    // An empty Alipay order string is skipped without telling the
                                    // listener.
                                    if (!TextUtils.isEmpty(orderinfo)) {
                                        alipay(orderinfo);
                                    }
                                }
                                break;
                            case "wx":
                                WxPayBean wxPayBean = payInfo.getWx();
                                if (wxPayBean != null) {
                                    WechatPay(wxPayBean);
                                }
                                break;
                        }
                    }
                } else if (resultClose == null) {
                    // Code -1 covers an unreadable reply here and a network error in onError.
                    OfficialPay.this.onPaySuccess.fail(-1, "请求支付接口失败!");
                } else {
                    //请求接口成功获取到status，但是失败了
                    OfficialPay.this.onPaySuccess.fail(JsonUtils.getJsonInt(resultClose.get("status")), JsonUtils.getJsonString(resultClose.get("message")));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //请求支付接口失败
                OfficialPay.this.onPaySuccess.fail(-1, "请求支付接口失败!");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * results from the worker thread are handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only SDK_PAY_FLAG messages carry Alipay results. Any other what value is
                // ignored.
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        onPaySuccess.success();
                    } else {
                        // Status 6001 maps to cancel. Any other status other than 9000, including
                        // a null one, maps to fail(-3).
                        if (TextUtils.equals(resultStatus, "6001")) {
                            //手动取消了支付
                            onPaySuccess.cancel();
                        } else {
                            //其他情况表示支付失败
                            onPaySuccess.fail(-3, "支付失败");
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * 支付宝支付
     *
     * @param orderinfo
     */
    private void alipay(final String orderinfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result goes
        // back through mHandler instead of calling the listener from that thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderinfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // A new thread is started on every call and is not kept anywhere.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     *
     * @param wxPayBean
     */
    private void WechatPay(WxPayBean wxPayBean) {
        // The app is registered with WeChat before the install check. sendReq only hands the
        // request to the client, so no success or cancel is reported from here.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        boolean isPaySupported = msgApi.isWXAppInstalled();
        //判断是否安装了微信客户端
        if (isPaySupported) {
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = wxPayBean.getPartnerid();
            request.prepayId = wxPayBean.getPrepayid();
            // The package value is fixed. The partner id, prepay id, nonce, timestamp and sign are
            // copied unchanged from the server's credential.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = wxPayBean.getNoncestr();
            request.timeStamp = wxPayBean.getTimestamp();
            request.sign = wxPayBean.getSign();
            //发送请求到微信
            msgApi.sendReq(request);
        } else {
            //尚未安装微信客户端
            onPaySuccess.fail(-2, "尚未安装微信客户端");
        }
    }

    /**
     * The codes this class sends to fail are -1 (request failed or reply unreadable), -2 (no
     * WeChat client), -3 (Alipay ended without success or cancel), or the server's own status.
     */
    public interface OnPaySuccess {
        /**
         * 支付成功
         */
        void success();

        /**
         * 手动取消支付
         */
        void cancel();

        /**
         * 支付遇到错误
         *
         * @param code    -1 请求网络失败，-2 尚未安装微信客户端 ，其他错误码
         * @param message 错误信息
         */
        void fail(int code, String message);

    }

    /**
     * The what value that marks Alipay result messages for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final String TAG = "OfficialPay";
}
