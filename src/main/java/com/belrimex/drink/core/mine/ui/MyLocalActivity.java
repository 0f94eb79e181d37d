/*
 * Shows the signed-in user's saved delivery addresses in a list, and lets them set a default,
 * delete or restore an entry, or open MyLocalAddAcivity to add or edit one. goToCheckPhoneIsExist
 * posts the stored "loginUser" credentials to the address-list endpoint and rebuilds the adapter
 * from the JSON reply. goToChange and the two confirm popups change one address on the server.
 * After any change, initView runs again to refetch. Shared fields (bills, alllocal, moren, number)
 * carry state between the network callbacks and the adapter's bind logic, so the adapter must be
 * rebuilt or notified after each change.
 */
package com.belrimex.drink.core.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.mine.presenter.DeleteLocalPresenter;
import com.belrimex.drink.core.mine.view.DeleteLocalView;
import com.belrimex.drink.data.bean.DeleteLocal;
import com.belrimex.drink.data.bean.Mylocal;
import com.belrimex.drink.widget.LoadView;
import com.belrimex.drink.widget.popupwindow.BasePopup;
import com.belrimex.drink.widget.recycleview.BetterRecyclerView;
import com.belrimex.drink.widget.recycleview.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as its own retry target (LoadView.LoadAgain) and as the DeleteLocalView that receives the
 * delete/restore outcome.
 */
public class MyLocalActivity extends BaseActivity implements View.OnClickListener, LoadView.LoadAgain, DeleteLocalView {
    public Context context;
    private LoadView loadView;
    @BindView(R.id.local_warn)
    LinearLayout local_warn;
    @BindView(R.id.titlebar_back)
    ImageView titlebar_back;
    @BindView(R.id.titlebar_name)
    TextView titlebar_name;
    @BindView(R.id.fl_local_add)
    FrameLayout fl_local_add;
    @BindView(R.id.activity_myloacl_rec)
    BetterRecyclerView activity_myloacl_rec;
    @BindView(R.id.my_local_all)
    LinearLayout my_local_all;
    @BindView(R.id.my_local_all_iamge)
    ImageView my_local_all_iamge;
    @BindView(R.id.my_local_all_text)
    TextView my_local_all_text;
    /**
     * One list is shared by this activity and every MylocalAdapter it creates, so clearing or
     * editing it here changes what the adapter shows.
     */
    private List<Mylocal> bills = new ArrayList<>();
    private MylocalAdapter adapter;
    /**
     * Total address count as text, copied from the list reply's "rows". It is "-1" until the first
     * reply arrives. The adapter parses it to decide whether the expand control is shown, and it
     * is passed on to the add/edit screen.
     */
    public String alllocal = "-1";
    /**
     * Value sent as the "recovery" extra to the add/edit screen. Edits of inactive rows send "0"
     * instead.
     */
    public String recovery = "1";
    /**
     * Holds the caId of the last address made default through goToChange. While it is "", each
     * row's own order value ("0") marks the default instead.
     */
    public String moren = "";
    /**
     * "0" fetches up to 5 addresses and labels the toggle for expanding. "1" fetches up to 30 and
     * labels it for collapsing.
     */
    public String number = "0";
    /**
     * Incremented by each startCount call and stamped into its messages, so the handler can drop
     * messages from an earlier countdown.
     */
    private int warnGeneration;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity. That is
     * the main thread, so handleMessage may touch views even though the messages come from a
     * worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 != warnGeneration) {
                return;
            }
            // what 2 and 1 show the bar and 0 hides it. For example, a countdown that has sent 2
            // and 1 leaves the bar visible until its 0 arrives.
            if (msg.what == 0) {
                local_warn.setVisibility(View.GONE);
            } else {
                local_warn.setVisibility(View.VISIBLE);

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LoadView is bound to the scroll container before initView calls startLoad, so the
        // loading state wraps the list area.
        loadView = (LoadView) findViewById(R.id.loadView_base);
        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nsvasd_mylocal);
        loadView.bind(nestedScrollView, this);
        // context must be assigned before initView, which hands it to the layout manager and to
        // every adapter built later.
        context = this;
        initView();
    }

    @Override
    public int setView() {
        return R.layout.activity_mylocal;
    }


    /**
     * Builds a new presenter, configures the RecyclerView, wires the add, back and expand/collapse
     * controls, and starts a fetch with the current page size. Retry, onActivityResult and the
     * delete/restore success path all call it again, so each of those also refetches.
     */
    protected void initView() {
        myInvitationPresenterd = new DeleteLocalPresenter(this);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(context);
        activity_myloacl_rec.setItemAnimator(new DefaultItemAnimator());
        activity_myloacl_rec.setLayoutManager(layoutManager);
        titlebar_name.setText("收货地址");
        // Opens the add screen with every address field set to "0" and isDefault "1", using
        // request code 1 so the reply reaches onActivityResult.
        fl_local_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyLocalActivity.this, MyLocalAddAcivity.class);
                intent.putExtra("caId", "0");
                intent.putExtra("aName", "0");
                intent.putExtra("street", "0");
                intent.putExtra("load", "0");
                intent.putExtra("address", "0");
                intent.putExtra("contacter", "0");
                intent.putExtra("tel", "0");
                intent.putExtra("lng", "0");
                intent.putExtra("lat", "0");
                intent.putExtra("isDefault", "1");
                intent.putExtra("alllocal", alllocal);
                intent.putExtra("recovery", recovery);
                startActivityForResult(intent, 1);
            }
        });
        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns result code 2 with clean "true" before finishing, so a caller that
                // checks that extra reloads.
                Intent intent = new Intent(MyLocalActivity.this, MyLocalActivity.class);
                intent.putExtra("clean", "true");
                setResult(2, intent);
                finish();

            }
        });
        // Uses the current number, so a re-run after an edit keeps the list expanded or collapsed
        // as it was.
        goToCheckPhoneIsExist(number);
        my_local_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's own label decides the next page size. For example, with "展开全部"
                // shown, a tap sets number "1" and fetches up to 30 rows. The adapter then
                // relabels the toggle "收起".
                if (my_local_all_text.getText().toString().equals("展开全部")) {
                    number = "1";
                    goToCheckPhoneIsExist(number);
                } else if (my_local_all_text.getText().toString().equals("收起")) {
                    number = "0";
                    goToCheckPhoneIsExist(number);
                }

            }
        });
        loadView.startLoad();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }


    /**
     * Despite its name, this method requests the address list. The number argument only picks
     * pageSize, and pageNum is always "0", so the list is always the first page.
     */
    private void goToCheckPhoneIsExist(String number) {
        // ak, sn and cId come from the "loginUser" preferences and default to "" when absent. The
        // request is still sent in that case.
        SharedPreferences preferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        String cId = preferences.getString("id", "");
        String ak = preferences.getString("ak", "");
        String sn = preferences.getString("sn", "");
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Address.get_client_address_list));

        params.addBodyParameter("ak", ak);
        params.addBodyParameter("sn", sn);
        params.addBodyParameter("cId", cId);
        params.addBodyParameter("pageNum", "0");
        if (number.equals("0")) {
            params.addBodyParameter("pageSize", "5");
        } else {
            params.addBodyParameter("pageSize", "30");
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                try {
                    // Loading ends in the success state for any successful HTTP reply, before the
                    // body is parsed, even if the server later reports a non-OK status.
                    loadView.overLoad(true);
                    getDialog().dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Read before the status check. A reply without "rows" makes getString throw,
                    // and the outer catch then swallows it, leaving the list and the adapter
                    // unchanged.
                    alllocal = jsonObject.getString("rows");
                    // Only status "200" together with message "OK" counts as success. Any other
                    // pair shows the server's message as a toast.
                    if (status.equals("200") && message.equals("OK")) {
                        try {
                            String data = jsonObject.getString("data");
                            JSONArray jsonArray = new JSONArray(data);
                            // Cleared only after "data" parsed as an array, so a reply that fails
                            // before this point keeps the old rows.
                            bills.clear();
                            // Every listed field is required. If one item lacks a key, the loop
                            // stops there, but the rows parsed so far are still shown by the
                            // adapter below.
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                JSONObject item = (JSONObject) jsonArray.get(i);
                                String caId = item.getString("caId");
                                String fId = item.getString("fId");
                                String eId = item.getString("eId");
                                String arId = item.getString("arId");
                                String aName = item.getString("aName");
                                String district = item.getString("district");
                                String road = item.getString("road");
                                String street = item.getString("street");
                                String address = item.getString("address");
                                String contacter = item.getString("contacter");
                                String lng = item.getString("lng");
                                String lat = item.getString("lat");
                                String order = item.getString("order");
                                String tel = item.getString("tel");
                                String status2 = item.getString("status");
                                Mylocal mylocal = new Mylocal(caId, fId, eId, arId, aName, district, road, street, address, contacter, lng, lat, order, tel, status2);
                                bills.add(mylocal);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A fresh adapter is created rather than notified, so every row re-binds
                        // against the current moren, number and alllocal.
                        adapter = new MylocalAdapter(context, bills);
                        activity_myloacl_rec.setAdapter(adapter);
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    // A 415 response leads to reLogin(). Other HTTP errors end loading in the error
                    // state and dismiss the dialog.
                    if (((HttpException) ex).getCode() == 415) {
                        reLogin();
                    } else {
                        loadView.overLoad(false);
                        getDialog().dismiss();
                    }
                } else { // 其他错误
                    loadView.overLoad(false);
                    getDialog().dismiss();
                }
            }

            // Cancellation and completion are not handled here. Loading and the dialog are settled
            // only in onSuccess and onError.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * Non-static inner class: binding reads and writes the activity's fields (moren, number,
     * alllocal, deleteposition) and calls its methods directly, so it only works inside this
     * activity.
     */
    public class MylocalAdapter extends RecyclerView.Adapter<MylocalAdapter.MyViewHolder> {

        private Context mContext;
        private LayoutInflater inflater;
        private List<Mylocal> mDatas;

        /**
         * Keeps the caller's list itself, not a copy, so later changes to bills show up on the
         * next bind.
         */
        public MylocalAdapter(Context context, List<Mylocal> mDatas) {
            this.mContext = context;
            this.mDatas = mDatas;
            inflater = LayoutInflater.from(mContext);
        }


        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * Each bind fills one address row, chooses how its default marker and action label look,
         * attaches click handlers that capture this position, and re-evaluates the shared
         * expand/collapse control.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.local_name.setText(mDatas.get(position).getContacter());
            holder.local_phone.setText(mDatas.get(position).getTel());
            holder.local_detail.setText(mDatas.get(position).getStreet());
            // An empty or null label hides the tag. Otherwise the label picks a background colour.
            String aName = mDatas.get(position).getaName();
            if (!TextUtils.isEmpty(aName)) {
                holder.local_sname.setVisibility(View.VISIBLE);
                holder.local_sname.setText(aName);
                holder.local_sname.setTextColor(ContextCompat.getColor(MyLocalActivity.this, R.color.white));
                // Any label containing "家" gets orange. "学校", "公司" and "店铺" must match exactly for
                // green, blue and dark green. Every other label gets purple.
                if (aName.contains("家")) {
                    holder.local_sname.setBackground(getResources().getDrawable(R.drawable.btn_tip_orange_full));

                } else if (aName.equals("学校")) {
                    holder.local_sname.setBackground(getResources().getDrawable(R.drawable.btn_tip_green_light_full));

                } else if (aName.equals("公司")) {
                    holder.local_sname.setBackground(getResources().getDrawable(R.drawable.btn_tip_blue_full));

                } else if (aName.equals("店铺")) {
                    holder.local_sname.setBackground(getResources().getDrawable(R.drawable.btn_tip_green_dark_full));

                } else {
                    holder.local_sname.setBackground(getResources().getDrawable(R.drawable.btn_tip_purple_full));

                }

            } else {
                holder.local_sname.setVisibility(View.GONE);

            }

            // For example, district "" shows the street, and a street of "" shows the district.
            // When both are non-empty, the row shows road followed by address.
            if (mDatas.get(position).getDistrict().equals("")) {
                holder.local_privence.setText(mDatas.get(position).getStreet());
            } else {
                if (mDatas.get(position).getStreet().equals("")) {
                    holder.local_privence.setText(mDatas.get(position).getDistrict());
                } else {
                    if (mDatas.get(position).getStreet().equals("") && mDatas.get(position).getDistrict().equals("")) {
                        holder.local_privence.setVisibility(View.GONE);
                    } else {
                        holder.local_privence.setText(mDatas.get(position).getRoad() + mDatas.get(position).getAddress());
                    }
                }
            }
            // status must parse as an integer, or binding throws. A value above 0 marks an active
            // row, which shows the default marker and "删除". A value of 0 or below hides the marker
            // and offers "恢复".
            if (Integer.valueOf(mDatas.get(position).getStatus()) > 0) {
                holder.local_moren_text.setVisibility(View.VISIBLE);
                holder.local_moren.setVisibility(View.VISIBLE);
                holder.local_delete.setText("删除");
            } else {
                holder.local_moren_text.setVisibility(View.GONE);
                holder.local_moren.setVisibility(View.GONE);
                holder.local_delete.setText("恢复");
            }
            // Until goToChange sets moren, the server's order "0" marks the default row. After
            // that, only the row whose caId equals moren is highlighted.
            if (moren.equals("")) {
                if (mDatas.get(position).getOrder().equals("0")) {
                    holder.local_delete.setTextColor(getResources().getColor(R.color.line_black));
                    holder.local_moren_text.setText("默认地址");
                    holder.local_moren_text.setTextColor(getResources().getColor(R.color.blue));
                    holder.local_moren.setImageResource(R.drawable.iv_vec_selected);
                } else {
                    holder.local_moren_text.setText("设为默认");
                    holder.local_moren_text.setTextColor(getResources().getColor(R.color.a666666));
                    holder.local_moren.setImageResource(R.drawable.iv_vec_unselect);
                    holder.local_delete.setTextColor(getResources().getColor(R.color.a666666));

                }
            } else {
                if (moren.equals(mDatas.get(position).getCaId())) {
                    holder.local_delete.setTextColor(getResources().getColor(R.color.line_black));
                    holder.local_moren_text.setText("默认地址");
                    holder.local_moren_text.setTextColor(getResources().getColor(R.color.blue));
                    holder.local_moren.setImageResource(R.drawable.iv_vec_selected);
                } else {
                    holder.local_moren_text.setText("设为默认");
                    holder.local_moren_text.setTextColor(getResources().getColor(R.color.a666666));
                    holder.local_moren.setImageResource(R.drawable.iv_vec_unselect);
                    holder.local_delete.setTextColor(getResources().getColor(R.color.a666666));

                }
            }
            // Sends the row's caId to the set-default request. position is captured at bind time,
            // and goToChange uses it to index bills.
            holder.mylocal_item_moren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToChange(mDatas.get(position).getCaId(), mDatas.get(position).getOrder(), position);
                }
            });

            // Records the tapped row in deleteposition before choosing an action.
            holder.local_delete_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteposition = position;
                    // The current default among active rows cannot be deleted: tapping it only
                    // flashes the warning bar through startCount. Other active rows ask to confirm
                    // deletion, and inactive rows ask to confirm restoring.
                    if (Integer.valueOf(mDatas.get(position).getStatus()) > 0) {
                        if (moren.equals("")) {
                            if (mDatas.get(position).getOrder().equals("0")) {
                                startCount();
                            } else {
                                initSharePopup(mDatas.get(position).getCaId());
                            }
                        } else {
                            if (mDatas.get(position).getCaId().equals(moren)) {
                                startCount();
                            } else {
                                initSharePopup(mDatas.get(position).getCaId());
                            }
                        }
                    } else {
                        initSharePopupd(mDatas.get(position).getCaId());
                    }

                }
            });
            // Opens the edit screen with this row's values, under the same extra keys the add
            // button uses.
            holder.local_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyLocalActivity.this, MyLocalAddAcivity.class);
                    intent.putExtra("caId", mDatas.get(position).getCaId());
                    intent.putExtra("aName", mDatas.get(position).getaName());
                    intent.putExtra("street", mDatas.get(position).getStreet());
                    // The road value travels under the key "load".
                    intent.putExtra("load", mDatas.get(position).getRoad());
                    intent.putExtra("address", mDatas.get(position).getAddress());
                    intent.putExtra("contacter", mDatas.get(position).getContacter());
                    intent.putExtra("tel", mDatas.get(position).getTel());
                    intent.putExtra("lng", mDatas.get(position).getLng());
                    intent.putExtra("lat", mDatas.get(position).getLat());
                    intent.putExtra("isDefault", mDatas.get(position).getOrder());
                    intent.putExtra("alllocal", alllocal);
                    if (Integer.valueOf(mDatas.get(position).getStatus()) > 0) {
                        intent.putExtra("recovery", recovery);
                    } else {
                        intent.putExtra("recovery", "0");
                    }
                    startActivityForResult(intent, 1);
                }
            });
            // Runs on every bind, so the last row bound sets the toggle's final state.
            switch (number) {
                case "0":
                    // With number "0", a total below 6 hides the toggle because everything already
                    // fits. For example, rows "4" hides it, while rows "12" shows "展开全部" with the
                    // down icon. This is parsed with Integer.valueOf, so alllocal must hold
                    // digits.
                    if (Integer.valueOf(alllocal) < 6) {
                        my_local_all.setVisibility(View.GONE);
                    } else {
                        my_local_all_text.setText("展开全部");
                        my_local_all_iamge.setImageResource(R.drawable.ic_below_icon);
                        my_local_all.setVisibility(View.VISIBLE);
                    }

                    break;
                // Once expanded, the toggle always shows "收起" with the up icon, whatever the
                // total.
                case "1":
                    my_local_all.setVisibility(View.VISIBLE);

                    my_local_all_text.setText("收起");
                    my_local_all_iamge.setImageResource(R.drawable.ic_above_icon);
                    break;
            }

        }

        /**
         * Each row is inflated from activity_mylocal_item_new without attaching it to the parent,
         * as RecyclerView requires.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.activity_mylocal_item_new, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        /**
         * Caches the row's views once per holder, so binding does not repeat the lookups.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout mybill_item;
            private LinearLayout linear_yiwanc, mylocal_item_moren;
            TextView local_name, local_phone, local_sname, local_privence, local_detail;
            ImageView local_moren;
            TextView local_moren_text;
            TextView local_delete;
            LinearLayout local_delete_linear;
            LinearLayout local_change;


            public MyViewHolder(View view) {
                super(view);
                local_name = (TextView) view.findViewById(R.id.local_name);
                local_phone = (TextView) view.findViewById(R.id.local_phone);
                local_sname = (TextView) view.findViewById(R.id.local_sname);
                local_privence = (TextView) view.findViewById(R.id.local_privence);
                local_detail = (TextView) view.findViewById(R.id.local_detail);
                local_name = (TextView) view.findViewById(R.id.local_name);
                local_moren = (ImageView) view.findViewById(R.id.local_moren);
                local_moren_text = (TextView) view.findViewById(R.id.local_moren_text);
                local_delete = (TextView) view.findViewById(R.id.local_delete);
                local_delete_linear = (LinearLayout) view.findViewById(R.id.local_delete_linear);
                local_change = (LinearLayout) view.findViewById(R.id.local_change);
                mylocal_item_moren = (LinearLayout) view.findViewById(R.id.mylocal_item_moren);
            }
        }

    }

    // Shows the warning bar for a few seconds, then hides it again
    private void startCount() {
        // generation is captured before the thread starts, so this countdown's messages keep its
        // own number even if another call increments the field meanwhile. For example, if call 1
        // is still running when call 2 starts, call 1's final 0 carries arg1 1 against
        // warnGeneration 2 and is dropped, so the bar is not hidden early.
        final int generation = ++warnGeneration;
        // The one-second waits run off the main thread, and only the Handler posts touch the view.
        new Thread() {
            public void run() {
                // Sends 2, 1, then 0, one second apart, so the bar is visible for about two
                // seconds before the 0 hides it again. A newer call supersedes older ones, whose
                // messages are ignored.
                for (int i = 2; i >= 0; i--) {
                    // A new Message per step, because one Message instance cannot be queued twice.
                    Message msg = new Message();
                    msg.what = i;
                    msg.arg1 = generation;
                    mHandler.sendMessage(msg);
                    try {
                        sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();

    }

    /**
     * Reacts to any request code, as long as an Intent came back. A clean value of "true" clears
     * the rows, refetches through initView and forgets moren, so the server's order values mark
     * the default again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        String clean = data.getExtras().getString("clean");
        if (clean.equals("true")) {
            bills.clear();
            initView();
            moren = "";
            // An adapter over the now-empty list clears the screen until the refetch started by
            // initView replaces it.
            adapter = new MylocalAdapter(context, bills);
            activity_myloacl_rec.setAdapter(adapter);

        }

    }

    /**
     * Asks the server to make caId the default address, showing the dialog while the request runs.
     * On success, the change is applied to bills locally without refetching.
     */
    private void goToChange(final String caId, final String order, final int positon) {
        getDialog().show();
        SharedPreferences preferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        String cId = preferences.getString("id", "");
        String ak = preferences.getString("ak", "");
        String sn = preferences.getString("sn", "");
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Address.set_default_address));
        params.addBodyParameter("ak", ak);
        params.addBodyParameter("sn", sn);
        params.addBodyParameter("caId", caId);
        params.addBodyParameter("cId", cId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    getDialog().dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // For example, with orders ["0","1","1"] and positon 2, every "0" first
                    // becomes "1" and positon 2 then becomes "0", giving ["1","1","0"]. Exactly
                    // one row is marked, and moren records its caId for later binds.
                    if (status.equals("200") && message.equals("OK")) {
                        moren = caId;
                        for (int i = 0; i < bills.size(); ++i) {
                            if (bills.get(i).getOrder().equals("0")) {
                                bills.get(i).setOrder("1");
                            }
                        }
                        bills.get(positon).setOrder("0");
                        adapter = new MylocalAdapter(context, bills);
                        activity_myloacl_rec.setAdapter(adapter);


                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A 415 reply calls reLogin. Other failures only dismiss the dialog and leave the list
            // as it was.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    if (((HttpException) ex).getCode() == 415) {
                        reLogin();
                    } else {
                        getDialog().dismiss();
                    }
                } else { // 其他错误
                    getDialog().dismiss();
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
     * Retry from the LoadView repeats the whole initView setup, including the fetch.
     */
    @Override
    public void load() {
        initView();
    }

    /**
     * Shared by both confirmation popups. closeShare dismisses whichever one is stored here.
     */
    private BasePopup sharePopup;
    /**
     * Confirms deletion of caId. Only the OK button sends the request, and it passes "1" as the
     * third argument. The popup is closed before the request starts.
     */
    protected void initSharePopup(final String caId) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_diolog, null, false);
        sharePopup = new BasePopup(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        sharePopup.setAnimationStyle(R.style.popwin_anim_style_alpha);
        TextView textView = (TextView) popupView.findViewById(R.id.diolog_text);
        TextView diolog_no = (TextView) popupView.findViewById(R.id.diolog_no);
        TextView diolog_ok = (TextView) popupView.findViewById(R.id.diolog_ok);
        diolog_ok.setText("确定");
        textView.setText("您确定要删除此项地址吗？");
        diolog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShare();
            }
        });
        diolog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShare();
                myInvitationPresenterd.getProducesType(getApp().getUser_2(),caId,"1","1");

            }
        });
        sharePopup.showAtLocation(activity_myloacl_rec, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Same dialog as initSharePopup, but it asks to restore the address and passes "0" as the
     * third argument.
     */
    protected void initSharePopupd(final String caId) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_diolog, null, false);
        sharePopup = new BasePopup(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        sharePopup.setAnimationStyle(R.style.popwin_anim_style_alpha);
        TextView textView = (TextView) popupView.findViewById(R.id.diolog_text);
        TextView diolog_no = (TextView) popupView.findViewById(R.id.diolog_no);
        TextView diolog_ok = (TextView) popupView.findViewById(R.id.diolog_ok);
        diolog_ok.setText("确定");
        textView.setText("您确定要恢复此项地址吗？");
        diolog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShare();
            }
        });
        diolog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShare();
                myInvitationPresenterd.getProducesType(getApp().getUser_2(),caId,"0","1");
            }
        });
        sharePopup.showAtLocation(activity_myloacl_rec, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Does nothing if no popup is stored or it is already hidden. The reference is cleared only
     * after a dismiss.
     */
    public void closeShare() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }


    /**
     * Created anew on every initView run. The popups use whichever instance is current when OK is
     * tapped.
     */
    private DeleteLocalPresenter myInvitationPresenterd;
    public Integer deleteposition;
    /**
     * Runs when the presenter reports a successful delete or restore. The list is emptied and
     * initView refetches it. The notify makes the existing adapter show the empty list until the
     * fresh reply builds a new adapter.
     */
    @Override
    public void getProducesTypeSuccess(DeleteLocal configs) {
        bills.clear();
        initView();
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Any presenter failure only shows its message. The list is left untouched.
     */
    @Override
    public void fial(BaseError e) {
        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets result code 1 with clean "true" on each key press, then lets the base class handle the
     * key as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent = new Intent(this, MyLocalActivity.class);
        intent.putExtra("clean", "true");
        setResult(1, intent);
        return super.onKeyDown(keyCode, event);
    }
}
