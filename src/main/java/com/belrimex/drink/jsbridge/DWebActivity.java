/*
 * Shows a web page in a DWebView under a toolbar with a title and a share button. onCreate runs
 * init, which reads the title and URL from the launching Intent, loads the page, registers JsApi
 * for calls from the page's script, and then requests the user's profile. The profile reply fills
 * inviteCode, userName and userIconUrl, which the share popup reads when the menu item is tapped.
 * A tap before the reply arrives therefore shares empty values. The WebView is destroyed together
 * with the activity.
 */
package com.belrimex.drink.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.data.bean.UserInfo;
import com.belrimex.drink.util.share.ShareCore;
import com.belrimex.drink.widget.MarqueeTextView;
import com.belrimex.drink.widget.popupwindow.SharePopupHbToWeChatNew;
import com.google.gson.Gson;

import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import wendu.dsbridge.DWebView;

/**
 * 通用网页显示
 */

public class DWebActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    @BindView(R.id.tb)
    Toolbar tb;

    @BindView(R.id.web)
    DWebView dWebView;

    @BindView(R.id.tv_tb)
    MarqueeTextView tv_tb;

    private String title = "";
    private String url = "";
    private static final String TAG = "DWebActivity";

    @Override
    public int setView() {
        return R.layout.activity_dweb;
    }

    /**
     * Intent extra keys that a launcher must use for the page title and for the URL to load.
     */
    public static final String TITLE = "title";
    public static final String URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        tb.setNavigationIcon(R.drawable.ic_vec_back_d);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tb.inflateMenu(R.menu.share);
        // Tints the icon of the first item in the inflated share menu blue.
        tb.getMenu().getItem(0).getIcon().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
        tb.setOnMenuItemClickListener(this);
        title = getIntent().getStringExtra(TITLE);
        url = getIntent().getStringExtra(URL);
        // A missing or empty title leaves the toolbar text as it was.
        if (!TextUtils.isEmpty(title)) {
            tv_tb.setText(title);
        }
        // A missing or empty URL loads nothing and registers no JsApi, so the page gets no bridge
        // object.
        if (!TextUtils.isEmpty(url)) {
            dWebView.loadUrl(url);
            // Passing a null namespace puts JsApi's methods in the bridge's default namespace, so
            // the page calls them by bare name, such as getclientinfo.
            dWebView.addJavascriptObject(new JsApi(), null);
        }
        // Runs on every creation, even when no URL was given, because sharing depends on the
        // profile fields.
        getUserInfo();
    }

    /**
     * Filled by the getUserInfo reply and read by ShareWechat. They stay empty strings until a
     * status 200 reply arrives.
     */
    private String inviteCode = "";
    private String userIconUrl = "";
    private String userName = "";
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_share:
                //分享微信
                new ShareWechat().invoke();
                break;
        }
        // Returning false tells the toolbar the click was not consumed.
        return false;
    }

    /**
     * Opens the WeChat invite popup at the bottom of the toolbar's window, using the current user
     * name and avatar URL. The invite code is appended to the end of the share link, so an empty
     * code produces a link that ends right after reg=.
     */
    private class ShareWechat {
        public void invoke() {
            SharePopupHbToWeChatNew hbToWeChat = new SharePopupHbToWeChatNew(DWebActivity.this, userName, userIconUrl, tb);
            hbToWeChat.setContent("", "【示例水站】邀请好友", "http://wechat.shop.example/v1/testactivity/wechatinvite/img/share.png",
                    "有福同享,有水共饮", "http://wechat.shop.example/v1/wechat.php?menu=38&reflash=1&state=reg=" + inviteCode,
                    new ShareCore.ShareCustomListener() {
                        @Override
                        public void channelSelect(String title) {

                        }

                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(Platform platform, int i) {

                        }
                    });
            hbToWeChat.showAtLocation(tb, Gravity.BOTTOM, 0, 0);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the package of the result Intent, or null when there is none; nothing else
        // uses the result.
        Log.d(TAG, "onActivityResult: "+(data != null ? data.getPackage() : null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind sets this field to null, so the check keeps destroy from being called on bindings
        // that were already cleared.
        if (dWebView != null) {
            dWebView.destroy();
        }
    }

    private void getUserInfo() {
        // The credentials come from the loginUser preferences, and missing keys are sent as empty
        // strings.
        SharedPreferences userId = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE); //获取保存的用户信息
        String id = userId.getString("id", "");//取出userid
        String ak = userId.getString("ak", "");//取出ak
        String sn = userId.getString("sn", "");//取出sn
        RequestParams requestParams = new RequestParams(ApiConfig.getApiPostUrl("r=client/get-client-info"));
        requestParams.addBodyParameter("ak", ak);
        requestParams.addBodyParameter("sn", sn);
        requestParams.addBodyParameter("cId", id);
        // inviteCode is always sent as the fixed value 1.
        requestParams.addBodyParameter("inviteCode", "1");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Gson gson = new Gson();
                    UserInfo userInfo = gson.fromJson(result, UserInfo.class);
                    // Only status 200 copies the name, avatar URL and invite code into the fields,
                    // and any other status calls reLogin. A parse error or a null data object
                    // throws inside the try, is printed, and leaves the fields unchanged.
                    if (userInfo.getStatus() == 200) {
                        userName = userInfo.getData().getSName();
                        userIconUrl = userInfo.getData().getPhotoUrl();
                        inviteCode = userInfo.getData().getInviteCode();
                    } else {
                        reLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only an HTTP 415 error leads to reLogin. Other failures are dropped, so the
                // fields keep their previous values.
                if (ex instanceof HttpException && ((HttpException) ex).getCode() == 415) {
                    reLogin();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
