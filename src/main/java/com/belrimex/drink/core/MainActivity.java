/*
 * Runs the app's main screen: a pager of three fragments switched by a bottom radio group, a
 * toolbar with scan, message and search actions, and a tappable location label. Startup asks for
 * the fine-location permission, and the pager is created lazily once a location outcome, real or
 * fallback, reaches the subscriber in location(). The shared user object from
 * getUser_2().getData() holds login state and location; the location callback writes it, and the
 * label, menu and scan-result handlers read it. EventBus events switch pages, set the unread badge
 * and refresh the address, so onCreate registers the activity and onDestroy unregisters it.
 */
package com.belrimex.drink.core;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.belrimex.drink.R;
import com.belrimex.drink.activity.MyRedPacketListActivity;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.activity.RxActivity;
import com.belrimex.drink.base.fragment.BaseFragment;
import com.belrimex.drink.core.location.core.LocationCore;
import com.belrimex.drink.core.location.ui.PositionActivity;
import com.belrimex.drink.core.login.ui.QrCallbackActivity;
import com.belrimex.drink.core.login.ui.WelcomeActivity;
import com.belrimex.drink.core.main.ui.MainFragment;
import com.belrimex.drink.core.mall.ui.ShoppingFragment;
import com.belrimex.drink.core.message.ui.MessageActivity;
import com.belrimex.drink.core.mine.barrel.AddBarrelAgreementActivity;
import com.belrimex.drink.core.mine.ui.ChangePwdActivity;
import com.belrimex.drink.core.mine.ui.MyFragment;
import com.belrimex.drink.core.search.ui.SearchProductActivity;
import com.belrimex.drink.data.bean.BindInfo;
import com.belrimex.drink.data.bean.DataSet;
import com.belrimex.drink.data.bean.SiteMessage;
import com.belrimex.drink.data.bean.StateBean;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.event.ChangePageEvent;
import com.belrimex.drink.event.LoginSuccessEvent;
import com.belrimex.drink.event.MessageEvent;
import com.belrimex.drink.event.SiteMessageEvent;
import com.belrimex.drink.util.PreferencesUtils;
import com.belrimex.drink.util.XImageUtils;
import com.belrimex.drink.util.rx.RxUtils;
import com.belrimex.drink.util.zxing.activity.CaptureActivity;
import com.belrimex.drink.widget.MarqueeTextView;
import com.belrimex.drink.widget.popupwindow.AlertPopup;
import com.belrimex.drink.widget.popupwindow.BasePopup;
import com.belrimex.drink.widget.viewpager.NoScrollViewPager;
import com.matrixxun.starry.badgetextview.MaterialBadgeMenuItem;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends RxActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

    /**
     * Intent extra key for the page to open: 1 selects the mall tab, 2 the mine tab, and any other
     * value the main tab.
     */
    public static final String NAME_DEFAULT_SELECT = "defaultSelect";

    private static final String TAG = "MainActivity";

    private Toolbar mTb;

    /**
     * Badge wrapper around the toolbar's message item; its count shows the unread site messages
     * fetched in getClientSiteMessageList or pushed by SiteMessageEvent.
     */
    private MaterialBadgeMenuItem mMsgMenuItem;
    private MarqueeTextView tv_location;
    /**
     * Created in initData; location() and stopLocation() do nothing while it is null.
     */
    private LocationCore mCore;
    //用于检测权限（定位）
    private RxPermissions mRxPermissions;
    /**
     * Page fragments in pager order; index 0, 1 and 2 match rb_main, rb_mall and rb_mine in the
     * bottom group.
     */
    private List<BaseFragment> fragments;
    private NoScrollViewPager viewPager;
    /**
     * Pager index to show first, read from NAME_DEFAULT_SELECT in initData and again in
     * onNewIntent.
     */
    private int defaultSelect;
    private RadioGroup rgBottom;
    /**
     * Red-packet popup currently shown, or null; closeShare dismisses it and clears the reference.
     */
    private BasePopup sharePopup;
    /**
     * Time of the last back press that showed the exit toast, in milliseconds. Starting at 0 means
     * the first press always counts as a fresh one.
     */
    private long firstTime = 0;

    @Override
    public int setView() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration comes before location() so address and page events are not missed.
        // initData must run first because it creates mCore and mRxPermissions. initView must also
        // run before location() because the location subscriber touches tv_location and viewPager.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initData();
        initView();
        location();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only value 1 switches the visible tab here. Other values just update defaultSelect,
        // which initViewPage reads only while the pager is being built.
        super.onNewIntent(intent);
        defaultSelect = intent.getIntExtra(NAME_DEFAULT_SELECT, 0);
        if (defaultSelect == 1) {
            rgBottom.check(R.id.rb_mall);
        }
    }

    private void initData() {
        // Each creation clears the stored "username" in lastloginUser and resets "hbzs" to "0";
        // apply() writes asynchronously, but later reads in this process see the new values at
        // once.
        defaultSelect = getIntent().getIntExtra(NAME_DEFAULT_SELECT, 0);
        SharedPreferences lastloginUser = getSharedPreferences("lastloginUser", MODE_PRIVATE);
        SharedPreferences.Editor editor_user = lastloginUser.edit();
        editor_user.putString("username", "");
        editor_user.apply();
        SharedPreferences hbypd = getSharedPreferences("hbzs", MODE_PRIVATE);
        SharedPreferences.Editor spd = hbypd.edit();
        spd.putString("hbzs", "0");
        spd.apply();
        mCore = new LocationCore();
        mRxPermissions = new RxPermissions(this);

    }

    private void initView() {
        mTb = findViewById(R.id.tb);
        tv_location = findViewById(R.id.tv_location);
        viewPager = findViewById(R.id.content_main);
        rgBottom = findViewById(R.id.rg_bottom);
		
        // The message item is wrapped in a badge item after the menu is inflated, because
        // create(item) needs the inflated MenuItem.
        mTb.inflateMenu(R.menu.menu_main_activity);
        mTb.setOnMenuItemClickListener(this);

        MenuItem item = mTb.getMenu().findItem(R.id.menu_message);
        mMsgMenuItem = new MaterialBadgeMenuItem.Builder(this)
                .iconDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vec_message_d))
                .iconTintColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .textColor(ContextCompat.getColor(this, R.color.white))
                .setOnMenuItemClickListener(this)
                .create(item);
        mMsgMenuItem.getBadge().setTextSize(10);
        mMsgMenuItem.getBadge().setBadgeCount(0);
        tv_location.setOnClickListener(this);

        // Initial colours match the rb_main case in initViewPage, except that the menu icon tint
        // here is colorPrimary.
        setTb(R.color.white, R.drawable.rectangle_black50_15dp, R.color.colorPrimary);
    }

    /**
     * Recolours the location label, its left compound drawable and the toolbar icons. It expects
     * tv_location to have a left drawable, because it reads index 0 of getCompoundDrawables(), and
     * the menu to hold at least two items.
     */
    private void setTb(@ColorRes int textColor, @DrawableRes int backgroundRes, @ColorRes int iconTint) {
        tv_location.setTextColor(ContextCompat.getColor(this, textColor));
        tv_location.setBackgroundResource(backgroundRes);

        tv_location.getCompoundDrawables()[0].setColorFilter(ContextCompat.getColor(this, textColor), PorterDuff.Mode.SRC_ATOP);
        // Tints only the first two menu items directly; the message item's icon is tinted through
        // mMsgMenuItem on the next statement.
        for (int i = 0; i < 2; ++i) {
            mTb.getMenu().getItem(i).getIcon().setColorFilter(ContextCompat.getColor(this, iconTint), PorterDuff.Mode.SRC_ATOP);
        }
        mMsgMenuItem.getIcon().setColorFilter(ContextCompat.getColor(this, iconTint), PorterDuff.Mode.SRC_ATOP);
    }

    private void initViewPage() {
        // The fragment list is built once and reused. A new adapter is attached on every call.
        if (fragments == null || fragments.size() == 0) {
            fragments = new ArrayList<>();
            fragments.add(MainFragment.getInstance());
            fragments.add(ShoppingFragment.newInstance());
            fragments.add(MyFragment.newInstance());
        }
        viewPager.setAdapter(new MainVpAdapter(getSupportFragmentManager(), fragments));
        // A limit of 3 is at least the page count, so all three fragments stay alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(defaultSelect);

        // The listener is attached before the check below. RadioGroup.check fires it only when
        // the button for defaultSelect is not already checked; that button matches the page set
        // just above.
        rgBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The main and mall tabs show the toolbar and refresh the unread badge, which is
                // forced to 0 when logged out. The mine tab hides the toolbar entirely.
                switch (checkedId) {
                    case R.id.rb_main:
                        mTb.setVisibility(View.VISIBLE);
                        setTb(R.color.white, R.drawable.rectangle_black50_15dp, R.color.text_dark);
                        viewPager.setCurrentItem(0);
                        if (MyApp.getInstance().getUser_2().getData().isLogIn()) {
                            getClientSiteMessageList();
                        } else {
                            mMsgMenuItem.getBadge().setBadgeCount(0);
                        }
                        break;
                    case R.id.rb_mall:
                        mTb.setVisibility(View.VISIBLE);
                        setTb(R.color.colorPrimary, R.drawable.rectangle_white_blueline_15dp, R.color.colorPrimary);
                        viewPager.setCurrentItem(1);
                        if (MyApp.getInstance().getUser_2().getData().isLogIn()) {
                            getClientSiteMessageList();
                        } else {
                            mMsgMenuItem.getBadge().setBadgeCount(0);
                        }
                        break;
                    case R.id.rb_mine:
                        mTb.setVisibility(View.GONE);
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        });
        // Maps defaultSelect to a button: 1 gives rb_mall, 2 gives rb_mine, and anything else,
        // including 0 or an unexpected 5, falls back to rb_main.
        rgBottom.check(defaultSelect == 1 ? R.id.rb_mall : defaultSelect == 2 ? R.id.rb_mine : R.id.rb_main);
    }

	/**
	 * Handles taps on tv_location, the view registered with this listener in initView.
	 */
	@Override
    public void onClick(View v) {

        // A latitude of exactly 0 or an empty city means no location has been stored yet, so a
        // toast is shown instead of opening the position screen.
        if (getApp().getUser_2().getData().getLat() == 0 || TextUtils.isEmpty(getApp().getUser_2().getData().getCity())) {
            Toast.makeText(getContext(), "请先定位", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(getContext(), PositionActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the unread badge each time the activity comes to the front; the call does
        // nothing while logged out.
        getClientSiteMessageList();
    }

    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        // After login, the password check and badge refresh run again because both were skipped
        // while the user was logged out.
        checkLoginPassword();
        getClientSiteMessageList();
    }

    @Subscribe
    public void onChangePageEvent(ChangePageEvent event) {
        // The page can change only after the pager has an adapter, which first happens when the
        // location subscriber calls initViewPage.
        if (viewPager != null && viewPager.getAdapter() != null) {
            if (viewPager.getCurrentItem() != event.getNum())
                rgBottom.check(rgBottom.getChildAt(event.getNum()).getId());
        }
    }

    @Subscribe
    public void onSiteMessageEvent(SiteMessageEvent event) {
        // Only the "sitemessage/read" action changes the badge; the event's count replaces the
        // current value rather than adding to it.
        if (event.getAction().equals("sitemessage/read")) {
            int count = event.getCount();
            mMsgMenuItem.getBadge().setBadgeCount(count);
        }
    }

    //定位信息更新后刷新地址显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // MAIN thread mode is needed because this event may be posted from another thread and the
        // handler writes to a view.
        tv_location.setText(getApp().getUser_2().getData().getLocaInfo());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates before unregistering, so no callback keeps writing to a finished
        // activity's views.
        stopLocation();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Needs two back presses within 2000 ms to leave. For example, a press at 10000 with
        // firstTime 0 gives a gap of 10000, so it shows the toast, stores 10000 and consumes the
        // key. A press at 11500 gives a gap of 1500, so it calls finish() and passes the key to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取红包列表，未签约且有红包时显示红包弹窗
     */
    private void getTicketList() {
        // Asks for the whole first page of type 1, status 0 red packets; pageSize 10000 is meant
        // to fit the whole list in one response.
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Ticket.ticket_get_list));
        params.addBodyParameter("ak", getApp().getUser_2().getData().getAk());
        params.addBodyParameter("sn", getApp().getUser_2().getData().getSn());
        params.addBodyParameter("type", "1");
        params.addBodyParameter("status", "0");
        params.addBodyParameter("page", "0");
        params.addBodyParameter("pageSize", "10000");
        params.addBodyParameter("spread", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    // Both the status string "200" and the message "OK" must match; any other
                    // response, or a parse error, is printed and otherwise ignored.
                    if (status.equals("200") && message.equals("OK")) {
                        try {
                            String data = object.getString("data");
                            JSONObject jsonObject3 = new JSONObject(data);
                            String list = jsonObject3.getString("list");
                            JSONArray jsonArray = new JSONArray(list);
                            SharedPreferences hbypd = getSharedPreferences("HB", MODE_PRIVATE);
                            SharedPreferences.Editor spd = hbypd.edit();
                            // An HBxy value of "1" is kept; any other stored value is reset to "",
                            // which lets the popup show again.
                            String hbxy = hbypd.getString("HBxy", "");
                            if (!hbxy.equals("1")) {
                                spd.putString("HBxy", "");
                            }
                            // Both branches give the same result: the list length as text, so an
                            // empty list stores "0".
                            if (jsonArray.length() != 0) {
                                spd.putString("HBnum", jsonArray.length() + "");
                            } else {
                                spd.putString("HBnum", "0");
                            }
                            spd.apply();
                            // Reading back right after apply() works because SharedPreferences
                            // updates its in-memory copy immediately.
                            SharedPreferences hbxy_hbnum = getSharedPreferences("HB", MODE_PRIVATE);
                            String hbxya = hbxy_hbnum.getString("HBxy", "");
                            String hbnum = hbxy_hbnum.getString("HBnum", "");
                            // The popup is shown only when HBxy is empty and at least one packet
                            // exists. On the mine page (index 2) it uses the single-step type 2;
                            // elsewhere it uses the two-step type 1.
                            if (hbxya.equals("") && !hbnum.equals("0")) {
                                if (viewPager.getCurrentItem() == 2) {
                                    initSharePopupGetCode(2);
                                } else {
                                    initSharePopupGetCode(1);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An HTTP 415 status triggers reLogin(); other errors are dropped.
                if (ex instanceof HttpException) {
                    if (((HttpException) ex).getCode() == 415) {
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


    /**
     * Shows a full-screen red-packet popup anchored at the bottom of the pager. Type 1 needs two
     * taps: the first switches to the mine tab and swaps the image, and the second opens the
     * red-packet list. Any other type opens the list on the first tap.
     */
    protected void initSharePopupGetCode(final Integer type) { //进入红包弹窗
        View mContentView = getLayoutInflater().inflate(R.layout.popup_diolog_hbyd, null, false);
        sharePopup = new BasePopup(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopup.setAnimationStyle(R.style.popwin_anim_style_alpha);
        final ImageView img = mContentView.findViewById(R.id.hbyd_diolog_img);
        if (type == 1) {
            XImageUtils.display(img, R.drawable.r1);  //红包1
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rgBottom.check(R.id.rb_mine);
                    XImageUtils.display(img, R.drawable.r2_new);
                    // Replacing the listener makes the second tap take the list path instead of
                    // switching tabs again.
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent redPacketIntent = new Intent(getContext(), MyRedPacketListActivity.class);
                            redPacketIntent.putExtra("type", "1");
                            startActivity(redPacketIntent);
                            closeShare();
                        }
                    });
                }
            });

        } else {
            XImageUtils.display(img, R.drawable.r2_new); //红包2
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img.setBackgroundResource(0);
                    Intent redPacketIntent = new Intent(getContext(), MyRedPacketListActivity.class);
                    redPacketIntent.putExtra("type", "1");
                    startActivity(redPacketIntent);
                    closeShare();
                }
            });
        }

        // Replaces the sharePopup reference, so a popup already showing would no longer be
        // reachable through closeShare.
        sharePopup.showAtLocation(viewPager, Gravity.BOTTOM, 0, 0);
    }

    public void closeShare() {
        // Clearing the field makes repeated calls harmless.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent = new Intent();
        switch (item.getItemId()) {
            // Scanning and messages need a logged-in user; otherwise goLogin() runs. Request code
            // 0 is the value onActivityResult checks for a scan result.
            case R.id.menu_code:
                if (getApp().getUser_2().getData().isLogIn()) {
                    intent.setClass(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    goLogin();
                }
                break;
            case R.id.menu_message:
                if (getApp().getUser_2().getData().isLogIn()) {
                    intent.setClass(getContext(), MessageActivity.class);
                    startActivity(intent);
                } else {
                    goLogin();
                }
                break;
            case R.id.menu_search:
                intent.setClass(getContext(), SearchProductActivity.class);
                startActivity(intent);
                break;
        }
        // Returns false in every case, including unknown item ids.
        return false;
    }

    //----------------------------------- 定位  -----------------------------------

    /**
     * 开始定位
     * 未授权时提示用户开启定位权限，可点击重试
     */
	  public void location() {
        // Permission denial becomes an error carrying a retry action that calls location() again.
        // A grant starts the location core, and each success or failure callback emits one value;
        // the emitter is never completed, so every later result also reaches the subscriber.
        if (mCore != null) {
            addDisposable(mRxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION) //申请定位权限
                    .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                        @Override
                        public ObservableSource<Boolean> apply(Boolean isGranted) throws Exception {
                            if (isGranted) {
                                return Observable.create(new ObservableOnSubscribe<Boolean>() {
                                    @Override
                                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                                        mCore.addLocationFun(MainActivity.this);//开启定位
                                        mCore.startLocation();
                                        mCore.setLocationResult(new LocationCore.LocationResult() {
                                            @Override
                                            public void locationSuccess(BDLocation location) {
                                                //定位回调
                                                String city = location.getAddress().city;
                                                PreferencesUtils.getInstance(getPackageName()).putString("currentCity", city);
                                                getApp().getUser_2().getData().setCity(location.getAddress().city);
                                                getApp().getUser_2().getData().setLat(location.getLatitude());
                                                getApp().getUser_2().getData().setLng(location.getLongitude());

                                                // An empty street number is replaced with a fixed
                                                // suffix, so the label always has street text
                                                // followed by either a number or that suffix.
                                                String streetNumber = location.getAddress().streetNumber.equals("") ? "附近" : location.getAddress().streetNumber;
                                                // The label text is read by onMessageEvent and by
                                                // the subscriber below.
                                                getApp().getUser_2().getData().setLocaInfo(location.getAddress().street + streetNumber);

                                                emitter.onNext(true);
                                            }

                                            @Override
                                            public void locationFail(BaseError error) {
                                                // On failure a fixed fallback city, coordinates and
                                                // label are stored so the rest of the screen still
                                                // has a location. currentCity in preferences is
                                                // updated only on success.
                                                MyApp.getInstance().getUser_2().getData().setCity("常州市");
                                                MyApp.getInstance().getUser_2().getData().setLng(119.980610);
                                                MyApp.getInstance().getUser_2().getData().setLat(31.816680);
                                                MyApp.getInstance().getUser_2().getData().setLocaInfo("常州市政府");
                                                // false tells the subscriber to show the fallback
                                                // toast; the UI still refreshes as for a success.
                                                emitter.onNext(false);
                                            }
                                        });
                                    }
                                });
                            } else {
                                return Observable.error(new ComException("定位失败！请开启定位权限！", "再试一次", new ComException.OnErrorListener() {
                                    @Override
                                    public void errorAction() {
                                        location();
                                    }
                                }));
                            }
                        }
                    })
                    .compose(RxUtils.ioToMain(this))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (!granted) {
                                toastMsg("定位失败，已采用默认地址！");
                            }
                            // Only the first emission builds the pager and checks the login
                            // password; later results refresh the badge and the address label.
                            if (viewPager.getAdapter() == null) {
                                initViewPage();
                                checkLoginPassword();
                            }
                            getClientSiteMessageList();
                            tv_location.setText(getApp().getUser_2().getData().getLocaInfo());
                        }
                    }, new ComConsumer(this)));
        }
    }

    private void stopLocation() {
        if (mCore != null) {
            mCore.stopLocation();
        }
    }

    //设置消息数
    private void getClientSiteMessageList() {
        if (MyApp.getInstance().getUser_2().getData().isLogIn()) {
            // Page 0 of site messages supplies only the unread total used for the badge;
            // Integer.parseInt throws if the server sends a non-numeric amount, and that error
            // goes to the consumer passed second.
            addDisposable(mDataManager.getClientSiteMessageList(0)
                    .compose(RxUtils.ioToMain())
                    .subscribe(new Consumer<SiteMessage>() {
                        @Override
                        public void accept(SiteMessage siteMessage) throws Exception {

                        //站内消息未读数量
                            int count = Integer.parseInt(siteMessage.getUnread_amount());
                            mMsgMenuItem.getBadge().setBadgeCount(count);
                        }
                    }, new ComConsumer(null)));
        }
    }


    private void checkLoginPassword() {
        if (MyApp.getInstance().getUser_2().getData().isLogIn()) {
            addDisposable(mDataManager.checkLoginPassword()
                    .compose(RxUtils.ioToMain())
                    .subscribe(new Consumer<DataSet>() {
                        @Override
                        public void accept(@NonNull DataSet loginPassword) throws Exception {
                            // A set value of 0 means no login password exists yet, so a dialog
                            // offers to open ChangePwdActivity; cancelling just dismisses it.
                            if (loginPassword.getSet() == 0) {
                                AlertPopup popup = new AlertPopup.Builder(MainActivity.this)
                                        .setTitle(R.string.app_tip)
                                        .setMessage(R.string.no_pwd_to_set)
                                        .setPositive(getString(R.string.to_set), new AlertPopup.OnClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                startActivity(new Intent(MainActivity.this, ChangePwdActivity.class));
                                            }
                                        })
                                        .setNegative(getString(R.string.cancel), null)
                                        .build();
                                popup.show(viewPager);
                            }
                        }
                    }, new ComConsumer(this)));
        }
    }

    /**
     * 扫描后得到的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the scan started from menu_code; a cancelled scan or other request is
        // ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String s = data.getStringExtra("result");
            if (!TextUtils.isEmpty(s)) {
                if (s.contains("list_id")) {
                    // A result containing "list_id" opens the agreement only when a value follows
                    // "list_id=".
                    String[] listId = s.split("list_id=");
                    // Everything after the first "list_id=" becomes the id, including any text
                    // after it. For example, "x?list_id=42" gives "42", while "list_id=" with
                    // nothing after it splits into one part and is ignored.
                    if (listId.length > 1) {
                        AddBarrelAgreementActivity.startActivity(MainActivity.this, listId[1]);
                    }
                } else {
                    // Parses watererInvite=, then deliverId=, then servicerId= in that order. For
                    // example, "…watererInvite=ABCdeliverId=12servicerId=34" gives inviteCode
                    // "ABC", deliverId "12" and servicerId "34". If servicerId= is missing,
                    // deliverId and servicerId both stay "".
                    String servicerId = "", deliverId = "", inviteCode = "";
                    String[] keyWord = s.split("watererInvite=");
                    if (keyWord.length > 1) {
                        keyWord = keyWord[1].split("deliverId=");
                        inviteCode = keyWord[0];
                        if (keyWord.length > 1) {
                            keyWord = keyWord[1].split("servicerId=");
                            if (keyWord.length > 1) {
                                deliverId = keyWord[0];
                                servicerId = keyWord[1];
                            }
                        }
                    }
                    // 显示新手推荐码页面注册
                    if ("0".equals(String.valueOf(MyApp.getInstance().getUser_2().getData().getId()))) {
                        // A user id of 0 is treated as not yet registered, so the invite code and
                        // deliverer id go to the welcome page instead of the binding flow.
                        PreferencesUtils.getInstance(getPackageName()).putBoolean("isNew", true);
                        Intent intent = new Intent(MainActivity.this, WelcomeActivity.class);
                        intent.putExtra("isNew", true);
                        intent.putExtra("inviteCode", inviteCode);
                        intent.putExtra("deliverId", deliverId);
                        startActivity(intent);
                    } else {
                        //先查询绑定信息，未绑定时绑定扫码的服务商，否则跳转绑定失败页面
                        final String finalServicerId = servicerId;
                        final String finalDeliverId = deliverId;
                        // Fetches the current binding first. If the scanned servicer already
                        // matches fid, it reports that binding and stops. Binding with the
                        // deliverer id happens only when eid is "0". Any other eid opens the
                        // failure page without a message.
                        addDisposable(mDataManager.getBindInfo()
                                .flatMap(new Function<BindInfo, ObservableSource<StateBean>>() {
                                    @Override
                                    public ObservableSource<StateBean> apply(BindInfo bindInfo) throws Exception {
                                        // 判断二维码是否是当前水站的,过滤重复绑定同一水站弹框.
                                        if (bindInfo.getFid().equals(finalServicerId)) {
                                            Intent intent = new Intent(MainActivity.this, QrCallbackActivity.class);
                                            intent.putExtra("bindSuccess", false);
                                            intent.putExtra("content", "绑定失败，用户已与该水站形成绑定！");
                                            startActivity(intent);
                                            // Returning empty ends the chain without calling the
                                            // success consumer, so only the failure page is shown.
                                            return Observable.empty();
                                        }
                                        if (bindInfo.getEid().equals("0")) {
                                            return mDataManager.bindServiceProvider(finalDeliverId);
                                        } else {
                                            Intent intent = new Intent(MainActivity.this, QrCallbackActivity.class);
                                            intent.putExtra("bindSuccess", false);
                                            startActivity(intent);
                                            return Observable.empty();
                                        }
                                    }
                                })
                                .compose(RxUtils.ioToMain(this))
                                .subscribe(new Consumer<StateBean>() {
                                               @Override
                                               public void accept(StateBean stateBean) throws Exception {
                                                   // Success is signalled by a non-empty success field;
                                                   // an empty one shows nothing, while request errors
                                                   // go to ComConsumer.
                                                   if (!TextUtils.isEmpty(stateBean.getSuccess())) {
                                                       Intent intent = new Intent(MainActivity.this, QrCallbackActivity.class);
                                                       intent.putExtra("bindSuccess", true);
                                                       intent.putExtra("servicer", stateBean.getServicer());
                                                       startActivity(intent);
                                                   }
                                               }
                                           }
                                        , new ComConsumer(this)));
                    }
                }
            }
        }
    }
}
