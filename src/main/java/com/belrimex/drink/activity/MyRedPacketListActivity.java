/*
 * Shows a paged list of either electronic water tickets or red packets for the logged-in user,
 * split into status tabs and fetched from a ticket-list endpoint over xUtils HTTP. initView reads
 * the "type" extra into style, wires the tab headers, back button and popups, then sends the first
 * request. Each tab click, pull-to-refresh, retry or returned activity result resets pageNum to
 * "0", clears bills and calls goToCheckPhoneIsExist again. Responses append to the shared bills
 * list, which MyWalletAdapter renders according to the current style and use values. Dragging the
 * ScrollView to its bottom requests the next page until the server's row count is covered, and a
 * sequence counter discards responses from superseded requests.
 */
package com.belrimex.drink.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.MainActivity;
import com.belrimex.drink.core.mall.ui.ProductDetailActivity;
import com.belrimex.drink.core.mine.newhb.NewHbActivity;
import com.belrimex.drink.core.web.WebActivity;
import com.belrimex.drink.data.bean.MyWallet;
import com.belrimex.drink.event.ChangePageEvent;
import com.belrimex.drink.event.GtIdEvent;
import com.belrimex.drink.util.DoubleUtil;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as both the LoadView retry target (load) and the swipe-refresh listener (onRefresh); both
 * routes restart the current tab from page 0.
 */
public class MyRedPacketListActivity extends BaseActivity implements LoadView.LoadAgain,SwipeRefreshLayout.OnRefreshListener {
   /**
    * Recreated on every first-page response and pointed at bills, so later pages only need
    * notifyDataSetChanged.
    */
   private  MyWalletAdapter adapter;
   private RelativeLayout sp_below_realtive;
    private Context context;
    private TextView titlebar_name,my_wallet_hb_over,titlebar_right,user_explain,no_sp_text,my_wallet_hb_gq,my_wallet_over_ok_text,my_wallet_use_ok_text,
    my_wallet_use_no_text,so_below_text;
    private ImageView titlebar_back;
    /**
     * Paging and filter state is kept as Strings and sent as form fields. pageNum is zero-based,
     * pageSize is fixed at "10" while the paging math in TouchListenerImpl also assumes 10 per
     * page, rows holds the server's total count, and use is the status tab ("0" usable, "1" used,
     * "2" expired, per the adapter's comments).
     */
    public String pageNum="0",pageSize="10",rows="0",use="0";
    private ScrollView my_wallet_sp_scr;
    private RecyclerView activity_mybill_rec;
    /**
     * Shared by reference with the adapter: responses append to it, and every reset clears it
     * before a new first page is requested.
     */
    private List<MyWallet> bills = new ArrayList<>();
    private LoadView loadView;
    private TextView viewdad,wallet_sp_text,wallet_sp_sy;
    /**
     * rechargesuccess becomes "1" once a child activity returns result 1 or 2, and is handed back
     * to the caller as the "clean" extra.
     */
    public String miyao="",ticket="",rechargesuccess="0";
    /**
     * Copied from the "type" intent extra; initView rewrites "2" and "3" to "1", so afterwards it
     * is "0" for water tickets or "1" for red packets.
     */
    public  String style;
    private LinearLayout my_wallet_use_careful;
    public LinearLayout my_wallet_none;
    private RelativeLayout my_wallet_use_no,my_wallet_use_ok,sp_zs_ok,my_wallet_over_ok;
    private View my_wallet_over_ok_view,my_wallet_use_ok_view,my_wallet_use_no_view,my_walet_view1,my_walet_view2;
    private HeatsImageView wallet_sp_zengosng;
    private AutoSwipeRefreshLayout id_swipe_ly;
    /**
     * adasd is set to 1 only when the screen was opened with type "2" or "3". It makes back
     * navigation open MainActivity instead of returning a result, and it stops the flag change in
     * onWindowFocusChanged.
     */
    public  Integer count=0,adasd=0;
    /**
     * Only ever flipped from false to true, in onWindowFocusChanged.
     */
    public boolean view;
    /**
     * Incremented by each list request; callbacks compare their captured value against it so only
     * the newest request updates the UI.
     */
    private int listRequestSeq = 0;
    /**
     * True while a scroll-triggered next-page request is outstanding, so repeated ACTION_MOVE
     * events at the bottom do not send duplicate page requests.
     */
    private boolean pageLoading = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is passed to LoadView as its LoadAgain callback, whose load() restarts the
        // list from page 0.
        loadView = (LoadView) findViewById(R.id.loadView_base);
        viewdad = (TextView) findViewById(R.id.viewdad);
        loadView.bind(viewdad,this);
        context=this;
        initView();
    }

    @Override
    public int setView() {
        return R.layout.activity_my_wallet_sp;
    }
    /**
     * 初始化事件
     */
    protected void initView() {
        so_below_text=(TextView)findViewById(R.id.so_below_text) ;
        my_wallet_none=(LinearLayout) findViewById(R.id.my_wallet_none) ;
        wallet_sp_text=(TextView)findViewById(R.id.wallet_sp_text) ;
        wallet_sp_sy=(TextView)findViewById(R.id.wallet_sp_sy) ;
        titlebar_back=(ImageView)findViewById(R.id.titlebar_back) ;
        titlebar_name=(TextView)findViewById(R.id.titlebar_name) ;
        titlebar_right=(TextView)findViewById(R.id.titlebar_right) ;
        id_swipe_ly = (AutoSwipeRefreshLayout) findViewById(R.id.refresh); /** 进来了更新 **/
        id_swipe_ly.setOnRefreshListener(this);
        user_explain=(TextView)findViewById(R.id.user_explain) ;
        no_sp_text=(TextView)findViewById(R.id.no_sp_text) ;
        no_sp_text.setVisibility(View.GONE);
        my_wallet_sp_scr=(ScrollView)findViewById(R.id.my_wallet_sp_scr);/**手动上拉请求数据**/
        my_wallet_sp_scr.setOnTouchListener(new TouchListenerImpl());
        // The "type" extra must be present: a switch on a null String throws NullPointerException
        // below.
        style=getIntent().getStringExtra("type");
        my_wallet_use_careful=(LinearLayout)findViewById(R.id.my_wallet_use_careful) ;
        my_wallet_use_no=(RelativeLayout)findViewById(R.id.my_wallet_use_no) ;
        my_wallet_use_ok=(RelativeLayout)findViewById(R.id.my_wallet_use_ok) ;
        my_wallet_over_ok=(RelativeLayout)findViewById(R.id.my_wallet_over_ok) ;
        my_wallet_over_ok_text=(TextView)findViewById(R.id.my_wallet_over_ok_text) ;
        my_wallet_use_ok_text=(TextView)findViewById(R.id.my_wallet_use_ok_text) ;
        my_wallet_use_no_text=(TextView)findViewById(R.id.my_wallet_use_no_text) ;
        my_wallet_over_ok_view=findViewById(R.id.my_wallet_over_ok_view) ;
        my_wallet_use_ok_view=findViewById(R.id.my_wallet_use_ok_view) ;
        my_wallet_use_no_view=findViewById(R.id.my_wallet_use_no_view) ;
        wallet_sp_zengosng=(HeatsImageView)findViewById(R.id.wallet_sp_zengosng) ;
        sp_below_realtive=(RelativeLayout)findViewById(R.id.sp_below_realtive) ;
        my_wallet_hb_over=(TextView)findViewById(R.id.my_wallet_hb_over);
        my_wallet_hb_gq=(TextView) findViewById(R.id.my_wallet_hb_gq) ;
        my_walet_view1=findViewById(R.id.my_walet_view1) ;
        my_walet_view2=findViewById(R.id.my_walet_view2) ;
        /**恭喜拿到限时大额优惠券，去消费吧~**/
        sp_zs_ok=(RelativeLayout)findViewById(R.id.sp_zs_ok) ;
        // Tapping the congratulation banner just hides it. It is shown for type "2" and again
        // after result 2 from a child activity.
        sp_zs_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp_zs_ok.setVisibility(View.GONE);
            }
        });
        // Case "2" falls through into "3" and then "1" with no break. For type "2" the banner is
        // shown, adasd becomes 1 and style is rewritten to "1"; type "3" does the same without the
        // banner. Both end up configured as the red-packet screen. Any other value leaves the
        // headers untouched.
        switch (style) {
            case "0":
                my_walet_view1.setVisibility(View.GONE);
                my_walet_view2.setVisibility(View.GONE);
                my_wallet_over_ok.setVisibility(View.GONE);
                wallet_sp_zengosng.setVisibility(View.GONE);
                titlebar_name.setText("电子水票");
                // Opens WebActivity with the current title plus the usage-notes suffix, pointed at
                // the water-ticket explanation page; the red-packet branch below does the same
                // with its own page.
                user_explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent();
                        in.setClass(context, WebActivity.class);
                        in.putExtra("title", titlebar_name.getText().toString() + "使用说明");
                        in.putExtra(
                                "url", "http://wechat.drinkapp.example/v1/vueactivity/explain/#/explainWater");
                        startActivity(in);
                    }
                });
                break;
            case "2":
                /**跳转过来的，恭喜**/
                sp_zs_ok.setVisibility(View.VISIBLE);
            case "3":
                adasd=1;
                style="1";
            case "1":
            /**红包**/
                my_walet_view1.setVisibility(View.VISIBLE);
                my_walet_view2.setVisibility(View.VISIBLE);
                my_wallet_over_ok.setVisibility(View.VISIBLE);
                titlebar_name.setText("红包");
                // The right title button gets a click handler that opens the request popup but is
                // kept hidden. The empty red-packet state wires the same popup to wallet_sp_sy.
                titlebar_right.setVisibility(View.GONE);
                titlebar_right.setText("索要");
                titlebar_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initSharePopupkf();
                    }
                });
                /**用户说明**/
                user_explain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent();
                        in.setClass(context, WebActivity.class);
                        in.putExtra("title", titlebar_name.getText().toString() + "使用说明");
                        in.putExtra(
                                "url", "http://wechat.drinkapp.example/v1/vueactivity/explain/#/explainPacket");
                        startActivity(in);
                    }
                });
                break;
        }
        // All three tab handlers follow one pattern. Each highlights its own label and underline,
        // greys the others, hides the notice block and end-of-list footer, sets use, clears bills,
        // resets pageNum and sends a new request. The newer request's sequence number makes any
        // response still pending from the previous tab be ignored.
        my_wallet_use_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        my_wallet_use_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the usable tab, the used and expired tabs also hide wallet_sp_zengosng.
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
        my_wallet_over_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // With adasd at 1, back opens MainActivity. Otherwise result code 1 is set with the
        // "clean" extra carrying rechargesuccess. Both paths then finish.
        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adasd.intValue()==1){
                    Intent intent= new Intent(MyRedPacketListActivity.this,MainActivity.class);
                    startActivity(intent);
                }else {
                    Intent in = new Intent(MyRedPacketListActivity.this, MyWalletActivity.class);
                    in.putExtra("clean", rechargesuccess);
                    setResult(1, in);
                }
                finish();
            }
        });
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(context);
        activity_mybill_rec = (RecyclerView) findViewById(R.id.my_wallet_recycler);
        activity_mybill_rec.setHasFixedSize(true);//使RecyclerView保持固定的大小,这样会提高RecyclerView的性能
        activity_mybill_rec.setItemAnimator(new DefaultItemAnimator());
        activity_mybill_rec.setLayoutManager(linearLayoutManager);
        // The first request is sent before loadView.startLoad below; the response callback ends
        // the loading state through overLoad.
        goToCheckPhoneIsExist();
        wallet_sp_zengosng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches all usable red packets in one request and opens NewHbActivity with them.
                goToCheckPhoneIsExistall();
            }
        });
        /**开始加载**/
        loadView.startLoad();
        startHeartBeat();
    }

    /**
     * Called once at the end of initView. Every successful list response hides the view it starts.
     */
    private void startHeartBeat() {
        wallet_sp_zengosng.start();
    }
    /**
     * Binds MyWallet entries from the shared list. It reads the outer activity's style and use at
     * bind time rather than storing them, so rows bound after a tab switch take the new tab's
     * colours.
     */
    public class MyWalletAdapter extends RecyclerView.Adapter<MyWalletAdapter.MyViewHolder> {
        private Context mContext;
        private List<MyWallet> mDatas;
        private LayoutInflater inflater;
        public MyWalletAdapter(Context mContext, List<MyWallet> mDatas) {
            this.mContext = mContext;
            this.mDatas = mDatas;
            inflater = LayoutInflater.from(mContext);
        }
        @Override
        public int getItemCount() {
            return mDatas.size();
        }
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            switch (style) {
                case "0":
                    // An empty name falls back to the title.
                    if (mDatas.get(position).getName().equals("")) {
                        holder.walet_item_name.setText(mDatas.get(position).getTitle());
                    } else {
                        holder.walet_item_name.setText(mDatas.get(position).getName());
                    }
                    if (use.equals("0")) {
                        /*可使用*/
                        holder.walet_item_name.setTextColor(getResources().getColor(R.color.a333333));
                        holder.walet_item_price.setTextColor(getResources().getColor(R.color.white));
                        holder.walet_item_count.setTextColor(getResources().getColor(R.color.white));
                        holder.walet_item_count.setBackground(ContextCompat.getDrawable(MyRedPacketListActivity.this, R.drawable.bg_num));
                    } else {
                        /*不可使用*/
                        holder.walet_item_name.setTextColor(getResources().getColor(R.color.A2E2E2E));
                        holder.walet_item_price.setTextColor(getResources().getColor(R.color.EDEDED));
                        holder.walet_item_count.setTextColor(getResources().getColor(R.color.A979797));
                        holder.walet_item_count.setBackground(ContextCompat.getDrawable(MyRedPacketListActivity.this, R.drawable.bg_num_used));
                    }
                    break;
                case "1":
                    if (mDatas.get(position).getName().equals("")) {
                        holder.walet_item_name.setText(mDatas.get(position).getTitle());
                    } else {
                        holder.walet_item_name.setText(mDatas.get(position).getName());
                    }
                    if (use.equals("0")) {
                        /*可使用*/
                        holder.walet_item_name.setTextColor(getResources().getColor(R.color.a333333));
                        holder.walet_item_price.setTextColor(getResources().getColor(R.color.white));
                        holder.walet_item_count.setTextColor(getResources().getColor(R.color.white));
                        holder.walet_item_count.setBackground(ContextCompat.getDrawable(MyRedPacketListActivity.this, R.drawable.bg_num));
                    } else if (use.equals("1")) {
                        /*已使用*/
                        holder.walet_item_name.setTextColor(getResources().getColor(R.color.A2E2E2E));
                        holder.walet_item_price.setTextColor(getResources().getColor(R.color.EDEDED));
                        holder.walet_item_count.setTextColor(getResources().getColor(R.color.A979797));
                        holder.walet_item_count.setBackground(ContextCompat.getDrawable(MyRedPacketListActivity.this, R.drawable.bg_num_used));
                    } else {
                        /*不可使用*/
                        holder.walet_item_name.setTextColor(getResources().getColor(R.color.A2E2E2E));
                        holder.walet_item_price.setTextColor(getResources().getColor(R.color.EDEDED));
                        holder.walet_item_count.setTextColor(getResources().getColor(R.color.A979797));
                        holder.walet_item_count.setBackground(ContextCompat.getDrawable(MyRedPacketListActivity.this, R.drawable.bg_num_used));
                    }
                    break;
            }
            // Only the usable tab sets a click handler; the used and expired branches set none.
            if (use.equals("0")) {
                /*可使用*/
                showBgImage(holder, R.drawable.iv_red_packet_background);
                holder.tv_use.setText("立即使用");
                holder.tv_use.setTextColor(ContextCompat.getColor(MyRedPacketListActivity.this, R.color.FF6060));
                holder.tv_use.setBackground(ContextCompat.getDrawable(MyRedPacketListActivity.this, R.drawable.bg_wait_use));
                holder.tv_man.setTextColor(ContextCompat.getColor(MyRedPacketListActivity.this, R.color.a999999));
                holder.tv_condition.setTextColor(ContextCompat.getColor(MyRedPacketListActivity.this, R.color.a666666));
                holder.tv_tail_text.setTextColor(ContextCompat.getColor(MyRedPacketListActivity.this, R.color.a999999));
                holder.ll_red_packet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The packet's scope decides the target. With neither goods_type nor
                        // goods_id set, it opens the full product list. With only goods_type, it
                        // opens that category. With only goods_id, several comma-separated ids
                        // open a filtered list and a single id opens the product detail. When both
                        // are set, the click does nothing. Example: goods_id "12,15" splits into
                        // two parts and opens GoodsListByRedPacketActivity.
                        MyWallet bean = mDatas.get(position);
                        /** 立即使用 */    //不填写跳转所有商品
                        String type = bean.getGoods_type();
                        String goodsId = bean.getGoods_id();
                        if (TextUtils.isEmpty(type) && TextUtils.isEmpty(goodsId)) {
                            awseAllProduct(MyRedPacketListActivity.this);
                        } else if (!TextUtils.isEmpty(type) && TextUtils.isEmpty(goodsId)) {
                            awseProductType(MyRedPacketListActivity.this, bean.getGoods_type());
                        } else if (TextUtils.isEmpty(type) && !TextUtils.isEmpty(goodsId)) {
                            String[] split = goodsId.split(",");
                            if (split.length > 1) {
                                GoodsListByRedPacketActivity.startActivity(MyRedPacketListActivity.this, bean.getTk_id(), bean.getPi_conditional(), bean.getMoney());
                            } else {
                                Intent intent = new Intent(MyRedPacketListActivity.this, ProductDetailActivity.class);
                                // Integer.valueOf throws NumberFormatException if the single id is
                                // not numeric.
                                intent.putExtra("gId", Integer.valueOf(bean.getGoods_id()));
                                startActivity(intent);
                            }
                        }
                    }
                });
            } else if (use.equals("1")) {
                /*已使用*/
                showBgImage(holder, R.drawable.iv_red_packet_background_used);
                holder.tv_use.setText("已使用");
                holder.tv_use.setTextColor(ContextCompat.getColor(MyRedPacketListActivity.this, R.color.A979797));
                holder.tv_use.setBackground(ContextCompat.getDrawable(MyRedPacketListActivity.this, R.drawable.bg_used));
                holder.tv_man.setTextColor(ContextCompat.getColor(MyRedPacketListActivity.this, R.color.A2E2E2E));
                holder.tv_condition.setTextColor(ContextCompat.getColor(MyRedPacketListActivity.this, R.color.A2E2E2E));
                holder.tv_tail_text.setTextColor(ContextCompat.getColor(MyRedPacketListActivity.this, R.color.A2E2E2E));
            } else if (use.equals("2")) {
                /*已过期*/
                showBgImage(holder, R.drawable.iv_red_packet_background_used);
                holder.tv_use.setText("已过期");
                holder.tv_use.setTextColor(ContextCompat.getColor(MyRedPacketListActivity.this, R.color.A979797));
                holder.tv_use.setBackground(ContextCompat.getDrawable(MyRedPacketListActivity.this, R.drawable.bg_used));
                holder.tv_man.setTextColor(ContextCompat.getColor(MyRedPacketListActivity.this, R.color.A2E2E2E));
                holder.tv_condition.setTextColor(ContextCompat.getColor(MyRedPacketListActivity.this, R.color.A2E2E2E));
                holder.tv_tail_text.setTextColor(ContextCompat.getColor(MyRedPacketListActivity.this, R.color.A2E2E2E));
            }
            // Money and the threshold are parsed with Float.valueOf before formatting, so a
            // non-numeric value throws NumberFormatException during binding.
            holder.walet_item_price.setText(DoubleUtil.formatMoney(Float.valueOf(mDatas.get(position).getMoney()), false));
            holder.walet_item_count.setText(mDatas.get(position).getCount() + "张");
            // Validity shows sdate and edate as received, joined by a tilde.
            holder.tv_validity.setText(mDatas.get(position).getSdate() + "~" + mDatas.get(position).getEdate());
            /*满*/
            holder.tv_condition.setText(DoubleUtil.formatMoney(Float.valueOf(mDatas.get(position).getPi_conditional()), false));
        }

        /**
         * When the context is not MainActivity, the app's activity stack is handled through
         * finishActivitiesOnActivity before ChangePageEvent(1) goes out on the default EventBus.
         * Subscribers then receive the page switch after the stack change.
         */
        private void awseAllProduct(Context context) {
            if (!(context instanceof MainActivity)) {
                MyApp.getInstance().finishActivitiesOnActivity(MainActivity.class);
            }
            EventBus.getDefault().post(new ChangePageEvent(1));
        }

        /**
         * Same steps as awseAllProduct, plus a sticky GtIdEvent carrying the category as an int.
         * Being sticky, it also reaches a subscriber that registers after the post.
         * Integer.parseInt throws NumberFormatException on a non-numeric type.
         */
        private void awseProductType(Context context, String goodsType) {
            if (!(context instanceof MainActivity)) {
                MyApp.getInstance().finishActivitiesOnActivity(MainActivity.class);
            }
            EventBus.getDefault().post(new ChangePageEvent(1));
            EventBus.getDefault().postSticky(new GtIdEvent(Integer.parseInt(goodsType)));
        }

        /**
         * Loads the drawable through Glide into a SimpleTarget instead of an ImageView, so the
         * result becomes the whole item view's background once it is ready. dontAnimate skips the
         * transition. Binding returns before the background is applied.
         */
        private void showBgImage(final MyViewHolder holder, Object res) {
            GlideApp.with(holder.itemView.getContext())
                    .asDrawable()
                    .load(res)
                    .dontAnimate()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            holder.itemView.setBackground(resource);
                        }
                    });
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=inflater.inflate(R.layout.activity_my_walet_item_new, parent, false);
            return new MyViewHolder(view);
        }
        /**
         * Looks up the item layout's child views once per inflated row so binding does not repeat
         * findViewById.
         */
        class MyViewHolder extends RecyclerView.ViewHolder{
            TextView walet_item_name, walet_item_price, walet_item_count, tv_validity, tv_use, tv_man, tv_condition, tv_tail_text;
            LinearLayout ll_red_packet;
            public MyViewHolder(View view) {
                super(view);
                walet_item_name= (TextView) view.findViewById(R.id.walet_item_name);
                walet_item_price=(TextView) view.findViewById(R.id.walet_item_price);
                walet_item_count=(TextView) view.findViewById(R.id.walet_item_count);
                tv_validity = (TextView) view.findViewById(R.id.tv_validity);
                tv_use = (TextView) view.findViewById(R.id.tv_use);
                tv_man = (TextView) view.findViewById(R.id.tv_man);
                tv_condition = (TextView) view.findViewById(R.id.tv_condition);
                tv_tail_text = (TextView)view.findViewById(R.id.tv_tail_text);
                ll_red_packet = (LinearLayout) view.findViewById(R.id.ll_red_packet);
            }
        }
    }

    /**
     * Dismisses the claim-code popup and drops the reference, so later calls do nothing until
     * initSharePopupGetCode creates a new one.
     */
    public void closeShare() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }
    /**
     * 刷新接口*
     */
    @Override
    public void load() {
        // On a LoadView retry, hides wallet_sp_zengosng and restarts from page 0 while keeping the
        // current tab and style.
        wallet_sp_zengosng.setVisibility(View.GONE);
        bills.clear();
        pageNum = "0";
        goToCheckPhoneIsExist();
    }
    //访问接口
    private void goToCheckPhoneIsExist() {
        // Credentials come from the "loginUser" preferences and default to empty strings when
        // absent. Tab and page come from the shared fields, so callers set use and pageNum before
        // calling.
        SharedPreferences mur2 =getSharedPreferences("loginUser", MODE_PRIVATE);
        String ak=mur2.getString("ak","");
        String sn=mur2.getString("sn","");
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Ticket.ticket_get_list));
        params.addBodyParameter("ak",ak);
        params.addBodyParameter("sn",sn);
        params.addBodyParameter("type",style);
        params.addBodyParameter("status",use);
        params.addBodyParameter("page",pageNum);
        params.addBodyParameter("pageSize",pageSize);
        params.addBodyParameter("spread","0");
        // Captures this request's number; each callback returns early if a newer request has
        // started since. Example: a tab switch sends request 5 while request 4 is still pending,
        // so response 4 is ignored.
        final int seq = ++listRequestSeq;
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (seq != listRequestSeq) return;
                try {
                    // The refresh spinner, load view and dialog are closed before parsing, so a
                    // malformed body still ends the loading state; parse errors are caught and
                    // printed below.
                    id_swipe_ly.setRefreshing(false);
                    loadView.overLoad(true);
                    getDialog().dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Both status "200" and message "OK" are required; anything else shows the
                    // server's message as a toast and leaves the list as it was.
                    if (status.equals("200") && message.equals("OK")) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObj = new JSONObject(data);
                        // rows feeds the paging math in TouchListenerImpl and keeps its last value
                        // when a response fails.
                        rows=jsonObj.getString("rows");
                        // Every branch here hides wallet_sp_zengosng, so the row count and tab do
                        // not change the outcome.
                        if (style.equals("1")){
                            if (use.equals("0")) {
                                //判断是否有数据控制爆闪是否显示  rows不为0时
                                if (rows.equals("0")) {
                                    wallet_sp_zengosng.setVisibility(View.GONE);
                                } else {
                                    wallet_sp_zengosng.setVisibility(View.GONE);
                                }
                            } else {
                                wallet_sp_zengosng.setVisibility(View.GONE);
                            }
                        }else {
                            wallet_sp_zengosng.setVisibility(View.GONE);
                        }

                        // With zero rows, the RecyclerView's child views are removed directly and
                        // the notice block is hidden.
                        if (rows.equals("0")){
                            activity_mybill_rec.removeAllViews();
                            my_wallet_use_careful.setVisibility(View.GONE);/** 没有红包就删除中间数据**/
                        }
                        String list = jsonObj.getString("list");
                        // getString throws JSONException when a key is absent, so a response
                        // without "list" or "willExpireCount" jumps to the catch before any entry
                        // is added.
                        String willExpireCount = jsonObj.getString("willExpireCount");
                        JSONArray jsonArray = new JSONArray(list);
                        /**电子水票和红包 可使用之类显示***/
                        switch (style) {
                            case "0"://电子水票
                                /**可使用未使用 成功的**/
                                if (use.equals("0")){
                                    my_wallet_hb_gq.setVisibility(View.GONE);
                                    if (rows.equals("0")){
                                        my_wallet_use_careful.setVisibility(View.GONE);/** 没有红包就删除中间数据**/
                                    }else {
                                        my_wallet_use_careful.setVisibility(View.VISIBLE);
                                        my_wallet_hb_over.setVisibility(View.GONE);/*删除提示语*/
                                    }
                                }else {
                                    my_wallet_use_careful.setVisibility(View.GONE);/** 没有红包就删除中间数据**/
                                }
                                break;
                            case "1"://红包
                                /**可使用 已使用  失败的**/
                                if (use.equals("0")) {
                                    my_wallet_hb_gq.setVisibility(View.GONE);
                                    if (rows.equals("0")){
                                        my_wallet_use_careful.setVisibility(View.GONE);/** 没有红包就删除中间数据**/
                                    }else {
                                        my_wallet_use_careful.setVisibility(View.VISIBLE);
                                    }
                                    if (willExpireCount.equals("0")){
                                        my_wallet_hb_over.setVisibility(View.GONE);/*删除提示语*/
                                    }else {
                                        my_wallet_hb_over.setVisibility(View.VISIBLE);
                                        my_wallet_hb_over.setText("您有 " +willExpireCount + " 张红包即将过期");
                                    }
                                } else if (use.equals("1")) {
                                    my_wallet_use_careful.setVisibility(View.GONE);/** 没有红包就删除中间数据**/
                                    my_wallet_hb_gq.setVisibility(View.GONE);
                                } else if (use.equals("2")) {
                                    if (rows.equals("0")){
                                        my_wallet_use_careful.setVisibility(View.GONE);/** 没有红包就删除中间数据**/
                                    }else {
                                        my_wallet_use_careful.setVisibility(View.VISIBLE);
                                    }
                                    my_wallet_hb_gq.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                        // Each entry is read field by field with getString. A key absent from one
                        // entry throws and drops the rest of the page, though entries already
                        // added stay in bills.
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                            String tk_id = jsonObject1.getString("tk_id");
                            String tk_sno = jsonObject1.getString("tk_sno");
                            String barcode = jsonObject1.getString("barcode");
                            String shortname = jsonObject1.getString("shortname");
                            String status_turn = jsonObject1.getString("status");/*红包区分电子水票显示*/
                            String sdate = jsonObject1.getString("sdate");
                            String edate = jsonObject1.getString("edate");
                            String title = jsonObject1.getString("title");
                            String name = jsonObject1.getString("name");
                            String money = jsonObject1.getString("money");
                            String count = jsonObject1.getString("count");
                            String expiredTxt = jsonObject1.getString("expiredTxt");
                            String willexpire = jsonObject1.getString("willexpire");
                            String special = jsonObject1.getString("special");
                            String gName = jsonObject1.getString("gName");
                            String gModel = jsonObject1.getString("gModel");
                            String text = jsonObject1.getString("text");
                            String pi_conditional = jsonObject1.getString("pi_conditional");
                            String goodsType = jsonObject1.getString("goods_type");
                            String goodsId = jsonObject1.getString("goods_id");
                            MyWallet bill = new MyWallet(tk_id, tk_sno, barcode, shortname, status_turn, sdate,
                                    edate, title,  name,  money,  count,  expiredTxt,  willexpire,  special,
                                    gName,  gModel, "0", text,pi_conditional,goodsType,goodsId);
                            bills.add(bill);
                        }
                        // The empty state depends on the accumulated list, so it appears only when
                        // no page so far has produced entries. For water tickets on a tab other
                        // than "0" and "1", no_sp_text keeps whatever text it had.
                        if (bills.size()==0){
                            /*没有可使用  显示文字 可使用有下拉
                             * 没有已使用 显示文字 已使用有下拉*/
                            switch (style){
                                case "0"://电子水票
                                    no_sp_text.setVisibility(View.VISIBLE);
                                    my_wallet_none.setVisibility(View.GONE);
                                    //0 没有数据*
                                    if (use.equals("0")) {
                                        no_sp_text.setText("暂无可用电子水票");
                                    }else if (use.equals("1")) {
                                        no_sp_text.setText("暂无已使用电子水票");
                                    }
                                    break;
                                case "1"://红包
                                    /**删除提示语*/
                                    no_sp_text.setVisibility(View.GONE);
                                    my_wallet_none.setVisibility(View.VISIBLE);
                                    //0 没有数据*
                                    if (use.equals("0")) {
                                        /*可使用没有可使用*/
                                        wallet_sp_text.setText("暂无可使用红包");
                                        wallet_sp_sy.setVisibility(View.GONE);
                                    }else if (use.equals("1")) {
                                        /*已使用没有已使用*/
                                        wallet_sp_text.setText("暂无已使用红包");
                                        wallet_sp_sy.setVisibility(View.GONE);
                                    }else {
                                        /*已过期没有已过期*/
                                        wallet_sp_text.setText("暂无已过期红包");
                                        wallet_sp_sy.setVisibility(View.GONE);
                                    }
                                    // wallet_sp_sy is hidden in every branch above, yet its
                                    // handler is still wired to open the request popup.
                                    wallet_sp_sy.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            initSharePopupkf();
                                        }
                                    });
                                    break;
                            }
                        }else {
                            no_sp_text.setVisibility(View.GONE);
                            my_wallet_none.setVisibility(View.GONE);
                        }
                        // Page "0" installs a new adapter over bills. Later pages reuse the
                        // existing one and only notify it, since the appended entries are already
                        // in the shared list.
                        if (pageNum.equals("0")){
                            adapter=new MyWalletAdapter(context,bills);
                            activity_mybill_rec.setAdapter(adapter);
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An HttpException with code 415 triggers reLogin. Every failure ends the
                // spinner, load view and dialog.
                if (seq != listRequestSeq) return;
                if(ex instanceof HttpException){
                    if(((HttpException)ex).getCode()==415){
                        reLogin();
                    }
                }
                loadView.overLoad(false);
                getDialog().dismiss();
                id_swipe_ly.setRefreshing(false);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Clears pageLoading only for the newest request, so a superseded response cannot
                // reopen paging while a newer page request is running.
                if (seq == listRequestSeq) pageLoading = false;
            }
        });
    }
    /**
     * Watches drags on the ScrollView and, at the bottom, either requests the next page or shows
     * the end-of-list footer.
     */
    private class TouchListenerImpl implements View.OnTouchListener {
        @SuppressLint("WrongConstant")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    //判断滑到了底部，根据业务做处理
                    if (view.getScrollY() + view.getHeight() == my_wallet_sp_scr.getChildAt(0).getMeasuredHeight()) {
                        // Paging assumes ten rows per page. With rows 25, neither end test matches
                        // at pageNum 0 and 1, so pages 1 and 2 are loaded; at pageNum 2, 25/10 is
                        // 2 and 25%10 is 5, so the footer shows. With rows 20, pageNum 1 meets
                        // 20/10 == 1+1 and 20%10 == 0. With 10 or fewer rows the footer shows at
                        // once. rows must be numeric text, or Integer.valueOf throws
                        // NumberFormatException.
                        if (Integer.valueOf(rows).intValue()<=10){
                            sp_below_realtive.setVisibility(View.VISIBLE);
                        }else {
                            if (Integer.valueOf(rows).intValue()/10 == Integer.valueOf(pageNum).intValue()+1 && Integer.valueOf(rows).intValue()%10 == 0) {
                                sp_below_realtive.setVisibility(View.VISIBLE);
                            } else if (Integer.valueOf(rows).intValue()/10 == Integer.valueOf(pageNum).intValue() && Integer.valueOf(rows).intValue()%10 != 0) {
                                sp_below_realtive.setVisibility(View.VISIBLE);
                            } else if (!pageLoading) {
                                // The flag is set before the request, so further move events skip
                                // this branch until the current request's onFinished clears it.
                                pageLoading = true;
                                pageNum=String.valueOf(Integer.valueOf(pageNum).intValue()+1);
                                goToCheckPhoneIsExist();
                                // The dialog is shown after the request is posted; the success and
                                // error callbacks dismiss it.
                                getDialog().show();
                            }
                        }
                        if (use.equals("0")){
                            so_below_text.setText("别扯啦，没有咯~");
                        }else {
                            so_below_text.setText("就这么多咯~");/*已经到最底部了*/
                        }

                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the ScrollView also handle the event and keep scrolling.
            return false;
        }
    }
    /**
     * 刷新接口*
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh keeps the current tab and style, resets to page 0, and hides the notice,
        // footer and empty-text views before the new request.
        bills.clear();
        pageNum = "0";
        wallet_sp_zengosng.setVisibility(View.GONE);
        my_wallet_use_careful.setVisibility(View.GONE);/** 没有红包就删除中间数据**/
        sp_below_realtive.setVisibility(View.GONE);
        no_sp_text.setVisibility(View.GONE);
        goToCheckPhoneIsExist();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When opened with type "2" or "3", back goes to MainActivity. Otherwise result 1 with
        // the "clean" extra is set before super handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && adasd.intValue()==1){
            Intent intent = new Intent(MyRedPacketListActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }else {
            Intent in = new Intent(MyRedPacketListActivity.this, MyWalletActivity.class);
            in.putExtra("clean", rechargesuccess);
            setResult(1,in);
        }
        // When back was handled with adasd at 1, super still receives the key after finish has
        // been called.
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Same as closeShare, but for the request popup built by initSharePopupkf.
     */
    public void closeShared() {
        if (sharePopupd != null && sharePopupd.isShowing()) {
            sharePopupd.dismiss();
            sharePopupd = null;
        }

    }
    private BasePopup sharePopupd;
    /**
     * 索要红包
     */
    protected void initSharePopupkf() {
        /**
         * 加载popWindow的布局
         */
        View popupView = getLayoutInflater().inflate(R.layout.popup_diolog, null, false);
        /** 创建PopupWindow对象，**/
        sharePopupd = new BasePopup(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置动画效果
        sharePopupd.setAnimationStyle(R.style.popwin_anim_style_alpha);
        // The dialog is rebuilt on every call, replacing sharePopupd. The extra block is hidden
        // and the edit text shown so the user can add a note.
        LinearLayout diolog_sp = (LinearLayout) popupView.findViewById(R.id.diolog_sp);
        diolog_sp.setVisibility(View.GONE);
        TextView diolog_no = (TextView) popupView.findViewById(R.id.diolog_no);      //取消
        TextView diolog_ok = (TextView) popupView.findViewById(R.id.diolog_ok);      //确定
        TextView popu_diolog_title = (TextView) popupView.findViewById(R.id.popu_diolog_title);        //title
        final EditText popu_diolog_edit = (EditText) popupView.findViewById(R.id.popu_diolog_edit);
        popu_diolog_edit.setVisibility(View.VISIBLE);
        popu_diolog_title.setText("捎句话");       /*自定义标题*/
        diolog_ok.setText("索要");
        diolog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShared();
            }
        });

        diolog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the share sheet opens. The typed note becomes the share
                // text, and the stored username is appended to the shared link. Exceptions while
                // building or showing the sheet are printed and swallowed. The share callbacks are
                // empty, so the share outcome does not affect this screen.
                closeShared();
                SharePopupHb sharePopupDraw = new SharePopupHb(context);
                try {
                    /*分享*/
                    SharedPreferences mur2 =getSharedPreferences("loginUser", MODE_PRIVATE);
                    String username=mur2.getString("username","");
                    sharePopupDraw.setContent("sy","【红包索要】示例饮水平台","http://wechat.drinkapp.example/images/drink/demand.png",
                            popu_diolog_edit.getText().toString(), "http://wechat.drinkapp.example/v1/vueactivity/appskip#phone="+username,
                            new ShareCore.ShareCustomListener() {
                                //1.2 选择分享渠道
                                @Override
                                public void channelSelect(String shareChannel) {
                                }

                                //1.1 分享完成回调
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                }

                                //1.3 分享错误
                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {
                                }

                                //1.4 分享取消
                                @Override
                                public void onCancel(Platform platform, int i) {

                                }
                            });
                    sharePopupDraw.showAtLocation(wallet_sp_zengosng, Gravity.BOTTOM, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Both popups in this method are anchored to wallet_sp_zengosng with bottom gravity.
        sharePopupd.showAtLocation(wallet_sp_zengosng, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Differs from goToCheckPhoneIsExist in several ways. Credentials come from the app's cached
     * user object, and the filter is fixed to usable red packets with pageSize 10000 and spread
     * "1". No sequence check or dialog is involved. The raw JSON body goes to NewHbActivity, whose
     * result code 1 or 2 triggers a reload in onActivityResult.
     */
    private void goToCheckPhoneIsExistall() {
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Ticket.ticket_get_list));
        params.addBodyParameter("ak",getApp().getUser_2().getData().getAk());
        params.addBodyParameter("sn",getApp().getUser_2().getData().getSn());
        params.addBodyParameter("type","1");
        params.addBodyParameter("status","0");
        params.addBodyParameter("page","0");
        params.addBodyParameter("pageSize","10000");
        params.addBodyParameter("spread","1");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("200") && message.equals("OK")) {
                    Intent intent = new Intent(MyRedPacketListActivity.this, NewHbActivity.class);
                    intent.putExtra("resultall",result);
                    startActivityForResult(intent,1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only an HTTP 415 leads to reLogin; other failures end silently.
                if(ex instanceof HttpException){
                    if(((HttpException)ex).getCode()==415){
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode ==1){
            /**领红包回调**/
            bills.clear();
            wallet_sp_zengosng.setVisibility(View.GONE);
            pageNum = "0";
            wallet_sp_zengosng.setVisibility(View.GONE);
            my_wallet_use_careful.setVisibility(View.GONE);/** 没有红包就删除中间数据**/
            sp_below_realtive.setVisibility(View.GONE);
            no_sp_text.setVisibility(View.GONE);
            my_wallet_none.setVisibility(View.GONE);
            goToCheckPhoneIsExist();
            rechargesuccess = "1";
        }else if (resultCode==2){
            /**立即使用回调**/
            bills.clear();
            wallet_sp_zengosng.setVisibility(View.GONE);
            pageNum = "0";
            wallet_sp_zengosng.setVisibility(View.GONE);
            my_wallet_use_careful.setVisibility(View.GONE);/** 没有红包就删除中间数据**/
            sp_below_realtive.setVisibility(View.GONE);
            no_sp_text.setVisibility(View.GONE);
            my_wallet_none.setVisibility(View.GONE);
            sp_zs_ok.setVisibility(View.VISIBLE);
            goToCheckPhoneIsExist();
            rechargesuccess="1";
        }
    }
    private BasePopup sharePopup;
    /**
     * 领取码
     */
    protected void initSharePopupGetCode() {
        /**
         * 加载popWindow的布局
         */
        View popupView = getLayoutInflater().inflate(R.layout.popup_diolog_hbyd, null, false);
        /** 创建PopupWindow对象，**/
        sharePopup = new BasePopup(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置动画效果
        sharePopup.setAnimationStyle(R.style.popwin_anim_style_alpha);
        // Shows a full-screen image dialog. Tapping the image clears its background, fetches all
        // usable red packets to open NewHbActivity, and closes this popup.
        final ImageView hbyd_diolog_img = (ImageView) popupView.findViewById(R.id.hbyd_diolog_img);
        XImageUtils.display(hbyd_diolog_img,R.drawable.r4);/**直接使用图片//*/
        /**  领取*/
        hbyd_diolog_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hbyd_diolog_img.setBackgroundResource(0);
                /**调用领取方法，移除背景图片**/
                goToCheckPhoneIsExistall();
                closeShare();
            }
        });
        sharePopup.showAtLocation(sp_zs_ok, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change but does nothing once the flag has flipped or while adasd is
        // 1. The flag flips when "HBxy" in the "HB" preferences is empty, "HBnum" is not "0", and
        // the screen is not showing water tickets. An absent "HBnum" reads as "" and passes that
        // test.
        if (!view && adasd.intValue() == 0) {
            SharedPreferences mur2 = getSharedPreferences("HB", MODE_PRIVATE);
            String HBxy = mur2.getString("HBxy", "");
            String HBnum = mur2.getString("HBnum", "");
            //红包非0且不是电子水票时才切换
            if (HBxy.equals("") && !HBnum.equals("0") && !style.equals("0")) {
                view = !view;
            }
        }
        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
