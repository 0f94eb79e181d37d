/*
 * Lets the user pick up to five red packets from a server-supplied list and give them away through
 * a share sheet. The JSON passed in as the "resultall" extra is parsed into card objects, and an
 * inner pager adapter renders them. Tapping a card's toggle adds or removes its tk_id in mHb and
 * its JSON text in resulxz; the two buttons, the guide popup and the returned selection screen all
 * read and rebuild these lists. Giving first asks the server for a count of packets already
 * shared, encrypts the selection into a link, and posts the tickets only once a share channel is
 * chosen, then finishes with result code 2. Short warnings go through startCounta, which shows the
 * text in warn for about two seconds.
 */
package com.belrimex.drink.core.mine.newhb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.belrimex.drink.R;
import com.belrimex.drink.activity.MyWalletSpActivity;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.util.AESCrypt;
import com.belrimex.drink.util.XImageUtils;
import com.belrimex.drink.util.share.ShareCore;
import com.belrimex.drink.widget.popupwindow.BasePopup;
import com.belrimex.drink.widget.popupwindow.SharePopupHb;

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
 * Returns result code 1 to its caller on back navigation, and 2 after a completed give or a
 * "clean" reply from the selection screen.
 */
public class NewHbActivity extends BaseActivity{

    public Context context;
    /**
     * Holds the guide popup only while it is open; closeShare nulls it after dismissing, so a
     * second close does nothing.
     */
    private BasePopup sharePopup;

    public CardPagerAdapter cardAdapter;
    /**
     * The pager container last seen by the adapter's instantiateItem. It stays null until the
     * pager has built a page, which is why the guide popup checks it before clearing.
     */
    public ViewGroup containera;
    private List<Object> imgList;
    private ImageView titlebar_back;
    private TextView titlebar_name;
    private TextView newhb_warn_text;
    private LinearLayout newhb_warn;
    /**
     * Screen size in pixels is read once in onCreate. mWidthPading is one eighth of the width and
     * becomes the pager's left and right padding, so neighbouring cards show at the edges.
     */
    public int mWidth,mHigh,mWidthPading;
    /**
     * Created by the adapter's constructor, not here. These two lists are kept the same length:
     * each data entry has a slot in mViews that holds its CardView while the page exists and null
     * otherwise.
     */
    public List<Object> mData;
    public List<CardView> mViews;
    private Button btn_newhb_yx,btn_newhb_zs;
    /**
     * One twenty-fifth of the screen width in pixels, passed to the adapter as the cards' maximum
     * elevation; a 1080-pixel-wide screen gives 43.
     */
    public int maxFactor;
    public float heightMore;
    public float heightRatio;
    private TextView newhb_text;
    /**
     * Must be set before startCounta is called, because the handler reads it each time a show
     * message arrives.
     */
    public String warn;
    public BezierViewPager viewPager;
    /**
     * Bumped by each startCounta call. Messages carry the value that was current when their thread
     * started, so the timer of an older warning cannot hide or overwrite a newer one.
     */
    private int warnGeneration;
    private Handler mHandlerd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A stale generation means a newer warning has started its own countdown. Dropping the
            // message keeps the newer warning visible for its full time.
            if (msg.arg1 != warnGeneration) {
                return;
            }
            // startCounta sends what = 2, 1, 0 in turn; both 2 and 1 show and refresh the text,
            // and 0 hides the bar.
            switch (msg.what) {
                case 0:
                    //隐藏提示框
                    newhb_warn.setVisibility(View.GONE);
                    break;
                default:
                    newhb_warn.setVisibility(View.VISIBLE);
                    newhb_warn_text.setText(warn);
                    break;
            }
        }
    };
    @Override
    public int setView() {
        return R.layout.activity_newhb;
    }
    /**
     * JSON text of the packet list. Every rebuild re-parses it rather than keeping a parsed copy.
     */
    public String resultall = "null";
    /**
     * JSON strings of the chosen packets, in selection order. They are sent to the selection
     * screen and replaced by the list it returns.
     */
    public ArrayList<String> resulxz = new ArrayList<>();
    /**
     * tk_id of each chosen packet. Its size drives the empty and over-five checks and the count
     * badge.
     */
    public List<String> mHb = new ArrayList<>();
    /**
     * The "num" value returned by check_share, which is compared against the daily cap of five.
     */
    public Integer numcount = 0;
    public String miyao = "";
    public String ticket = "";
    public String rechargesuccess = "0";
    public Integer count = 0;
    /**
     * Encrypted selection appended to the share link. It keeps its previous value if a later
     * encryption throws.
     */
    public String walletshare = "";

    /**
     * 红包页面初始化
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent=getIntent();
        resultall = intent.getStringExtra("resultall");
        newhb_warn = (LinearLayout) findViewById(R.id.newhb_warn);
        newhb_warn_text = (TextView)findViewById(R.id.newhb_warn_text);

        titlebar_back = (ImageView)findViewById(R.id.titlebar_back);
        titlebar_name = (TextView)findViewById(R.id.titlebar_name);
        btn_newhb_yx = (Button) findViewById(R.id.btn_newhb_yx);
        btn_newhb_zs = (Button) findViewById(R.id.btn_newhb_zs);
        newhb_text = (TextView)findViewById(R.id.newhb_text);

        // The adapter must exist before init because its constructor creates mData and mViews,
        // which onActivityResult and the guide popup later clear.
        cardAdapter = new CardPagerAdapter(this);

        titlebar_name.setText("赠送红包");
        titlebar_name.setTextColor(getResources().getColor(R.color.white));
        // The title-bar arrow closes the screen with result 1, the same code the key handler sets.
        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewHbActivity.this, MyWalletSpActivity.class);
                setResult(1, intent);
                finish();
            }
        });
        //获取手机的宽度和高度
        mWidth = getWindowManager().getDefaultDisplay().getWidth();
        mHigh = getWindowManager().getDefaultDisplay().getHeight();
        //设定新红包的比例,宽高比
        heightRatio = 1.4f;
        //设置cardView阴影
        maxFactor = mWidth/25;
        //设置viewpager的Padding
        mWidthPading = mWidth/8;
        // Derives an extra height from the elevation and a 3 dp margin. With mWidth 1080 and
        // density 3, maxFactor is 43 and dp2px(3) is 9, so 43*1.5 + 9 - (43 + 9)*1.4 = 73.5 - 72.8
        // = 0.7.
        heightMore = maxFactor*1.5f + dp2px(3) - (maxFactor + dp2px(3))*heightRatio;
        // The count is checked locally first: an empty selection or more than five picks shows a
        // warning and sends no request. Otherwise goToCheckShare asks the server for the daily
        // count.
        btn_newhb_zs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    //获取红包分享次数
                    if (mHb.size() == 0) {
                        warn = "点“赠”选择红包";
                        startCounta();
                    } else if (mHb.size() > 5) {
                        warn = "最多选择5张红包";
                        startCounta();
                    }
                    else{
                        goToCheckShare();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        // Applies the same local checks, then opens the selection screen with the current picks
        // under request code 1. Its reply arrives in onActivityResult, which rebuilds the pager.
        btn_newhb_yx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHb.size() == 0) {
                    warn = "点“赠”选择红包";
                    startCounta();
                }else if (mHb.size() > 5) {
                    warn = "最多选择5张红包";
                    startCounta();
                }
                else {
                    Intent i = new Intent(NewHbActivity.this, NewHbyxActivity.class);
                    i.putStringArrayListExtra("resulxz", resulxz);
                    startActivityForResult(i, 1);
                }
            }
        });
        init();
    }

    /**
     * 新红包生成函数，输入值为resultall
     */
    public void init() {
        initImgList();
        cardAdapter.addImgUrlList(imgList);
        cardAdapter.setMaxElevationFactor(maxFactor);
        viewPager = (BezierViewPager) findViewById(R.id.view_page);
        // The pager is as wide as the screen and 1.4 times as tall; a 1080-pixel width gives 1512
        // pixels of height.
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, (int) (mWidth*heightRatio)));
        // Top padding is a sixth of the screen height and bottom padding a fortieth. Turning
        // clipToPadding off lets the side cards draw into the padding.
        viewPager.setPadding(mWidthPading, mHigh/6, mWidthPading, mHigh/40);
        viewPager.setClipToPadding(false);
        viewPager.setAdapter(cardAdapter);
        viewPager.showTransformer(0.1f);
    }

    /**
     * Adds 0.5 before truncating so the result rounds to nearest. For example, 3 dp at density
     * 2.75 gives 8.25 + 0.5 = 8.75, which becomes 8; at density 3 the result is 9.
     */
    public int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 初始化新红包的信息
     */
    public void initImgList() {
        imgList = new ArrayList<>();
        try
        {
            String result = resultall;
            JSONObject jsonObject = new JSONObject(result);

            String data = jsonObject.getString("data");
            JSONObject job = new JSONObject(data);

            String datalist = job.getString("list");
            JSONArray jsonArray = new JSONArray(datalist);
            JSONObject jjson;

            for (int i=0;i<jsonArray.length();i++)
            {
                jjson=(JSONObject)jsonArray.get(i);
                imgList.add(jjson);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Credentials for this request come from the "loginUser" preferences, while the encrypted link
     * built below uses the id from the app's user object.
     */
    private void goToCheckShare() {
        SharedPreferences userInfo = getSharedPreferences("loginUser", MODE_PRIVATE);
        String id = userInfo.getString("id", "");
        String ak = userInfo.getString("ak", "");
        String sn = userInfo.getString("sn", "");
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Ticket.check_share));
        params.addBodyParameter("ak", ak);
        params.addBodyParameter("sn", sn);
        params.addBodyParameter("id", id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The dialog is dismissed before parsing, so a reply that fails to parse still
                    // closes it.
                    getDialog().dismiss();
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    String message = json.getString("message");
                    // For any other status or message, the server's message text itself is shown
                    // as the warning.
                    if (status.equals("200") && message.equals("OK")) {
                        JSONObject data = new JSONObject(json.getString("data"));
                        numcount = Integer.valueOf(data.getString("num"));
                        // The server's "num" is the count of red packets already shared today. At
                        // 5 the daily limit is used up and the daily-limit notice is shown.
                        if (numcount == 5) {
                            warn = "单日最高可分享5张红包";
                            startCounta();
                        } else {
                            try {
                                // Builds {"id": user id as text, "ticket": [tk_id, ...]} and
                                // encrypts its string form; for example, picks A and B with user 7
                                // give {"id":"7","ticket":["A","B"]} before encryption.
                                JSONObject id = new JSONObject();
                                id.put("id", String.valueOf(getApp().getUser_2().getData().getId()));
                                JSONArray ticket = new JSONArray();
                                for (String value : mHb) {
                                    ticket.put(value);
                                }
                                id.put("ticket", ticket);
                                AESCrypt crypt = new AESCrypt();
                                // Each "+" in the cipher text is replaced with "_", so that
                                // character never appears in the value placed in the link.
                                walletshare = (crypt.encrypt(id.toString())).replace("+", "_");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Caps the day's total at five. With numcount 3 and three picks, 3 + 3
                            // = 6 exceeds 5, so the warning reports 5 - 3 = 2 remaining and
                            // nothing is shared.
                            if ((mHb.size() + numcount) > 5) {
                                warn = "您今日还可分享" + String.valueOf(5 - numcount) + "张红包";
                                startCounta();
                            } else {
                                try {
                                    // The tickets are posted as soon as a channel is picked in the
                                    // sheet, not when the platform reports completion. The
                                    // completion, error and cancel callbacks do nothing.
                                    SharePopupHb sharePopupHb = new SharePopupHb(context);
                                    sharePopupHb.setContent("zs", "【红包赠送】清泉平台", "http://wechat.qingquan.example/images/drink/share.png", "您的好友赠送了您红包，赏脸领取下吧~", "https://wechat.qingquan.example/v1/vueactivity/shareRed/#data=" + walletshare,
                                            new ShareCore.ShareCustomListener() {
                                                @Override
                                                public void channelSelect(String shareType) {
                                                    getMoney();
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
                                    sharePopupHb.showAtLocation(btn_newhb_zs, Gravity.BOTTOM, 0, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        warn = message;
                        startCounta();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 415) {
                        reLogin();
                    } else {
                        warn = "网络异常，请稍后重试";
                        startCounta();
                    }
                } else {
                    getDialog().dismiss();
                    warn = "网络异常，请稍后重试";
                    startCounta();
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
     * Joins the selected ids in order with commas, so ["A","B","C"] becomes "A,B,C". ticket is
     * reset first so a repeat call does not append to the old string.
     */
    private void getMoney() {
        ticket = "";
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Ticket.share_ticket));
        params.addBodyParameter("ak", getApp().getUser_2().getData().getAk());
        params.addBodyParameter("sn", getApp().getUser_2().getData().getSn());
        params.addBodyParameter("id", String.valueOf(getApp().getUser_2().getData().getId()));
        for (int i = 0; i < mHb.size(); i++) {
            if (i == 0) {
                ticket = mHb.get(i);
            } else {
                ticket = ticket + "," + mHb.get(i);
            }
        }
        params.addBodyParameter("ticket", ticket);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    String message = json.getString("message");
                    if (status.equals("200") && message.equals("OK")) {
                        String data = json.getString("data");
                        JSONObject values = new JSONObject(data);
                        String success = values.getString("success");
                        // Only success "1" ends the screen with result 2; any other value leaves
                        // it open with no message.
                        if (success.equals("1")) {
                            Intent intent = new Intent(NewHbActivity.this, MyWalletSpActivity.class);
                            setResult(2, intent);
                            finish();
                        }
                    } else {
                        warn = message;
                        startCounta();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only 415 is handled here; other failures leave the screen unchanged and show no
                // warning.
                if (ex instanceof HttpException) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = data.getExtras();
        if(bundle.getString("style").equals("clean"))  {
            Intent intent = new Intent(this,MyWalletSpActivity.class);
            setResult(2,intent);
            finish();
        }
        else {
            resulxz = bundle.getStringArrayList("number");
            // All four lists and the pager's pages are emptied before init, so the data and
            // view-slot lists stay the same length after it appends again.
            mHb.clear();
            imgList.clear();
            mData.clear();
            mViews.clear();
            containera.removeAllViews();
            try {
                for (int j = 0; j < resulxz.size(); j++) {
                    // Each returned string is parsed only for its tk_id, and the badge then shows
                    // the new count.
                    JSONObject json = new JSONObject("" + resulxz.get(j));
                    String tk_id = json.getString("tk_id");
                    mHb.add(tk_id);
                }
                newhb_text.setText("" + mHb.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            init();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent = new Intent(this,MyWalletSpActivity.class);
        setResult(1,intent);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The generation is captured before the thread starts, so every message of this countdown
     * carries the same value.
     */
    private void startCounta() {
        final int generation = ++warnGeneration;
        new Thread() {
            @Override
            public void run() {
                // 显示提示两秒后隐藏
                for (int i = 2; i >= 0; i--) {
                    // Sends what = 2, 1 and 0 one second apart; the first two show the text and
                    // the last hides it.
                    Message msg = new Message();
                    msg.what = i;
                    msg.arg1 = generation;
                    mHandlerd.sendMessage(msg);
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Builds a full-screen guide popup whose image works in two steps: the first tap pre-selects a
     * packet and the second opens the selection screen.
     */
    protected void initSharePopupGetCode() {
        View view = getLayoutInflater().inflate(R.layout.popup_diolog_hbyd, null, false);
        sharePopup = new BasePopup(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopup.setAnimationStyle(R.style.popwin_anim_style_alpha);
        final ImageView hbyd_diolog_img = (ImageView) view.findViewById(R.id.hbyd_diolog_img);
        XImageUtils.display(hbyd_diolog_img, R.drawable.r5);
        hbyd_diolog_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First tap: clears every list and the pager, re-parses resultall, and selects the
                // first packet in the list.
                mHb.clear();
                imgList.clear();
                mData.clear();
                mViews.clear();
                if(containera!=null) {
                    containera.removeAllViews();
                }
                try
                {
                    String result = resultall;
                    JSONObject jsonObject = new JSONObject(result);

                    String data = jsonObject.getString("data");
                    JSONObject job = new JSONObject(data);

                    String datalist = job.getString("list");
                    JSONArray jsonArray = new JSONArray(datalist);
                    JSONObject jjson;

                    for (int i=0;i<jsonArray.length();i++)
                    {
                        jjson=(JSONObject)jsonArray.get(i);
                        imgList.add(jjson);
                    }
                    // An empty list makes get(0) throw inside the try, so nothing is selected, but
                    // init below still runs.
                    JSONObject json1 = new JSONObject(""+imgList.get(0));
                    String tk_id = json1.getString("tk_id");
                    mHb.add(tk_id);
                    resulxz.add(json1.toString());
                    newhb_text.setVisibility(View.VISIBLE);
                    newhb_text.setText(""+mHb.size());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                init();
                // Swaps the image and rebinds the tap. A second tap opens the selection screen
                // with the pre-picked packet and closes the guide.
                XImageUtils.display(hbyd_diolog_img, R.drawable.r6);
                hbyd_diolog_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hbyd_diolog_img.setBackgroundResource(0);
                        Intent i = new Intent(NewHbActivity.this, NewHbyxActivity.class);
                        i.putStringArrayListExtra("resulxz", resulxz);
                        startActivityForResult(i,1);
                        closeShare();
                    }
                });
            }
        });
        sharePopup.showAtLocation(viewPager, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Dismisses only a popup that is still showing; the null check also covers a popup that was
     * never built.
     */
    public void closeShare() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }

    public boolean view = false;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Checked on every focus change until the guide has been shown once.
        if(!view) {
            SharedPreferences hb = getSharedPreferences("HB", MODE_PRIVATE);
            String hbxy = hb.getString("HBxy", "");
            String hbnum = hb.getString("HBnum", "");
            // The guide opens when HBxy is empty and HBnum is anything other than "0", including
            // an empty value.
            if (hbxy.equals("") && !hbnum.equals("0")) {
                /**
                 * 红包引导的弹窗
                 */
                initSharePopupGetCode();
                // XOR with true flips false to true. The guard above means this only runs while
                // the flag is false, so the guide opens at most once per activity instance.
                view ^= true;
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 卡片adapter
     */
    public class CardPagerAdapter extends PagerAdapter implements CardAdapter {
        private Context mContext;
        /**
         * Stays 9 until init calls setMaxElevationFactor with maxFactor.
         */
        private int MaxElevationFactor = 9;
        /**
         * Creates the outer activity's mData and mViews, so a new adapter starts with empty lists.
         */
        public CardPagerAdapter(Context context) {
            mData = new ArrayList<>();
            mViews = new ArrayList<>();
            mContext = context;
        }
        @Override
        public int getMaxElevationFactor() {
            return MaxElevationFactor;
        }

        @Override
        public void setMaxElevationFactor(int factor) {
            MaxElevationFactor = factor;
        }

        /**
         * Appends the items and one null view slot per item, so that mViews.set works for every
         * position instantiateItem may be asked for.
         */
        public void addImgUrlList(List<Object> list) {
            mData.addAll(list);
            int i = 0;
            while (i<list.size()) {
                mViews.add(null);
                i++;
            }
        }

        @Override
        public CardView getCardViewAt(int position) {
            return mViews.get(position);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // The page is inflated without attaching; it is added to the container further down.
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.new_hb_adapter, container, false);
            // Records the container so that rebuilds can remove every page at once.
            containera = container;

            final ImageView itemImage = (ImageView) view.findViewById(R.id.item_iv);
            final ImageView new_hb_xc = (ImageView) view.findViewById(R.id.new_hb_xc);

            // Unselected images are set by default and replaced below when mHb already holds this
            // card's tk_id; this is how rebuilt pages show existing picks.
            XImageUtils.display(new_hb_xc, R.mipmap.pic_hb_z);
            XImageUtils.display(itemImage, R.mipmap.pic_hb_r_b);

            final TextView new_hb_name = (TextView) view.findViewById(R.id.new_hb_name);
            final TextView new_hb_times = (TextView) view.findViewById(R.id.new_hb_times);
            TextView new_hb_user = (TextView) view.findViewById(R.id.new_hb_user);
            TextView new_hb_go = (TextView) view.findViewById(R.id.new_hb_go);
            final TextView new_hb_num = (TextView) view.findViewById(R.id.new_hb_num);
            TextView new_hb_count = (TextView) view.findViewById(R.id.new_hb_count);

            final ImageView item_iv_back = (ImageView) view.findViewById(R.id.item_iv_back);

            // A missing key throws and skips the rest of the setup, leaving the card as inflated,
            // though the tap handler is still attached.
            try {
                JSONObject json = (JSONObject) mData.get(position);
                String tk_id = json.getString("tk_id");
                String sdate = json.getString("sdate");
                String edate = json.getString("edate");
                String name = json.getString("name");
                String money = json.getString("money");
                String count = json.getString("count");
                String text = json.getString("text");
                if(mHb.contains(tk_id))
                {
                    item_iv_back.setVisibility(View.VISIBLE);
                    XImageUtils.display(new_hb_xc, R.mipmap.pic_hb_c);
                }
                new_hb_name.setText(name);
                new_hb_num.setText("数量" + count + "张");
                new_hb_count.setText(money);
                new_hb_times.setText("有效期：" + sdate + " - " + edate);
                new_hb_user.setVisibility(View.GONE);
                new_hb_go.setText(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Toggles this card: removing deletes the entry from both mHb and resulxz, and adding
            // puts it into both.
            new_hb_xc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        JSONObject json = (JSONObject) mData.get(position);
                        String tk_id = json.getString("tk_id");
                        if (mHb.contains(tk_id)) {
                            item_iv_back.setVisibility(View.GONE);
                            mHb.remove(tk_id);
                            XImageUtils.display(new_hb_xc, R.mipmap.pic_hb_z);
                            resulxz.remove(json.toString());
                        } else if (mHb.size() == 5) {
                            warn = "最多选择5张红包";
                            startCounta();
                        } else {
                            item_iv_back.setVisibility(View.VISIBLE);
                            mHb.add(tk_id);
                            XImageUtils.display(new_hb_xc, R.mipmap.pic_hb_c);
                            resulxz.add(json.toString());
                        }
                        // The badge is visible only while at least one packet is picked.
                        if(mHb.size() > 0)
                        {
                            newhb_text.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            newhb_text.setVisibility(View.GONE);
                        }
                        newhb_text.setText("" + mHb.size());
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            container.addView(view);
            final CardView cardView = (CardView) view.findViewById(R.id.cardView);
            cardView.setMaxCardElevation(MaxElevationFactor);
            // Stores the card at its position so getCardViewAt can return it while the page
            // exists.
            mViews.set(position, cardView);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            mViews.set(position, null);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
