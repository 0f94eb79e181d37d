/*
 * Shows the signed-in user's saved delivery addresses so one can be picked and returned to the
 * calling screen. initView reads the launch extras and calls goToCheckPhoneIsExist, which posts
 * the user's credentials and fId and parses the reply. It splits the addresses into a deliverable
 * list and an out-of-range list, each shown through its own MylocalAdapter. Tapping a deliverable
 * row sends it back both as an activity result and as an EventBus Address event. The manage and
 * add screens are opened for a result, and a "clean" result clears all three lists and reruns
 * initView.
 */
package com.belrimex.drink.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.mine.ui.MyLocalActivity;
import com.belrimex.drink.core.mine.ui.MyLocalAddAcivity;
import com.belrimex.drink.data.bean.Address;
import com.belrimex.drink.data.bean.MylocalChange;
import com.belrimex.drink.widget.LoadView;
import com.belrimex.drink.widget.recycleview.BetterRecyclerView;
import com.belrimex.drink.widget.recycleview.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Also acts as LoadView's retry target: LoadView calls load() after a failed request, and load()
 * reruns the whole setup.
 */
public class ChangeLocalActivity extends BaseActivity implements View.OnClickListener, LoadView.LoadAgain {

    /**
     * Upper list of addresses that can be chosen; it is bound to billsky.
     */
    private BetterRecyclerView activity_mybill_rec;
    /**
     * Lower list of out-of-range addresses; it is bound to billsnoky and shown only when that list
     * has entries.
     */
    private BetterRecyclerView activity_myloacl_rec_two;
    private LoadView loadView;
    private MylocalAdapter adapter;
    private MylocalAdapter adapter2;
    private TextView my_local_all_text;
    private LinearLayout local_warn;
    public static final String KEY_ALL_ADDRESS = "key_all_address";
    public String alllocal;
    public Context context;
    private LinearLayout mylocal_change_linear;
    /**
     * Every address from the last successful reply, in server order; its size is passed to the add
     * screen as "alllocal".
     */
    private List<MylocalChange> bills = new ArrayList<>();
    /**
     * Addresses that pass the delivery check, or all addresses when allAddress is set.
     */
    private List<MylocalChange> billsky = new ArrayList<>();
    /**
     * Addresses that fail the delivery check; rows whose caId appears here are greyed out and
     * cannot be picked.
     */
    private List<MylocalChange> billsnoky = new ArrayList<>();
    /**
     * caId of the address to show as selected; "0" when the caller gave none, which switches the
     * adapter to marking the default address instead.
     */
    public String caidd;
    public String fId;
    /**
     * When true, every address goes into billsky and no delivery check is made.
     */
    private boolean allAddress;
    /**
     * Compared with source; when source equals FAST, the server's "able" flag decides
     * deliverability instead of the city match.
     */
    public String SURE = "0x110";
    public String FAST = "0x111";

    /**
     * Set from the "source" extra through String.valueOf, so it becomes the text "null" when the
     * extra is missing and then never equals FAST.
     */
    public String source;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadView = (LoadView) findViewById(R.id.loadView_base);
        NestedScrollView nsv = (NestedScrollView) findViewById(R.id.nsvasd_mylocal);
        // Binds the loading overlay to the scroll view and registers this activity as the retry
        // callback, so loadView must exist before initView starts a request.
        loadView.bind(nsv, this);
        context = this;
        initView();
    }

    /**
     * Runs on create, on every LoadView retry and after a "clean" result, so each run re-reads the
     * extras, starts a new request and attaches fresh listeners.
     */
    protected void initView() {
        Intent intent =  getIntent();
        caidd = (intent.getStringExtra("caidd") == null) ? "0" : intent.getStringExtra("caidd");
        allAddress = intent.getBooleanExtra(KEY_ALL_ADDRESS, false);
        // String.valueOf turns a missing extra into the text "null", which is then posted as fId.
        fId = String.valueOf(intent.getStringExtra("fId"));
        source = String.valueOf(intent.getStringExtra("source"));
        // The request runs asynchronously, so the recycler views set up below are ready before
        // onSuccess builds and attaches the adapters.
        goToCheckPhoneIsExist("0");
        loadView = (LoadView) findViewById(R.id.loadView_base);
        FullyLinearLayoutManager bilLlLm = new FullyLinearLayoutManager(context);
        FullyLinearLayoutManager bilLlLm2 = new FullyLinearLayoutManager(context);
        activity_mybill_rec = (BetterRecyclerView) findViewById(R.id.activity_myloacl_rec);
        activity_myloacl_rec_two = (BetterRecyclerView) findViewById(R.id.activity_myloacl_rec_two);
        activity_mybill_rec.setItemAnimator(new DefaultItemAnimator());
        activity_myloacl_rec_two.setItemAnimator(new DefaultItemAnimator());
        activity_mybill_rec.setLayoutManager(bilLlLm);
        activity_myloacl_rec_two.setLayoutManager(bilLlLm2);
        mylocal_change_linear = (LinearLayout) findViewById(R.id.mylocal_change_linear);
        LinearLayout my_local_all = (LinearLayout) findViewById(R.id.my_local_all);
        local_warn = (LinearLayout) findViewById(R.id.local_warn);
        ImageView title_back = (ImageView) findViewById(R.id.titlebar_back);
        my_local_all_text = (TextView) findViewById(R.id.my_local_all_text);
        TextView title_name = (TextView) findViewById(R.id.titlebar_name);
        FrameLayout local_add = (FrameLayout) findViewById(R.id.fl_local_add);
        TextView title_right = (TextView) findViewById(R.id.titlebar_right);
        title_right.setVisibility(View.VISIBLE);
        title_right.setText("管理");
        title_name.setText("选择收货地址");
        // The manage screen is opened with request code 1; coming back from it only refreshes the
        // page if it returns "clean" = "true".
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dayIntent = new Intent(ChangeLocalActivity.this, MyLocalActivity.class);
                startActivityForResult(dayIntent, 1);
            }
        });
        // Leaving by the title bar returns result code 1 with every field set to "0", which tells
        // the caller that no address was chosen.
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentback = new Intent(ChangeLocalActivity.this, MyInvoiceApplyActivity.class);
                intentback.putExtra("address", "true");
                intentback.putExtra("caid", "0");
                intentback.putExtra("contacter", "0");
                intentback.putExtra("tel", "0");
                intentback.putExtra("district", "0");
                intentback.putExtra("street", "0");
                intentback.putExtra("addressd", "0");
                setResult(1, intentback);
                finish();
            }
        });
        // The toggle is keyed on the label text: each branch empties all three lists and fetches
        // again, so nothing from the previous fetch is left behind.
        my_local_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (my_local_all_text.getText().toString().equals("展开全部")) {
                    bills.clear();
                    billsky.clear();
                    billsnoky.clear();
                    goToCheckPhoneIsExist("1");
                } else if (my_local_all_text.getText().toString().equals("收起")) {
                    bills.clear();
                    billsky.clear();
                    billsnoky.clear();
                    goToCheckPhoneIsExist("0");
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Opens the add screen with "0" placeholders for every field and isDefault "1"; the
        // current address count goes along as "alllocal".
        local_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeLocalActivity.this, MyLocalAddAcivity.class);
                intent.putExtra("caId", "0");
                intent.putExtra("aName", "0");
                intent.putExtra("street", "0");
                intent.putExtra("address", "0");
                intent.putExtra("contacter", "0");
                intent.putExtra("tel", "0");
                intent.putExtra("lng", "0");
                intent.putExtra("lat", "0");
                intent.putExtra("isDefault", "1");
                intent.putExtra("alllocal", String.valueOf(bills.size()));
                ChangeLocalActivity.this.startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Runs for every key press, not only back, and sets the same "nothing chosen" result as the
     * title bar button before the default key handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intentback = new Intent(this, MyInvoiceApplyActivity.class);
        intentback.putExtra("address", "true");
        intentback.putExtra("caid", "0");
        intentback.putExtra("contacter", "0");
        intentback.putExtra("tel", "0");
        intentback.putExtra("district", "0");
        intentback.putExtra("street", "0");
        intentback.putExtra("addressd", "0");
        setResult(1, intentback);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No view is registered with this listener; every listener in this screen is an anonymous
     * class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    /**
     * Fetches the address list and fills bills, billsky and billsnoky. The lists are only added to
     * here, so callers clear them first to avoid duplicates.
     */
    private void goToCheckPhoneIsExist(String open) {
        loadView.startLoad();
        // Credentials come from the "loginUser" preferences and default to empty strings when they
        // are not stored.
        SharedPreferences sp = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        String cId = sp.getString("id", "");
        String ak = sp.getString("ak", "");
        String sn = sp.getString("sn", "");
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Address.service_match_address));
        params.addBodyParameter("ak", ak);
        params.addBodyParameter("sn", sn);
        params.addBodyParameter("cId", cId);
        params.addBodyParameter("fId", fId);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                try {
                    // The overlay is dismissed as soon as any reply arrives, before parsing, so a
                    // malformed body still ends the loading state.
                    loadView.overLoad(true);
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Both checks must pass; any other reply shows the server's message as a toast
                    // and leaves the lists unchanged.
                    if (status.equals("200") && message.equals("OK")) {
                        try {
                            String data = jsonObject.getString("data");
                            JSONArray arr = new JSONArray(data);
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject object = (JSONObject) arr.get(i);
                                String caId = object.getString("caId");
                                String fId = object.getString("fId");
                                String eId = object.getString("eId");
                                String arId = object.getString("arId");
                                String aName = object.getString("aName");
                                String district = object.getString("district");
                                String road = object.getString("road");
                                String street = object.getString("street");
                                String address = object.getString("address");
                                String contacter = object.getString("contacter");
                                String lng = object.getString("lng");
                                String lat = object.getString("lat");
                                String order = object.getString("order");
                                String tel = object.getString("tel");
                                String able = object.getString("able");

                                // Each field is read with getString, so a missing key throws and
                                // jumps to the inner catch. Entries already parsed are kept and
                                // still displayed.
                                MylocalChange mylocalChange = new MylocalChange(caId, fId, eId, arId, aName, district, road, street, address, contacter, lng,
                                        lat, order, tel, able);

                                bills.add(mylocalChange);
                                String cityStr = getApp().getUser_2().getData().getCity();
                                // The user's city loses its "市" suffix before matching; for
                                // example "上海市" becomes "上海", which then matches a district such
                                // as "上海市浦东新区".
                                cityStr=cityStr.replace("市","");
                                if (allAddress) {
                                    billsky.add(mylocalChange);
                                } else {
                                    // When source is not FAST, deliverability is a substring match
                                    // of the district against the city. When it is FAST, only
                                    // "able" equal to "0" marks an address as out of range.
                                    if (!source.equals(FAST)) {
                                        if (district.contains(cityStr)) {
                                            billsky.add(mylocalChange);
                                        } else {
                                            billsnoky.add(mylocalChange);
                                        }
                                    } else {
                                        if (able.equals("0")) {
                                            billsnoky.add(mylocalChange);
                                        } else {
                                            billsky.add(mylocalChange);
                                        }
                                    }
                                }


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // New adapters are created on every successful fetch, but they wrap the
                        // same list objects, so later clearing of the lists affects them.
                        if (billsnoky.size() > 0) {
                            mylocal_change_linear.setVisibility(View.VISIBLE);
                            adapter2 = new MylocalAdapter(context, billsnoky);
                            activity_myloacl_rec_two.setAdapter(adapter2);
                        } else {
                            mylocal_change_linear.setVisibility(View.GONE);
                        }
                        adapter = new MylocalAdapter(context, billsky);
                        activity_mybill_rec.setAdapter(adapter);
                        // On the city-match path, one toast is shown if any out-of-range address
                        // has an empty district, and the loop stops at the first one.
                        if (!source.equals(FAST)) {
                            if (billsnoky.size() != 0) {
                                for (int i = 0; i < billsnoky.size(); i++) {
                                    if (billsnoky.get(i).getDistrict().equals("")) {
                                        Toast.makeText(context, "请重新编辑您的地址", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    int ec = ((HttpException) ex).getCode();
                    // HTTP 415 is treated as an expired login and triggers reLogin. Other HTTP
                    // codes and non-HTTP failures show the retry state, which calls load().
                    if (ec == 415) {
                        reLogin();
                        return;
                    }
                    loadView.overLoad(false);
                } else {
                    loadView.overLoad(false);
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
     * Request and result codes are ignored; only an extras bundle holding "clean" = "true"
     * triggers a full reload, and any other return leaves the page as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || data.getExtras() == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        String BackCode = bundle.getString("clean");
        if (BackCode != null) {
            if (BackCode.equals("true")) {
                bills.clear();
                billsnoky.clear();
                billsky.clear();
                // initView starts a fresh request, which replaces the adapters once the reply
                // arrives.
                initView();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void load() {
        // initView calls startLoad again through goToCheckPhoneIsExist, so the overlay is started
        // twice on each retry.
        loadView.startLoad();
        initView();
    }

    @Override
    public int setView() {
        return R.layout.activity_mylocal;
    }

    /**
     * Used for both the deliverable and the out-of-range list. Reading and greying rows depends on
     * the outer billsnoky, caidd and the user's city, not only on mDatas.
     */
    public class MylocalAdapter extends RecyclerView.Adapter<MylocalAdapter.MyViewHolder> {
        private Context mContext;
        private List<MylocalChange> mDatas;
        private LayoutInflater inflater;

        public MylocalAdapter(Context mContext, List<MylocalChange> mDatas) {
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
            // A row is greyed when its caId matches any out-of-range entry, so rows in the lower
            // list are always greyed.
            for (int i = 0; i < billsnoky.size(); i++) {
                if (billsnoky.get(i).getCaId().equals(mDatas.get(position).getCaId())) {
                    //设置灰色
                    holder.local_privence.setTextColor(getResources().getColor(R.color.mybilltime));
                    holder.local_detail.setTextColor(getResources().getColor(R.color.mybilltime));
                    holder.local_name.setTextColor(getResources().getColor(R.color.mybilltime));
                    holder.local_phone.setTextColor(getResources().getColor(R.color.mybilltime));
                    holder.local_sname.setBackgroundResource(R.drawable.btn_bg_gray_4dp);
                    holder.local_moren_text.setTextColor(getResources().getColor(R.color.mybilltime));
                    holder.local_moren.setImageResource(R.drawable.ic_vec_unselect);
                }
            }
            holder.local_name.setText(mDatas.get(position).getContacter());
            holder.local_phone.setText(mDatas.get(position).getTel());
            // An empty label falls back to "其它".
            if(mDatas.get(position).getaName().equals("")){
                holder.local_sname.setText("其它");
            }else{
                holder.local_sname.setText(mDatas.get(position).getaName());
            }
            // A non-empty street is shown whenever there is one, and the district is shown only
            // when the street is empty. For example, district "A区" with street "B街" shows "B街".
            if (mDatas.get(position).getDistrict().equals("")) {
                holder.local_privence.setText(mDatas.get(position).getStreet());
            } else if (mDatas.get(position).getStreet().equals("")) {
                holder.local_privence.setText(mDatas.get(position).getDistrict());
            } else if (mDatas.get(position).getStreet().equals("") && mDatas.get(position).getDistrict().equals("")) {
                holder.local_privence.setVisibility(View.GONE);
            } else {
                holder.local_privence.setText(mDatas.get(position).getStreet());
            }
            if (mDatas.get(position).getAddress().equals("")) {
                holder.local_detail.setVisibility(View.GONE);
            } else {
                holder.local_detail.setVisibility(View.VISIBLE);
                // The road, when present, is put in front of the detail address with no separator.
                if (!TextUtils.isEmpty(mDatas.get(position).getRoad())) {
                    holder.local_detail.setText(mDatas.get(position).getRoad() + mDatas.get(position).getAddress());
                } else {

                    holder.local_detail.setText(mDatas.get(position).getAddress());
                }
            }
            // An order of "0" marks the default address, which shows the default tag.
            if (!mDatas.get(position).getOrder().equals("0")) {
                holder.local_moren_text.setVisibility(View.GONE);
            } else {
                holder.local_moren_text.setVisibility(View.VISIBLE);
            }

            // With no preselected caId, the default address is checked only if its district
            // contains the full city name, including any "市" suffix that the list split drops.
            if (caidd.equals("0")) {
                if (mDatas.get(position).getOrder().equals("0") && mDatas.get(position).getDistrict().contains(getApp().getUser_2().getData().getCity())) {
                    holder.local_moren.setImageResource(R.drawable.ic_vec_selected);
                } else {
                    holder.local_moren.setImageResource(R.drawable.ic_vec_unselect);
                }
            } else {
                if (caidd.equals(mDatas.get(position).getCaId())) {
                    holder.local_moren.setImageResource(R.drawable.ic_vec_selected);
                } else {
                    holder.local_moren.setImageResource(R.drawable.ic_vec_unselect);
                }
            }
            // Out-of-range rows only show a toast. Any other row is returned twice: as an intent
            // result with code -1 (RESULT_OK) and as an Address posted on the default EventBus,
            // after which the screen closes.
            holder.my_local_change_item_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < billsnoky.size(); i++) {
                        if (billsnoky.get(i).getCaId().equals(mDatas.get(position).getCaId())) {
                            Toast.makeText(context, "此地址超出配送范围", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    Intent intent = new Intent(ChangeLocalActivity.this, MyInvoiceApplyActivity.class);
                    intent.putExtra("address", "true");
                    intent.putExtra("caid", mDatas.get(position).getCaId());
                    intent.putExtra("contacter", mDatas.get(position).getContacter());
                    intent.putExtra("tel", mDatas.get(position).getTel());
                    intent.putExtra("district", mDatas.get(position).getDistrict());
                    intent.putExtra("road",mDatas.get(position).getRoad());
                    intent.putExtra("street", mDatas.get(position).getStreet());
                    intent.putExtra("addressd", mDatas.get(position).getAddress());
                    intent.putExtra("aName", mDatas.get(position).getaName());
                    Address add = new Address();
                    add.setAName(mDatas.get(position).getaName());
                    add.setStreet(mDatas.get(position).getStreet());
                    add.setRoad(mDatas.get(position).getRoad());
                    add.setAddress(mDatas.get(position).getAddress());
                    add.setTel(mDatas.get(position).getTel());
                    add.setCaId(mDatas.get(position).getCaId());
                    add.setDistrict(mDatas.get(position).getDistrict());
                    add.setContacter(mDatas.get(position).getContacter());
                    EventBus.getDefault().post(add);
                    setResult(-1, intent);
                    finish();

                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The row is inflated with attachToRoot false so the RecyclerView can add it itself.
            View view = inflater.inflate(R.layout.activity_mylocal_change_item, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        //尽可能快的获取项的引用
        class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * Fields left unassigned by the constructor stay null and are not touched in
             * onBindViewHolder.
             */
            TextView local_name, local_phone, local_sname, local_jiedao, local_privence, local_detail, local_moren_text, local_delete;
            ImageView local_moren;
            LinearLayout my_local_change_item_linear;

            public MyViewHolder(View view) {
                super(view);
                local_name = (TextView) view.findViewById(R.id.local_change_name);
                local_phone = (TextView) view.findViewById(R.id.local_change_phone);
                local_sname = (TextView) view.findViewById(R.id.local_change_sname);
                local_jiedao = (TextView) view.findViewById(R.id.local_change_jiedao);
                local_privence = (TextView) view.findViewById(R.id.local_change_privence);
                local_detail = (TextView) view.findViewById(R.id.local_change_detail);
                local_name = (TextView) view.findViewById(R.id.local_change_name);
                local_moren = (ImageView) view.findViewById(R.id.local_change_moren);
                local_moren_text = (TextView) view.findViewById(R.id.local_change_moren_text);
                my_local_change_item_linear = (LinearLayout) view.findViewById(R.id.my_local_change_item_linear);

            }

        }
    }
}
