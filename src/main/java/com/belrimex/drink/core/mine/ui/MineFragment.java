/*
 * Renders the signed-in user's profile screen and routes taps on its entries to other activities.
 * Profile data comes from getUserInfo, which posts the credentials stored in the "loginUser"
 * preferences and fills in the name, avatar and signature. Most refresh paths go through
 * initUserInfo, which picks between that request and the logged-out placeholders; it is reached
 * from view creation, first visibility, pull-to-refresh, a settings result and two EventBus
 * events. The click handler gates most entries on the app's login flag and broadcasts to a login
 * receiver when that flag is false. The avatar path from the last successful request is kept in
 * photo so the QR popup can reuse it.
 */
package com.belrimex.drink.core.mine.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.activity.MyInvoiceActivity;
import com.belrimex.drink.activity.MyWalletActivity;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.fragment.LazyFragment;
import com.belrimex.drink.core.mine.version.VersionActivity;
import com.belrimex.drink.core.order.ui.OrderActivity;
import com.belrimex.drink.core.setting.SettingActivity;
import com.belrimex.drink.core.web.WebActivity;
import com.belrimex.drink.data.bean.UserInfo;
import com.belrimex.drink.event.LoginSuccessEvent;
import com.belrimex.drink.event.UpdateUiEvent;
import com.belrimex.drink.jsbridge.DWebActivity;
import com.belrimex.drink.util.DisplayUtil;
import com.belrimex.drink.util.XImageUtils;
import com.belrimex.drink.widget.AutoSwipeRefreshLayout;
import com.belrimex.drink.widget.dialog.AlertDialog;
import com.belrimex.drink.widget.popupwindow.BasePopup;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *  我的
 */

public class MineFragment extends LazyFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {


    private static final String TAG = "MainFragment";

    /**
     * The view fields below are bound once in onCreateView and are read later by the request
     * callback, the popup builder and the click handler, so those paths assume the view has been
     * created.
     */
    private TextView mine_daifukuang;
    private TextView mine_daijiedan;
    private TextView mine_yijiedan;
    private TextView mine_daipingjia;
    private TextView mine_local;
    private LinearLayout mine_invitation;
    private LinearLayout my_invite;
    private TextView mine_qb;
    private TextView mine_invoice;
    private TextView mine_below_kf;
    private TextView fragment_question;
    private TextView fragment_about;
    private TextView ll_version;
    private TextView mine_name;
    private TextView mine_signa;
    private ImageView mine_myself;
    private TextView mine_lookall;
    private AlertDialog kefuDialog;
    private ImageView mine_touxiang;
    /**
     * 二维码弹出框
     */
    private BasePopup basePopup;

    /**
     * Avatar path from the last successful profile response; it stays null until one arrives, and
     * initCodePopup skips the popup avatar while it is empty.
     */
    public String photo;
    /**
     * Created in onCreateView and used only to parse the profile response into UserInfo.
     */
    private Gson gson;


    /**
     * Static factory with no arguments, so no Bundle is attached to the new fragment.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    public View view;
    public AutoSwipeRefreshLayout refresh;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Inflates the layout, binds every view field, and wires this fragment as the click and
     * refresh listener. It also calls initUserInfo right away, so a logged-in user triggers a
     * request as soon as the view exists.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        gson = new Gson();
        refresh = (AutoSwipeRefreshLayout) view.findViewById(R.id.refresh);
        mine_daifukuang = (TextView) view.findViewById(R.id.mine_daifukuang);
        mine_daijiedan = (TextView) view.findViewById(R.id.mine_daijiedan);
        mine_yijiedan = (TextView) view.findViewById(R.id.mine_yijiedan);
        mine_daipingjia = (TextView) view.findViewById(R.id.mine_daipingjia);
        mine_local = (TextView) view.findViewById(R.id.my_local);
        my_invite = (LinearLayout) view.findViewById(R.id.my_invite);
        mine_invitation = (LinearLayout) view.findViewById(R.id.mine_invitation);
        mine_qb = (TextView) view.findViewById(R.id.mine_qb);
        mine_invoice = (TextView) view.findViewById(R.id.mine_invoice);
        mine_below_kf = (TextView) view.findViewById(R.id.mine_below_kf);
        fragment_question = (TextView) view.findViewById(R.id.fragment_question);
        fragment_about = (TextView) view.findViewById(R.id.fragment_about);
        ll_version = (TextView) view.findViewById(R.id.ll_version);
        refresh.setOnRefreshListener(this);

        //个性签名
        mine_signa = (TextView) view.findViewById(R.id.mine_signa);
        //用户名字
        mine_name = (TextView) view.findViewById(R.id.mine_name);
        //客服按钮
        ImageView mine_kf = (ImageView) view.findViewById(R.id.mine_kf);
        //进入个人设置页
        mine_myself = (ImageView) view.findViewById(R.id.mine_myself);
        //用户头像
        mine_touxiang = (ImageView) view.findViewById(R.id.mine_touxiang);
        //查看全部order
        mine_lookall = (TextView) view.findViewById(R.id.mine_lookall);

        // The header icon is bound to a local and gets its own listener; the lower entry,
        // mine_below_kf, reaches the same callKefu through the shared onClick.
        mine_kf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callKefu();
            }
        });
        // Opens the "signa" preferences, the same file getUserInfo and initCodePopup read the
        // signature from.
        SharedPreferences signa = getActivity().getSharedPreferences("signa", Context.MODE_PRIVATE);
        signa.edit().apply();
        //加载用户信息
        initUserInfo();
        mine_touxiang.setOnClickListener(this);

        my_invite.setOnClickListener(this);
        mine_invitation.setOnClickListener(this);
        mine_lookall.setOnClickListener(this);
        mine_daifukuang.setOnClickListener(this);
        mine_daijiedan.setOnClickListener(this);
        mine_yijiedan.setOnClickListener(this);
        mine_daipingjia.setOnClickListener(this);
        mine_local.setOnClickListener(this);
        mine_qb.setOnClickListener(this);
        mine_invoice.setOnClickListener(this);
        mine_myself.setOnClickListener(this);
        mine_below_kf.setOnClickListener(this);
        fragment_question.setOnClickListener(this);
        fragment_about.setOnClickListener(this);
        ll_version.setOnClickListener(this);
        return view;
    }


    /**
     * Base-class hook for the first time the page becomes visible; it reloads even though
     * onCreateView has already called initUserInfo.
     */
    @Override
    protected void doFirstVisible() {
        initUserInfo();
    }


    /**
     * On later visibility, it only refetches when the login flag is true but the name still shows
     * the logged-out placeholder. That covers a login that happened while the page was hidden,
     * without sending a request on every tab switch.
     */
    @Override
    protected void doVisible() {
        if (getApp().getUser_2().getData().isLogIn()) {
            // The spinner is started by hand here because getUserInfo does not start it itself;
            // the success and error callbacks both turn it off.
            if (mine_name.getText().equals("登录/注册")) {
                refresh.setRefreshing(true);
                getUserInfo();
            }
        }
    }

    @Override
    protected void doInVisible() {

    }

    /**
     * Pull-to-refresh uses the same path as the first load, so a logged-out user gets the
     * placeholders and the spinner stops at once.
     */
    @Override
    public void onRefresh() {
        initUserInfo();
    }


    /**
     * 判断用户是否登陆
     */
    protected void initUserInfo() {
        // The login flag decides the branch. When it is true, the request callbacks stop the
        // spinner later; when it is false, the spinner is stopped here.
        if (getApp().getUser_2().getData().isLogIn()) {
            getUserInfo();
        } else {
            // This exact text is also the marker that doVisible compares against, so changing it
            // here means changing it there too.
            mine_name.setText("登录/注册");
            mine_touxiang.setImageResource(R.drawable.ic_touxiang_icon);
            mine_signa.setText("写句个性签名，让别人说去吧～");
            refresh.setRefreshing(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * No request code is checked, so any result whose extras carry "clean" set to "true" reloads
     * the profile, including the result from SettingActivity, which is started with request code
     * 0x01.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String cleanlogin = extras.getString("clean");
                // Both the empty check and the equality test must pass; a missing extra or any
                // other value, such as "false", leaves the page as it is.
                if (!TextUtils.isEmpty(cleanlogin) && cleanlogin.equals("true")) {
                    initUserInfo();
                }
            }
        }
    }


    /**
     * 请求接口获取用户信息
     */
    private void getUserInfo() {
        // Credentials are read fresh on each call. Missing keys fall back to empty strings and are
        // still sent, and the server's answer then decides between success and reLogin.
        SharedPreferences loginUser = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        String userId = loginUser.getString("id", "");
        String ak = loginUser.getString("ak", "");
        String sn = loginUser.getString("sn", "");
        // The endpoint path is appended to the base URL by ApiConfig, and the three body
        // parameters are the stored ak, sn and the user id as cId.
        RequestParams post = new RequestParams(ApiConfig.getApiPostUrl("r=client/get-client-info"));
        post.addBodyParameter("ak", ak);
        post.addBodyParameter("sn", sn);
        post.addBodyParameter("cId", userId);
        // Asynchronous xUtils POST; the fragment's views are touched only inside these callbacks.
        x.http().post(post, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    // The spinner is stopped before parsing, so a malformed response that throws
                    // inside this try still leaves the spinner off.
                    refresh.setRefreshing(false);
                    UserInfo userInfo = gson.fromJson(result, UserInfo.class);
                    // Only status 200 updates the page. Any other status in a well-formed response
                    // goes to reLogin, and the displayed data is left as it was.
                    if (userInfo.getStatus() == 200) {
                        mine_name.setText(userInfo.getData().getSName());
                        SharedPreferences name = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = name.edit();
                        // The server's app_usr value is saved as "username" next to the
                        // credentials in "loginUser", so other screens can read it without a
                        // request.
                        edit.putString("username", userInfo.getData().getApp_usr());
                        edit.apply();
                        // An empty photo path shows the bundled default avatar; otherwise the path
                        // is turned into a URL with size 200 and drawn with a 40dp value converted
                        // to pixels.
                        if (userInfo.getData().getPhotoUrl().equals("")) {
                            mine_touxiang.setImageResource(R.drawable.ic_touxiang_icon);
                        } else {
                            XImageUtils.display(mine_touxiang, ApiConfig.jointPhotoUrl(userInfo.getData().getPhotoUrl(), 200), DisplayUtil.dp2px(getContext(), 40));
                        }
                        // Stored after the avatar is drawn so a later initCodePopup can show the
                        // same image.
                        photo = userInfo.getData().getPhotoUrl();
                        SharedPreferences signa = getActivity().getSharedPreferences("signa", Context.MODE_PRIVATE);
                        String signature = signa.getString("signa", "");
                        // The signature comes from local preferences, not from the response. When
                        // it is empty, the TextView keeps whatever text it already had, for
                        // example the placeholder set by initUserInfo.
                        if (!TextUtils.isEmpty(signature)) {
                            mine_signa.setText(signature);
                        }
                        refresh.setRefreshing(false);

                    } else {
                        reLogin();
                    }
                } catch (Exception ex) {
                    // Any exception in parsing or in updating the views is only printed; the
                    // spinner has already been stopped at the top of the try.
                    ex.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Only an HTTP 415 sends the user to reLogin. Every failure stops the spinner.
                if (ex instanceof HttpException) {
                    // For an HttpException, the status code is checked after the spinner is
                    // stopped, so reLogin runs with the page already idle.
                    refresh.setRefreshing(false);
                    int code = ((HttpException) ex).getCode();
                    if (code == 415)
                        reLogin();
                } else {
                    refresh.setRefreshing(false);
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



    /**
     * 生成二维码的popwindow
     */
    protected void initCodePopup() {

        // Inflated with no parent, so the popup supplies the size itself: full width and
        // wrap-content height.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.activity_qr_code, null, false);

        // Each call builds a new popup and replaces the field; closeCodePopup is the only place
        // that clears it.
        basePopup = new BasePopup(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        basePopup.setAnimationStyle(android.R.style.Animation_Dialog);

        //二维码图片
        ImageView qr_code_img = (ImageView) contentView.findViewById(R.id.qr_code_image);
        //关闭按钮
        ImageView qr_code_x = (ImageView) contentView.findViewById(R.id.qr_code_x);
        //个性签名
        TextView signa = (TextView) contentView.findViewById(R.id.rq_code_signa);
        //用户名字
        TextView name = (TextView) contentView.findViewById(R.id.qr_code_name);
        //用户头像
        ImageView qr_code_touxiang = (ImageView) contentView.findViewById(R.id.mine_touxiang_d);

        //加载用户二维码
        XImageUtils.display(qr_code_img, "https://api.drinkshop.example/2/backend/web/index.php?r=client/show-client-qrcode&cId=" + getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE).getString("id", ""));
        //从配置文件中获取个性签名，如果配置文件有个性签名设置个性签名
        SharedPreferences signa_file = getActivity().getSharedPreferences("signa", Context.MODE_PRIVATE);
        // Like getUserInfo, this reads the signature from the "signa" preferences; when it is
        // empty, the layout's own text stays.
        String signatrue = signa_file.getString("signa", "");
        if (!signatrue.equals("")) {
            signa.setText(signatrue);
        }
        //设置用户姓名
        name.setText(mine_name.getText().toString());
        //设置用户头像
        if (!TextUtils.isEmpty(photo)) {
            // Uses the same size 200 and 40dp conversion as the header avatar, so both images
            // request the same URL.
            XImageUtils.display(qr_code_touxiang, ApiConfig.jointPhotoUrl(photo, 200), DisplayUtil.dp2px(getContext(), 40));
        }
        qr_code_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCodePopup();
            }
        });

        // Anchored to mine_myself only to get a window token; Gravity.TOP with zero offsets places
        // the popup at the top of the window.
        basePopup.showAtLocation(mine_myself, Gravity.TOP, 0, 0);
    }

    /**
     * 关闭popwindow
     */
    public void closeCodePopup() {
        // The null and isShowing checks make a second call, or a call before any popup exists, do
        // nothing. Clearing the field lets the next initCodePopup start clean.
        if (basePopup != null && basePopup.isShowing()) {
            basePopup.dismiss();
            basePopup = null;
        }
    }

    /**
     * Builds the dial dialog lazily on first use and reuses the same instance afterwards, so a
     * later change to the string resource is not picked up until the fragment is recreated.
     */
    protected void callKefu() {
        if (kefuDialog == null) {
            String subText = getString(R.string.welcome_call_kefu);
            SpannableString spannableString = new SpannableString(subText+"4001234567");
            // Both spans run from the end of the prefix to the end of the string, so only the
            // appended number is underlined and colored. For example, a 10-character prefix plus a
            // 10-digit number gives spans over 10..20.
            spannableString.setSpan(new UnderlineSpan(), subText.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.colorPrimary)), subText.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            kefuDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.phone_call)
                    .setMessage(spannableString)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.call_action, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_DIAL opens the dialer with the number filled in and waits for
                            // the user to place the call, so no call permission is needed.
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + "4001234567"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        }
                    })
                    .create();

        }
        kefuDialog.show();
    }


    @Override
    public void onClick(View v) {
        // A fresh Intent for every tap; each branch either sets an activity class or sets the
        // receiver class name for the login broadcast.
        Intent intent = new Intent();
        switch (v.getId()) {


            case R.id.mine_myself://个人中心
                // Logged in: open settings with request code 0x01 so onActivityResult can react to
                // a "clean" result. Logged out: send an explicit broadcast to the login receiver
                // in this app's package.
                if (getApp().getUser_2().getData().isLogIn()) {
                    intent.setClass(getActivity(), SettingActivity.class);
                    startActivityForResult(intent, 0x01);
                } else {

                    // An explicit component in this app's package, so only that receiver gets the
                    // broadcast.
                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                }
                break;

            case R.id.mine_invitation://邀请二维码
                if (!getApp().getUser_2().getData().isLogIn()) {

                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    initCodePopup();

                }
                break;

            case R.id.my_invite://我的邀请
                if (!getApp().getUser_2().getData().isLogIn()) {

                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    intent.setClass(getContext(), DWebActivity.class);
                    intent.putExtra("title", "我的邀请");
                    intent.putExtra("url", "https://wechat.drinkshop.example/v1/vueactivity/wechatinvite/index.html");
                    startActivity(intent);
                }
                break;

            case R.id.mine_daifukuang://待付款
                if (!getApp().getUser_2().getData().isLogIn()) {

                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    intent.setClass(getActivity(), OrderActivity.class);
                    // Every OrderActivity entry passes a "status" extra: 1, 4, 5 and 8 from the
                    // four counters, and 0 from mine_lookall.
                    intent.putExtra("status", 1);
                    startActivity(intent);
                }
                break;

            case R.id.mine_daijiedan://待接单
                if (!getApp().getUser_2().getData().isLogIn()) {

                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    intent.setClass(getActivity(), OrderActivity.class);
                    intent.putExtra("status", 4);
                    startActivity(intent);
                }
                break;

            case R.id.mine_yijiedan://已接单
                if (!getApp().getUser_2().getData().isLogIn()) {

                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    intent.setClass(getActivity(), OrderActivity.class);
                    intent.putExtra("status", 5);
                    startActivity(intent);
                }
                break;

            case R.id.mine_daipingjia://待评价
                if (!getApp().getUser_2().getData().isLogIn()) {

                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {


                    intent.setClass(getActivity(), OrderActivity.class);
                    intent.putExtra("status", 8);
                    startActivity(intent);
                }
                break;

            case R.id.my_local:
                if (!getApp().getUser_2().getData().isLogIn()) {

                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    // MyLocalActivity is used without an import, so it resolves from this
                    // fragment's package.
                    intent.setClass(getActivity(), MyLocalActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.mine_qb://钱包
                if (!getApp().getUser_2().getData().isLogIn()) {

                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    intent.setClass(getActivity(), MyWalletActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.mine_invoice://发票

                if (!getApp().getUser_2().getData().isLogIn()) {

                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    intent.setClass(getActivity(), MyInvoiceActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.mine_below_kf://客服
                // Goes to the same lazily built dialog as the header icon.
                callKefu();
                break;

            case R.id.fragment_question://常见问题
                // The help and about entries carry no login check and open WebActivity with a
                // title and a URL; my_invite uses DWebActivity instead.
                intent.setClass(getContext(), WebActivity.class);
                intent.putExtra("title", "常见问题");
                intent.putExtra("url", "http://wechat.drinkshop.example/v1/vueactivity/explain/#/explainquestion");
                startActivity(intent);
                break;

            case R.id.fragment_about://关于我们
                intent.setClass(getContext(), WebActivity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", "http://wechat.drinkshop.example/v1/vueactivity/explain/#/explainAboutUs");
                startActivity(intent);
                break;

            case R.id.ll_version:

                // The version screen opens with no login check and no extras.
                intent.setClass(getActivity(), VersionActivity.class);
                startActivity(intent);

                break;

            case R.id.mine_lookall://全部

                if (!getApp().getUser_2().getData().isLogIn()) {

                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    intent.setClass(getActivity(), OrderActivity.class);
                    intent.putExtra("status", 0);
                    startActivity(intent);
                }
                break;

            // The avatar only does something when logged out; a logged-in tap has no handler here.
            case R.id.mine_touxiang://点击用户头像
                if (!getApp().getUser_2().getData().isLogIn()) {

                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                }
                break;
        }
    }

    @Subscribe
    public void onUpdateInfoEvent(UpdateUiEvent event) {
        // Reloads only when logged in, so an update event after logout does not reset the page to
        // placeholders.
        if (MyApp.getInstance().getUser_2().getData().isLogIn()) {
            initUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; a fragment that is destroyed without
        // unregistering would stay in EventBus's subscriber list.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        // Same guard as onUpdateInfoEvent; the login flag is checked again rather than trusting
        // the event, so an event that arrives before the flag is set causes no request.
        if (MyApp.getInstance().getUser_2().getData().isLogIn()) {
            initUserInfo();
        }
    }
}
