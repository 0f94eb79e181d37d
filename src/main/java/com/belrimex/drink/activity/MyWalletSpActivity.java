/*
 * Shows a paged list of the user's electronic water tickets or red packets, chosen by the intent's
 * type extra, with tabs for unused, used and, for red packets, expired items. Every list load goes
 * through goToCheckPhoneIsExist, which posts the current style, status tab and page to the ticket
 * list API and appends parsed MyWallet rows to bills, the same list the inner MyWalletAdapter
 * draws. Tab clicks, pull-to-refresh, LoadView retry and returns from child screens all clear
 * bills, reset pageNum to "0" and call it again, while reaching the bottom of the ScrollView asks
 * for the next page until the reported total is covered. A heartbeat icon and a one-time guide
 * popup fetch the full unused red-packet list and open NewHbActivity, and a share popup lets the
 * user ask others for red packets.
 */
package com.belrimex.drink.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.MainActivity;
import com.belrimex.drink.core.mine.newhb.NewHbActivity;
import com.belrimex.drink.core.web.WebActivity;
import com.belrimex.drink.data.bean.MyWallet;
import com.belrimex.drink.util.XImageUtils;
import com.belrimex.drink.util.glide.GlideApp;
import com.belrimex.drink.util.share.ShareCore;
import com.belrimex.drink.widget.AutoSwipeRefreshLayout;
import com.belrimex.drink.widget.HeatsImageView;
import com.belrimex.drink.widget.LoadView;
import com.belrimex.drink.widget.popupwindow.BasePopup;
import com.belrimex.drink.widget.popupwindow.SharePopupHb;
import com.belrimex.drink.widget.recycleview.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 水票页
 */
public class MyWalletSpActivity extends BaseActivity implements LoadView.LoadAgain, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Card list inside the ScrollView; it gets a new MyWalletAdapter each time a page-0 response
     * arrives.
     */
    private RecyclerView activity_mybill_rec;
    /**
     * Zero-based page index sent as the page parameter, kept as a string and parsed with
     * Integer.valueOf by the scroll listener; every full reload resets it to "0", and only the
     * scroll listener advances it.
     */
    public String pageNum = "0";
    /**
     * Page size sent to the API; the end-of-list arithmetic in TouchListenerImpl uses the literal
     * 10, so the two have to change together.
     */
    public String pageSize = "10";
    /**
     * Total item count from the last successful response, as a string; it starts at "0", so until
     * the first reply arrives the scroll listener treats the list as complete and shows the end
     * notice.
     */
    public String rows = "0";
    /**
     * Status tab sent as the status parameter: "0" unused, "1" used, "2" expired, as set by the
     * three tab click handlers.
     */
    public String use = "0";
    private Context context;
    private ImageView titlebar_back;
    private TextView titlebar_name, so_below_text, my_wallet_hb_over, my_wallet_hb_gq;
    private TextView no_sp_text, titlebar_right;
    private TextView user_explain;
    public LinearLayout my_wallet_none;
    private TextView wallet_sp_text, wallet_sp_sy;
    /**
     * The intent's type extra; initView folds "2" and "3" into "1", so after it runs the request,
     * the response handling and the adapter branch only on "0" for water tickets and "1" for red
     * packets.
     */
    public String style;
    private LinearLayout my_wallet_use_careful;
    private RelativeLayout sp_zs_ok;
    private RelativeLayout my_wallet_use_no, my_wallet_use_ok, my_wallet_over_ok;
    private TextView my_wallet_over_ok_text, my_wallet_use_ok_text, my_wallet_use_no_text;
    private View my_walet_view1, my_walet_view2, my_wallet_over_ok_view, my_wallet_use_ok_view, my_wallet_use_no_view;
    /**
     * Backing list shared by reference with MyWalletAdapter; responses append to it, and each
     * reload clears it before asking for page 0 so pages are not stacked twice.
     */
    private List<MyWallet> bills = new ArrayList<MyWallet>();
    private MyWalletAdapter adapter;
    private ScrollView my_wallet_sp_scr;

    public Integer count = 0;
    /**
     * Set to 1 when the screen was opened with type "2" or "3"; back then opens MainActivity
     * instead of returning a result, and the guide popup in onWindowFocusChanged is not offered.
     */
    public Integer adasd = 0;
    private RelativeLayout sp_below_realtive;
    private HeatsImageView wallet_sp_zengosng;
    private LoadView loadView;
    private TextView viewdad;
    private AutoSwipeRefreshLayout id_swipe_ly;
    /**
     * sharePopup holds the red-packet guide and sharePopupd the request dialog; closeShare and
     * closeShared each dismiss and null one of them.
     */
    private BasePopup sharePopup, sharePopupd;
    public String miyao = "";
    public String ticket = "";
    /**
     * Sent back as the clean extra when leaving; onActivityResult sets it to "1" after a child
     * screen returns result code 1 or 2.
     */
    public String rechargesuccess = "0";
    /**
     * Incremented for every list request; only the response of the latest request is applied.
     */
    private int requestSeq = 0;
    /**
     * True while the latest list request has not finished.
     */
    private boolean listLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadView = (LoadView) findViewById(R.id.loadView_base);
        viewdad = (TextView) findViewById(R.id.viewdad);
        // Binding with this activity as the LoadAgain target routes LoadView's retry action to
        // load(); context is assigned before initView because the click listeners built there use
        // it.
        loadView.bind(viewdad, this);
        context = this;
        initView();
    }

    /**
     * Binds the views, sets the title bar and explanation link for the chosen style, wires the
     * three status tabs and the back button, prepares the RecyclerView and sends the first page-0
     * request.
     */
    protected void initView() {
        so_below_text = (TextView) findViewById(R.id.so_below_text);
        my_wallet_none = (LinearLayout) findViewById(R.id.my_wallet_none);
        wallet_sp_text = (TextView) findViewById(R.id.wallet_sp_text);
        wallet_sp_sy = (TextView) findViewById(R.id.wallet_sp_sy);
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        titlebar_right = (TextView) findViewById(R.id.titlebar_right);
        id_swipe_ly = (AutoSwipeRefreshLayout) findViewById(R.id.refresh);
        id_swipe_ly.setOnRefreshListener(this);
        user_explain = (TextView) findViewById(R.id.user_explain);
        no_sp_text = (TextView) findViewById(R.id.no_sp_text);
        // no_sp_text starts hidden; only an empty water-ticket response shows it again.
        no_sp_text.setVisibility(View.GONE);
        my_wallet_sp_scr = (ScrollView) findViewById(R.id.my_wallet_sp_scr);
        // Paging is driven by touches on this ScrollView, which wraps the list; TouchListenerImpl
        // checks for the bottom on each move.
        my_wallet_sp_scr.setOnTouchListener(new TouchListenerImpl());
        style = getIntent().getStringExtra("type");
        my_wallet_use_careful = (LinearLayout) findViewById(R.id.my_wallet_use_careful);
        my_wallet_use_no = (RelativeLayout) findViewById(R.id.my_wallet_use_no);
        my_wallet_use_ok = (RelativeLayout) findViewById(R.id.my_wallet_use_ok);
        my_wallet_over_ok = (RelativeLayout) findViewById(R.id.my_wallet_over_ok);
        my_wallet_over_ok_text = (TextView) findViewById(R.id.my_wallet_over_ok_text);
        my_wallet_use_ok_text = (TextView) findViewById(R.id.my_wallet_use_ok_text);
        my_wallet_use_no_text = (TextView) findViewById(R.id.my_wallet_use_no_text);
        my_wallet_over_ok_view = findViewById(R.id.my_wallet_over_ok_view);
        my_wallet_use_ok_view = findViewById(R.id.my_wallet_use_ok_view);
        my_wallet_use_no_view = findViewById(R.id.my_wallet_use_no_view);
        wallet_sp_zengosng = (HeatsImageView) findViewById(R.id.wallet_sp_zengosng);
        sp_below_realtive = (RelativeLayout) findViewById(R.id.sp_below_realtive);
        my_wallet_hb_over = (TextView) findViewById(R.id.my_wallet_hb_over);
        my_wallet_hb_gq = (TextView) findViewById(R.id.my_wallet_hb_gq);
        my_walet_view1 = findViewById(R.id.my_walet_view1);
        my_walet_view2 = findViewById(R.id.my_walet_view2);

        sp_zs_ok = (RelativeLayout) findViewById(R.id.sp_zs_ok);
        sp_zs_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sp_zs_ok overlay is dismissed by a tap; it is shown for type "2" and after a
                // child screen returns result code 2.
                sp_zs_ok.setVisibility(View.GONE);
            }
        });
        // Case "2" falls through into "3" and both into "1": type "2" first shows the sp_zs_ok
        // overlay, "2" and "3" set adasd to 1 and rewrite style, and all three then get the
        // red-packet title, the request button and the red-packet explanation link. Any other
        // value keeps the layout's defaults.
        switch (style) {
            //水票
            case "0":
                my_walet_view1.setVisibility(View.GONE);
                my_walet_view2.setVisibility(View.GONE);
                my_wallet_over_ok.setVisibility(View.GONE);
                wallet_sp_zengosng.setVisibility(View.GONE);
                titlebar_name.setText("电子水票");
                // Opens the usage explanation in WebActivity, titled with the current title text
                // plus a fixed suffix.
                user_explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(context, WebActivity.class);
                        intent.putExtra("title", titlebar_name.getText().toString() + "使用说明");
                        intent.putExtra("url", "http://h5.drink.example/v1/vueactivity/explain/#/explainWater");
                        startActivity(intent);
                    }
                });
                break;
            case "2":
                sp_zs_ok.setVisibility(View.VISIBLE);
            case "3":
                adasd = 1;
                // Rewriting style matters because goToCheckPhoneIsExist sends it as the type
                // parameter and both the response handler and the adapter compare it with "1".
                style = "1";
            case "1":
                //红包
                my_walet_view1.setVisibility(View.VISIBLE);
                my_walet_view2.setVisibility(View.VISIBLE);
                my_wallet_over_ok.setVisibility(View.VISIBLE);
                titlebar_name.setText("红包");
                titlebar_right.setVisibility(View.VISIBLE);
                titlebar_right.setText("索要");
                // The title-bar action opens the request dialog built by initSharePopupkf.
                titlebar_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initSharePopupkf();
                    }
                });
                user_explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(context, WebActivity.class);
                        intent.putExtra("title", titlebar_name.getText().toString() + "使用说明");
                        intent.putExtra("url", "http://h5.drink.example/v1/vueactivity/explain/#/explainPacket");
                        startActivity(intent);
                    }
                });
                break;
        }

        // Each tab handler recolours the three labels, moves the underline to itself, sets use,
        // clears bills, resets pageNum and reloads page 0; the hint rows are hidden here and come
        // back only if the response calls for them. Clearing first matters because responses
        // append to bills.
        my_wallet_use_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                my_wallet_use_careful.setVisibility(View.GONE);
                sp_below_realtive.setVisibility(View.GONE);
                my_wallet_use_no_text.setTextColor(getResources().getColor(R.color.blue));
                my_wallet_use_ok_text.setTextColor(getResources().getColor(R.color.gray));
                my_wallet_over_ok_text.setTextColor(getResources().getColor(R.color.gray));
                my_wallet_over_ok_view.setVisibility(View.GONE);
                my_wallet_use_ok_view.setVisibility(View.GONE);
                my_wallet_use_no_view.setVisibility(View.VISIBLE);
                use = "0";
                bills.clear();
                pageNum = "0";
                no_sp_text.setVisibility(View.GONE);
                loadView.startLoad();
                goToCheckPhoneIsExist();
            }
        });
        // Same reload with use "1"; this one also hides the heartbeat icon at once, since
        // responses only show it for unused red packets.
        my_wallet_use_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wallet_sp_zengosng.setVisibility(View.GONE);
                sp_below_realtive.setVisibility(View.GONE);
                my_wallet_use_careful.setVisibility(View.GONE);
                my_wallet_use_no_text.setTextColor(getResources().getColor(R.color.gray));
                my_wallet_use_ok_text.setTextColor(getResources().getColor(R.color.blue));
                my_wallet_over_ok_text.setTextColor(getResources().getColor(R.color.gray));
                my_wallet_over_ok_view.setVisibility(View.GONE);
                my_wallet_use_ok_view.setVisibility(View.VISIBLE);
                my_wallet_use_no_view.setVisibility(View.GONE);
                no_sp_text.setVisibility(View.GONE);
                use = "1";
                bills.clear();
                pageNum = "0";
                loadView.startLoad();
                goToCheckPhoneIsExist();
            }
        });
        // Expired tab with use "2"; initView only makes this tab visible on the red-packet screen.
        my_wallet_over_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wallet_sp_zengosng.setVisibility(View.GONE);
                sp_below_realtive.setVisibility(View.GONE);
                my_wallet_use_careful.setVisibility(View.GONE);
                my_wallet_use_no_text.setTextColor(getResources().getColor(R.color.gray));
                my_wallet_use_ok_text.setTextColor(getResources().getColor(R.color.gray));
                my_wallet_over_ok_text.setTextColor(getResources().getColor(R.color.blue));
                my_wallet_over_ok_view.setVisibility(View.VISIBLE);
                my_wallet_use_ok_view.setVisibility(View.GONE);
                my_wallet_use_no_view.setVisibility(View.GONE);
                no_sp_text.setVisibility(View.GONE);
                use = "2";
                bills.clear();
                pageNum = "0";
                loadView.startLoad();
                goToCheckPhoneIsExist();
            }
        });
        // With adasd 1 back goes to MainActivity; otherwise result code 1 with the clean extra is
        // set for the caller before the screen finishes.
        titlebar_back.setOnClickListener(new
                                                 View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View view) {
                                                         if (adasd == 1) {
                                                             Intent intent = new Intent(MyWalletSpActivity.this, MainActivity.class);
                                                             startActivity(intent);
                                                         } else {
                                                             Intent intent = new Intent(MyWalletSpActivity.this, MyWalletActivity.class);
                                                             intent.putExtra("clean", rechargesuccess);
                                                             setResult(1, intent);
                                                         }
                                                         finish();
                                                     }
                                                 });

        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(context);
        activity_mybill_rec = (RecyclerView) findViewById(R.id.my_wallet_recycler);
        activity_mybill_rec.setHasFixedSize(true);
        activity_mybill_rec.setItemAnimator(new DefaultItemAnimator());
        activity_mybill_rec.setLayoutManager(layoutManager);
        // The request is asynchronous and its callbacks come on the main thread after this method
        // returns, so the startLoad call below still runs before the overLoad in the callback.
        goToCheckPhoneIsExist();
        // The heartbeat icon fetches every unused red packet in one request and opens
        // NewHbActivity with the raw response.
        wallet_sp_zengosng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToCheckPhoneIsExistall();
            }
        });
        loadView.startLoad();
        startHeartBeat();
    }

    private void startHeartBeat() {
        // Starts the HeatsImageView's own animation; whether the icon is visible is decided by
        // each list response.
        wallet_sp_zengosng.start();
    }

    /**
     * Posts one page for the current style, use and pageNum with the ak and sn saved under
     * loginUser. requestId captures the incremented requestSeq, and a reply is applied only if no
     * later call has been made since: after tapping used and then unused, ids 2 and 3 are in
     * flight, and if reply 2 comes last it sees requestSeq 3 and returns, leaving bills to the
     * unused reply. listLoading stays true until the latest request's onFinished, which stops the
     * scroll listener from asking for another page meanwhile.
     */
    private void goToCheckPhoneIsExist() {
        final int requestId = ++requestSeq;
        listLoading = true;
        SharedPreferences sp = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        String ak = sp.getString("ak", "");
        String sn = sp.getString("sn", "");
        String path = ApiConfig.getApiPostUrl(ApiConfig.Ticket.ticket_get_list);
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("ak", ak);
        params.addBodyParameter("sn", sn);
        params.addBodyParameter("type", style);
        params.addBodyParameter("status", use);
        params.addBodyParameter("page", pageNum);
        params.addBodyParameter("pageSize", pageSize);
        // spread "0" asks for a single page; goToCheckPhoneIsExistall sends "1" for the whole
        // list.
        params.addBodyParameter("spread", "0");//1全部，0单页
        x.http().post(params,
                new Callback.CommonCallback<String>() {
                    // Cancellation changes no UI; listLoading is still cleared in onFinished.
                    @Override
                    public void onCancelled(
                            Callback.CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        // A failure of a superseded request must not stop the spinner or mark
                        // loading failed while the current request is still in flight.
                        if (requestId != requestSeq) {
                            return;
                        }
                        // A 415 status sends the user to log in again. Any other failure ends
                        // loading as failed and stops both the dialog and the refresh spinner.
                        if (throwable instanceof HttpException) {
                            HttpException ex = (HttpException) throwable;
                            int err = ex.getCode();
                            if (err == 415) {
                                reLogin();
                                return;
                            }
                        }
                        loadView.overLoad(false);
                        getDialog().dismiss();
                        id_swipe_ly.setRefreshing(false);
                    }

                    @Override
                    public void onFinished() {
                        // Only the latest request clears the flag; an older one finishing late
                        // would otherwise let the scroll listener fire while the current page is
                        // still loading.
                        if (requestId == requestSeq) {
                            listLoading = false;
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (requestId != requestSeq) {
                            return;
                        }
                        try {
                            // Spinner, LoadView and the paging dialog are settled before parsing,
                            // so a non-OK status or a parse error still ends the loading state.
                            id_swipe_ly.setRefreshing(false);
                            loadView.overLoad(true);
                            getDialog().dismiss();
                            JSONObject json = new JSONObject(result);
                            // Both keys have to be present, and success needs status "200" and
                            // message "OK" together.
                            String status = json.getString("status");
                            String message = json.getString("message");
                            if (status.equals("200") && message.equals("OK")) {
                                String data = json.getString("data");

                                JSONObject jsons = new JSONObject(data);
                                // rows is the total count for this style and status, not the size
                                // of this page; the scroll listener compares it with pageNum to
                                // decide whether more pages exist.
                                rows = jsons.getString("rows");

                                //只有红包未使用页才显示
                                if (style.equals("1") && use.equals("0")) {
                                    if (rows.equals("0")) {
                                        wallet_sp_zengosng.setVisibility(View.GONE);
                                    } else {
                                        wallet_sp_zengosng.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    wallet_sp_zengosng.setVisibility(View.GONE);

                                }

                                // With no rows at all the cards already in the RecyclerView are
                                // removed directly; the adapter is still rebuilt below when this
                                // is page 0.
                                if (rows.equals("0")) {
                                    activity_mybill_rec.removeAllViews();
                                    my_wallet_use_careful.setVisibility(View.GONE);
                                }


                                String list = jsons.getString("list");
                                // willExpireCount is read for every style but only shown on the
                                // unused red-packet tab.
                                String willExpireCount = jsons.getString("willExpireCount");

                                JSONArray jsonArray = new JSONArray(list);
                                // Sets the notice rows per style and tab: my_wallet_use_careful
                                // shows when an unused or expired list is non-empty, the expiring
                                // count only on unused red packets, and my_wallet_hb_gq only on
                                // expired red packets. For example willExpireCount "3" gives 您有 3
                                // 张红包即将过期.
                                switch (style) {
                                    case "0":
                                        if (use.equals("0")) {
                                            my_wallet_hb_gq.setVisibility(View.GONE);
                                            if (rows.equals("0")) {
                                                my_wallet_use_careful.setVisibility(View.GONE);
                                            } else {
                                                my_wallet_use_careful.setVisibility(View.VISIBLE);
                                                my_wallet_hb_over.setVisibility(View.GONE);
                                            }
                                        } else {
                                            my_wallet_use_careful.setVisibility(View.GONE);
                                        }
                                        break;
                                    case "1":
                                        if (use.equals("0")) {
                                            //查询未过期页
                                            my_wallet_hb_gq.setVisibility(View.GONE);
                                            if (rows.equals("0")) {
                                                my_wallet_use_careful.setVisibility(View.GONE);
                                            } else {
                                                my_wallet_use_careful.setVisibility(View.VISIBLE);
                                            }
                                            if (willExpireCount.equals("0")) {
                                                my_wallet_hb_over.setVisibility(View.GONE);
                                            } else {
                                                my_wallet_hb_over.setVisibility(View.VISIBLE);
                                                my_wallet_hb_over.setText("您有 " + willExpireCount + " 张红包即将过期");
                                            }
                                        } else if (use.equals("1")) {
                                            //查询已使用页
                                            my_wallet_use_careful.setVisibility(View.GONE);
                                            my_wallet_hb_gq.setVisibility(View.GONE);

                                        } else if (use.equals("2")) {
                                            //查询已过期页
                                            if (rows.equals("0")) {
                                                my_wallet_use_careful.setVisibility(View.GONE);
                                            } else {
                                                my_wallet_use_careful.setVisibility(View.VISIBLE);
                                            }

                                            my_wallet_hb_gq.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                }

                                // Each entry needs every key read below; getString throws on a
                                // missing key, the catch at the end logs it, entries parsed before
                                // it stay in bills, and the empty-notice and adapter steps are
                                // skipped for this reply.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object =
                                            (JSONObject) jsonArray.get(i);
                                    String tk_id = object.getString("tk_id");
                                    String tk_sno = object.getString("tk_sno");
                                    String barcode = object.getString("barcode");
                                    String shortname = object.getString("shortname");
                                    String statuss = object.getString("status");
                                    String sdate = object.getString("sdate");
                                    String edate = object.getString("edate");

                                    String title = object.getString("title");
                                    String name = object.getString("name");
                                    String money = object.getString("money");
                                    String count = object.getString("count");
                                    String expiredTxt = object.getString("expiredTxt");
                                    String willexpire = object.getString("willexpire");
                                    String special = object.getString("special");
                                    String gName = object.getString("gName");
                                    String gModel = object.getString("gModel");
                                    String text = object.getString("text");
                                    String pi_conditional = object.getString("pi_conditional");
                                    String goods_type = object.getString("goods_type");
                                    String goods_id = object.getString("goods_id");


                                    // One constructor argument is the literal "0" rather than a
                                    // field of the response.
                                    MyWallet mybill = new MyWallet(
                                            tk_id,
                                            tk_sno,
                                            barcode,
                                            shortname,
                                            statuss,
                                            sdate,
                                            edate,

                                            title,
                                            name,
                                            money,
                                            count,
                                            expiredTxt,
                                            willexpire,
                                            special,
                                            gName,
                                            gModel,
                                            "0",
                                            text,
                                            pi_conditional,
                                            goods_type,
                                            goods_id
                                    );
                                    bills.add(mybill);
                                }
                                //列表为空时显示空提示
                                if (bills.size() == 0) {
                                    // bills.size() counts every page loaded so far, so the empty
                                    // notice appears only when page 0 itself returned nothing.
                                    // Water tickets use the single no_sp_text line; red packets
                                    // use the my_wallet_none panel, whose request button is
                                    // visible only on the unused tab.
                                    switch (style) {
                                        //水票
                                        case "0":
                                            no_sp_text.setVisibility(View.VISIBLE);
                                            my_wallet_none.setVisibility(View.GONE);
                                            if (use.equals("0")) {
                                                no_sp_text.setText("暂无可用电子水票");
                                            } else if (use.equals("1")) {
                                                no_sp_text.setText("暂无已使用电子水票");
                                            }
                                            break;
                                        //红包
                                        case "1":
                                            no_sp_text.setVisibility(View.GONE);
                                            my_wallet_none.setVisibility(View.VISIBLE);
                                            if (use.equals("0")) {
                                                wallet_sp_text.setText("这里空空的，我要去索要红包呃~");
                                                wallet_sp_sy.setVisibility(View.VISIBLE);
                                            } else if (use.equals("1")) {
                                                wallet_sp_text.setText("暂无已使用红包");
                                                wallet_sp_sy.setVisibility(View.GONE);
                                            } else {
                                                wallet_sp_text.setText("暂无已过期红包");
                                                wallet_sp_sy.setVisibility(View.GONE);
                                            }

                                            // The listener is attached again on each empty
                                            // red-packet reply; it opens the same request dialog
                                            // as the title-bar action.
                                            wallet_sp_sy.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    initSharePopupkf();
                                                }
                                            });
                                            break;
                                    }
                                } else {
                                    //有数据时隐藏空提示
                                    no_sp_text.setVisibility(View.GONE);
                                    my_wallet_none.setVisibility(View.GONE);

                                }
                                // Page 0 installs a fresh adapter over bills; later pages only
                                // notify, since the adapter from page 0 already wraps the same
                                // list.
                                if (pageNum.equals("0")) {
                                    adapter = new MyWalletAdapter(context, bills);
                                    activity_mybill_rec.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // A non-OK reply shows the server message and leaves bills and the
                                // adapter as they were.
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void load() {
        // LoadView retry: reloads page 0 of the current tab without changing the tab selection.
        wallet_sp_zengosng.setVisibility(View.GONE);
        bills.clear();
        pageNum = "0";
        goToCheckPhoneIsExist();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 0 of the current tab; hint rows are hidden until the
        // response decides them again, and the spinner is stopped in onSuccess or onError.
        bills.clear();
        pageNum = "0";
        wallet_sp_zengosng.setVisibility(View.GONE);
        my_wallet_use_careful.setVisibility(View.GONE);
        sp_below_realtive.setVisibility(View.GONE);
        no_sp_text.setVisibility(View.GONE);
        goToCheckPhoneIsExist();
    }

    /**
     * Acts only on ACTION_MOVE, and returning false leaves scrolling to the ScrollView.
     */
    private class TouchListenerImpl implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 滚动到底部时：还有下一页则加载，否则显示到底提示
                    if (v.getScrollY() + v.getHeight() == my_wallet_sp_scr.getChildAt(0).getMeasuredHeight()) {
                        // With pages of 10 and a zero-based pageNum, the last page is loaded when
                        // rows/10 equals pageNum+1 with no remainder, or equals pageNum with a
                        // remainder. Example: rows 25 loads page 1 at pageNum 0 and page 2 at
                        // pageNum 1, then at pageNum 2 finds 25/10 == 2 with remainder 5 and shows
                        // the end notice; rows 20 stops at pageNum 1; any rows up to 10 fits on
                        // page 0.
                        if (Integer.valueOf(rows) <= 10) {
                            sp_below_realtive.setVisibility(View.VISIBLE);
                        } else if (Integer.valueOf(rows) / 10 == Integer.valueOf(pageNum) + 1 && Integer.valueOf(rows) % 10 == 0) {
                            sp_below_realtive.setVisibility(View.VISIBLE);
                        } else if (Integer.valueOf(rows) / 10 == Integer.valueOf(pageNum) && Integer.valueOf(rows) % 10 != 0) {
                            sp_below_realtive.setVisibility(View.VISIBLE);
                        } else if (!listLoading) {
                            // pageNum is advanced before the call, so the request carries the new
                            // page number.
                            pageNum = String.valueOf(Integer.valueOf(pageNum) + 1);
                            goToCheckPhoneIsExist();
                            // The dialog is dismissed again in onSuccess, or in onError unless it is a 415.
                            getDialog().show();
                        }
                        // The end notice text is set on every move at the bottom, whichever branch
                        // ran; it is seen only once sp_below_realtive has been shown.
                        if (use.equals("0")) {
                            so_below_text.setText("别扯啦，没有咯~");
                        } else {
                            so_below_text.setText("就这么多咯~");
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        }
    }

    /**
     * Draws bills as ticket cards; it reads the activity's style and use while binding instead of
     * storing them, so a card's look follows whichever tab is current when it is bound.
     */
    public class MyWalletAdapter extends RecyclerView.Adapter<MyWalletAdapter.MyViewHolder> {
        private Context mContext;
        private List<MyWallet> mDatas;
        private LayoutInflater inflater; // 布局装载器对象

        public MyWalletAdapter(Context context, List<MyWallet> datas) {
            this.mContext = context;
            // Keeps the list by reference, so appends to bills followed by notifyDataSetChanged
            // show up without a new adapter.
            mDatas = datas;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onBindViewHolder(MyWalletAdapter.MyViewHolder holder, int position) {
            // 绑定数据
            if (style.equals("0")) {
                // Water tickets always label the detail as 专用 and show the full text beside it.
                holder.walet_item_detail.setText("专用");
                holder.walet_item_detaild.setText(mDatas.get(position).getText());
            } else {
                // For red packets a text starting with 专用 is split: its first two characters go to
                // walet_item_detail and the rest, from index 3, to walet_item_detaild, skipping
                // one separator character. Example: 专用-A gives 专用 and A; a text of just 专用 gives
                // an empty second part because Math.min clamps the start to its length 2. Empty
                // text sets neither field.
                if (!TextUtils.isEmpty(mDatas.get(position).getText())) {
                    if (mDatas.get(position).getText().startsWith("专用")) {
                        holder.walet_item_detail.setText(mDatas.get(position).getText().substring(0, 2));
                        holder.walet_item_detaild.setText(mDatas.get(position).getText().substring(Math.min(3, mDatas.get(position).getText().length())));
                    } else {
                        holder.walet_item_detail.setText("");
                        holder.walet_item_detaild.setText(mDatas.get(position).getText());
                    }
                }
            }


            String sdate = mDatas.get(position).getSdate();
            String edate = mDatas.get(position).getEdate();

            // Validity line from the start and end dates; used and expired cards overwrite it with
            // a status sentence below.
            holder.walet_item_time.setText("有效期：" + sdate + " - " + edate);


            switch (style) {
                //水票页
                case "0":
                    // An empty name falls back to the title; the same rule holds for red packets.
                    if (mDatas.get(position).getName().equals("")) {
                        holder.walet_item_name.setText(mDatas.get(position).getTitle());
                    } else {
                        holder.walet_item_name.setText(mDatas.get(position).getName());
                    }

                    //未使用水票
                    if (use.equals("0")) {
                        // Unused water tickets: no stamp, the ticket background and the blue
                        // colour scheme.
                        holder.pic_linear_img.setVisibility(View.GONE);
                        showBgImage(holder, R.mipmap.pic_sp);

                        holder.walet_item_name.setTextColor(getResources().getColor(R.color.wallet_name_blue));
                        holder.walet_item_title.setTextColor(getResources().getColor(R.color.wallet_name_blue));
                        holder.walet_item_price_rmbs.setTextColor(getResources().getColor(R.color.white));
                        holder.walet_item_price.setTextColor(getResources().getColor(R.color.white));
                        holder.walet_item_count.setTextColor(getResources().getColor(R.color.gray));
                        holder.walet_item_time.setTextColor(getResources().getColor(R.color.gray));
                        holder.walet_item_detail.setTextColor(getResources().getColor(R.color.wallet_name_blue));
                        holder.walet_item_detaild.setTextColor(getResources().getColor(R.color.wallet_name_blue));
                        //已使用水票
                    } else {
                        // Any non-zero tab on the water-ticket screen is drawn as used, with the
                        // used stamp, the grey background and muted colours.
                        holder.pic_linear_img.setVisibility(View.VISIBLE);
                        holder.walet_item_time.setText("此水票已使用");

                        XImageUtils.display(holder.pic_linear_img, R.mipmap.pic_have_use);

                        showBgImage(holder, R.mipmap.spysy_dpi);
                        holder.walet_item_name.setTextColor(getResources().getColor(R.color.line_black));
                        holder.walet_item_title.setTextColor(getResources().getColor(R.color.line_black));
                        holder.walet_item_price_rmbs.setTextColor(getResources().getColor(R.color.white));
                        holder.walet_item_price.setTextColor(getResources().getColor(R.color.white));
                        holder.walet_item_count.setTextColor(getResources().getColor(R.color.BEBEBE));
                        holder.walet_item_time.setTextColor(getResources().getColor(R.color.BEBEBE));
                        holder.walet_item_detail.setTextColor(getResources().getColor(R.color.line_black));
                        holder.walet_item_detaild.setTextColor(getResources().getColor(R.color.line_black));

                    }
                    break;
                //红包页
                case "1":
                    // Red packets get a fixed card title, while water-ticket cards keep the title
                    // text from the layout.
                    holder.walet_item_title.setText("红包");
                    if (mDatas.get(position).getName().equals("")) {
                        holder.walet_item_name.setText(mDatas.get(position).getTitle());
                    } else {
                        holder.walet_item_name.setText(mDatas.get(position).getName());
                    }


                    if (use.equals("0")) {
                        //未使用红包
                        showBgImage(holder, R.mipmap.pic_hb_bg);
                        // willexpire "1" shows the expiring badge and "0" hides it.
                        if (mDatas.get(position).getWillexpire().equals("0")) {
                            //尚未过期
                            holder.wallet_will_old.setVisibility(View.GONE);

                        } else if (mDatas.get(position).getWillexpire().equals("1")) {
                            //即将过期
                            holder.wallet_will_old.setVisibility(View.VISIBLE);
                        }
                        holder.walet_item_name.setTextColor(getResources().getColor(R.color.wallet_name));
                        holder.walet_item_title.setTextColor(getResources().getColor(R.color.wallet_name));
                        holder.walet_item_price_rmbs.setTextColor(getResources().getColor(R.color.white));
                        holder.walet_item_price.setTextColor(getResources().getColor(R.color.white));
                        holder.walet_item_count.setTextColor(getResources().getColor(R.color.gray));
                        holder.walet_item_time.setTextColor(getResources().getColor(R.color.gray));
                        holder.walet_item_detail.setTextColor(getResources().getColor(R.color.wallet_name));
                        holder.walet_item_detaild.setTextColor(getResources().getColor(R.color.wallet_name));
                    } else {
                        //已使用红包或者已过期红包
                        if (use.equals("1")) {
                            holder.pic_linear_img.setVisibility(View.VISIBLE);
                        } else {
                            //已过期
                            holder.pic_linear_img.setVisibility(View.VISIBLE);
                        }

                        // use "1" shows the used stamp and sentence, any other non-zero tab the
                        // expired ones.
                        if (use.equals("1")) {
                            XImageUtils.display(holder.pic_linear_img, R.mipmap.pic_have_use);
                        } else {
                            XImageUtils.display(holder.pic_linear_img, R.mipmap.pic_have_old);
                        }

                        if (use.equals("1")) {
                            holder.walet_item_time.setText("此红包已使用");
                        } else {
                            holder.walet_item_time.setText("此红包已过期");
                        }
                        showBgImage(holder, R.mipmap.spysy_dpi);
                        holder.walet_item_name.setTextColor(getResources().getColor(R.color.line_black));
                        holder.walet_item_title.setTextColor(getResources().getColor(R.color.line_black));
                        holder.walet_item_price_rmbs.setTextColor(getResources().getColor(R.color.white));
                        holder.walet_item_price.setTextColor(getResources().getColor(R.color.white));
                        holder.walet_item_count.setTextColor(getResources().getColor(R.color.BEBEBE));
                        holder.walet_item_time.setTextColor(getResources().getColor(R.color.BEBEBE));
                        holder.walet_item_detail.setTextColor(getResources().getColor(R.color.line_black));
                        holder.walet_item_detaild.setTextColor(getResources().getColor(R.color.line_black));
                    }
                    break;
            }
            // Price and count are set last for both styles, the count with a 张 suffix; count "3"
            // shows 3  张.
            holder.walet_item_price.setText(mDatas.get(position).getMoney());
            holder.walet_item_count.setText(mDatas.get(position).getCount() + "  张");
        }

        //给布局设置背景
        private void showBgImage(MyViewHolder holder, Object url) {
            // Loads the resource id through Glide without animation and sets the drawable as the
            // whole card's background once ready; the load is asynchronous, so the background
            // appears after binding returns.
            GlideApp.with(holder.itemView.getContext()).asDrawable().load(url).dontAnimate().into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    holder.itemView.setBackground(resource);
                }
            });
        }

        /**
         * Inflates one card from activity_my_walet_item without attaching it; the RecyclerView
         * attaches it itself.
         */
        @Override
        public MyWalletAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // 创建 ViewHolder
            View itemView = inflater.inflate(R.layout.activity_my_walet_item, viewGroup, false);
            MyViewHolder viewHolder = new MyViewHolder(itemView);
            return viewHolder;
        }

        //      定义ViewHolder
        class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * Views of one card, looked up once per holder; onBindViewHolder sets their text,
             * colours and visibility.
             */
            TextView walet_item_price_rmbs, walet_item_name, walet_item_title, walet_item_detaild, walet_item_detail;
            TextView walet_item_time, walet_item_price, walet_item_count;
            private ImageView wallet_will_old, pic_linear_img;

            public MyViewHolder(View itemView) {
                super(itemView);
                wallet_will_old = (ImageView) itemView.findViewById(R.id.wallet_will_old);
                pic_linear_img = (ImageView) itemView.findViewById(R.id.pic_linear_img);
                walet_item_price_rmbs = (TextView) itemView.findViewById(R.id.walet_item_price_rmbs);
                walet_item_name = (TextView) itemView.findViewById(R.id.walet_item_name);
                walet_item_title = (TextView) itemView.findViewById(R.id.walet_item_title);
                walet_item_detaild = (TextView) itemView.findViewById(R.id.walet_item_detaild);
                walet_item_detail = (TextView) itemView.findViewById(R.id.walet_item_detail);
                walet_item_time = (TextView) itemView.findViewById(R.id.walet_item_time);
                walet_item_price = (TextView) itemView.findViewById(R.id.walet_item_price);
                walet_item_count = (TextView) itemView.findViewById(R.id.walet_item_count);
            }
        }
    }


    /**
     * Dismisses the guide popup only if it is showing and then drops the reference, so a second
     * call does nothing.
     */
    public void closeShare() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }


    /**
     * Same for the request dialog; it is called from both dialog buttons.
     */
    public void closeShared() {
        if (sharePopupd != null && sharePopupd.isShowing()) {
            sharePopupd.dismiss();
            sharePopupd = null;
        }
    }

    /**
     * This acts only on the back key. With adasd 1 it opens MainActivity and finishes.
     * Otherwise it sets result 1, then lets the superclass handle the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && adasd == 1) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(MyWalletSpActivity.this, MyWalletActivity.class);
            intent.putExtra("clean", rechargesuccess);
            setResult(1, intent);

        }
        // setResult runs before the key reaches the superclass, so the result is already in place
        // when the screen closes.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a new full-screen request dialog on each call, replacing sharePopupd, with the
     * diolog_sp section hidden and a text field shown for a message. Confirm closes it and opens
     * SharePopupHb, whose content carries the typed message and a link built from the username
     * saved under loginUser. Both popups are anchored to wallet_sp_zengosng, which only supplies
     * the window they are shown in.
     */
    protected void initSharePopupkf() {
        /**
         * 初始化索要红包弹窗
         */
        View rootdiolog = getLayoutInflater().inflate(R.layout.popup_diolog, null, false);
        sharePopupd = new BasePopup(rootdiolog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopupd.setAnimationStyle(R.style.popwin_anim_style_alpha);

        LinearLayout dioogSp = (LinearLayout) rootdiolog.findViewById(R.id.diolog_sp);
        dioogSp.setVisibility(View.GONE);

        TextView diolog_no = (TextView) rootdiolog.findViewById(R.id.diolog_no);
        TextView diolog_ok = (TextView) rootdiolog.findViewById(R.id.diolog_ok);
        TextView popu_diolog_title = (TextView) rootdiolog.findViewById(R.id.popu_diolog_title);
        final EditText popu_diolog_edit = (EditText) rootdiolog.findViewById(R.id.popu_diolog_edit);
        popu_diolog_edit.setVisibility(View.VISIBLE);

        popu_diolog_title.setText("捎句话");
        diolog_ok.setText("索要");

        diolog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeShared();
            }
        });
        diolog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShared();
                /**
                 * 初始化分享库操作popwindow
                 */
                final SharePopupHb share = new SharePopupHb(context);
                try {
                    SharedPreferences pre = getSharedPreferences("loginUser", MODE_PRIVATE);
                    String name = pre.getString("username", "");
                    // The share listener's callbacks are empty, so the outcome of sharing has no
                    // effect on this screen.
                    share.setContent("sy", "【红包索要】示例平台", "http://h5.drink.example/images/drink/demand.png", popu_diolog_edit.getText().toString(), "http://h5.drink.example/v1/vueactivity/appskip#phone=" + name, new ShareCore.ShareCustomListener() {
                        @Override
                        public void channelSelect(String name) {

                        }

                        @Override
                        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

                        }

                        @Override
                        public void onError(Platform platform, int action, Throwable t) {

                        }

                        @Override
                        public void onCancel(Platform platform, int action) {

                        }
                    });
                    share.showAtLocation(wallet_sp_zengosng, Gravity.BOTTOM, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        sharePopupd.showAtLocation(wallet_sp_zengosng, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Requests unused red packets, type "1" and status "0", with spread "1" and pageSize 10000 so
     * the whole list comes in one reply, using ak and sn from the app's user object rather than
     * loginUser. It shares no state with the paged list: no requestSeq check and no loading
     * indicator. On an OK reply the raw JSON string goes to NewHbActivity with request code 1; any
     * other outcome shows nothing, apart from a 415, which calls reLogin.
     */
    private void goToCheckPhoneIsExistall() {
        String path = ApiConfig.getApiPostUrl(ApiConfig.Ticket.ticket_get_list);
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("ak", getApp().getUser_2().getData().getAk());
        params.addBodyParameter("sn", getApp().getUser_2().getData().getSn());
        params.addBodyParameter("type", "1");
        params.addBodyParameter("status", "0");
        params.addBodyParameter("page", "0");
        params.addBodyParameter("pageSize", "10000");
        params.addBodyParameter("spread", "1");//1全部，0单页
        x.http().post(params,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(
                            Callback.CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        if (throwable instanceof HttpException) {
                            HttpException ex = (HttpException) throwable;
                            int err = ex.getCode();
                            if (err == 415) {
                                reLogin();
                            }
                        }
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            String status = json.getString("status");
                            String message = json.getString("message");
                            if (status.equals("200") && message.equals("OK")) {
                                Intent intent = new Intent(MyWalletSpActivity.this, NewHbActivity.class);
                                intent.putExtra("resultall", result);
                                startActivityForResult(intent, 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 从其他页面返回后，按返回码刷新列表。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 or 2, from any request code, reloads page 0 of the current tab after
        // hiding every hint area; 2 also shows the sp_zs_ok overlay. rechargesuccess becomes "1"
        // either way, so the caller receives it on back.
        if (resultCode == 1) {
            bills.clear();
            wallet_sp_zengosng.setVisibility(View.GONE);
            pageNum = "0";
            wallet_sp_zengosng.setVisibility(View.GONE);
            my_wallet_use_careful.setVisibility(View.GONE);
            sp_below_realtive.setVisibility(View.GONE);
            no_sp_text.setVisibility(View.GONE);
            my_wallet_none.setVisibility(View.GONE);
            goToCheckPhoneIsExist();
            rechargesuccess = "1";
        } else if (resultCode == 2) {
            bills.clear();
            wallet_sp_zengosng.setVisibility(View.GONE);
            pageNum = "0";
            wallet_sp_zengosng.setVisibility(View.GONE);
            my_wallet_use_careful.setVisibility(View.GONE);
            sp_below_realtive.setVisibility(View.GONE);
            no_sp_text.setVisibility(View.GONE);
            my_wallet_none.setVisibility(View.GONE);
            sp_zs_ok.setVisibility(View.VISIBLE);
            goToCheckPhoneIsExist();
            rechargesuccess = "1";
        }
    }

    /**
     * Becomes true once the guide popup has been shown, so later focus changes in this activity do
     * not show it again.
     */
    public boolean view = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The guide is offered only on the red-packet screen of an activity opened without adasd,
        // when the HB preferences hold no HBxy value and HBnum is not "0". Doing this on focus
        // rather than in onCreate means the window already exists when showAtLocation runs.
        if (!view) {
            if (adasd == 0) {
                SharedPreferences sp = getSharedPreferences("HB", MODE_PRIVATE);
                String openId = sp.getString("HBxy", "");
                String login = sp.getString("HBnum", "");
                if (openId.equals("") && !login.equals("0")) {
                    if (!style.equals("0")) {
                        initSharePopupGetCode();
                        view = !view;
                    }
                }
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Builds the full-screen guide popup with the r4 image, anchored to sp_zs_ok for its window.
     * Tapping the image clears its background, starts the full red-packet fetch and closes the
     * popup; NewHbActivity opens only if that fetch succeeds.
     */
    protected void initSharePopupGetCode() {
        /**
         * 初始化红包引导弹窗
         */
        View rootView = getLayoutInflater().inflate(R.layout.popup_diolog_hbyd, null, false);
        sharePopup = new BasePopup(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopup.setAnimationStyle(R.style.popwin_anim_style_alpha);
        final ImageView hbyd_diolog_img = (ImageView) rootView.findViewById(R.id.hbyd_diolog_img);
        XImageUtils.display(hbyd_diolog_img, R.drawable.r4);
        hbyd_diolog_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hbyd_diolog_img.setBackgroundResource(0);
                goToCheckPhoneIsExistall();
                closeShare();
            }
        });
        sharePopup.showAtLocation(sp_zs_ok, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Supplies this screen's layout resource to BaseActivity.
     */
    @Override
    public int setView() {
        return R.layout.activity_my_wallet_sp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
