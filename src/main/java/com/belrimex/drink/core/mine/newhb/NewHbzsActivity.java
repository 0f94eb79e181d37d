/*
 * Runs a flow that gives one of the signed-in user's red-packet tickets to another account named
 * in an opening VIEW link, taking that account's user name from fixed offsets of the link. init
 * either sends an unsigned user through WelcomeActivity and runs again from onActivityResult, or
 * fetches the user's ticket list; initt then lays that list out as swipeable cards through the
 * inner pager adapter, which keeps its pages in the activity's mData and mViews lists. Tapping a
 * card stores its ticket id in mHb, checks the daily share quota and opens a confirm popup.
 * Confirming chains three POSTs (look up the recipient id, share, transfer), each started only
 * from the previous one's success. Failures and refusals show a text bar through startCounta and
 * the mHb handler.
 */
package com.belrimex.drink.core.mine.newhb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrimex.drink.R;
import com.belrimex.drink.activity.MyWalletSpActivity;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.MainActivity;
import com.belrimex.drink.core.login.ui.WelcomeActivity;
import com.belrimex.drink.util.AESCrypt;
import com.belrimex.drink.util.XImageUtils;
import com.belrimex.drink.widget.popupwindow.BasePopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewHbzsActivity extends BaseActivity {

    private LinearLayout newhb_warn;
    private TextView newhb_warn_text;
    private ImageView titlebar_back;
    private TextView titlebar_name;
    private RelativeLayout newhb_red;
    private TextView new_hb_tishi;

    /**
     * Holds the whole raw JSON response of the ticket list; it stays "null" until that request
     * succeeds, and parsing "null" as an object throws and is caught in initImgList.
     */
    public String resultall = "null";
    public Context context;
    private List<Object> imgList;
    /**
     * Screen-derived sizes filled in onCreate and used by initt to size and pad the pager.
     */
    public int mWidth;
    public ViewGroup containera;
    public BezierViewPager viewPager;
    public List<CardView> mViews;
    public List<Object> mData;
    public float heightRatio;
    public int maxFactor;
    public float heightMore;
    public CardPagerAdaptera cardAdapter;
    public int mHigh;
    public int mWidthPading;
    /**
     * Ids of the tickets chosen for giving; a card tap clears it and adds one id, so it normally
     * holds exactly one entry when the share requests read it.
     */
    public List<String> mHb = new ArrayList<>();
    /**
     * Number of tickets already shared today, as reported by the check_share response.
     */
    public Integer numcount = 0;
    public String miyao = "";
    public String ticket = "";
    public String rechargesuccess = "0";
    public Integer count = 0;
    /**
     * Recipient user name, cut from the opening link in init; it is compared with the signed-in
     * user name, shown in the popup and sent to the registration lookup.
     */
    public String phones;
    /**
     * AES-encrypted JSON of the user id and chosen tickets, with every '+' replaced by '_',
     * rebuilt on each quota check that is under the limit.
     */
    public String walletshare="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // Resets the "hbzs" flag to "0" each time the activity is created, before init reads it.
        SharedPreferences isLogin = getSharedPreferences("hbzs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = isLogin.edit();
        editor.putString("hbzs", "0");
        editor.commit();

        newhb_warn = (LinearLayout)findViewById(R.id.newhb_warn);
        newhb_warn_text = (TextView)findViewById(R.id.newhb_warn_text);
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        newhb_red = (RelativeLayout) findViewById(R.id.newhb_red);
        new_hb_tishi = (TextView) findViewById(R.id.new_hb_tishi);
        new_hb_tishi.setText("注意：索要赠送只可选择1张红包");
        newhb_red.setVisibility(View.GONE);
        cardAdapter = new CardPagerAdaptera(getApplicationContext());
        titlebar_name.setText("索要赠送");
        titlebar_name.setTextColor(getResources().getColor(R.color.white));
        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NewHbzsActivity.this, MainActivity.class));
                finish();
            }
        });



        // Display width and height in pixels; for a 1080 x 1920 screen, maxFactor is 1080 / 25 =
        // 43 and the side padding is 1080 / 8 = 135.
        mWidth = this.getWindowManager().getDefaultDisplay().getWidth();

        mHigh = this.getWindowManager().getDefaultDisplay().getHeight();

        heightRatio = 1.4f;

        maxFactor = mWidth / 25;

        mWidthPading = mWidth/8;

        // With maxFactor 43 and density 3 (dp2px(3) = 9) this gives 43 * 1.5 + 9 - (43 + 9) * 1.4
        // = 73.5 - 72.8 = 0.7 pixels.
        heightMore = maxFactor * 1.5f + dp2px(3) - (maxFactor + dp2px(3)) * heightRatio;

        init();

    }

    /**
     * Acts only on a VIEW intent with data; any other launch leaves the screen without cards. It
     * runs again from onActivityResult, re-reading the same launching intent.
     */
    public void init() {

        Intent intent1 = getIntent();
        if (Intent.ACTION_VIEW.equals(intent1.getAction())) {
            Uri uri = intent1.getData();
            if (uri != null) {
                String link = uri.toString();
                // The name is read from characters 22 to 32 of the link, so a link shorter than 33
                // characters cannot hold it and the user is sent to the main screen instead.
                if (link.length() < 33) {
                    startActivity(new Intent(NewHbzsActivity.this, MainActivity.class));
                    finish();
                    return;
                }
                phones = link.substring(22, 33);
                if (phones.equals("11111111111")) {
                    startActivity(new Intent(NewHbzsActivity.this, MainActivity.class));
                    finish();
                } else {
                    // A user who is not signed in is sent to WelcomeActivity once, with the flag
                    // set to "1"; because onCreate has just reset it to "0", the "2" branch only
                    // matters when init runs again after that screen returns.
                    if (!getApp().getUser_2().getData().isLogIn()) {
                        SharedPreferences sharedPreferences = getSharedPreferences("hbzs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        String huankuan = sharedPreferences.getString("hbzs", "");
                        if (huankuan.equals("2")) {
                            startActivity(new Intent(NewHbzsActivity.this, MainActivity.class));
                            finish();
                        } else {
                            editor.putString("hbzs", "1");
                            editor.commit();
                            startActivityForResult(new Intent(NewHbzsActivity.this, WelcomeActivity.class), 1);
                        }
                    } else {
                        // A signed-in user goes straight to fetching the giftable tickets, which
                        // builds the cards on success.
                        goToCheckPhoneIsExistall();
                    }
                }
            }
        }
    }

    /**
     * Must run after resultall holds a successful response, since the card data is parsed from it.
     */
    public void initt() {
        initImgList();
        // Appends to the adapter's existing data rather than replacing it.
        cardAdapter.addImgUrlList(imgList);
        cardAdapter.setMaxElevationFactor(maxFactor);
        viewPager = (BezierViewPager) findViewById(R.id.view_page);
        // The pager is as wide as the screen and 1.4 times as tall, e.g. 1080 x 1512 pixels.
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, (int) (mWidth * heightRatio)));
        // Padding with clipping off lets the neighbouring cards show at the sides; on a
        // 1920-pixel-high screen the top padding is 320 and the bottom 48.
        viewPager.setPadding(mWidthPading, mHigh / 6, mWidthPading, mHigh / 40);
        viewPager.setClipToPadding(false);
        viewPager.setAdapter(cardAdapter);
        viewPager.showTransformer(0.1f);

    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; 3 dp at density 2.625 gives
     * 7.875 + 0.5 = 8.375, so 8.
     */
    public int dp2px(float dpVal) {
        return (int) (getResources().getDisplayMetrics().density * dpVal + 0.5f);
    }

    /**
     * Walks resultall as data, then list, then each array element, keeping each element as a
     * JSONObject for the adapter.
     */
    public void initImgList() {
        imgList = new ArrayList<>();

        try

        {
            JSONObject jsonObject = new JSONObject(resultall);
            String data = jsonObject.getString("data");
            JSONObject jsonObject1 = new JSONObject(data);
            String list = jsonObject1.getString("list");
            JSONArray jsonArray = new JSONArray(list);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject2 = (JSONObject) jsonArray.get(j);
                imgList.add(jsonObject2);
            }

            // An empty list means there is nothing to give: the wallet screen opens with type "3",
            // this screen closes and a "no giftable red packets" toast is shown.
            if (imgList.size() == 0) {
                Intent intent = new Intent(NewHbzsActivity.this, MyWalletSpActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
                finish();
                Toast.makeText(context, "账户暂无可赠送红包", Toast.LENGTH_SHORT).show();
            }
        } catch(
        Exception e)

        {
            e.printStackTrace();
        }

    }

    /**
     * Pager adapter whose data and card views live in the activity's mData and mViews fields, so
     * both lists are shared with the activity and reset when a new adapter is built.
     */
    public class CardPagerAdaptera extends PagerAdapter implements CardAdapter {
        private Context mContext;
        private int MaxElevationFactor = 9;


        /**
         * Creates fresh empty lists in the outer activity rather than in the adapter itself.
         */
        public CardPagerAdaptera(Context mContext) {
            mData = new ArrayList<>();
            mViews = new ArrayList<>();
            this.mContext = mContext;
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
         * Pads mViews with one null per new item so that mViews and mData keep the same size and
         * the same positions.
         */
        public void addImgUrlList(List<Object> imgUrlList) {
            mData.addAll(imgUrlList);
            for (int i = 0; i < imgUrlList.size(); i++) {
                mViews.add(null);
            }
        }

        /**
         * Returns null for a position whose page is not currently instantiated.
         */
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
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.new_hb_adapter, container, false);

            // Keeps the last container the pager passed in, in the activity.
            NewHbzsActivity.this.containera = container;

            ImageView svgs4_pic = (ImageView) view.findViewById(R.id.new_hb_xc);

            ImageView item_iv = (ImageView) view.findViewById(R.id.item_iv);
            XImageUtils.display(item_iv, R.mipmap.pic_hb_r_b);

            XImageUtils.display(svgs4_pic, R.mipmap.pic_hb_z);

            TextView new_hb_name = (TextView) view.findViewById(R.id.new_hb_name);
            TextView new_hb_times = (TextView) view.findViewById(R.id.new_hb_times);
            TextView new_hb_user = (TextView) view.findViewById(R.id.new_hb_user);
            TextView new_hb_go = (TextView) view.findViewById(R.id.new_hb_go);
            TextView new_hb_num = (TextView) view.findViewById(R.id.new_hb_num);
            final TextView new_hb_count = (TextView) view.findViewById(R.id.new_hb_count);


            try {
                JSONObject object = (JSONObject) mData.get(position);
                String sdate = object.getString("sdate");
                String edate = object.getString("edate");
                String name = object.getString("name");
                String money = object.getString("money");
                String count = object.getString("count");
                String text = object.getString("text");
                new_hb_name.setText(name);
                new_hb_num.setText("数量" + count + "张");
                new_hb_count.setText(money);
                new_hb_times.setText("有效期：" + sdate + " - " + edate);
                // The "text" field is split after its first two characters across two labels; a
                // text shorter than two characters throws here, the catch swallows it, and those
                // two labels stay unset while the ones set above keep their values.
                new_hb_user.setText(text.substring(0, 2));
                new_hb_go.setText(text.substring(2));
            } catch (Exception e) {
                e.printStackTrace();
            }


            svgs4_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Clearing first keeps the selection to the one tapped card, matching the
                        // one-packet notice set in onCreate.
                        mHb.clear();
                        JSONObject object = (JSONObject) mData.get(position);
                        String ticket_id = object.getString("tk_id");
                        String name = object.getString("name");
                        mHb.add(ticket_id);
                        // Names longer than six characters are cut to their first six for the
                        // popup; the money passed on is whatever the card's amount label currently
                        // shows.
                        if (name.length() < 6) {
                            goToCheckShare(name,new_hb_count.getText().toString());
                        } else {
                            goToCheckShare(name.substring(0, 6),new_hb_count.getText().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            container.addView(view);
            CardView cardView = (CardView) view.findViewById(R.id.cardView);

            cardView.setMaxCardElevation(MaxElevationFactor);
            // Records the live card at its position; destroyItem puts the null back, keeping
            // getCardViewAt in step with what the pager shows.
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


    /**
     * Checks that the recipient is not the signed-in user, then asks check_share how many tickets
     * were shared today before opening the confirm popup.
     */
    private void goToCheckShare(final String name, final String mmoney) {
        SharedPreferences loginUser = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        String username = loginUser.getString("username", "");
        // The stored user name equal to the recipient from the link means giving to oneself, which
        // is refused with a warning and no request.
        if (username.equals(phones)) {
            warn="赠送和索要账户不能为同一账户";
            startCounta();
        } else {
            final String id = loginUser.getString("id", "");
            final String ak = loginUser.getString("ak", "");
            final String sn = loginUser.getString("sn", "");
            RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Ticket.check_share));
            params.addBodyParameter("ak", ak);
            params.addBodyParameter("sn", sn);
            params.addBodyParameter("id", id);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        getDialog().dismiss();
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        if (status.equals("200") && message.equals("OK")) {
                            String data = jsonObject.getString("data");
                            JSONObject jsonObject1 = new JSONObject(data);
                            // A "num" that is not an integer makes valueOf throw, which the outer
                            // catch swallows with no warning shown.
                            numcount = Integer.valueOf(jsonObject1.getString("num"));
                            // Five is the daily limit; exactly five already shared stops here with
                            // the limit message.
                            if (numcount==5){
                                warn="您今日分享红包数量已达上限";
                                startCounta();
                            }else {
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put("id",  String.valueOf(getApp().getUser_2().getData().getId()));
                                    JSONArray array = new JSONArray();
                                    for(String item: mHb){
                                        array.put(item);
                                    }
                                    object.put("ticket",array);
                                    AESCrypt aesCrypt=new AESCrypt();
                                    // Only the '+' characters of the encrypted output are changed
                                    // to '_'; the string is rebuilt on every call under the limit.
                                    walletshare=aesCrypt.encrypt(object.toString()).replace("+","_");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Blocks a selection that would go past five: with 4 shared and 1
                                // chosen, 5 is not over the limit and the popup opens, while any
                                // total above five shows how many remain.
                                if ((mHb.size()+numcount) > 5){
                                    warn="您今日还可分享"+String.valueOf(5-numcount)+"张红包";
                                    startCounta();
                                }else {
                                    initSharePopup(name,mmoney);
                                }
                            }
                        }else {
                            warn=message;
                            startCounta();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A 415 response calls reLogin without dismissing the dialog; other HTTP
                    // errors also leave it open, while non-HTTP failures dismiss it before
                    // warning.
                    if (ex instanceof HttpException) {
                        HttpException responseException = (HttpException) ex;
                        int responseCode = responseException.getCode();
                        if (responseCode == 415) {

                            reLogin();
                        } else {
                            warn="网络异常，请稍后重试";
                            startCounta();
                        }
                    } else {
                        getDialog().dismiss();
                        warn="网络异常，请稍后重试";
                        startCounta();
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Builds a fresh full-screen popup on each call and keeps it in sharePopup so closeShare can
     * dismiss it.
     */
    protected void initSharePopup(final String name, final String moeny) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.popup_diolog, null, false);
        sharePopup = new BasePopup(view, AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        sharePopup.setAnimationStyle(R.style.popwin_anim_style_alpha);
        TextView diolog_no = (TextView) view.findViewById(R.id.diolog_no);
        TextView diolog_ok = (TextView) view.findViewById(R.id.diolog_ok);
        LinearLayout diolog_sp = (LinearLayout) view.findViewById(R.id.diolog_sp);
        // The layout is shared with other dialogs; this one hides the diolog_sp section and shows
        // the new_hb section with the amount, name and recipient.
        diolog_sp.setVisibility(View.GONE);
        LinearLayout new_hb = (LinearLayout) view.findViewById(R.id.new_hb);
        new_hb.setVisibility(View.VISIBLE);
        TextView new_hb_text = (TextView) view.findViewById(R.id.new_hb_text);
        TextView new_hb_phone = (TextView) view.findViewById(R.id.new_hb_phone);
        TextView new_hb_text1 = (TextView) view.findViewById(R.id.new_hb_text1);
        TextView new_hb_text2 = (TextView) view.findViewById(R.id.new_hb_text2);
        ImageView popu_diolog_phone2 = (ImageView) view.findViewById(R.id.popu_diolog_phone1);
        popu_diolog_phone2.setVisibility(View.GONE);
        new_hb_text1.setVisibility(View.VISIBLE);
        new_hb_text2.setVisibility(View.VISIBLE);

        diolog_ok.setText("赠送");
        diolog_ok.setTextColor(getResources().getColor(R.color.blue));

        new_hb_text.setText("亲爱的土壕，");
        new_hb_text1.setText(moeny+"元"+name);
        new_hb_text1.setTextColor(getResources().getColor(R.color.blue));

        new_hb_text2.setText("将要送到");
        new_hb_phone.setText("您好友" + phones + "账户");


        diolog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShare();
            }
        });

        diolog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Starts the three-request chain first and then closes the popup; the chain runs
                // on after the popup is gone.
                getMoney();

                closeShare();


            }
        });
        // Anchored to the notice text view at the bottom of the window.
        sharePopup.showAtLocation(new_hb_tishi, Gravity.BOTTOM, 0, 0);

    }

    private BasePopup sharePopup;

    @Override
    public int setView() {
        return R.layout.activity_newhb;
    }

    /**
     * Clears the reference only when the popup is showing, so a popup that was dismissed some
     * other way stays referenced until the next initSharePopup.
     */
    public void closeShare() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }

    /**
     * Looks up the recipient's account id with check_client_register; only a non-"0" id goes on to
     * the share step, and a non-OK status or an id of "0" ends the flow without any message.
     */
    private void getMoney() {
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Register.check_client_register));
        params.addBodyParameter("userName", phones);
        params.addBodyParameter("token", "4");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    getDialog().dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("200") && message.equals("OK")) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String id = jsonObject1.getString("id");
                        if (!id.equals("0")) {
                            getMoney(id);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException responseException = (HttpException) ex;
                    int responseCode = responseException.getCode();
                    if (responseCode == 415) {

                        reLogin();
                    } else {
                        warn="网络异常，请稍后重试";
                        startCounta();
                    }
                } else {
                    getDialog().dismiss();
                    warn="网络异常，请稍后重试";
                    startCounta();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Reports the chosen tickets to share_ticket for the signed-in user, then moves them to the
     * recipient when the response's success is "1".
     */
    private void getMoney(final String id) {
        ticket = "";
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Ticket.share_ticket));
        params.addBodyParameter("ak", getApp().getUser_2().getData().getAk());
        params.addBodyParameter("sn", getApp().getUser_2().getData().getSn());
        params.addBodyParameter("id", String.valueOf(getApp().getUser_2().getData().getId()));
        // Joins the ticket ids with commas, e.g. ids 17 and 42 become "17,42"; with the single id
        // from a card tap it is just that id.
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
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("200") && message.equals("OK")) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject2 = new JSONObject(data);
                        String success = jsonObject2.getString("success");
                        // Any success value other than "1" ends the flow with no message.
                        if (success.equals("1")) {
                            goMoney(id);
                        }
                    }else {
                        warn=message;
                        startCounta();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException responseException = (HttpException) ex;
                    int responseCode = responseException.getCode();
                    if (responseCode == 415) {

                        reLogin();
                    } else {
                        warn="网络异常，请稍后重试";
                        startCounta();
                    }
                } else {
                    warn="网络异常，请稍后重试";
                    startCounta();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * Sends transfer_ticket with the signed-in user as "give" and the looked-up recipient id as
     * "accept".
     */
    private void goMoney(String id) {
        // Rebuilds the same comma-joined list as getMoney(id); the first pass overwrites ticket,
        // so the earlier value does not carry over.
        for (int i = 0; i < mHb.size(); i++) {
            if (i == 0) {
                ticket = mHb.get(i);
            } else {
                ticket = ticket + "," + mHb.get(i);
            }
        }
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Ticket.transfer_ticket));
        params.addBodyParameter("ak", getApp().getUser_2().getData().getAk());
        params.addBodyParameter("sn", getApp().getUser_2().getData().getSn());
        params.addBodyParameter("ticket", ticket);
        params.addBodyParameter("accept", id);
        params.addBodyParameter("give", String.valueOf(getApp().getUser_2().getData().getId()));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("200") && message.equals("OK")) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject2 = new JSONObject(data);
                        String success = jsonObject2.getString("success");
                        // On success the user returns to the main screen with a "gift succeeded"
                        // toast.
                        if (success.equals("1")) {

                            Intent intent = new Intent(NewHbzsActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            Toast.makeText(context, "赠送成功", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        warn=message;
                        startCounta();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException responseException = (HttpException) ex;
                    int responseCode = responseException.getCode();
                    if (responseCode == 415) {

                        reLogin();
                    } else {
                        warn="网络异常，请稍后重试";
                        startCounta();
                    }
                } else {
                    warn="网络异常，请稍后重试";
                    startCounta();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Text shown by the warning bar; the handler reads it when each message is handled, so a newer
     * assignment shows up in a countdown already running.
     */
    public String warn;
    /**
     * Reruns init whatever the request or result code, so signing in on WelcomeActivity leads
     * straight into the ticket fetch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        init();
    }

    /**
     * Fetches the user's tickets in one page of up to 10000 with fixed type, status and spread
     * filters.
     */
    private void goToCheckPhoneIsExistall() {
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
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Only an OK response is stored and turned into cards; other statuses, and
                    // errors other than 415, leave the screen empty with no message.
                    if (status.equals("200") && message.equals("OK")) {
                        resultall = result;
                        initt();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException responseException = (HttpException) ex;
                    int responseCode = responseException.getCode();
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
        });

    }

    /**
     * Back always returns to the main screen and closes this one.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(NewHbzsActivity.this, MainActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Counter that tags each warning countdown; only messages carrying the latest value change the
     * bar.
     */
    private int warnGeneration;
    /**
     * Built as an activity field, so it is bound to the main thread's looper and its view changes
     * run there even though the messages come from a background thread.
     */
    private Handler mHandlerd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops messages from an earlier countdown, so an older thread cannot hide a warning
            // started after it.
            if(msg.arg1 != warnGeneration){
                return;
            }
            // Values 2 and 1 show the bar with the current warn text; 0 hides it.
            if(msg.what==0){
                newhb_warn.setVisibility(View.GONE);
            }else {
                newhb_warn.setVisibility(View.VISIBLE);
                newhb_warn_text.setText(warn);
            }
        }
    };

    // Shows the warning bar for about two seconds, then hides it
    private void startCounta() {
        // Each call starts a new countdown and makes all earlier ones stale through the generation
        // check.
        final int generation = ++warnGeneration;
        new Thread() {
            @Override
            public void run() {
                // Sends 2, 1 and 0 one second apart, so the bar shows at zero and one second and
                // hides at two seconds.
                for (int i = 2; i >= 0; i--) {
                    Message msg = new Message();
                    msg.what = i;
                    msg.arg1 = generation;
                    mHandlerd.sendMessage(msg);
                    try {
                        sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

}
