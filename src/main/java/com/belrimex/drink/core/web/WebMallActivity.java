/*
 * Shows a web page from the intent's URL in a WebView, with the intent's title in the toolbar and
 * an optional share popup, and exposes this activity to the page's JavaScript under the name
 * "android". Each time a page starts loading, decode() takes gId and pId from its URL query into
 * fields. When the page calls getProductInfo, the code checks login, posts a product-detail
 * request, then a client-info request, decides eligibility, and finally opens the recharge,
 * promotion or order-confirm screen. Listener callbacks carry each result back up that chain.
 */
package com.belrimex.drink.core.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.Listener;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.main.ui.PromotionActivity;
import com.belrimex.drink.core.mall.ui.ConfirmActivity;
import com.belrimex.drink.core.mall.ui.RechargeActivity;
import com.belrimex.drink.data.bean.ClientInfo;
import com.belrimex.drink.data.bean.Product;
import com.belrimex.drink.data.bean.User;
import com.belrimex.drink.util.URLUtil;
import com.belrimex.drink.util.share.ShareCore;
import com.belrimex.drink.widget.MarqueeTextView;
import com.belrimex.drink.widget.popupwindow.SharePopup;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WebMallActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    /**
     * Intent extra keys read by init(): the page URL, the toolbar and share title, the share image
     * and text, and a flag that turns sharing on.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String IMAGE_URL = "image";
    public static final String TEXT = "text";
    public static final String SHARE = "share";
    private static final String TAG = "WebMallActivity";
    private Toolbar tb;
    private MarqueeTextView tv_tb;
    private WebView webView;
    private SharePopup sharePopup;
    /**
     * Both fields are set by decode() from the current page URL and read when a product purchase
     * succeeds; 0 means the URL did not carry the parameter.
     */
    private int gId;
    private int pId;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // gson is created after init(); its users are network callbacks, which start only after a
        // JavaScript call has been posted to the UI thread, so they run after onCreate returns.
        super.onCreate(savedInstanceState);
        init();
        gson = new Gson();
    }

    /**
     * Parses the query of the URL that just started loading. If the map is null, the previous gId
     * and pId are kept; a missing key becomes 0. For example "...?gId=12" gives gId 12 and pId 0.
     */
    private void decode(String url) {
        Map<String, String> stringStringMap = URLUtil.getRequestParamMap(url);
        if (stringStringMap != null) {
            String g = stringStringMap.get("gId");
            if (g == null) {
                g = "0";
            }
            gId = Integer.parseInt(g);
            String p = stringStringMap.get("pId");
            if (p == null) p = "0";
            pId = Integer.parseInt(p);
        }
    }

    @Override
    public int setView() {
        return R.layout.activity_web_mall;
    }

    /**
     * 分享按钮点击监听
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The share menu is inflated only when the share extra is true, and sharePopup is created
        // in that same branch, so it exists whenever this item can be clicked.
        if (item.getItemId() == R.id.menu_share) {
            sharePopup.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
        }
        // Returning false leaves the click unconsumed, so other handlers may still see it.
        return false;
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void init() {
        tb = (Toolbar) findViewById(R.id.tb);
        tb.setNavigationIcon(R.drawable.ic_vec_back_d);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The literal "share" is the same key as the SHARE constant.
        boolean isShare = getIntent().getBooleanExtra("share", false);
        if (isShare) {
            sharePopup = new SharePopup(this);
            // The share text falls back to the title when the caller passed no TEXT extra. The
            // listener only logs each share outcome.
            sharePopup.setContent(
                    getIntent().getStringExtra(TITLE),
                    getIntent().getStringExtra(IMAGE_URL),
                    getIntent().hasExtra(TEXT) ? getIntent().getStringExtra(TEXT) : getIntent().getStringExtra(TITLE),
                    getIntent().getStringExtra(URL),
                    new ShareCore.ShareCustomListener() {
                        @Override
                        public void channelSelect(String channel) {
                            Log.d(TAG, "channelSelect: " + channel);
                        }

                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            Log.d(TAG, "onComplete: ");
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            Log.d(TAG, "onError: ");
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            Log.d(TAG, "onCancel: ");
                        }
                    });
            tb.inflateMenu(R.menu.share);
            // Tints the icon of the first menu item, the share button just inflated, blue over its
            // own colours.
            tb.getMenu().getItem(0).getIcon().setColorFilter(
                    ContextCompat.getColor(this, R.color.blue),
                    PorterDuff.Mode.SRC_ATOP);
        }
        tb.setOnMenuItemClickListener(this);

        tv_tb = (MarqueeTextView) findViewById(R.id.tv_tb);
        tv_tb.setText(getIntent().getStringExtra(TITLE));

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);

        // setMixedContentMode exists from API 21. This check runs it from API 22 upward, letting
        // some plain-HTTP resources load inside HTTPS pages.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load every link itself, so navigation stays
                // inside this activity.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                System.out.println("onPageStarted: " + url);
                // Decoding on every page start keeps gId and pId in step with the page the user is
                // now on.
                decode(url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
        // Page scripts can call window.android.getProductInfo(id). Only methods annotated with
        // @JavascriptInterface are reachable this way.
        webView.addJavascriptInterface(this, "android");
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    /**
     * 获取客户端信息
     */
    public void getClientInfo(User user,
                              int base,
                              int balance,
                              int order,
                              int address,
                              int inviteCode,
                              final Listener<ClientInfo> listener) {

        // Posts the user's ak, sn and id together with 0/1 flags that choose which parts of the
        // client info the server returns.
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl("r=client/get-client-info"));
        params.addBodyParameter("ak", user.getData().getAk());
        params.addBodyParameter("sn", user.getData().getSn());
        params.addBodyParameter("cId", String.valueOf(user.getData().getId()));
        params.addBodyParameter("base", String.valueOf(base));
        params.addBodyParameter("balance", String.valueOf(balance));
        params.addBodyParameter("order", String.valueOf(order));
        params.addBodyParameter("address", String.valueOf(address));
        params.addBodyParameter("inviteCode", String.valueOf(inviteCode));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ClientInfo info = gson.fromJson(s, ClientInfo.class);
                // Only status 200 counts as success; any other status is passed on with the
                // server's own message.
                if (info.getStatus() == 200) {
                    listener.success(info);
                } else {
                    listener.fail(new BaseError(info.getStatus(), info.getMessage(), "getClientInfo"));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (throwable instanceof HttpException) {
                    // An HTTP 415 response triggers reLogin() and returns without notifying the
                    // listener, so the caller gets neither success nor fail.
                    if (((HttpException) throwable).getCode() == 415) {
                        reLogin();
                        return;
                    }
                }
                // Every other transport error reaches the listener with code -1.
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

    /**
     * The WebView calls this on a background thread. The work is posted to the UI thread because
     * it starts activities and shows a Snackbar.
     */
    @JavascriptInterface
    public void getProductInfo(final int id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getApp().getUser_2().getData().isLogIn()) {

                    // Id -51 opens RechargeActivity directly, with no product or eligibility
                    // check.
                    if (id == -51) {
                        Intent intent = new Intent(WebMallActivity.this, RechargeActivity.class);
                        startActivity(intent);
                    } else {
                        //获取商品信息
                        getProductDetail(getApp().getUser_2(), id, 1, 1, 1, 1, 1, 1, new Listener<Boolean>() {
                            @Override
                            public void success(Boolean result) {
                                // The target is chosen in this order: pId from the page URL, then
                                // gId from the page URL, then the id passed from JavaScript. For
                                // example, a page at "...?gId=7" calling getProductInfo(3) opens
                                // ConfirmActivity with gId 7.
                                if (pId != 0) {
                                    Intent intent = new Intent(WebMallActivity.this, PromotionActivity.class);
                                    intent.putExtra("pId", pId);
                                    startActivity(intent);
                                } else {
                                    if (gId != 0) {
                                        Intent intent = new Intent(WebMallActivity.this, ConfirmActivity.class);
                                        intent.putExtra("type", ConfirmActivity.SURE);
                                        intent.putExtra("gId", gId);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(WebMallActivity.this, ConfirmActivity.class);
                                        intent.putExtra("type", ConfirmActivity.SURE);
                                        intent.putExtra("gId", id);
                                        startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void fail(BaseError e) {
                                // An indefinite Snackbar stays until its action is tapped. The
                                // empty handler exists so that the action button appears and
                                // dismisses it.
                                Snackbar.make(webView, e.getMessage(), Snackbar.LENGTH_INDEFINITE).setAction("我知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                            }
                        });
                    }
                } else {
                    // For a logged-out user, an explicit broadcast goes to the named receiver
                    // class in this app's package, and nothing else happens.
                    Intent broadcast = new Intent();
                    broadcast.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    sendBroadcast(broadcast);
                }
            }
        });
    }

    /**
     * 获取产品详情
     *
     * @param gId 商品ID
     */
    public void getProductDetail(User user,
                                 int gId,
                                 int base,
                                 int pk,
                                 int tk,
                                 final int photo,
                                 int promotion,
                                 int rate,
                                 final Listener<Boolean> productListener) {

        // Posts the user's ak and sn, the product id and the caller's flags. The listener receives
        // true once the product loads and the user passes the eligibility checks below.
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
                final Product product = gson.fromJson(s, Product.class);
                if (product.getStatus() == 200) {
                    // Eligibility needs client info: base, balance and order are requested,
                    // address and invite code are not.
                    getClientInfo(getApp().getUser_2(), 1, 1, 1, 0, 0, new Listener<ClientInfo>() {
                        @Override
                        public void success(ClientInfo info) {
                            // A product with no promotion entries is allowed. Otherwise only the
                            // first entry is checked.
                            if (product.getData().getProList().size() > 0) {
                                // If the first entry's display is not 1, the call fails with code
                                // 101.
                                if (product.getData().getProList().get(0).getDisplay() == 1) {
                                    // A newClient value of "1" limits the entry to users with no
                                    // orders. The order counts are summed, the first two being
                                    // parsed from strings. For example newX "0", pay "1" and the
                                    // rest 0 give a total of 1, which fails with code 102.
                                    if (product.getData().getProList().get(0).getNewClient().equals("1")) {
                                        int total = Integer.parseInt(
                                                info.getData().getOrderStatus().getNewX()) +
                                                Integer.parseInt(info.getData().getOrderStatus().getPay()) +
                                                info.getData().getOrderStatus().getAccept() +
                                                info.getData().getOrderStatus().getArrived() +
                                                info.getData().getOrderStatus().getRate();
                                        if (total == 0) {
                                            productListener.success(true);
                                        } else {
                                            productListener.fail(new BaseError(102, "此活动为新用户专享"));
                                        }
                                    } else {
                                        productListener.success(true);
                                    }
                                } else {
                                    productListener.fail(new BaseError(101, "此活动您无法参与！"));
                                }
                            } else {
                                productListener.success(true);
                            }
                        }

                        @Override
                        public void fail(BaseError e) {
                            productListener.fail(e);
                        }
                    });
                } else {
                    // A non-200 product status fails with that status and a generic load-failure
                    // message, and getClientInfo is not called.
                    productListener.fail(new BaseError(product.getStatus(), "加载失败，请稍后再试"));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (throwable instanceof HttpException) {
                    // As in getClientInfo, a 415 response calls reLogin() and leaves the listener
                    // unnotified.
                    if (((HttpException) throwable).getCode() == 415) {
                        reLogin();
                        return;
                    }
                }
                // Other errors fail with code 0 here, where getClientInfo uses -1.
                productListener.fail(new BaseError(0, "加载失败，请稍后再试"));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
