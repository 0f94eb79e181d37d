package com.belrimex.drink.core.mall.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gitonway.lee.niftymodaldialogeffects.lib.BarrelRemarkDialog;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.ShopInformDialog;
import com.belrimex.drink.R;
import com.belrimex.drink.activity.ChangeLocalActivity;
import com.belrimex.drink.activity.MyWalletSpActivity;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.OnItemClickListener;
import com.belrimex.drink.base.activity.BaseMvpActivity;
import com.belrimex.drink.core.mall.adapter.ProAdapter;
import com.belrimex.drink.core.mall.adapter.RedPopRecyAdapter;
import com.belrimex.drink.core.mall.presenter.ConfirmContract;
import com.belrimex.drink.core.mall.presenter.ConfirmPresenter;
import com.belrimex.drink.core.order.ui.OrderDetailActivity;
import com.belrimex.drink.data.bean.Address;
import com.belrimex.drink.data.bean.ClientInfoN;
import com.belrimex.drink.data.bean.ConfirmBean;
import com.belrimex.drink.data.bean.FreightBean;
import com.belrimex.drink.data.bean.GoodAlertBean;
import com.belrimex.drink.data.bean.OpenStatusInfo;
import com.belrimex.drink.data.bean.OrderIdBean;
import com.belrimex.drink.data.bean.PayMode;
import com.belrimex.drink.data.bean.Product;
import com.belrimex.drink.data.bean.Service;
import com.belrimex.drink.data.bean.Ticket;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.event.RechargeEvent;
import com.belrimex.drink.event.UpdateUiEvent;
import com.belrimex.drink.util.DoubleUtil;
import com.belrimex.drink.util.ListUtils;
import com.belrimex.drink.util.PreferencesUtils;
import com.belrimex.drink.util.XImageUtils;
import com.belrimex.drink.util.pay.RxPay;
import com.belrimex.drink.widget.CountLayout;
import com.belrimex.drink.widget.EnEditText;
import com.belrimex.drink.widget.LoadView;
import com.belrimex.drink.widget.TimeUtils;
import com.belrimex.drink.widget.popupwindow.AlertPopup;
import com.belrimex.drink.widget.popupwindow.BasePopup;
import com.belrimex.drink.widget.popupwindow.ConfirmPayPopup;
import com.belrimex.drink.widget.popupwindow.SelectPopup;
import com.belrimex.drink.widget.popupwindow.SelectPopupNoDivider;
import com.belrimex.drink.widget.popupwindow.TimePopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements both the presenter's view callbacks and a single click listener, which onClick
 * dispatches by view id for the station, promotion, red packet, address, pay method, delivery time
 * and confirm views.
 */
public class ConfirmActivity extends BaseMvpActivity<ConfirmPresenter> implements ConfirmContract.View, View.OnClickListener {

    /**
     * TONG and TONGX are compared with the first product's getGtId(); only for these two values is
     * the delivery time picker shown and the working hours window built in getOpenStatus, while
     * other values call timePopup.setThree() and disable the time text.
     */
    public static final int TONG = 1;
    public static final int TONGX = 2;
    public static final int AUTO_DEFAULT_MONEY = 200;
    /**
     * Intent extra; when true, initView hides the count row and saveNewOrder sends
     * selectPro.getPorm() as the order pId, so a promotion must be selected in that mode.
     */
    public static final String IS_SET_MEAL = "is_set_meal";
    /**
     * FAST and SURE are values of the TYPE_NAME extra read by isSure; any value other than FAST,
     * including a missing extra, counts as SURE.
     */
    public static final int FAST = 0x111;
    public static final int SURE = 0x110;
    private static final String TAG = "ConfirmActivity";

    public static final String TYPE_NAME = "type";
    public static final String PRODUCT_NAME = "products";
    /**
     * Intent extra holding the product id; 0 (the default) means none was given, and the fast path
     * in the count listener then takes it from the first product.
     */
    public static final String GID = "gId";
    public static final String PRO = "pro";

    private Toolbar tb;
    private TextView tv_tb;
    private NestedScrollView nsv;
    private RelativeLayout rl_address, rl_change;
    private LinearLayout ll_product, ll_red_packet;
    /**
     * Stays -1 until showClientInfo parses the client balance; onRechargeEvent replaces it later.
     */
    private float balance = -1;
    /**
     * Replaced as a whole, either from ApiConfig.getPayModeMap() or by a PayMode event, and never
     * edited in place except for the autoPay flag in saveNewOrder.
     */
    private PayMode payMode;
    private TextView tv_no_address, tv_station, tv_tag,
            tv_phone, tv_address, tv_pay, tv_red, tv_discount_count, tv_sendTime,
            tv_pay_count, tv_small_count, tv_small_total_p, tv_freight_price, tv_over_time;
    private Button bt_sure;
    /**
     * Null while no address is selected; otherwise the address id as text, sent with the order and
     * passed to the address change screen.
     */
    private String caId;
    private TimePopup timePopup;
    /**
     * After calculateMoney, totalPrice is the goods total minus the discount with freight
     * excluded, and totalMoneyNoDis is the goods total before the discount; both are rebuilt from
     * productList on every call.
     */
    private float totalPrice, totalMoneyNoDis;
    /**
     * Read by the dismiss listener in showPayState: true closes the activity, and pay again sets
     * it false so that one dismissal leaves the screen open.
     */
    private boolean finish = true;
    private ForegroundColorSpan foregroundColorSpan, blue;
    private AbsoluteSizeSpan absolute;
    private EnEditText et_memo;
    /**
     * Ticket ids for the current order, cleared and refilled by every calculateMoney call with
     * either the e-ticket ids or the selected red packet's first id.
     */
    private List<Integer> tk;
    /**
     * Order id returned by createNewOrder, reused by the pay retry and the order detail screens.
     */
    private int oId;
    /**
     * RED_PACKAGE tickets that match the first product, built once in showTicket and feeding the
     * red packet popup and its count label.
     */
    private List<Ticket> myRedList;
    private UnderlineSpan under;
    private CountLayout bcl;
    private AlertPopup alertPopup;
    private SelectPopupNoDivider redPopup;
    private LoadView loadView;
    private SelectPopup proPopup;
    private FrameLayout fl_pay_method, fl_pro, fl_delivery_time, fl_station, ll_pro;
    private ConfirmPayPopup mPayPopup;
    private TextView tv_pro;
    /**
     * productList holds the loaded products followed by any free gift items appended in
     * showProductDetail; goodsList is the prefix without those gifts, used for the product rows
     * and for the ids, amounts and prices sent with the order.
     */
    private List<Product.DataBean> productList, goodsList;
    private ClientInfoN mClientInfo;
    /**
     * E-ticket tk ids that match the first product; calculateMoney takes one per counted unit when
     * paying by PAY_E_TICKET.
     */
    private List<String> myETicketTkList;
    private BarrelRemarkDialog mBarrelRemarkDialog;
    private ShopInformDialog mShopInformDialog;
    /**
     * Formatted start time from the open status, inserted into the closure notice on confirm and
     * into the delivery time text.
     */
    private String mOffTime = "";
    /**
     * Set from OpenStatusInfo.isAlert(); when true the delivery time is locked to mOffTime and the
     * confirm button first shows the closure notice once.
     */
    private boolean isOpen = false;
    private List<Service.DataBean> mServices;
    /**
     * Selected station id; 0 means no station, which makes checkPayMode refuse to place the order.
     */
    private int fId;
    /**
     * Preferences store holding the isFirst, isFirst2 and isFirst3 flags, which onCreate resets so
     * each opening of the screen starts from false.
     */
    private PreferencesUtils preUtil;
    private boolean showDialog = false;
    /**
     * Currently chosen promotion, or null; a promotion with isForce() set survives cleanProOrRed.
     */
    private Product.DataBean.ProListBean selectPro;
    /**
     * Currently chosen red packet, or null; it is applied only while its isSelect() is true.
     */
    private Ticket selectRed;
    private float freightMoney = 0;
    /**
     * Comma-joined order fields rebuilt by setGoodIdsMethod just before createNewOrder reads them.
     */
    private String goodsIds = "";
    private String goodsAmounts = "";
    private String goodsPrice = "";
    /**
     * Promotion id sent for PAY_E_TICKET orders; stays "" when no e-ticket matched.
     */
    private String eTicketPid = "";
    /**
     * gId is the product id used for freight requests; gPid is the id of the promotion currently
     * applied, and calculateMoney resets it to 0 whenever none applies.
     */
    private int gId, gPid;
    private int pId;
    private boolean isSetMeal = false;
    /**
     * Taken from GoodAlertBean.isAlert(); when true, checkPayMode shows the remark dialog before
     * saving the order.
     */
    private boolean mShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any data loads so that address, station, pay mode and recharge events
        // sent back from screens opened here are received; onDestroy undoes this.
        EventBus.getDefault().register(this);
        // initView must run before the preference calls below, because it is where preUtil is
        // assigned.
        initView();
        gId = getIntent().getIntExtra(GID, 0);
        payMode = new PayMode();
        mPayPopup = new ConfirmPayPopup(this);
        tk = new ArrayList<>();
        // Resetting the three flags makes the first count callback, the first freight response and
        // the first showProductDetail call each take their first-time branch.
        preUtil.putBoolean("isFirst", false);
        preUtil.putBoolean("isFirst2", false);
        preUtil.putBoolean("isFirst3", false);
        mBarrelRemarkDialog = BarrelRemarkDialog.getInstance(this);
        mShopInformDialog = ShopInformDialog.getInstance(this);
        // The count widget calls this on each quantity change, and this is where freight is
        // re-requested and the first product's amount is synchronised with the widget.
        bcl.setCountChange(new CountLayout.CountChange() {
            @Override
            public void change(int count) {
                // With a known gId, freight is asked for that product and the new count; in fast
                // mode without one, gId is copied from the first product so later changes take the
                // first branch, and in sure mode without one no freight request is sent.
                if (gId != 0) {
                    mPresenter.getFreight(String.valueOf(gId), String.valueOf(count));
                } else {
                    if (!isSure()) {
                        gId = productList.get(0).getGId();
                        mPresenter.getFreight(String.valueOf(gId), String.valueOf(count));
                    }
                }
                // In sure mode, or after the first fast-mode callback, the first product's amount
                // follows the new count; the first fast-mode callback instead forces the amount to
                // 1 and sets isFirst, so for example a count of 4 shows 1 that first time.
                boolean isFirst = preUtil.getBoolean("isFirst", false);
                if (isSure()||isFirst) {
                    productList.get(0).setgAmount(count);
                    ((CountLayout) ll_product.getChildAt(0).findViewById(R.id.bcl)).setCountText(productList.get(0).getgAmount());
                }else{
                    preUtil.putBoolean("isFirst", true);
                    productList.get(0).setgAmount(1);
                    ((CountLayout) ll_product.getChildAt(0).findViewById(R.id.bcl)).setCountText(1);
                }
                // Totals are recomputed at once, before the freight response arrives; showFreight
                // recomputes again when the new freight is applied.
                calculateMoney();
            }
        });
        // Starts the load; the presenter answers through showConfirmInfo, or through
        // onTakeException on failure.
        mPresenter.getConfirmInfo(gId);

    }


    private void initView() {
        // Set meal orders hide the count row entirely, so the quantity cannot be changed for them.
        isSetMeal = getIntent().getBooleanExtra(IS_SET_MEAL, false);
        if (isSetMeal) {
            findViewById(R.id.ll_count).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_count).setVisibility(View.VISIBLE);
        }
        preUtil = PreferencesUtils.getInstance("wyhs");
        tb = (Toolbar) findViewById(R.id.tb);
        tv_tb = (TextView) findViewById(R.id.tv_tb);
        nsv = (NestedScrollView) findViewById(R.id.nsv);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        tv_no_address = (TextView) findViewById(R.id.tv_no_address);
        tv_station = (TextView) findViewById(R.id.tv_station);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_product = (LinearLayout) findViewById(R.id.ll_product);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_red = (TextView) findViewById(R.id.tv_red);
        tv_discount_count = (TextView) findViewById(R.id.tv_discount_count);
        tv_sendTime = (TextView) findViewById(R.id.tv_sendTime);
        bt_sure = (Button) findViewById(R.id.bt_sure);
        tv_pay_count = (TextView) findViewById(R.id.tv_pay_count);
        et_memo = (EnEditText) findViewById(R.id.et_memo);
        tv_small_count = (TextView) findViewById(R.id.tv_small_count);
        tv_small_total_p = (TextView) findViewById(R.id.tv_small_total_p);
        tv_freight_price = (TextView) findViewById(R.id.tv_freight_price);
        bcl = (CountLayout) findViewById(R.id.bcl);
        // The widget gets a minimum of 1 for the first product's quantity.
        bcl.setMinCount(1);
        loadView = (LoadView) findViewById(R.id.loadView);
        rl_change = (RelativeLayout) findViewById(R.id.rl_change);
        ll_pro = (FrameLayout) findViewById(R.id.ll_pro);
        fl_pro = (FrameLayout) findViewById(R.id.ll_pro);
        tv_pro = (TextView) findViewById(R.id.tv_pro);
        fl_pay_method = (FrameLayout) findViewById(R.id.fl_pay_method);
        ll_red_packet = (LinearLayout) findViewById(R.id.ll_red_packet);
        fl_delivery_time = (FrameLayout) findViewById(R.id.fl_delivery_time);
        fl_station = (FrameLayout) findViewById(R.id.fl_station);
        tv_over_time = (TextView) findViewById(R.id.tv_over_time);
        tb.setNavigationIcon(R.drawable.ic_vec_back_d);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The retry action reloads with the current gId, which the fast path in the count listener
        // may already have filled in.
        loadView.bind(nsv, new LoadView.LoadAgain() {
            @Override
            public void load() {
                mPresenter.getConfirmInfo(gId);
            }
        });
        et_memo.setFilterEmoji();
        timePopup = new TimePopup(this);
        // Each time the time picker closes, its selection is copied into the delivery time text;
        // getOpenStatus reattaches this listener whenever it replaces the popup.
        timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_sendTime.setText(timePopup.getTime().getShowTime());
            }
        });
        // Shared spans for the payable total in calculateMoney: a red foreground and a size of 16
        // in dp units.
        foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF3B30"));
        absolute = new AbsoluteSizeSpan(16, true);
        fl_pay_method.setOnClickListener(this);
        ll_red_packet.setOnClickListener(this);
        fl_delivery_time.setOnClickListener(this);
        fl_station.setOnClickListener(this);
        ll_pro.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        bt_sure.setOnClickListener(this);
        // Blue colour and underline spans shared by the no-address hint in showAddress and by the
        // low balance popup.
        blue = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary));
        under = new UnderlineSpan();
        if (isSure()) {
            tv_tb.setText(R.string.confirm_order);
        } else {
            tv_tb.setText(R.string.fast_order);
        }
    }

    @Override
    public void showLoad() {
        loadView.startLoad();
    }

    /**
     * Only the flag is passed on to the load view; the message argument goes unused here.
     */
    @Override
    public void dismissLoad(boolean can, String msg) {
        loadView.overLoad(can);
    }

    @Override
    public void dismissLoad() {
        loadView.overLoad(true);
    }

    @Override
    public void showConfirmInfo(ConfirmBean mBean) {
        // The order matters: showClientInfo sets mClientInfo and balance, which canDisplay uses
        // inside showProductDetail, and showProductDetail sets productList, which showAddress,
        // showTicket and both popups read.
        showClientInfo(mBean.getClientInfoN());
        showProductDetail(mBean.getProducts(), mBean.getProListBean(), mBean.getFreightBean());
        showAddress(mBean.getAddress());
        showTicket(mBean.getTickets());
        // The popups are prepared before the final calculateMoney call so that their thresholds
        // and the red packet list are in place.
        ifshowDiaLog(mBean.getGoodAlertBean());
        setProPopup();
        setRedPopup();
        calculateMoney();
    }

    @Override
    public void showFreight(FreightBean freightBean) {
        // An empty goods_freight keeps the previous freightMoney and skips the recalculation.
        String goods_freight = freightBean.getGoodsFreight();
        // The first freight response after opening is applied only if the freight label still
        // reads "¥0.00", so a non-zero freight already shown is not overwritten; every later
        // response is always applied.
        boolean isFirst3 = preUtil.getBoolean("isFirst3", false);
        if (!isFirst3) {
            preUtil.putBoolean("isFirst3", true);
            if (tv_freight_price.getText().toString().trim().equals("¥0.00")) {
                if (!TextUtils.isEmpty(goods_freight)) {
                    freightMoney = Float.valueOf(goods_freight);
                    tv_freight_price.setText("¥" + DoubleUtil.formatMoney(freightMoney, true));
                    calculateMoney();
                }
            }
        } else {
            if (!TextUtils.isEmpty(goods_freight)) {
                freightMoney = Float.valueOf(goods_freight);
                tv_freight_price.setText("¥" + DoubleUtil.formatMoney(freightMoney, true));
                calculateMoney();
            }
        }
        // When neither a red packet nor a promotion is chosen, the first promotion that canDisplay
        // accepts is selected and the pay mode is set to PAY_ALI.
        if (selectRed == null && selectPro == null && productList.get(0).getProList() != null) {
            for (int i = 0; i < productList.get(0).getProList().size(); i++) {
                Product.DataBean.ProListBean item = canDisplay(productList.get(0).getProList().get(i));
                if (item == null) {
                    continue;
                } else {
                    item.setSelect(true);
                    selectPro = item;
                    payMode = ApiConfig.getPayModeMap().get(PayMode.PAY_ALI);
                    break;
                }
            }
        }


    }

    /**
     * A null bean leaves mShowDialog as it was, which is false unless an earlier call set it.
     */
    private void ifshowDiaLog(GoodAlertBean goodAlertBean) {
        if (goodAlertBean != null) {
            mShowDialog = goodAlertBean.isAlert();
        }
    }


    private void showClientInfo(ClientInfoN clientInfoN) {
        mClientInfo = clientInfoN;
        // The balance arrives as text and is parsed to a float here; every PAY_YU check in
        // calculateMoney compares against this value.
        balance = Float.parseFloat(clientInfoN.getBalance().getBalance());
    }

    /**
     * 数据未加载完显示满减,再判断是否可以显示
     * 判断满滅的类型与订单数量价格
     *
     * @param item 类型
     */
    private Product.DataBean.ProListBean canDisplay(Product.DataBean.ProListBean item) {
        // Promotions with display 0 are never offered, and neither are limited promotions (limit
        // non-zero) with no uses left (limit_num 0).
        if (item.getDisplay() == 0) return null;
        if (item.getLimit() != 0 && item.getLimit_num() == 0) {
            return null;
        }
        // The threshold compares the goods total before discount plus freight; for example
        // totalMoneyNoDis 30 and freight 5 give 35, which rejects a conditional of "40" and
        // accepts "35".
        if (totalMoneyNoDis + freightMoney < Float.parseFloat(item.getConditional())) {
            return null;
        }
        // A new-client promotion (getNewClient "1") is accepted only when the five order status
        // counts add up to zero, so a single order in any of those states, for example pay = 1,
        // rejects it.
        if (item.getNewClient().equals("1") && (Integer.parseInt(mClientInfo.getOrderStatus().getNewX()) +
                Integer.parseInt(mClientInfo.getOrderStatus().getPay()) +
                mClientInfo.getOrderStatus().getAccept() +
                +mClientInfo.getOrderStatus().getArrived() +
                +mClientInfo.getOrderStatus().getRate()) != 0) {
            return null;
        }
        return item;
    }

    public void showProductDetail(List<Product.DataBean> list, Product.DataBean.ProListBean proListBean,
                                  FreightBean freightBean) {
        // The list passed in is kept by reference, and the gift loop below appends to that same
        // list.
        productList = list;
        selectPro = proListBean;
        // totalMoneyNoDis and freightMoney are set before the promotion loop because canDisplay
        // reads both; for example a price of "12.5" and an amount of 2 add 25.
        for (int i = 0; i < productList.size(); i++) {
            totalMoneyNoDis += Float.parseFloat(productList.get(i).getGPrice()) * productList.get(i).getgAmount();
        }
        freightMoney = Float.valueOf(freightBean.getGoodsFreight());
        // The first promotion that canDisplay accepts is marked selected and replaces the
        // proListBean passed in; when none passes, that proListBean stays as selectPro.
        for (int i = 0; productList.get(0).getProList() != null && i < productList.get(0).getProList().size(); i++) {
            Product.DataBean.ProListBean item = canDisplay(productList.get(0).getProList().get(i));
            if (item == null) {
                continue;
            } else {
                item.setSelect(true);
                selectPro = item;
                break;
            }
        }
        // For each pType GIFT promotion, goods_list entries from index 1 on are appended to
        // productList as free items. Example: one ordered product and a goods_list of 3 give a
        // productList of 3 and goods_list_size 2.
        int goods_list_size = 0;
        if (productList.get(0).getProList() != null) {
            List<Product.DataBean.ProListBean> proList = new ArrayList<>();
            for (Product.DataBean.ProListBean bean : productList.get(0).getProList()) {
                if (bean.getPType() == Product.DataBean.ProListBean.Type.GIFT) {
                    proList.add(bean);
                    goods_list_size += Math.max(0, bean.getGoods_list().size() - 1);
                    for (int j = 1; j < bean.getGoods_list().size(); j++) {
                        Product.DataBean newDataBean = new Product.DataBean();
                        newDataBean.setgAmount((int) Float.parseFloat(bean.getGoods_list().get(j).getGi_amount()));
                        newDataBean.setGId(Integer.parseInt(bean.getGoods_list().get(j).getGi_id()));
                        newDataBean.setGPrice(bean.getGoods_list().get(j).getGi_price());
                        newDataBean.setFree(true);
                        productList.add(newDataBean);
                    }
                }
            }
        }
        // goodsList takes the first productList.size() - goods_list_size entries, which are the
        // loaded products without the appended gifts.
        goodsList = new ArrayList<>();
        for (int a = 0; a < productList.size() - goods_list_size; a++) {
            goodsList.add(productList.get(a));
        }
        showAllProducts(goodsList);
        // For TONG and TONGX the picker's current time is shown and the text stays enabled; other
        // products get the fixed schedule from setThree() and a disabled delivery time text.
        if (productList.get(0).getGtId() == TONG || productList.get(0).getGtId() == TONGX) {
            tv_sendTime.setText(timePopup.getTime().getShowTime());
            tv_sendTime.setEnabled(true);
        } else {
            tv_over_time.setText("配送时间");
            timePopup.setThree();
            tv_sendTime.setText(timePopup.getTime().getShowTime());
            tv_sendTime.setEnabled(false);
        }
        // An active promotion forces PAY_ALI. Otherwise PAY_YU is used when the product's
        // pay_type list is empty or contains PAY_YU, and PAY_ALI when it does not.
        if (selectPro != null) {
            payMode = ApiConfig.getPayModeMap().get(PayMode.PAY_ALI);
            gPid = selectPro.getPId();
        } else {
            if (!ListUtils.isEmpty(productList.get(0).getPay_type())) {
                if (productList.get(0).getPay_type().contains(String.valueOf(PayMode.PAY_YU))) {
                    payMode = ApiConfig.getPayModeMap().get(PayMode.PAY_YU);
                } else {
                    payMode = ApiConfig.getPayModeMap().get(PayMode.PAY_ALI);
                }
            } else {
                payMode = ApiConfig.getPayModeMap().get(PayMode.PAY_YU);
            }

        }
        // Same first-call rule as the count listener: in fast mode the first showProductDetail
        // call sets the widget to 1 and records isFirst2, and later calls show the first product's
        // amount.
        boolean isFirst2 = preUtil.getBoolean("isFirst2", false);
        if (isSure() || isFirst2) bcl.setCountText(productList.get(0).getgAmount());
        else {
            bcl.setCountText(1);
            preUtil.putBoolean("isFirst2", true);
        }

    }

    private void showAddress(Address address) {
        showAddress(address, null);
    }

    /**
     * The bean is non-null only when the address came with a chosen station; the plain address
     * path asks the presenter to match stations instead.
     */
    private void showAddress(Address address, Service.DataBean bean) {
        // An address with an empty caId counts as no address; caId is cleared, so the order cannot
        // carry an address until one is chosen.
        if (address == null || TextUtils.isEmpty(address.getCaId())) {
            caId = null;
            tv_no_address.setVisibility(View.VISIBLE);
            tv_phone.setVisibility(View.GONE);
            tv_address.setVisibility(View.GONE);
            tv_tag.setVisibility(View.GONE);
            String noAddress = getString(R.string.no_address_look_address);
            SpannableString span = new SpannableString(noAddress);
            // The blue underline covers the hint text from index 10 to its end.
            span.setSpan(blue, 10, noAddress.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(under, 10, noAddress.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv_no_address.setText(span);
        } else {
            caId = String.valueOf(address.getCaId());
            tv_no_address.setVisibility(View.GONE);
            tv_phone.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.VISIBLE);
            tv_tag.setVisibility(View.VISIBLE);
            tv_phone.setText(address.getTel());
            String addressDetail;
            // The road part is inserted between street and address only when it is non-empty.
            if (!TextUtils.isEmpty(address.getRoad())) {
                addressDetail = address.getStreet() + address.getRoad() + address.getAddress();
            } else {
                addressDetail = address.getStreet() + address.getAddress();
            }
            tv_address.setText(addressDetail);
            tv_tag.setText(address.getAName());
            if (bean != null) { //用户修改了地址的情况
                fl_station.setEnabled(false);
                // The given station is applied directly and the station picker is disabled, so the
                // user cannot switch to another station for this address.
                changeStation(bean.getFName(), bean.getFId(), bean.getPrice());
            } else {
                fl_station.setEnabled(true);
                // The station list comes back through matchServiceByGoodsAddress, which then picks
                // the first station.
                mPresenter.matchServiceByGoodsAddress(productList.get(0).getGId(), Integer.parseInt(address.getCaId()));
            }
        }
    }

    /**
     * 根据订单获取的红包和电子票
     */
    private void showTicket(List<Ticket> tickets) {
        // Red packets are matched by their gt list when it is non-empty, for example gtList ["3"]
        // with a product gtId of 3; otherwise they are matched by a gi list that contains the
        // product gId or is empty.
        myRedList = new ArrayList<>();
        List<String> myETicketTkIds = new ArrayList<>();
        for (int i = 0; i < tickets.size(); i++) {
            if (tickets.get(i).getType() == Ticket.RED_PACKAGE) {
                if (!ListUtils.isEmpty(tickets.get(i).getGtList())) {
                   if( tickets.get(i).getGtList().contains(String.valueOf(productList.get(0).getGtId()))){
                       myRedList.add(tickets.get(i));
                   }
                } else {
                    if ((tickets.get(i).getGiList().contains(String.valueOf(productList.get(0).getGId())) || tickets.get(i).getGiList().size() == 0)) {
                        myRedList.add(tickets.get(i));
                    }
                }
            }
            // For every matching E_TICKET ticket its tk ids are collected. eTicketPid is taken from
            // the first E_TICKET ticket in the whole list, whether or not that ticket matched.
            if (tickets.get(i).getType() == Ticket.E_TICKET) {
                if ((tickets.get(i).getGiList().contains(String.valueOf(productList.get(0).getGId())) || tickets.get(i).getGiList().size() == 0)) {
                    myETicketTkIds.addAll(tickets.get(i).getTkList());
                    for (Ticket item : tickets) {
                        if (item.getType() == Ticket.E_TICKET) {
                            eTicketPid = String.valueOf(item.getPId());
                            break;
                        }
                    }
                }
            }
        }
        myETicketTkList = myETicketTkIds;
    }

    private void showAllProducts(List<Product.DataBean> listBean) {
        // Existing rows are removed first so that repeated calls do not stack duplicate rows; the
        // count listener in onCreate reads the first row's count widget.
        ll_product.removeAllViews();
        for (int i = 0; i < listBean.size(); i++) {
            ViewHolder mViewHolder = new ViewHolder(LayoutInflater.from(this).inflate(R.layout.recyadapter_fast, ll_product, false));
            XImageUtils.display(mViewHolder.iv_produce, ApiConfig.jointPhotoUrl(listBean.get(i).getGPhoto(), 200));
            mViewHolder.tv_name.setText(listBean.get(i).getGName());
            mViewHolder.tv_mode.setText(getString(R.string.model_) + listBean.get(i).getGModel());
            mViewHolder.tv_price.setText(getString(R.string.rmb) + listBean.get(i).getGPrice());
            // Row counts are display only; the quantity is changed through the screen's own count
            // widget.
            mViewHolder.bcl.setCannotChange(true);
            mViewHolder.bcl.setCountText(listBean.get(i).getgAmount());
            ll_product.addView(mViewHolder.view);
        }
    }

    @Override
    public void matchServiceByGoodsAddress(List<Service.DataBean> services) {
        // With no station, fId is set to 0, which blocks checkPayMode; otherwise the first station
        // is applied and the full list is kept for StationFragment.
        if (services == null || services.isEmpty()) {
            tv_station.setText(R.string.address_no_service);
            fId = 0;
            fl_station.setEnabled(false);
        } else {
            fl_station.setEnabled(true);
            changeStation(services.get(0).getFName(), services.get(0).getFId(), services.get(0).getPrice());
            mServices = services;
        }
    }


    @Override
    public void createNewOrder(OrderIdBean result) {
        // The returned id is text and is parsed here; a value of 0 or less is treated as a failed
        // order.
        this.oId = Integer.valueOf(result.getOrder_id());
        if (oId > 0) {
            if (mPayPopup.isShowing()) mPayPopup.dismiss();
            // PAY_ALI and PAY_WECHAT go through pingPay with the mode's channel. Any other mode
            // counts as settled and opens the order detail at once.
            if (payMode.getPayId() == PayMode.PAY_ALI || payMode.getPayId() == PayMode.PAY_WECHAT) {
                mPresenter.pingPay(result.getOrder_id(), payMode.getPayChannel());
            } else {
                showSuccess(oId);
            }
            // Posted for every successful order, whether payment is still pending or not.
            EventBus.getDefault().post(new UpdateUiEvent());
        } else {
            Snackbar.make(nsv, "订单生成失败，请稍后重试！", Snackbar.LENGTH_SHORT).show();
        }
    }

    private void showSuccess(int orderId) {
        goBillDetail(String.valueOf(orderId));
    }

    /**
     * Marks the payment as successful for the detail screen and passes the payable amount, the
     * discounted goods total plus freight, then closes this screen.
     */
    private void goBillDetail(String orderId) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("oId", orderId);
        intent.putExtra("pay_success", true);
        intent.putExtra("pay_name", payMode.getPayName());
        intent.putExtra("order_price", DoubleUtil.formatMoney(totalPrice + freightMoney, true));
        startActivity(intent);
        finish();
    }

    @Override
    public void pingPay(int payResult) {
        // CANCEL means cancelled, SUCCESS means paid, and FAIL or any other value means failed.
        switch (payResult) {
            case RxPay.CANCEL:
                showPayState(getString(R.string.pay_cancel_try_again));
                break;
            case RxPay.FAIL:
                showPayState(getString(R.string.pay_fail_try_again));
                break;
            case RxPay.SUCCESS:
                showSuccess(oId);
                break;
            default:
                showPayState(getString(R.string.pay_fail_try_again));
                break;
        }
    }

    private void showPayState(String message) {
        // Each failure builds a new popup whose message explains why payment did not complete.
        AlertPopup alertPopup = new AlertPopup.Builder(this)
                .setTitle(R.string.pay_fail)
                .setMessage(message)
                .setNegative(getString(R.string.cancel), new AlertPopup.OnClickListener() {
                    @Override
                    public void onClick(int id) {
                        // Cancel opens the order detail with status 1 and closes this screen.
                        finish = true;
                        Intent intent = new Intent(ConfirmActivity.this, OrderDetailActivity.class);
                        intent.putExtra("oId", String.valueOf(oId));
                        intent.putExtra("status", 1);
                        startActivity(intent);
                        finish();
                    }
                }).setPositive(getString(R.string.pay_again), new AlertPopup.OnClickListener() {
                    @Override
                    public void onClick(int id) {
                        // Pay again retries the same order and channel; finish = false keeps the
                        // activity open when the popup closes.
                        finish = false;
                        mPresenter.pingPay(String.valueOf(oId), payMode.getPayChannel());
                    }
                }).build();
        alertPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // After a dismissal, finish is set back to true so that the next failure popup
                // closes the screen by default.
                if (finish) {
                    finish();
                }
                finish = true;
            }
        });
        alertPopup.show(tb);
    }

    private boolean isSure() {
        // For example a missing extra yields 0, which hits the default branch and returns true,
        // while FAST (0x111) returns false.
        switch (getIntent().getIntExtra(TYPE_NAME, 0)) {
            case SURE:
                return true;
            case FAST:
                return false;
            default:
                return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_station:
                // The station list opens only when a station name is shown and it differs from the
                // literal no-service message; the fragment is added over the activity_sure
                // container and put on the back stack.
                if (!TextUtils.isEmpty(tv_station.getText().toString().trim()) && !tv_station.getText().toString().trim().equals("地址附近暂无水站配送该产品!")) {
                    getSupportFragmentManager().beginTransaction().add(R.id.activity_sure, StationFragment.newInstance(mServices, fId)).addToBackStack(StationFragment.class.getSimpleName()).commit();
                }
                break;
            case R.id.ll_pro:// 满减规则
                // The popup is refreshed first so that its threshold uses the current totals.
                setProPopup();
                proPopup.showAtLocation(nsv, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_red_packet:
                // With no usable red packets, the wallet screen opens with type "1" instead of the
                // picker.
                if (myRedList == null || myRedList.size() <= 0) {
                    Intent intent = new Intent(this, MyWalletSpActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else {
                    calculateMoney();
                    setRedPopup();
                    redPopup.showAtLocation(nsv, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.rl_address:
                changeAddress();
                break;
            case R.id.fl_pay_method:
                changePayMode();
                break;
            case R.id.fl_delivery_time:
                // While the station is closed the time is fixed, so the tap does nothing.
                if (!isOpen) {
                    if (productList.get(0).getGtId() == TONG || productList.get(0).getGtId() == TONGX) {
                        timePopup.showAtLocation(nsv, Gravity.BOTTOM, 0, 0);
                    } else {
                        toastMsg("该产品72小时内发货");
                    }
                }
                break;
            case R.id.bt_sure:
                if (isOpen) {
                    // isOpen is cleared before the notice, so the notice appears once and the next
                    // confirm goes straight to checkPayMode.
                    isOpen = false;
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    ssb.clear();
                    String tip1 = "该水站因有事暂时休店中，\n该笔订单将于";
                    String tip2 = mOffTime;
                    String tip3 = "起安排配送，\n带来不便请谅解。";
                    ssb.append(tip1).append(tip2).append(tip3);
                    // Only the inserted mOffTime text is coloured red: the span starts at the end
                    // of tip1 and stops before tip3.
                    ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), tip1.length(), ssb.length() - tip3.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    mShopInformDialog
                            .isCancelableOnTouchOutside(true)
                            .withDuration(300)
                            .withMessage(ssb)
                            .withEffect(Effectstype.Fadein)
                            .setButtonBottomClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    checkPayMode();
                                    mShopInformDialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    checkPayMode();
                }
                break;
        }
    }

    /**
     * 检查水站后下单
     */
    private void checkPayMode() {
        // An order needs a station, and with it an address, since fId is set only after an address
        // has matched a station.
        if (fId != 0) {
            if (mShowDialog) {
                mBarrelRemarkDialog
                        .isCancelableOnTouchOutside(true)
                        .withDuration(300)
                        .withEffect(Effectstype.Fadein)
                        .setButtonMiddleClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                saveNewOrder();
                                mBarrelRemarkDialog.dismiss();
                            }
                        })
                        .show();
            } else {
                saveNewOrder();
            }

        } else {
            Snackbar.make(nsv, "请先选择地址和水站", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * 保存订单获取订单号
     *
     * @param isAuto 是否自动支付
     */
    private void saveNewOrder(final boolean isAuto) {
        // autoPay is set only for PAY_YU and PAY_E_TICKET. Every current caller passes false.
        if (payMode.getPayId() == PayMode.PAY_YU || payMode.getPayId() == PayMode.PAY_E_TICKET) {
            payMode.setAutoPay(isAuto);
        }
        // The popup shows the payable amount, the discounted goods plus freight; the listener runs
        // when its confirm view is clicked and reads the password from that view's tag.
        mPayPopup.setInfo(payMode, totalPrice + freightMoney, new BasePopup.OnViewClickListener() {
            @Override
            public void viewClick(View view) {
                // The applied promotion id is written onto the first product just before the order
                // is built.
                productList.get(0).setgPid(gPid);
                int[] tks = new int[tk.size()];
                for (int i = 0; i < tk.size(); i++) {
                    tks[i] = tk.get(i);
                }
                String pwd = (String) view.getTag();
                // The goods strings must be rebuilt here, because createNewOrder reads the fields
                // this call fills.
                setGoodIdsMethod(goodsList);
                // Set meal orders send the selected promotion's getPorm() as pId; other orders
                // send the first product's pId.
                String pId = isSetMeal ? String.valueOf(selectPro.getPorm()) : String.valueOf(productList.get(0).getpId());
                String fId_ = String.valueOf(fId);
                // Freight is sent formatted through DoubleUtil.formatMoney rather than as a raw
                // float.
                String freight = String.valueOf(DoubleUtil.formatMoney(freightMoney, true));
                String userId = String.valueOf(MyApp.getInstance().getUser_2().getData().getId());
                String caId_ = caId;
                // The delivery time is taken from the current time picker, which getOpenStatus may
                // have replaced.
                String sit_time = timePopup.getTime().getApiTime();
                String promotionId = setPromotionIdMethod(payMode);
                String remark = et_memo.getText().toString().trim();
                mPresenter.createNewOrder(goodsIds, goodsAmounts, goodsPrice, payMode, pwd, pId, fId_, "", freight, userId, caId_, sit_time, promotionId, remark, "");
            }
        });
        // The popup is centred over the scroll view and stays open until createNewOrder succeeds
        // or a password error arrives.
        mPayPopup.showAtLocation(nsv, Gravity.CENTER, 0, 0);
    }

    /**
     * For PAY_ALI/PAY_WECHAT a selected red packet wins over the promotion. PAY_E_TICKET sends the
     * e-ticket promotion id. Every other mode sends "".
     */
    private String setPromotionIdMethod(PayMode payMode) {
        String promotion_id = "";
        switch (payMode.getPayId()) {
            case PayMode.PAY_ALI:
            case PayMode.PAY_WECHAT:
                if (selectRed != null && selectRed.isSelect()) {
                    promotion_id = String.valueOf(selectRed.getPId());
                } else if (selectPro != null) {
                    promotion_id = String.valueOf(selectPro.getPId());
                }
                break;
            case PayMode.PAY_E_TICKET:
                // This is "" when no matching e-ticket set eTicketPid in showTicket.
                promotion_id = eTicketPid;
                break;
        }
        return promotion_id;
    }

    private void setGoodIdsMethod(List<Product.DataBean> goodsList) {
        // The three strings are reset and rebuilt in the same item order, so the ids, amounts and
        // prices line up; for example items 5 and 9 with amounts 2 and 1 give "5,9" and "2,1".
        goodsIds = "";
        goodsAmounts = "";
        goodsPrice = "";
        for (Product.DataBean item : goodsList) {
            goodsIds += item.getGId() + ",";
            goodsAmounts += item.getgAmount() + ",";
            goodsPrice += item.getGPrice() + ",";
        }
        // The loop always leaves a trailing comma, which these checks strip from each string.
        if (goodsIds.substring(goodsIds.length() - 1, goodsIds.length()).equals(",")) {
            goodsIds = goodsIds.substring(0, goodsIds.length() - 1);
        }
        if (goodsAmounts.substring(goodsAmounts.length() - 1, goodsAmounts.length()).equals(",")) {
            goodsAmounts = goodsAmounts.substring(0, goodsAmounts.length() - 1);
        }
        if (goodsPrice.substring(goodsPrice.length() - 1, goodsPrice.length()).equals(",")) {
            goodsPrice = goodsPrice.substring(0, goodsPrice.length() - 1);
        }

    }


    private void saveNewOrder() {
        saveNewOrder(false);
    }


    @Override
    public void isAlertLessMoney(boolean less) {
        // less true means the presenter wants the recharge prompt shown; false means only a toast
        // asking the user to change the pay mode.
        if (less) {
            // The popup is built once and reused, so its message keeps the balance from when it
            // was first built.
            if (alertPopup == null) {
                SpannableStringBuilder ssb = new SpannableStringBuilder(String.format(getString(R.string.less_money_tip),
                        DoubleUtil.formatMoney(balance, true)));
                // The blue span covers the formatted balance from index 5; the second colour and
                // underline cover a further 5 characters starting 4 past the balance's end, so for
                // example a 5-character balance gives 5 to 10 and 14 to 19.
                ssb.setSpan(blue, 5, DoubleUtil.formatMoney(balance, true).length() + 5, 17);
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimaryDark)),
                        DoubleUtil.formatMoney(balance, true).length() + 4 + 5,
                        DoubleUtil.formatMoney(balance, true).length() + 9 + 5, Spanned
                                .SPAN_INCLUSIVE_INCLUSIVE);
                ssb.setSpan(under, DoubleUtil.formatMoney(balance, true).length() + 4 + 5,
                        DoubleUtil.formatMoney(balance, true).length() + 9 + 5, Spanned
                                .SPAN_INCLUSIVE_INCLUSIVE);
                alertPopup = new AlertPopup.Builder(this)
                        .setTitle(R.string.warm_tip)
                        .setMessage(ssb)
                        .setNegative(getString(R.string.no_tip), new AlertPopup.OnClickListener() {
                            @Override
                            public void onClick(int id) {
                                // Declining asks the presenter to stop this prompt from appearing
                                // again.
                                mPresenter.setNoAlertLessMoney();
                            }
                        })
                        .setPositive(getString(R.string.to_recharge), new AlertPopup.OnClickListener() {
                            @Override
                            public void onClick(int id) {
                                Intent intent = new Intent(ConfirmActivity.this, RechargeActivity.class);
                                startActivity(intent);
                            }
                        })
                        .build();
            }
            // Shown only when not already visible, since calculateMoney can trigger the check many
            // times.
            if (alertPopup != null && !alertPopup.isShowing()) {
                alertPopup.show(nsv);
            }
        } else {
            toastMsg("余额不足，请修改支付方式！");
        }
    }

    @Override
    public void payPwdError(ComException e) {
        // Password errors are handled only while the pay popup is open. PAY_PWD_ERROR means a wrong
        // password, and the entered digits are cleared for another try.
        if (mPayPopup != null && mPayPopup.isShowing()) {
            mPayPopup.cleanPayPwd();
            if (e.getErrorCode() == ConfirmPresenter.PAY_PWD_ERROR) {
                Toast.makeText(this, R.string.pay_pwd_error_input_again, Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            // Outside the pay popup the error goes to the base class's general handling.
            super.onTakeException(e);
        }
    }

    @Override
    public void getOpenStatus(OpenStatusInfo info) {
        // The same flag drives the one-time notice shown on confirm.
        this.isOpen = info.isAlert();
        if (isOpen) {
            tv_over_time.setText("配送时间");
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.clear();
            // The closure start is formatted for display and also passed to the picker as a
            // holiday date.
            mOffTime = TimeUtils.getTimeByMinute4(TimeUtils.getDateByCurrentTime(info.getStart()));
            timePopup.setHoliday(TimeUtils.getDateByCurrentTime2(info.getStart()));
            String message = mOffTime + "起安排配送";
            ssb.append(message);
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), 0, message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_sendTime.setText(ssb);
            // Both the text and its frame are disabled, so the time cannot be changed while the
            // station is closed.
            tv_sendTime.setEnabled(false);
            fl_delivery_time.setEnabled(false);
        } else {
            fl_delivery_time.setEnabled(true);
            // Products other than TONG and TONGX skip the working hours logic and use setThree().
            if (productList.get(0).getGtId() == TONG || productList.get(0).getGtId() == TONGX) {
                tv_over_time.setText("送达时间");
                // Today's working window is built by appending tStart and tEnd to today's date,
                // then turned into millisecond values for comparison with the current minute.
                String startWork = TimeUtils.getTime(new Date()) + " " + info.gettStart();
                String endWork = TimeUtils.getTime(new Date()) + " " + info.gettEnd();
                long startWork_Long = TimeUtils.getDateByCreateTime(startWork);
                long endWork_long = TimeUtils.getDateByCreateTime(endWork);
                long now_long = TimeUtils.getDateByCreateTime(TimeUtils.getTimeByMinute(new Date()));
                Date startDate1 = TimeUtils.getDateByCurrentTime(startWork);
                Calendar startCalendar1 = Calendar.getInstance();
                startCalendar1.setTime(startDate1);
                Date endDate1 = TimeUtils.getDateByCurrentTime(endWork);
                Calendar endCalendar1 = Calendar.getInstance();
                endCalendar1.setTime(endDate1);
                // Before closing time the picker starts today: mode "1" (already open) selects the
                // current time, and mode "2" (before opening) selects the opening time and calls
                // setShowTime.
                if (now_long < endWork_long) {
                    String mode;
                    Calendar selectCalendar1;
                    if (now_long >= startWork_Long) {
                        mode = "1";
                        Date selectDate1 = TimeUtils.getDateByCurrentTime(TimeUtils.getTimeByMinute(new Date()));
                        selectCalendar1 = Calendar.getInstance();
                        selectCalendar1.setTime(selectDate1);
                    } else {
                        mode = "2";
                        Date selectDate1 = TimeUtils.getDateByCurrentTime(startWork);
                        selectCalendar1 = Calendar.getInstance();
                        selectCalendar1.setTime(selectDate1);
                    }
                    String endTime = TimeUtils.getTimeByMinute5(TimeUtils.getDateByCurrentTime(endWork));
                    String start = TimeUtils.getTimeByMinute5(TimeUtils.getDateByCurrentTime(startWork));
                    // A fresh picker replaces the one from initView, which is why the dismiss
                    // listener is attached again below.
                    timePopup = new TimePopup(this);
                    timePopup.initView(selectCalendar1, startCalendar1, endCalendar1, Integer.valueOf
                            (endTime) + 2, Integer.valueOf(start) + 2);
                    if (mode.equals("2")) timePopup.setShowTime();
                    tv_sendTime.setText(timePopup.getTime().getShowTime());
                    tv_sendTime.setEnabled(true);
                    timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tv_sendTime.setText(timePopup.getTime().getShowTime());
                        }
                    });
                } else {
                    // After closing time the selection moves to the opening time on the next day,
                    // and the existing picker is reused.
                    Date selectDate1 = TimeUtils.getDateByCurrentTime(startWork);
                    Calendar selectCalendar1 = Calendar.getInstance();
                    selectCalendar1.setTime(selectDate1);
                    selectCalendar1.add(Calendar.DATE, 1);
                    String endTime = TimeUtils.getTimeByMinute5(TimeUtils.getDateByCurrentTime(endWork));
                    String start = TimeUtils.getTimeByMinute5(TimeUtils.getDateByCurrentTime(startWork));
                    timePopup.initView(selectCalendar1, selectCalendar1, endCalendar1, Integer.valueOf(endTime) + 2,
                            Integer.valueOf(start) + 2);
                    timePopup.setShowTime();
                    tv_sendTime.setText(timePopup.getTime().getShowTime());
                    tv_sendTime.setEnabled(true);
                    timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tv_sendTime.setText(timePopup.getTime().getShowTime());
                        }
                    });
                }
            } else {
                tv_over_time.setText("配送时间");
                timePopup.setThree();
                tv_sendTime.setText(timePopup.getTime().getShowTime());
                tv_sendTime.setEnabled(false);
            }
        }
    }

    @Override
    public void onTakeException(boolean toast, @NonNull ComException e) {
        // Each listed error code gets its own message or action; any other code falls to the
        // default branch.
        switch (e.getErrorCode()) {
            case -1003:
                // The load failure message depends on the mode, with a different text for the fast
                // order path.
                if (isSure()) loadView.overLoad(false, "加载失败，请稍后重试");
                else loadView.overLoad(false, "您尚未下过订单，请先前往商城下单");
                break;
            case 1608:
                // The indefinite snackbar's action drops the promotion and red packet, then
                // recomputes the total.
                Snackbar.make(nsv, e.getMessage(), Snackbar.LENGTH_INDEFINITE)
                        .setAction("取消参加！", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cleanProOrRed();
                                calculateMoney();
                            }
                        })
                        .show();
                break;
            case 1609:
                Snackbar.make(nsv, e.getMessage(), Snackbar.LENGTH_LONG).show();
                break;
            case 1610:
                Snackbar.make(nsv, "电子水票不适合当前产品！", Snackbar.LENGTH_LONG).show();
                break;
            default:
                // Toast errors go to the base handler; the rest are shown in the load view as a
                // failed load.
                if (toast) {
                    super.onTakeException(toast, e);
                } else {
                    loadView.overLoad(false, e.getMessage());
                }
                break;
        }
    }

    /**
     * 更换地址
     */
    private void changeAddress() {
        // Passes the current address id and the station id, "0" when none; the
        // onAddressChangeEvent subscriber handles any Address event that comes back.
        Intent intent = new Intent(this, ChangeLocalActivity.class);
        intent.putExtra("caidd", caId);
        intent.putExtra("fId", String.valueOf(fId));
        startActivity(intent);
    }

    /**
     * 更换支付方式
     */
    private void changePayMode() {
        Intent intent = new Intent(this, ChangePayActivity.class);
        // The payable total includes freight after the discount, so the pay screen can check it
        // against the balance passed alongside.
        intent.putExtra("totalPrice", totalPrice + freightMoney);
        intent.putExtra("balance", balance);
        // showTicket always builds this list as an ArrayList, so the cast holds once confirm info
        // has loaded.
        intent.putStringArrayListExtra("eTicket", (ArrayList<String>) myETicketTkList);
        if (!ListUtils.isEmpty(productList.get(0).getPay_type())) {
            intent.putStringArrayListExtra("payType", (ArrayList<String>) productList.get(0).getPay_type());
        }
        // PROMOTION is sent only while a forced promotion is active.
        if (gPid > 0 && selectPro != null && selectPro.isForce()) {
            intent.putExtra(ChangePayActivity.TYPE, ChangePayActivity.PROMOTION);
        }
        startActivity(intent);
    }

    /**
     * 切换水站
     */
    private void changeStation(String stationName, String stationId, String price) {
        // The open status request goes out first; its answer arrives later in getOpenStatus and
        // may lock the delivery time.
        this.mPresenter.getOpenStatus(stationId);
        tv_station.setText(stationName);
        // The station id arrives as text and must parse as an integer.
        this.fId = Integer.parseInt(stationId);
        // When the station's price differs from the first product's price, it replaces that price
        // and the totals are recomputed; for example "15" against "16.5" sets the price to "15".
        if (Float.parseFloat(price) != Float.parseFloat(productList.get(0).getGPrice())) {
            productList.get(0).setGPrice(String.valueOf(price));
            calculateMoney();
        }
    }

    /**
     * 计算订单总金额
     */
    public void calculateMoney() {
        // Collects blocking conditions that keep the confirm button disabled, such as too few
        // e-tickets or a low balance.
        boolean enableSub = true;
        // The promotion row is disabled when there are no promotions, when the amount is zero
        // (which also clears selectPro), or when a red packet is in use.
        if (productList.get(0).getProList() == null || productList.get(0).getProList().size() == 0) {
            tv_pro.setText(R.string.no_pro);
            tv_pro.setEnabled(false);
            ll_pro.setEnabled(false);
        } else {
            if (productIsEmpty()) {
                selectPro = null;
                tv_pro.setText("请调整商品数量");
                tv_pro.setEnabled(false);
                ll_pro.setEnabled(false);
            } else {
                if (selectRed != null && selectRed.isSelect()) {
                    tv_pro.setText(R.string.red_no_pro);
                    tv_pro.setEnabled(false);
                    ll_pro.setEnabled(false);
                } else {
                    tv_pro.setText(R.string.look_pro);
                    tv_pro.setEnabled(true);
                    ll_pro.setEnabled(true);
                }
            }
        }
        tv_pay.setText(payMode.getPayName());
        // tk is rebuilt on every call, so stale ticket ids never carry over between
        // recalculations.
        tk.clear();
        float total_discount = 0;
        // Both totals are rebuilt from productList, including the free items appended for pType
        // GIFT. The count label shows the first product's amount only.
        totalPrice = totalMoneyNoDis = 0;
        for (int i = 0; i < productList.size(); i++) {
            totalPrice += Float.parseFloat(productList.get(i).getGPrice()) * productList.get(i).getgAmount();
            totalMoneyNoDis += Float.parseFloat(productList.get(i).getGPrice()) * productList.get(i).getgAmount();
        }
        tv_small_count.setText(String.format(Locale.CHINA, "共%d件产品", productList.get(0).getgAmount()));
        tv_small_total_p.setText("¥" + DoubleUtil.formatMoney(totalPrice, true));
        // Only PAY_ALI and PAY_WECHAT allow red packets and promotions; PAY_E_TICKET, PAY_OUTLINE
        // and PAY_YU disable the red packet row.
        switch (payMode.getPayId()) {
            case PayMode.PAY_E_TICKET:
                tv_red.setText(R.string.e_ticker_no_red);
                tv_red.setEnabled(false);
                ll_red_packet.setEnabled(false);
                // PAY_E_TICKET needs one e-ticket id per counted unit and takes the first N. With
                // too few, the order is blocked and the snackbar can set the count to the number
                // available.
                if (myETicketTkList == null || myETicketTkList.size() >= bcl.getCount()) {
                    for (int i = 0; i < bcl.getCount(); i++) {
                        tk.add(Integer.valueOf(myETicketTkList.get(i)));
                    }
                } else {
                    enableSub = false;
                    Snackbar.make(nsv, R.string.less_e_tickets, Snackbar.LENGTH_LONG).setAction(R.string.change_amount,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bcl.setCountText(myETicketTkList.size());
                                }
                            }).show();
                }
                break;
            case PayMode.PAY_OUTLINE:
                tv_red.setText(R.string.outline_no_red);
                tv_red.setEnabled(false);
                ll_red_packet.setEnabled(false);
                break;
            case PayMode.PAY_YU:
                tv_red.setText(R.string.yu_no_red);
                tv_red.setEnabled(false);
                ll_red_packet.setEnabled(false);
                // PAY_YU compares the balance with the goods total before discount plus freight.
                if (balance < totalPrice + freightMoney) {
                    mPresenter.isAlertLessMoney();
                    enableSub = false;
                }
                break;
            case PayMode.PAY_ALI:
            case PayMode.PAY_WECHAT:
                if (selectPro != null && selectPro.isSelect()) {
                    tv_red.setText(R.string.pro_no_red);
                    tv_red.setEnabled(false);
                    ll_red_packet.setEnabled(false);
                } else {
                    // The count shown is the total of tk ids across the red packets rather than
                    // the number of tickets; for example 3 gives a red span from index 2 to 5 over
                    // the bracketed number.
                    if (myRedList != null && myRedList.size() > 0) {
                        SpannableStringBuilder builder = new SpannableStringBuilder("您有【" + getRedsSize() + "】张红包可用");
                        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)), 2, String.valueOf
                                        (getRedsSize()).length() + 4,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        tv_red.setText(builder);
                        tv_red.setEnabled(true);
                        ll_red_packet.setEnabled(true);
                    } else {
                        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.no_red_to_get));
                        tv_red.setText(builder);
                        tv_red.setEnabled(false);
                        ll_red_packet.setEnabled(false);
                    }
                }
                // A red packet applies when the goods total plus freight reaches its conditional;
                // its first tk id is used, and the discount is capped at totalPrice, so money 20
                // against a totalPrice of 15 gives 15. Otherwise the selection is cleared.
                if (selectRed != null && selectRed.isSelect()) {
                    float sub = selectRed.getConditional();
                    if (totalPrice + freightMoney >= sub && !productIsEmpty()) {
                        tk.add(Integer.valueOf(selectRed.getTkList().get(0)));
                        if (selectRed.getMoney() > totalPrice) {
                            total_discount += (totalPrice);
                        } else {
                            total_discount += (selectRed.getMoney());
                        }
                        tv_red.setText(selectRed.getPName());
                        tv_red.setEnabled(true);
                        ll_red_packet.setEnabled(true);
                    } else {
                        tk.clear();
                        cleanProOrRed();
                    }
                }
                if (selectPro != null && selectPro.isSelect()) {
                    // A null conditional counts as "0", so such a promotion always meets its
                    // threshold.
                    float sub = Float.parseFloat(selectPro.getConditional() == null ? "0" : selectPro
                            .getConditional());
                    if (totalPrice + freightMoney >= sub && !productIsEmpty()) {
                        // gPid records the promotion actually applied, and saveNewOrder copies it
                        // onto the first product.
                        gPid = selectPro.getPId();
                        switch (selectPro.getPType()) {
                            // Type ONE gives a per-unit discount up to getAmount units. Example:
                            // discount 2, limit 3 and 5 units take off 6.
                            case Product.DataBean.ProListBean.Type.ONE:
                                if (productList.get(0).getgAmount() <= selectPro.getAmount()) {
                                    total_discount += Float.parseFloat(selectPro.getDiscount()) * productList
                                            .get(0).getgAmount();
                                } else {
                                    total_discount += Float.parseFloat(selectPro.getDiscount()) * selectPro
                                            .getAmount();
                                }
                                break;
                            case Product.DataBean.ProListBean.Type.MUCH:
                                // Type MUCH multiplies the goods total. Example: goods 100 and
                                // discount "0.1" take off 10.
                                total_discount += totalPrice * Float.parseFloat(selectPro.getDiscount());
                                break;
                            case Product.DataBean.ProListBean.Type.SECOND_HALF:
                                // Type SECOND_HALF uses integer halving, so 5 units give 2 times
                                // the discount.
                                total_discount += productList.get(0).getgAmount() / 2 * Float.parseFloat
                                        (selectPro.getDiscount());
                                break;
                            case Product.DataBean.ProListBean.Type.FULL_CUT:
                                // Type FULL_CUT replaces any red packet discount added above
                                // instead of adding to it.
                                total_discount = Float.parseFloat(selectPro.getDiscount());
                                break;
                            // GROUP adds its fixed discount once, whatever the quantity.
                            case Product.DataBean.ProListBean.Type.GROUP:
                                total_discount += Float.parseFloat(selectPro.getDiscount());
                                break;
                        }
                        tv_pro.setText(selectPro.getPName() != null ? selectPro.getPName() : getString(R.string.team_pro));
                    } else {
                        // When the threshold is missed, the promotion is dropped with a snackbar,
                        // though a forced promotion stays selected through cleanProOrRed.
                        gPid = 0;
                        Snackbar.make(nsv, R.string.no_pro_requirement, Snackbar.LENGTH_LONG).show();
                        cleanProOrRed();
                    }
                } else {
                    gPid = 0;
                }
                break;
        }
        tv_discount_count.setText(getString(R.string.discount_) + DoubleUtil.formatMoney(total_discount, true));
        // totalPrice becomes the discounted goods total; for example goods 50, a discount of 10
        // and freight 5 show 45 payable.
        totalPrice -= Math.abs(total_discount);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getString(R.string.need_pay_)).append(DoubleUtil.formatMoney((totalPrice + freightMoney),
                true));
        // Red and 16dp are applied to everything from index 4 to the end of the payable text.
        ssb.setSpan(foregroundColorSpan, 4, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(absolute, 4, ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_pay_count.setText(ssb);
        // Ordering needs a non-zero first product amount, a non-negative discounted total and no
        // blocking condition.
        canOrder(!productIsEmpty() && totalPrice >= 0 && enableSub);
    }

    /**
     * 设置红包对话框
     */
    private void setRedPopup() {
        // The popup is built once; later calls only update the adapter's threshold and redraw it.
        if (redPopup == null) {
            redPopup = new SelectPopupNoDivider(this);
            redPopup.setTitle(getString(R.string.red_money));
            final List<Ticket> tickets = new ArrayList<>();
            // A blank Ticket sits at index 0 ahead of myRedList, so list positions are one higher
            // than in myRedList; a negative position clears the selection.
            tickets.add(new Ticket());
            for (Ticket item : myRedList) {
                tickets.add(item);
            }
            RedPopRecyAdapter mRedPopRecyAdapter = new RedPopRecyAdapter(this, tickets, totalMoneyNoDis + freightMoney);
            redPopup.setAdapter(mRedPopRecyAdapter, tickets, new OnItemClickListener() {
                @Override
                public void itemClick(int position) {
                    redPopup.dismiss();
                    if (position >= 0) {
                        selectRed = tickets.get(position);
                    } else {
                        selectRed = null;
                    }
                    calculateMoney();
                }
            });
        } else {
            ((RedPopRecyAdapter) redPopup.getRecyclerView().getAdapter()).setTotalMoney(totalMoneyNoDis + freightMoney);
            redPopup.getRecyclerView().getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 设置产品满减对话框
     */
    private void setProPopup() {
        if (productList.get(0).getProList() != null && productList.get(0).getProList().size() > 0) {
            // A non-empty freightPrice on the first product replaces freightMoney and triggers a
            // recalculation each time the popup is prepared.
            String goods_freight = productList.get(0).getFreightPrice();
            if (!TextUtils.isEmpty(goods_freight)) {
                freightMoney = Float.valueOf(goods_freight);
                tv_freight_price.setText("¥" + DoubleUtil.formatMoney(freightMoney, true));
                calculateMoney();
            }
            if (proPopup == null) {
                proPopup = new SelectPopup(this);
                // The adapter receives the client info and the threshold total, and uses the first
                // product's promotion list directly without a blank entry.
                ProAdapter proAdapter = new ProAdapter(mClientInfo, totalMoneyNoDis + freightMoney, productList.get
                        (0).getProList());
                proPopup.setTitle(getString(R.string.discount_pro));
                proPopup.setAdapter(proAdapter, new OnItemClickListener() {
                    @Override
                    public void itemClick(int position) {
                        proPopup.dismiss();
                        // Choosing a promotion forces PAY_ALI unless the mode is already PAY_ALI or
                        // PAY_WECHAT. A negative position clears the promotion.
                        if (position >= 0) {
                            // The position indexes the promotion list directly, with no offset.
                            selectPro = productList.get(0).getProList().get(position);
                            switch (payMode.getPayId()) {
                                case PayMode.PAY_ALI:
                                case PayMode.PAY_WECHAT:
                                    break;
                                default:
                                    payMode = ApiConfig.getPayModeMap().get(PayMode.PAY_ALI);
                                    break;
                            }
                        } else {
                            selectPro = null;
                        }
                        calculateMoney();
                    }
                });
            } else {
                ((ProAdapter) proPopup.getRecyclerView().getAdapter()).setTotalMoney(totalMoneyNoDis + freightMoney);
                proPopup.getRecyclerView().getAdapter().notifyDataSetChanged();
            }

            // The promotion row is shown only when the first product has promotions.
            fl_pro.setVisibility(View.VISIBLE);
        } else {
            fl_pro.setVisibility(View.GONE);
        }

    }

    /**
     * Counts tk ids across all red packets; for example tickets holding 2 and 3 ids give 5.
     */
    private int getRedsSize() {
        int total = 0;
        for (int i = 0; i < myRedList.size(); i++) {
            total = total + myRedList.get(i).getTkList().size();
        }
        return total;
    }

    /**
     * 是否可以下单（余额不足、地址，产品，支付方式等因素）
     *
     * @param can 是否可以
     */
    private void canOrder(boolean can) {
        if (can) {
            bt_sure.setEnabled(true);
        } else {
            bt_sure.setEnabled(false);
        }
    }

    /**
     * 产品数量为零吗？
     */
    private boolean productIsEmpty() {
        // Only the first product's amount is checked; gift items and other products are not
        // considered.
        return productList.get(0).getgAmount() == 0;
    }

    /**
     * 更换支付方式
     *
     * @param payMode 支付方式
     */
    @Subscribe
    public void onPayModeChangeEvent(PayMode payMode) {
        // The same pay id is ignored. Switching between PAY_ALI and PAY_WECHAT keeps the promotion
        // and red packet. Any other switch clears them, because only those modes apply them.
        if (this.payMode.getPayId() != payMode.getPayId()) {
            switch (this.payMode.getPayId()) {
                case PayMode.PAY_ALI:
                case PayMode.PAY_WECHAT:
                    switch (payMode.getPayId()) {
                        case PayMode.PAY_ALI:
                        case PayMode.PAY_WECHAT:
                            break;
                        default:
                            cleanProOrRed();
                            break;
                    }
                    break;
                default:
                    cleanProOrRed();
                    break;
            }
            // The new mode is stored before recalculating, so calculateMoney applies the rules of
            // the new mode.
            this.payMode = payMode;
            calculateMoney();
        }
    }

    private void cleanProOrRed() {
        // Both popups lose their visible selection so that they match the cleared fields.
        if (redPopup != null) {
            redPopup.cleanSelect();
        }
        if (proPopup != null) {
            proPopup.cleanSelect();
        }
        // A forced promotion stays selected and applied; only an optional one is dropped.
        if (selectPro != null && !selectPro.isForce()) {
            selectPro.setSelect(false);
            selectPro = null;
        }
        if (selectRed != null) {
            selectRed.setSelect(false);
            selectRed = null;
        }
    }

    /**
     * 更换地址
     *
     * @param address 地址
     */
    @Subscribe
    public void onAddressChangeEvent(Address address) {
        // Delegates with no station, so the presenter matches stations for the new address and
        // re-enables the station picker.
        showAddress(address);
    }

    /**
     * 充值事件
     *
     * @param event 充值事件(带钱数)
     */
    @Subscribe
    public void onRechargeEvent(RechargeEvent event) {
        // The balance is replaced with the event's amount, and the recalculation can lift the
        // PAY_YU block once it covers the total.
        balance = event.getMoney();
        calculateMoney();
    }

    /**
     * 更换水站
     *
     * @param bean 水站
     */
    @Subscribe
    public void onStationChangeEvent(Service.DataBean bean) {
        // Unlike an address event that carries a station, this leaves the station picker's enabled
        // state unchanged.
        changeStation(bean.getFName(), bean.getFId(), bean.getPrice());
    }

    @Override
    protected ConfirmPresenter injectPresenter() {
        return new ConfirmPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int setView() {
        return R.layout.activity_confirm;
    }
}
