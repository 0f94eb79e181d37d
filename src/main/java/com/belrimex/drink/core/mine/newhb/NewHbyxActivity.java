/*
 * Shows the red packets chosen on the previous screen as a swipeable card carousel and lets the
 * user gift them in one share. onCreate reads the chosen entries, JSON strings, into resultall,
 * and init() turns them into card data (imgList) and a list of their tk_id values (mHb). Removing
 * a card edits resultall and reruns init. The gift button checks the count locally, then
 * goToCheckShare asks the server how many were shared today, builds an encrypted share link and
 * opens the share popup; picking a channel calls getMoney, which posts the ids and, on success,
 * finishes with style "clean". The back arrow, the add card and key presses return result code 1
 * with style "ok" and the current list, and every warning goes through startCounta and mHandlerd.
 */
package com.belrimex.drink.core.mine.newhb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.util.AESCrypt;
import com.belrimex.drink.util.XImageUtils;
import com.belrimex.drink.util.glide.GlideApp;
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
 * Screen that reviews the chosen red packets; it reports back to NewHbActivity through setResult
 * with code 1 and a "style" extra.
 */
public class NewHbyxActivity extends BaseActivity {

    public Context context;

    private ImageView titlebar_back;
    private TextView titlebar_name;

    private TextView newhb_warn_text;
    private TextView newhb_text;
    private Button btn_newhb_zs;
    private Button btn_newhb_yx;
    private LinearLayout newhb_warn;

    private BasePopup sharePopup;

    /**
     * Card data for the adapter: each selected JSON string in order, plus the hb entry when init
     * appends it.
     */
    private List<Object> imgList;
    public BezierRoundView bezRound;
    public int mWidth;
    public int mHigh;
    public float heightRatio;
    public float heightMore;
    public int maxFactor;
    public int mWidthPading;
    public CardPagerAdapterad cardAdapter;
    public BezierViewPager viewPager;
    /**
     * Source of truth for the selection; the remove button edits this list in place and init
     * rebuilds everything from it.
     */
    public ArrayList<String> resultall = new ArrayList<>();
    /**
     * Text the warning banner shows; mHandlerd reads it when each message arrives, so the latest
     * assignment wins.
     */
    public String warn;

    /**
     * tk_id of each successfully parsed selection, without the appended hb entry, so it counts
     * only real packets.
     */
    public List<String> mHb = new ArrayList<>();
    /**
     * Number of packets the server says were already shared today, set by goToCheckShare.
     */
    public Integer numcount = 0;
    public String miyao = "";
    /**
     * Comma-joined tk_id values sent by getMoney; reset before each request so earlier ids are not
     * carried over.
     */
    public String ticket = "";
    public String rechargesuccess = "0";
    public Integer count = 0;
    /**
     * Encrypted payload placed at the end of the share link; stays at its last value if building
     * it fails.
     */
    public String walletshare = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // If the extra is absent this is null, and the loop in initImgList then throws inside its
        // try, leaving an empty carousel without the add card.
        resultall = getIntent().getStringArrayListExtra("resulxz");

        newhb_warn = (LinearLayout) findViewById(R.id.newhb_warn);
        newhb_warn_text = (TextView) findViewById(R.id.newhb_warn_text);
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        btn_newhb_yx = (Button) findViewById(R.id.btn_newhb_yx);
        btn_newhb_yx.setVisibility(View.GONE);

        btn_newhb_zs = (Button) findViewById(R.id.btn_newhb_zs);
        newhb_text = (TextView) findViewById(R.id.newhb_text);

        View view = findViewById(R.id.new_hb_view);
        view.setVisibility(View.GONE);

        titlebar_name.setText("已选红包");
        titlebar_name.setTextColor(getResources().getColor(R.color.white));

        // Returns the current, possibly shortened, resultall so the previous screen can keep the
        // user's edits.
        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewHbyxActivity.this, NewHbActivity.class);
                intent.putExtra("style", "ok");
                intent.putStringArrayListExtra("number", resultall);
                setResult(1, intent);
                finish();
            }
        });

        // Created once here because init fills it, and the remove button reruns init against this
        // same adapter after clearing its data.
        cardAdapter = new CardPagerAdapterad(getApplicationContext());

        viewPager = (BezierViewPager) findViewById(R.id.view_page);

        init();
    }


    @Override
    public int setView() {
        return R.layout.activity_newhb;
    }


    /**
     * Called from onCreate and again after each card removal; it re-reads resultall, re-measures
     * the screen and reattaches the adapter and the gift button listener.
     */
    public void init() {
        initImgList();

        mWidth = getWindowManager().getDefaultDisplay().getWidth();
        mHigh = getWindowManager().getDefaultDisplay().getHeight();

        heightRatio = (float) 1.4;//设置广告栏的高度比例：高度=屏幕宽度*heightRatio
        // For a 1080 px wide screen this gives maxFactor 43 and a side peek (mWidthPading) of 135
        // px.
        maxFactor = mWidth / 25;  // maxFactor参数表示当前中间广告的底部阴影半径，数值越大那么阴影越大，广告栏排版直接关系到maxFactor的设置广告左右两边会有maxFactor,上下各为
        // 其1.5倍的空隙，因此广告栏高度最少是中间广告阴影的2倍+中间广告高度的2倍 （因为是上下左右2边都有阴影）
        mWidthPading = mWidth / 8; //设置左右广告的露出宽度占总屏幕宽度的1/8
        float showRatio = 0.1f;       // showRatio 参数用来决定中间广告在经过缩放后的宽度参考

        // Worked example at 1080 px width and density 3: dp2px(3) is 9, so 64.5 + 9 - 52 * 1.4
        // gives about 0.7 px.
        heightMore = maxFactor * 1.5f + dp2px(3) - (maxFactor + dp2px(3)) * heightRatio; //因为左右广告需要露出一小部分，因此需要大小与中间一样，但是为了
        // 显示阴影位置，左右广告往上移动了3dp的位置，因此图片对应的上下就有了差距，那么为了这种情况下显示全上下的阴影，就需要增加padding确保全显示
        // maxFactor * 1.5f是上下的阴影，dp2px(3) - (maxFactor + dp2px(3)) * heightRatio目标是将左广告图片移动显示位置到中间位置

        cardAdapter.addImgUrlList(imgList);
        cardAdapter.setMaxElevationFactor(maxFactor);

        // At 1080 px width the pager is 1512 px tall, since the height is the width times
        // heightRatio 1.4.
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, (int) (mWidth * heightRatio))); //为ViewPager设置高度
        // On a 1920 px tall screen the top padding is 320 px and the bottom is 48 px.
        viewPager.setPadding(mWidthPading, mHigh / 6, mWidthPading, mHigh / 40); //设置padding，这样就能看到左右2边的广告了
        viewPager.setClipToPadding(false);
        viewPager.setAdapter(cardAdapter);
        viewPager.showTransformer(showRatio); // showRatio参数用来设置放大比率 0或负数表示无放大效果


        //以下是显示底部的小圆点
        bezRound = (BezierRoundView) findViewById(R.id.bezRound);
        bezRound.setVisibility(View.VISIBLE);
        bezRound.attach2ViewPage(viewPager);
        bezRound.setRadius(5); //设置小圆点的半径
        // The dot count follows imgList, so the add card also gets a dot when it is present.
        bezRound.addImgUrlList(imgList.size()); // 设置图片数量


        btn_newhb_zs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Checks mHb rather than imgList, so the add card never counts as a packet;
                    // only one to five packets reach the server check.
                    if (mHb.size() == 0) {
                        warn = "点“赠”选择红包";
                        startCounta();
                    } else {
                        if (mHb.size() > 5) {
                            warn = "单日最高可分享5张红包";
                            startCounta();
                        } else {
                            goToCheckShare();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * dp转换成px
     */
    public int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to nearest, e.g. 3 dp at density 2.75 is 8.25 +
        // 0.5, giving 8 px.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Rebuilds imgList as a new list and mHb from resultall; each string is added as a card before
     * it is parsed, so an entry whose JSON fails still shows as a card but is missing from mHb.
     */
    public void initImgList() {
        mHb.clear();
        imgList = new ArrayList<>();
        try {
            for (int pos = 0; pos < resultall.size(); pos++) {
                imgList.add(resultall.get(pos));
                JSONObject object = new JSONObject(resultall.get(pos) + "");
                String tk_id = object.getString("tk_id");
                mHb.add(tk_id);
            }
            // The add card is appended unless there are exactly five entries, e.g. three
            // selections give four cards and three ids; if parsing throws first, it is not
            // appended.
            if (imgList.size() != 5) {
                imgList.add(hb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CardPagerAdapterad
     */
    public class CardPagerAdapterad extends PagerAdapter implements CardAdapter {

        private List<Object> mData;
        private List<CardView> mViews;

        private Context mContext;

        /**
         * Shadow size used for every card; init replaces this default with maxFactor before the
         * pager is attached.
         */
        private int MaxElevationFactor = 9;

        public CardPagerAdapterad(Context context) {
            mData = new ArrayList<>();
            mViews = new ArrayList<>();
            mContext = context;
        }

        @Override
        public int getMaxElevationFactor() {
            return MaxElevationFactor;
        }

        @Override
        public void setMaxElevationFactor(int maxElevationFactor) {
            MaxElevationFactor = maxElevationFactor;
        }

        /**
         * Appends rather than replaces, and pads mViews with one null per new item so
         * getCardViewAt has a slot for every index.
         */
        public void addImgUrlList(List<Object> list) {
            mData.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                mViews.add(null);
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

        /**
         * Inflates one card, loads its default background into item_iv through Glide, then fills
         * the texts from the JSON at this position; a parse error is caught, so the card is still
         * added with whatever was set before the failure.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.new_hb_adapter, container, false);

            final ImageView new_hb_xc, item_iv, new_hb_j, item_iv_back;
            TextView new_hb_name, new_hb_times, new_hb_user, new_hb_go, new_hb_num, new_hb_count, new_hb_money;
            final CardView cardview;


            new_hb_xc = (ImageView) view.findViewById(R.id.new_hb_xc);
            new_hb_xc.setBackgroundResource(R.mipmap.pic_hb_c);

            new_hb_name = (TextView) view.findViewById(R.id.new_hb_name);
            new_hb_times = (TextView) view.findViewById(R.id.new_hb_times);
            new_hb_user = (TextView) view.findViewById(R.id.new_hb_user);
            new_hb_go = (TextView) view.findViewById(R.id.new_hb_go);
            new_hb_num = (TextView) view.findViewById(R.id.new_hb_num);
            new_hb_count = (TextView) view.findViewById(R.id.new_hb_count);
            new_hb_money = (TextView) view.findViewById(R.id.new_hb_money);
            item_iv = (ImageView) view.findViewById(R.id.item_iv);
            new_hb_j = (ImageView) view.findViewById(R.id.new_hb_j);
            item_iv_back = (ImageView) view.findViewById(R.id.item_iv_back);
            cardview = (CardView) view.findViewById(R.id.cardView);

            // The Drawable arrives asynchronously and is set on item_iv from onResourceReady.
            GlideApp.with(NewHbyxActivity.this)
                    .asDrawable()
                    .load(R.mipmap.pic_hb_r_b)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            item_iv.setBackground(resource);
                        }
                    });

            item_iv_back.setVisibility(View.GONE);

            cardview.setMaxCardElevation(MaxElevationFactor); // 设置阴影大小
            try {
                JSONObject jo = new JSONObject(mData.get(position) + "");
                String tk_id = jo.getString("tk_id");
                String sdate = jo.getString("sdate");
                String edate = jo.getString("edate");
                String name = jo.getString("name");
                String money = jo.getString("money");
                String count = jo.getString("count");
                String text = jo.getString("text");

                // The appended hb entry carries the text null as tk_id, which selects this
                // add-card layout with its texts hidden and the add button new_hb_j shown.
                if (tk_id.equals("null")) {
                    new_hb_money.setVisibility(View.GONE);
                    new_hb_xc.setBackground(null);
                    item_iv.setBackground(null);
                    item_iv.setBackgroundResource(R.color.bantouming_divide);
                    new_hb_j.setVisibility(View.VISIBLE);
                    cardview.setBackground(null);
                } else {
                    new_hb_name.setText(name);
                    new_hb_num.setText("数量" + count + "张");
                    new_hb_count.setText(money);
                    // Splits text after its second character, e.g. "优惠券" gives "优惠" and "券"; a
                    // text shorter than two characters throws here and the remaining fields stay
                    // unset.
                    new_hb_user.setText(text.substring(0, 2));
                    new_hb_go.setText(text.substring(2));
                    new_hb_times.setText("有效期：" + sdate + " - " + edate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            container.addView(view);
            // Records the card so getCardViewAt can return it for this position until destroyItem
            // clears the slot.
            mViews.set(position, cardview);
            // Removes the entry at the position captured when this page was built, then clears all
            // data and views and lets init rebuild the pager from the shortened resultall.
            new_hb_xc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultall.remove(position);
                    imgList.clear();
                    mData.clear();
                    container.removeAllViews();
                    init();
                }
            });
            // Only visible on the add card; goes back to the chooser with the current list so the
            // user can pick more.
            new_hb_j.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent3 = new Intent(NewHbyxActivity.this, NewHbActivity.class);
                    intent3.putExtra("style", "ok");
                    intent3.putStringArrayListExtra("number", resultall);
                    setResult(1, intent3);
                    finish();
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Frees the slot so getCardViewAt returns null for pages the pager has dropped.
            mViews.set(position, null);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    /**
     * Sends the login credentials stored in "loginUser" to the check_share endpoint; the reply's
     * data.num is today's shared count, used to decide between a limit warning and the share
     * popup.
     */
    private void goToCheckShare() {
        SharedPreferences preferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        final String id = preferences.getString("id", "");
        String ak = preferences.getString("ak", "");
        String sn = preferences.getString("sn", "");
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Ticket.check_share));
        params.addBodyParameter("ak", ak);
        params.addBodyParameter("sn", sn);
        params.addBodyParameter("id", id);
        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    getDialog().dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Only status "200" with message "OK" counts as success; anything else shows
                    // the server's message in the banner.
                    if (status.equals("200") && message.equals("OK")) {
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        numcount = Integer.valueOf(data.getString("num"));
                        if (numcount == 5) {
                            warn = "单日最高可分享5张红包";
                            startCounta();
                        } else {

                            try {
                                // Payload is a JSON object of the user id and a JSON array of the
                                // tk_id values in mHb; it is AES-encrypted and every plus becomes
                                // an underscore before it is put in the share link.
                                JSONObject ticket = new JSONObject();
                                ticket.put("id", String.valueOf(getApp().getUser_2().getData().getId()));
                                JSONArray jsonArray = new JSONArray();
                                for (String s : mHb) {
                                    jsonArray.put(s);
                                }
                                ticket.put("ticket", jsonArray);
                                AESCrypt crypt = new AESCrypt();
                                String mi = crypt.encrypt(ticket.toString());
                                walletshare = mi.replace("+", "_");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Checks the combined total, e.g. 3 shared today plus 3 selected is 6,
                            // so the banner reads that 2 more can be shared and no popup opens.
                            if ((mHb.size() + numcount) > 5) {
                                warn = "您今日还可分享" + String.valueOf(5 - numcount) + "张红包";
                                startCounta();
                            } else {
                                try {
                                    SharePopupHb share = new SharePopupHb(context);
                                    //设置内容
                                    share.setContent("zs",
                                            "【红包赠送】清泉平台",
                                            "http://wechat.shop.example/images/drink/share.png",
                                            "您的好友赠送了您红包，赏脸领取下吧~",
                                            "https://wechat.shop.example/v1/vueactivity/shareRed/#data=" + walletshare,
                                            new ShareCore.ShareCustomListener() {

                                                // The gift request is sent as soon as a channel is
                                                // picked, before the share itself completes; the
                                                // other share callbacks do nothing.
                                                @Override
                                                public void channelSelect(String choose) {
                                                    getMoney();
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
                                    //设置弹窗位置
                                    share.showAtLocation(btn_newhb_zs, Gravity.BOTTOM, 0, 0);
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

            // Status 415 triggers reLogin; other HTTP errors show the network warning without
            // dismissing the dialog, while non-HTTP errors dismiss it first.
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        };
        x.http().post(params, callback);
    }


    /**
     * Posts the selected ids as one comma-joined string, e.g. ids a, b and c become "a,b,c";
     * credentials come from the app's user object rather than from preferences.
     */
    private void getMoney() {
        ticket = "";
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Ticket.share_ticket));
        params.addBodyParameter("ak", this.getApp().getUser_2().getData().getAk());
        params.addBodyParameter("sn", this.getApp().getUser_2().getData().getSn());
        params.addBodyParameter("id", String.valueOf(this.getApp().getUser_2().getData().getId()));
        // 以逗号拼接所选红包的tk_id
        for (int i = 0; i < mHb.size(); i++) {
            if (i == 0) {
                ticket = mHb.get(i);
            } else {
                ticket = ticket + "," + mHb.get(i);
            }
        }
        params.addBodyParameter("ticket", ticket);
        Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("200") && message.equals("OK")) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject_data = new JSONObject(data);
                        String success = jsonObject_data.getString("success");
                        // Only success "1" closes the screen, with style "clean" and no list; any
                        // other value leaves the screen open without a message.
                        if (success.equals("1")) {
                            Intent intent3 = new Intent(NewHbyxActivity.this, NewHbActivity.class);
                            intent3.putExtra("style", "clean");
                            setResult(1, intent3);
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
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    // Only 415 is handled; other failures are silent here.
                    if (responseCode == 415) {
                        reLogin();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        };
        x.http().post(params, callback);
    }

    /**
     * Sets the "ok" result for any key before default handling; the back key then finishes the
     * activity with that result, while other keys leave it open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent3 = new Intent(NewHbyxActivity.this, NewHbActivity.class);
        intent3.putExtra("style", "ok");
        intent3.putStringArrayListExtra("number", resultall);
        setResult(1, intent3);
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Posts what = 2, 1, 0 one second apart; nonzero shows the banner with the current warn and 0
     * hides it, so a warning stays up about two seconds. A newer call supersedes older ones, whose
     * messages are ignored.
     */
    private void startCounta() {
        // Each call takes a new generation number, e.g. a second warning within two seconds makes
        // the first thread's messages carry 1 while warnGeneration is 2, so they are dropped.
        final int generation = ++warnGeneration;
        new Thread() {
            @Override
            public void run() {
                // Sends 2, 1 and 0 in that order, sleeping one second after each.
                for (int i = 2; i >= 0; i--) {
                    Message message = new Message();
                    message.what = i;
                    message.arg1 = generation;
                    mHandlerd.sendMessage(message);
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Latest generation handed out by startCounta; mHandlerd compares each message's arg1 with it.
     */
    private int warnGeneration;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity, where the banner views can be changed.
     */
    private Handler mHandlerd = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops messages from earlier calls so an older countdown cannot hide a newer warning
            // early.
            if (msg.arg1 != warnGeneration) {
                return;
            }
            if (msg.what != 0) {
                newhb_warn.setVisibility(View.VISIBLE);
                newhb_warn_text.setText(warn);
            } else {
                newhb_warn.setVisibility(View.GONE);
            }
        }

    };


    //初始化弹窗
    protected void initSharePopupGetCode() {
        // Full-screen guide popup: the first tap switches the image from r7 to r8 and replaces the
        // listener; the second tap stores HBxy = "1" in the "HB" preferences and closes it, so
        // onWindowFocusChanged will not show it again.
        View popupView = getLayoutInflater().inflate(R.layout.popup_diolog_hbyd, null, false);
        sharePopup = new BasePopup(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopup.setAnimationStyle(R.style.popwin_anim_style_alpha);
        final ImageView hbyd_diolog_img = (ImageView) popupView.findViewById(R.id.hbyd_diolog_img);
        XImageUtils.display(hbyd_diolog_img, R.drawable.r7);
        hbyd_diolog_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XImageUtils.display(hbyd_diolog_img, R.drawable.r8);
                hbyd_diolog_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hbyd_diolog_img.setBackgroundResource(0);
                        SharedPreferences hb = NewHbyxActivity.this.getSharedPreferences("HB", NewHbyxActivity.this.MODE_PRIVATE);
                        SharedPreferences.Editor editor = hb.edit();
                        editor.putString("HBxy", "1");
                        editor.commit();
                        closeShare();
                    }
                });
            }
        });
        sharePopup.showAtLocation(viewPager, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Clears the field after dismissing so a later initSharePopupGetCode builds a fresh popup.
     */
    public void closeShare() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }

    /**
     * Set once the guide popup has been shown, so it appears at most once per activity instance.
     */
    public boolean view = false;

    /**
     * Runs on every focus change, gaining or losing; the guide shows when HBxy was never stored
     * and HBnum is not "0", where an empty HBnum also counts as not "0".
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!view) {
            SharedPreferences getHbNum = NewHbyxActivity.this.getSharedPreferences("HB", NewHbyxActivity.this.MODE_PRIVATE);
            String success = getHbNum.getString("HBxy", "");
            String hbNum = getHbNum.getString("HBnum", "");
            if (success.equals("") && !hbNum.equals("0")) {
                initSharePopupGetCode();//初始化popWindow弹窗
                // XOR with true turns the false flag into true, so later focus changes skip the
                // check.
                view = view ^= true;
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * JSON for the add card that initImgList appends; only its tk_id value "null" is read to
     * choose the add-card layout, and it never enters mHb.
     */
    public String hb = "{\"tk_sno\":\"null\",\"goodsId\":\"\",\"gModel\":\"\",\"count\":1,\"status\":\"1\",\"tk_id\":\"null\",\"text\":\"优惠券\",\"barcode\":\"4001609027734107\",\"photo\":\"\",\"expiredTxt\":\"\",\"typeName\":\"代金券\",\"title\":\"清泉充值套餐代金券\",\"edate\":\"2017-10-19\",\"name\":\"清泉充值套餐2元通用代金券\",\"gi_id\":\"137\",\"gName\":\"\",\"money\":\"2.00\",\"shortname\":\"清泉\",\"special\":0,\"sdate\":\"2017-07-21\",\"willexpire\":0}";

}
