/*
 * Drives the account tab: a pull-to-zoom scroll view with a header for profile, wallet counts and
 * an optional banner, and a body of order shortcuts and service entries. onViewCreated builds the
 * views, then starts separate requests for the user profile, order count badges, unread message
 * count and wallet counts, and setup also requests the banner list. Each response writes straight
 * into the view fields found during setup. Most taps first check the app's login flag and, when
 * logged out, send a broadcast to the login receiver instead of opening a screen. onResume,
 * activity results with request code 1 and EventBus events re-run the same refresh methods, so
 * every display path ends in the same few calls.
 */
package com.belrimex.drink.core.mine.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.activity.MyInvoiceActivity;
import com.belrimex.drink.activity.MyRedPacketListActivity;
import com.belrimex.drink.activity.MyWalletSpActivity;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.fragment.LazyFragment;
import com.belrimex.drink.core.mall.ui.RechargeActivity;
import com.belrimex.drink.core.message.ui.MessageActivity;
import com.belrimex.drink.core.mine.barrel.MyBarrelListActivity;
import com.belrimex.drink.core.mine.version.VersionActivity;
import com.belrimex.drink.core.order.ui.OrderActivity;
import com.belrimex.drink.core.setting.SettingActivity;
import com.belrimex.drink.core.web.WebActivity;
import com.belrimex.drink.data.bean.Awse;
import com.belrimex.drink.data.bean.MarkInfoBean;
import com.belrimex.drink.data.bean.RechargeBannerBean;
import com.belrimex.drink.data.bean.SiteMessage;
import com.belrimex.drink.data.bean.UserInfo;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.event.LoginSuccessEvent;
import com.belrimex.drink.event.MessageEvent;
import com.belrimex.drink.event.UpdateUiEvent;
import com.belrimex.drink.jsbridge.DWebActivity;
import com.belrimex.drink.util.DisplayUtil;
import com.belrimex.drink.util.ImageUtils;
import com.belrimex.drink.util.ListUtils;
import com.belrimex.drink.util.PreferencesUtils;
import com.belrimex.drink.util.ScreenUtils;
import com.belrimex.drink.util.XImageUtils;
import com.belrimex.drink.util.glide.GlideApp;
import com.belrimex.drink.util.link.LinkOperator;
import com.belrimex.drink.util.rx.RxUtils;
import com.belrimex.drink.widget.dialog.AlertDialog;
import com.belrimex.drink.widget.popupwindow.BasePopup;
import com.google.gson.Gson;
import com.matrixxun.starry.badgetextview.MaterialBadgeMenuItem;
import com.zww.pulltozoomview.PullToZoomScrollViewEx;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own click and toolbar-menu listener, so onClick and onMenuItemClick dispatch on the
 * view or item id. EventBus registration in onCreate and removal in onDestroy tie event delivery
 * to the fragment's lifetime, not to its view.
 */
public class MyFragment extends LazyFragment implements View.OnClickListener, Toolbar.OnMenuItemClickListener {
    /**
     * Public and assigned in onCreateView; loadScrollView starts its view lookups from it, so it
     * must be set before onViewCreated runs.
     */
    public View mRootView;
    private ImageView mine_touxiang;
    private TextView mine_name;
    private TextView mine_yijiedan;
    private TextView mine_daifukuang;
    private TextView mine_daijiedan;
    private TextView mine_daipingjia;
    private TextView mine_invoice;
    private TextView mine_below_kf;
    private TextView fragment_about;
    /**
     * Order count labels; getBadge shows, hides or caps each one independently.
     */
    private TextView tv_daifukuang_num;
    private TextView tv_daijiedan_num;
    private ImageView iv_my_qr_code;
    private TextView mine_lookall;
    private BasePopup basePopup;
    /**
     * Avatar path from the last successful profile response. initCodePopup adds an avatar to the
     * QR popup only when this is non-null and non-empty, so before the profile loads the popup
     * shows none.
     */
    public String photo;
    private ImageView iv_my_msg;
    private TextView tv_yijiedan_num;
    private TextView tv_daipingjia_num;
    private TextView fragment_chongzhi;
    private TextView fragment_question;
    private TextView my_local;
    private TextView my_yatong;
    private TextView ll_version;
    private TextView tv_invitation;
    private LinearLayout ll_pay_yu;
    private TextView tv_yue;
    private LinearLayout ll_red_packet;
    private TextView tv_red_packet_num;
    private LinearLayout ll_pay_eTicket;
    private TextView tv_e_ticket_num;
    private ImageView iv_banner;//banner广告位
    /**
     * Created in onViewCreated and recreated in the banner click branch if still null; it turns a
     * banner's jump type and detail into navigation.
     */
    private LinkOperator mOperater;
    private PullToZoomScrollViewEx myScrollView;
    private View zoomView;
    private ImageView iv_zoom;
    private Toolbar mTb;
    /**
     * Wraps the toolbar's message item so it can show a number; getClientSiteMessageList writes
     * the unread count here, or zero when logged out.
     */
    private MaterialBadgeMenuItem mMsgMenuItem;

    /**
     * Holds the banner list from the last getBanner response. The response list replaces it rather
     * than being copied in, and the banner click reads only element 0.
     */
    private List<RechargeBannerBean> mRechargeBannerBeans = new ArrayList<>();

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events reach this fragment for its whole
        // lifetime, including while it is not visible.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_my, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mOperater = new LinkOperator();
        // Must run first: it finds every view field that the calls below write into.
        loadScrollView();
        myScrollView.setParallax(false);
        myScrollView.setZoomEnabled(true);
        // Logged in, this starts a profile request; logged out, it fills the header with
        // placeholder values at once.
        initUserInfo();
        // These three calls are independent asynchronous requests; responses may arrive in any
        // order, and each one writes only its own views.
        getBadge();
        getClientSiteMessageList();
        goToCheckPhoneIsExist();//获取优惠券 e票 钱包
    }

    /**
     * 初始化ScrollView
     */
    private void loadScrollView() {
        // The scroll view hosts three separately inflated parts: header, zoom background and
        // content. They are inflated with a null parent, so their root layout attributes are
        // dropped and the scroll view's containers size them.
        myScrollView = (PullToZoomScrollViewEx) mRootView.findViewById(R.id.scroll_view);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_scroll_head, null, false);
        zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_scroll_zoom_view, null, false);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_scroll_content, null, false);
        myScrollView.setHeaderView(headView);
        myScrollView.setZoomView(zoomView);
        myScrollView.setScrollContentView(contentView);
        // Kept as a field because setMyView swaps its drawable and size to match the chosen header
        // height.
        iv_zoom = zoomView.findViewById(R.id.iv_zoom);
        // Header setup must come before content setup: initContentView ends with setMyView, which
        // touches iv_banner found here.
        initHeadView(headView);//头部背景
        initContentView(contentView);//中间内容
    }


    /**
     * 初始化头部View
     */
    private void initHeadView(View view) {

        iv_my_qr_code = view.findViewById(R.id.iv_my_qr_code);
        iv_my_msg = view.findViewById(R.id.iv_my_msg);
        mine_touxiang = view.findViewById(R.id.mine_touxiang);
        mine_name = view.findViewById(R.id.mine_name);
        tv_invitation = view.findViewById(R.id.tv_invitation);//邀请
        ll_pay_yu = view.findViewById(R.id.ll_pay_yu);
        tv_yue = view.findViewById(R.id.tv_yue);
        ll_red_packet = view.findViewById(R.id.ll_red_packet);
        tv_red_packet_num = view.findViewById(R.id.tv_red_packet_num);
        ll_pay_eTicket = view.findViewById(R.id.ll_pay_eTicket);//电子饮用水
        tv_e_ticket_num = view.findViewById(R.id.tv_e_ticket_num);
        iv_banner = view.findViewById(R.id.iv_banner);//广告位
        mTb = view.findViewById(R.id.tb);
        // The menu goes onto this in-header toolbar rather than an activity action bar, so item
        // taps come back through onMenuItemClick below.
        mTb.inflateMenu(R.menu.menu_my_fragment);
        mTb.setOnMenuItemClickListener(this);

        MenuItem msgItem = mTb.getMenu().findItem(R.id.menu_message);

        // Replaces the plain message item with a badge-capable one that also reports taps to this
        // fragment.
        mMsgMenuItem = new MaterialBadgeMenuItem.Builder(getActivity())
                .iconDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_vec_message_white))
                .iconTintColor(ContextCompat.getColor(getActivity(), R.color.white))
                .textColor(ContextCompat.getColor(getActivity(), R.color.white))
                .setOnMenuItemClickListener(this)
                .create(msgItem);
        mMsgMenuItem.getBadge().setTextSize(10);
        // Starts at zero; getClientSiteMessageList sets the real count once a response arrives.
        mMsgMenuItem.getBadge().setBadgeCount(0);

        // All header taps are routed to onClick, which switches on the view id.
        iv_my_qr_code.setOnClickListener(this);
        iv_my_msg.setOnClickListener(this);
        mine_touxiang.setOnClickListener(this);
        tv_invitation.setOnClickListener(this);//邀请
        ll_pay_yu.setOnClickListener(this);//钱包
        ll_red_packet.setOnClickListener(this);//红包
        ll_pay_eTicket.setOnClickListener(this);
        iv_banner.setOnClickListener(this);//广告位

        // Banner width is the screen width scaled by 1002/1080, multiplying first so integer
        // division keeps precision: a 1080 px screen gives 1002, a 720 px screen gives
        // 720*1002/1080 = 668.
        int gx = ScreenUtils.getWidth(getActivity()) * 1002 / 1080;
        // Height comes from ImageUtils.getImageHeight, given the 1002 by 275 reference size and
        // the width just computed.
        int gy = ImageUtils.getImageHeight(1002, 275, gx);
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(gx, gy);
        // Pins the banner to the bottom centre of its frame.
        linearParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        iv_banner.setLayoutParams(linearParams);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent = new Intent();
        switch (item.getItemId()) {
            case R.id.menu_code:
                if (!getApp().getUser_2().getData().isLogIn()) {
                    // The component is set by class name, so the broadcast is explicit and goes
                    // only to that receiver class in this package.
                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    initCodePopup();
                }
                break;
            case R.id.menu_message:
                if (!getApp().getUser_2().getData().isLogIn()) {
                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    intent.setClass(getContext(), MessageActivity.class);
                    startActivity(intent);
                }
                break;
        }
        return false;
    }

    /**
     * 初始化中间内容View
     */
    private void initContentView(View view) {

        mine_lookall = view.findViewById(R.id.mine_lookall);
        mine_daifukuang = view.findViewById(R.id.mine_daifukuang);
        tv_daifukuang_num = view.findViewById(R.id.tv_daifukuang_num);
        mine_daijiedan = view.findViewById(R.id.mine_daijiedan);
        tv_daijiedan_num = view.findViewById(R.id.tv_daijiedan_num);
        mine_yijiedan = view.findViewById(R.id.mine_yijiedan);
        tv_yijiedan_num = view.findViewById(R.id.tv_yijiedan_num);
        mine_daipingjia = view.findViewById(R.id.mine_daipingjia);
        tv_daipingjia_num = view.findViewById(R.id.tv_daipingjia_num);

        fragment_chongzhi = view.findViewById(R.id.fragment_chongzhi);
        my_local = view.findViewById(R.id.my_local);
        my_yatong = view.findViewById(R.id.my_yatong);
        mine_invoice = view.findViewById(R.id.mine_invoice);//发票
        mine_below_kf = view.findViewById(R.id.mine_below_kf);
        fragment_question = view.findViewById(R.id.fragment_question);
        ll_version = view.findViewById(R.id.ll_version);
        fragment_about = view.findViewById(R.id.fragment_about);

        mine_lookall.setOnClickListener(this);
        mine_daifukuang.setOnClickListener(this);
        mine_daijiedan.setOnClickListener(this);
        mine_yijiedan.setOnClickListener(this);
        mine_daipingjia.setOnClickListener(this);
        fragment_chongzhi.setOnClickListener(this);
        my_local.setOnClickListener(this);
        my_yatong.setOnClickListener(this);
        mine_invoice.setOnClickListener(this);//发票
        mine_below_kf.setOnClickListener(this);
        fragment_question.setOnClickListener(this);
        ll_version.setOnClickListener(this);
        fragment_about.setOnClickListener(this);

        // "currentCity" falls back to "常州" when nothing is stored. That default matches the first
        // branch in setMyView (230dp header, no banner).
        String currentCity=PreferencesUtils.getInstance(getActivity().getPackageName()).getString("currentCity", "常州");
        // Runs once during setup; after that, only a MessageEvent runs setMyView again, with a new
        // city string.
        setMyView(currentCity);
    }

    /**
     * Requests banners for the user's stored latitude and longitude and lays out the header to
     * match. Header height, banner visibility and zoom image switch together between a 230dp form
     * without the banner and a 290dp form with it.
     */
    private void setMyView(final String currentCity) {
        // Cleared first, so the empty check below applies the layout without the banner right
        // away; the callback may replace it later.
        mRechargeBannerBeans.clear();
        addDisposable(mDataManager.getBanner(String.valueOf(MyApp.getInstance().getUser_2().getData().getLat()), String.valueOf(MyApp.getInstance().getUser_2().getData().getLng()), "29")
                .compose(RxUtils.ioToMain())
                .subscribe(new Consumer<List<RechargeBannerBean>>() {
                    @Override
                    public void accept(List<RechargeBannerBean> rechargeBannerBeans) throws Exception {
                        mRechargeBannerBeans = rechargeBannerBeans;
                        if (!ListUtils.isEmpty(mRechargeBannerBeans)) {
                            // Only the first banner is ever shown; fitCenter keeps its aspect
                            // ratio inside the size set in initHeadView.
                            GlideApp.with(iv_banner).asBitmap().fitCenter().dontAnimate().load(rechargeBannerBeans.get(0).getPic()).into(iv_banner);

                            // City matching uses contains, so any string holding either name takes
                            // the 230dp form and hides the banner, even when a banner was loaded.
                            if (currentCity.contains("常州") || currentCity.contains("溧阳")) {

                                //设置ScrollView的HeaderView的高度
                                DisplayMetrics dm = new DisplayMetrics();
                                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                                int intScreenWidth = ScreenUtils.getWidth(getActivity());
                                // The dp height is converted to pixels, and the same params object
                                // goes to the zoom image, so header and zoom image stay the same
                                // size.
                                LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(intScreenWidth, DisplayUtil.dp2px(getActivity(), 230));
                                myScrollView.setHeaderLayoutParams(localObject);

                                iv_banner.setVisibility(View.GONE);
                                iv_zoom.setImageResource(R.drawable.iv_my_bg);
                                iv_zoom.setLayoutParams(localObject);
                            } else {
                                //设置ScrollView的HeaderView的高度
                                DisplayMetrics dm = new DisplayMetrics();
                                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                                int intScreenWidth = ScreenUtils.getWidth(getActivity());
                                // 290dp here against 230dp in the other branch; this is the only
                                // place the banner is made visible.
                                LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(intScreenWidth, DisplayUtil.dp2px(getActivity(), 290));
                                myScrollView.setHeaderLayoutParams(localObject);

                                iv_banner.setVisibility(View.VISIBLE);
                                iv_zoom.setImageResource(R.drawable.iv_my_bg_top);
                                iv_zoom.setLayoutParams(localObject);
                            }
                        }
                    }
                }, new ComConsumer(null)));
        // Checked right after subscribing. Because the list was cleared above, this normally sets
        // the header without the banner up front, and an empty banner response leaves it that way.
        if (ListUtils.isEmpty(mRechargeBannerBeans)) {

            //设置ScrollView的HeaderView的高度
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int intScreenWidth = ScreenUtils.getWidth(getActivity());
            LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(intScreenWidth, DisplayUtil.dp2px(getActivity(), 230));
            myScrollView.setHeaderLayoutParams(localObject);

            iv_banner.setVisibility(View.GONE);
            iv_zoom.setImageResource(R.drawable.iv_my_bg);
            iv_zoom.setLayoutParams(localObject);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_my_qr_code:
                if (!getApp().getUser_2().getData().isLogIn()) {
                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    initCodePopup();
                }
                break;
            case R.id.mine_lookall:
                if (!getApp().getUser_2().getData().isLogIn()) {
                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    intent.setClass(getActivity(), OrderActivity.class);
                    // Each order tile opens OrderActivity with its own "status" extra: 0 here,
                    // then 1, 4, 5 and 8 for the other tiles.
                    intent.putExtra("status", 0);
                    startActivity(intent);
                }
                break;
            case R.id.mine_touxiang:
                if (!getApp().getUser_2().getData().isLogIn()) {
                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    intent.setClass(getActivity(), SettingActivity.class);//设置页面
                    // Request code 1, shared with the red-packet and e-ticket screens below, lets
                    // onActivityResult refresh counts when these screens return.
                    startActivityForResult(intent, 1);
                }

                break;
            case R.id.iv_my_msg:
                if (!getApp().getUser_2().getData().isLogIn()) {
                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    intent.setClass(getContext(), MessageActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.mine_daifukuang:
                if (!getApp().getUser_2().getData().isLogIn()) {
                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    intent.setClass(getActivity(), OrderActivity.class);
                    intent.putExtra("status", 1);
                    startActivity(intent);
                }
                break;
            case R.id.mine_daijiedan:
                if (!getApp().getUser_2().getData().isLogIn()) {
                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    intent.setClass(getActivity(), OrderActivity.class);
                    intent.putExtra("status", 4);
                    startActivity(intent);
                }
                break;
            case R.id.mine_yijiedan:
                if (!getApp().getUser_2().getData().isLogIn()) {
                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    intent.setClass(getActivity(), OrderActivity.class);
                    intent.putExtra("status", 5);
                    startActivity(intent);
                }
                break;
            case R.id.mine_daipingjia:
                if (!getApp().getUser_2().getData().isLogIn()) {
                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    intent.setClass(getActivity(), OrderActivity.class);
                    intent.putExtra("status", 8);
                    startActivity(intent);
                }
                break;
            case R.id.ll_pay_yu://用戶余額
                if (!getApp().getUser_2().getData().isLogIn()) {
                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    startActivity(new Intent(getContext(), MyBalanceActivity.class));
                }

                break;
            case R.id.ll_red_packet://现金券
                if (!getApp().getUser_2().getData().isLogIn()) {
                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    Intent intent1 = new Intent(getContext(), MyRedPacketListActivity.class);
                    intent1.putExtra("type", "1");
                    // Uses a fresh Intent with type "1"; its result comes back under request code
                    // 1, like settings.
                    startActivityForResult(intent1, 1);
                }

                break;
            case R.id.ll_pay_eTicket://电子饮用水
                if (!getApp().getUser_2().getData().isLogIn()) {
                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    Intent intent1 = new Intent(getContext(), MyWalletSpActivity.class);
                    // Same request code as the red-packet screen, but with type "0".
                    intent1.putExtra("type", "0");
                    startActivityForResult(intent1, 1);
                }

                break;
            case R.id.fragment_chongzhi:
                if (!getApp().getUser_2().getData().isLogIn()) {
                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    startActivity(new Intent(getContext(), RechargeActivity.class));
                }
                break;
            case R.id.my_local:
                if (!getApp().getUser_2().getData().isLogIn()) {
                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    intent.setClass(getActivity(), MyLocalActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_yatong:
                if (!getApp().getUser_2().getData().isLogIn()) {
                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    intent.setClass(getActivity(), MyBarrelListActivity.class);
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
            case R.id.mine_below_kf:
                // No login needed; callKefu only shows a confirmation dialog before dialling.
                callKefu();
                break;
            case R.id.fragment_question:
                intent.setClass(getContext(), WebActivity.class);
                intent.putExtra("title", "常见问题");
                // Static pages open in the plain WebActivity with a title and url extra; the
                // invitation entry below uses DWebActivity instead.
                intent.putExtra("url", "http://wechat.vendor.example/v1/vueactivity/explain/#/explainquestion");
                startActivity(intent);
                break;
            case R.id.ll_version:
                intent.setClass(getActivity(), VersionActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_about:
                intent.setClass(getContext(), WebActivity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", "http://wechat.vendor.example/v1/vueactivity/explain/#/explainAboutUs");
                startActivity(intent);
                break;
            case R.id.tv_invitation://邀请
                if (!getApp().getUser_2().getData().isLogIn()) {
                    intent.setClassName(getActivity().getPackageName(), "com.belrimex.drink.receiver.LogInReceiver");
                    getContext().sendBroadcast(intent);
                } else {
                    intent.setClass(getContext(), DWebActivity.class);
                    intent.putExtra("title", "我的邀请");
                    intent.putExtra("url", "https://wechat.vendor.example/v1/vueactivity/wechatinvite/index.html");
                    startActivity(intent);
                }
                break;
            case R.id.iv_banner://广告位
                // Recreates the operator if it is null before handling the tap.
                if (mOperater == null) {
                    mOperater = new LinkOperator();
                }
                // Acts only once a banner response with at least one item has arrived; taps before
                // that do nothing.
                if (!ListUtils.isEmpty(mRechargeBannerBeans)) {
                    RechargeBannerBean rechargeBannerBean = mRechargeBannerBeans.get(0);
                    // Copies the banner's url type, ca_url and title into the list-item shape that
                    // LinkOperator.linkTo accepts.
                    Awse.ListBean listBean = new Awse.ListBean();
                    listBean.setSe_jump_type(rechargeBannerBean.getUrl_type());
                    listBean.setSe_jump_detail(rechargeBannerBean.getCa_url());
                    listBean.setSe_title(rechargeBannerBean.getTitle());
                    mOperater.linkTo(getContext(), listBean);
                }
                break;
        }
    }

    @Override
    protected void doFirstVisible() {
        // Refreshes the profile the first time the fragment becomes visible, after the initial
        // call in onViewCreated.
        initUserInfo();
    }

    @Override
    protected void doVisible() {
        // Re-fetches the profile only when logged in while the name still shows the logged-out
        // placeholder, as after a login that happened while this tab was hidden. Once a real name
        // is shown, visibility changes send no request.
        if (getApp().getUser_2().getData().isLogIn() && mine_name.getText().equals("登录/注册"))//判断个人信息是否显示
        {
            getUserInfo();//获取个人信息
        }
    }

    @Override
    protected void doInVisible() {
    }

    /**
     * Builds a message of the welcome text followed by the number, and asks for confirmation
     * before dialling.
     */
    protected void callKefu() {
        String welcome = getString(R.string.welcome_call_kefu);
        final String phoneNumber = "4000000000";
        SpannableString sp = new SpannableString(welcome + phoneNumber);
        // Both spans cover only the number, from welcome.length() to the end: a 12-character
        // welcome followed by the 10-digit number marks characters 12 to 22.
        sp.setSpan(new UnderlineSpan(), welcome.length(), sp.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getColor(R.color.colorPrimary)),
                welcome.length(), sp.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.phone_call)
                .setMessage(sp)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.call_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call, so no call permission is required.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .create()
                .show();
    }

    /**
     * Builds a fresh popup on each call and stores it in basePopup, so closeCodePopup dismisses
     * the most recent one.
     */
    protected void initCodePopup() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.activity_qr_code, null, false);
        basePopup = new BasePopup(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        basePopup.setAnimationStyle(android.R.style.Animation_Dialog);
        ImageView qr_code_image = (ImageView) view.findViewById(R.id.qr_code_image);
        ImageView qr_code_x = (ImageView) view.findViewById(R.id.qr_code_x);
        TextView qr_code_name = (TextView) view.findViewById(R.id.qr_code_name);
        ImageView mine_touxiang_d = view.findViewById(R.id.mine_touxiang_d);

        // The QR image URL carries the user id from the loginUser preferences and is passed
        // through ApiConfig.atHost before loading.
        XImageUtils.display(qr_code_image, ApiConfig.atHost("https://api.vendor.example/2/backend/web/index.php?r=client/show-client-qrcode&cId=" + getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE).getString("id", "")));
        // The name is copied from the header, so it shows whatever the profile request last set,
        // or the placeholder.
        qr_code_name.setText(mine_name.getText().toString());
        if (photo != null && !photo.equals("")) {
            XImageUtils.display(mine_touxiang_d, ApiConfig.jointPhotoUrl(photo, 200), DisplayUtil.dp2px(getContext(), 40));
        }
        qr_code_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCodePopup();
            }
        });
        // The QR icon serves only as the anchor for its window; Gravity.TOP with zero offsets
        // places the popup at the top of that window.
        basePopup.showAtLocation(iv_my_qr_code, Gravity.TOP, 0, 0);
    }

    public void closeCodePopup() {
        // The field is nulled after dismissing, so a second close does nothing.
        if (basePopup != null && basePopup.isShowing()) {
            basePopup.dismiss();
            basePopup = null;
        }
    }

    //    获取我的消息
    private void getClientSiteMessageList() {
        // Logged-out users get a zero badge without any request.
        if (MyApp.getInstance().getUser_2().getData().isLogIn()) {
            addDisposable(mDataManager.getClientSiteMessageList(0)
                    .compose(RxUtils.ioToMain())
                    .subscribe(new Consumer<SiteMessage>() {
                        @Override
                        public void accept(SiteMessage siteMessage) throws Exception {
                            // The count arrives as a string; parseInt throws on non-numeric text,
                            // and RxJava then routes that error to ComConsumer instead of updating
                            // the badge.
                            int unread_amount = Integer.parseInt(siteMessage.getUnread_amount());
                            mMsgMenuItem.getBadge().setBadgeCount(unread_amount);
                        }
                    }, new ComConsumer(null)));
        } else {
            mMsgMenuItem.getBadge().setBadgeCount(0);
        }
    }

    /**
     * Fetches the four order counters and applies one rule to each: empty or "0" hides the label,
     * above 99 shows "99+", anything else shows the number as sent. For example, "120" shows "99+"
     * and "7" shows "7".
     */
    private void getBadge() {
        addDisposable(mDataManager.getOrderBadge()
                .compose(RxUtils.ioToMain())
                .subscribe(new Consumer<MarkInfoBean>() {
                    @Override
                    public void accept(MarkInfoBean markInfoBean) throws Exception {
                        // A null response changes nothing and leaves the previous labels in place.
                        if (markInfoBean != null) {
                            if (!TextUtils.isEmpty(markInfoBean.getUnpaid()) &&
                                    !markInfoBean.getUnpaid().equals("0")) {
                                // A non-numeric count makes Integer.valueOf throw here, which
                                // stops the remaining counters from being updated.
                                if (Integer.valueOf(markInfoBean.getUnpaid()) > 99) {
                                    tv_daifukuang_num.setText("99+");
                                } else {
                                    tv_daifukuang_num.setText(markInfoBean.getUnpaid());
                                }
                                tv_daifukuang_num.setVisibility(View.VISIBLE);
                            } else {
                                tv_daifukuang_num.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(markInfoBean.getPending()) &&
                                    !markInfoBean.getPending().equals("0")) {
                                if (Integer.valueOf(markInfoBean.getPending()) > 99) {
                                    tv_daijiedan_num.setText("99+");
                                } else {
                                    tv_daijiedan_num.setText(markInfoBean.getPending());
                                }
                                tv_daijiedan_num.setVisibility(View.VISIBLE);
                            } else {
                                tv_daijiedan_num.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(markInfoBean.getDelivery()) &&
                                    !markInfoBean.getDelivery().equals("0")) {
                                if (Integer.valueOf(markInfoBean.getDelivery()) > 99) {
                                    tv_yijiedan_num.setText("99+");
                                } else {
                                    tv_yijiedan_num.setText(markInfoBean.getDelivery());
                                }
                                tv_yijiedan_num.setVisibility(View.VISIBLE);
                            } else {
                                tv_yijiedan_num.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(markInfoBean.getUnreviewed()) &&
                                    !markInfoBean.getUnreviewed().equals("0")) {
                                if (Integer.valueOf(markInfoBean.getUnreviewed()) > 99) {
                                    tv_daipingjia_num.setText("99+");
                                } else {
                                    tv_daipingjia_num.setText(markInfoBean.getUnreviewed());
                                }
                                tv_daipingjia_num.setVisibility(View.VISIBLE);
                            } else {
                                tv_daipingjia_num.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new ComConsumer(null)));
    }

    //获取现金券和电子饮用水的数量 余额
    private void goToCheckPhoneIsExist() {
        // Posts the ak and sn values from loginUser to the ticket index endpoint through xUtils.
        // The loading indicator shown here is dismissed only in onSuccess and onError.
        showLoad();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        String ak = sharedPreferences.getString("ak", "");
        String sn = sharedPreferences.getString("sn", "");
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Ticket.ticket_index));
        params.addBodyParameter("ak", ak);
        params.addBodyParameter("sn", sn);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    dismissLoad();
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Only status "200" together with message "OK" updates the three labels; any
                    // other response leaves them as they were.
                    if (status.equals("200") && message.equals("OK")) {
                        // getString returns a nested object as its JSON text, so data is parsed
                        // again whether the server sends an object or a JSON string.
                        String data = jsonObject.getString("data");
                        JSONObject object = new JSONObject(data);
                        tv_red_packet_num.setText(object.getString("couponCount"));//获取现金券数量
                        tv_e_ticket_num.setText(object.getString("waterCount"));//获取电子饮用水数量
                        // The balance is shown exactly as sent, prefixed with ¥.
                        tv_yue.setText("¥"+object.getString("balance"));//获取余额
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoad();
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
     * 初始化用户信息显示
     */
    protected void initUserInfo() {
        if (getApp().getUser_2().getData().isLogIn()) {
            getUserInfo();//获取个人信息
        } else {
            mine_name.setText("登录/注册");
            mine_touxiang.setImageResource(R.drawable.ic_touxiang_icon);
            // Wallet counts are zeroed here because goToCheckPhoneIsExist overwrites them only on
            // a successful response.
            tv_red_packet_num.setText("0");//获取现金券数量
            tv_e_ticket_num.setText("0");//获取电子饮用水数量
            tv_yue.setText("¥0.00");//获取余额
        }
    }

    /**
     * Posts ak, sn and the stored id to the client-info endpoint and parses the reply into
     * UserInfo with Gson.
     */
    private void getUserInfo() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        final String user_id = sharedPreferences.getString("id", "");
        String ak = sharedPreferences.getString("ak", "");
        String sn = sharedPreferences.getString("sn", "");

        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl("r=client/get-client-info"));
        params.addBodyParameter("ak", ak);
        params.addBodyParameter("sn", sn);
        params.addBodyParameter("cId", user_id);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                try {
                    Gson gson = new Gson();
                    UserInfo info = gson.fromJson(result, UserInfo.class);
                    // Status 200 fills in name and avatar and stores the login name under
                    // "username" in loginUser; any other status calls reLogin.
                    if (info.getStatus() == 200) {
                        mine_name.setText(info.getData().getSName());//获取昵称显示在个人信息
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit();
                        editor.putString("username", info.getData().getApp_usr());
                        // apply writes in the background, so the stored value may briefly lag the
                        // displayed name.
                        editor.apply();
                        if (TextUtils.isEmpty(info.getData().getPhotoUrl())) {
                            mine_touxiang.setImageResource(R.drawable.ic_touxiang_icon);
                        } else {
                            XImageUtils.display(mine_touxiang, ApiConfig.jointPhotoUrl(info.getData().getPhotoUrl(), 200), DisplayUtil.dp2px(getContext(), 40));
                        }
                        // Stored even when empty, so initCodePopup skips the avatar for a user
                        // without a photo.
                        photo = info.getData().getPhotoUrl();
                    } else {
                        reLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only an HTTP 415 response triggers reLogin; other network errors leave the
                // header as it was.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 415) {
                        reLogin();
                    }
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 返回码
        if (data == null) {
            return;
        }
        if (data != null && data.getExtras() != null) {
            Bundle b = data.getExtras();
            if (b != null) {
                String clean = b.getString("clean");
                if (!TextUtils.isEmpty(clean) && clean.equals("true")) {
                    initUserInfo();
                }
            }
        }

        // Request code 1 covers the settings, red-packet and e-ticket screens launched from
        // onClick.
        if (requestCode == 1 && "1".equals(data.getStringExtra("clean"))) {
            getBadge();//获取角标
            getClientSiteMessageList();
            goToCheckPhoneIsExist();//获取优惠券数与电子饮用水的数量
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        getBadge();//获取角标
        getClientSiteMessageList();
        goToCheckPhoneIsExist();//获取优惠券数与电子饮用水的数量
    }

    @Subscribe
    public void onUpdateInfoEvent(UpdateUiEvent event) {
        if (MyApp.getInstance().getUser_2().getData().isLogIn()) {
            initUserInfo();
            getBadge();//获取角标
            getClientSiteMessageList();
            goToCheckPhoneIsExist();//获取优惠券数与电子饮用水的数量
        }
    }

    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        // Same refresh sequence as onUpdateInfoEvent, triggered by a login instead.
        if (MyApp.getInstance().getUser_2().getData().isLogIn()) {
            initUserInfo();
            getBadge();//获取角标
            getClientSiteMessageList();
            goToCheckPhoneIsExist();//获取优惠券数与电子饮用水的数量
        }
    }

    /**
     * Delivered on the main thread because setMyView changes layouts; the event string is used as
     * the city name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        String str = event.getStr();
        setMyView(str);
    }

    @Override
    public void onDestroy() {
        // Unregistering here rather than in onDestroyView matches the register call in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
