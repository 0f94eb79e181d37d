/*
 * Shows the signed-in client's delivery addresses so one can be picked and handed back to the
 * calling screen. initView reads the chosen address id from the launching intent and wires the
 * title bar and the expand/collapse row. It then calls goToCheckPhoneIsExist, which posts the
 * credentials from the loginUser preferences and appends the results to the shared bills list that
 * MylocalAdapter renders. The server's total row count is kept in alllocal; it decides whether the
 * expand row appears and sizes the request for the full list. Row taps, the back arrow and key
 * presses set a result intent for the caller. The management and add pages are opened for a
 * result, and a returned "clean" extra of "true" rebuilds the list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.mine.ui.MyLocalActivity;
import com.belrimex.drink.core.mine.ui.MyLocalAddAcivity;
import com.belrimex.drink.data.bean.Mylocal;
import com.belrimex.drink.widget.LoadView;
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

public class ChangeLocalMineActivity extends BaseActivity implements View.OnClickListener, LoadView.LoadAgain {
    private MylocalAdapter adapter;
    /**
     * Every MylocalAdapter built here holds this same list, and each response appends to it, so it
     * is cleared before every reload to avoid duplicate rows.
     */
    private List<Mylocal> bills = new ArrayList<Mylocal>();
    private BetterRecyclerView activity_mybill_rec;
    private ImageView my_local_all_iamge;
    private TextView my_local_all_text;
    private LinearLayout local_warn;
    public Context context;
    /**
     * Id of the address the caller has selected. "0" means none, in which case the adapter ticks
     * the address whose order is "0" instead.
     */
    public String caidd;
    private LoadView loadView;
    private LinearLayout my_local_all;
    /**
     * Total address count, as the string from the last response's rows field. It is reused as
     * pageSize when expanding and is passed to the add page.
     */
    public String alllocal;

    @Override
    public int setView() {
        return R.layout.activity_mylocal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadView = (LoadView) findViewById(R.id.loadView_base);
        NestedScrollView nsv = (NestedScrollView) findViewById(R.id.nsvasd_mylocal);
        // Binding with this activity as the LoadAgain callback makes a retry from the load view
        // call load().
        loadView.bind(nsv, this);
        // Must be set before initView, because the layout manager, the adapter and the toasts all
        // use it.
        this.context = this;
        initView();
    }

    protected void initView() {
        caidd = getIntent().getStringExtra("caidd");
        loadView = (LoadView) findViewById(R.id.loadView_base);
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(context);


        activity_mybill_rec = (BetterRecyclerView) findViewById(R.id.activity_myloacl_rec);
        activity_mybill_rec.setItemAnimator(new DefaultItemAnimator());
        activity_mybill_rec.setLayoutManager(fullyLinearLayoutManager);
        my_local_all = (LinearLayout) findViewById(R.id.my_local_all);
        local_warn = (LinearLayout) findViewById(R.id.local_warn);
        ImageView my_local_add= (ImageView) findViewById(R.id.titlebar_back);
        my_local_all_iamge = (ImageView) findViewById(R.id.my_local_all_iamge);
        my_local_all_text = (TextView)findViewById(R.id.my_local_all_text);
        TextView my_local=(TextView)findViewById(R.id.titlebar_name);
        TextView my_local_add_child=(TextView)findViewById(R.id.my_local_add);
        TextView local_manger=(TextView)findViewById(R.id.titlebar_right)  ;
        // The title bar's right slot is shown here as the entry to the address management page.
        local_manger.setVisibility(View.VISIBLE);
        local_manger.setText("管理");
        my_local.setText("选择收货地址");
        local_manger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChangeLocalMineActivity.this, MyLocalActivity.class);
                // Request code 1. onActivityResult ignores the code and reacts only to a "clean"
                // extra.
                startActivityForResult(intent, 1);
            }
        });
        my_local_add_child.setOnClickListener(new View.OnClickListener() {  //跳转到添加页
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChangeLocalMineActivity.this, MyLocalAddAcivity.class);
                // The add page receives "0" placeholders for every address field, isDefault "1",
                // and the current total count.
                intent.putExtra("caId","0");
                intent.putExtra("aName","0");
                intent.putExtra("street","0");
                intent.putExtra("address","0");
                intent.putExtra("contacter","0");
                intent.putExtra("tel","0");
                intent.putExtra("lng","0");
                intent.putExtra("lat","0");
                intent.putExtra("isDefault","1");
                intent.putExtra("alllocal",alllocal);
                startActivityForResult(intent, 1);
            }
        });
        my_local_add.setOnClickListener(new View.OnClickListener() {  //标题栏返回

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChangeLocalMineActivity.this, MyInvoiceApplyActivity.class);
                intent.putExtra("address","true");
                intent.putExtra("caid","0");
                intent.putExtra("contacter","0");
                intent.putExtra("tel","0");
                intent.putExtra("district","0");
                intent.putExtra("street","0");
                intent.putExtra("addressd","0");
                // Result code 1 with "0" in every field, unlike a row tap, which returns RESULT_OK
                // with that row's values.
                setResult(1, intent);
                finish();
            }
        });
        // The first load always asks for five rows; the expand row decides whether more are
        // fetched.
        goToCheckPhoneIsExist("0");
        my_local_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text itself is the expand/collapse state. These strings must match the
                // ones set in onSuccess, or taps do nothing.
                if(my_local_all_text.getText().toString().equals("展开全部")){

                    // Expanding clears the five shown and asks for all of them at once.
                    bills.clear();
                    goToCheckPhoneIsExist("1");
                }else if(my_local_all_text.getText().toString().equals("收起")){
                    bills.clear();
                    goToCheckPhoneIsExist("0");
                    // Notifying right after the clear empties the visible list until the five-row
                    // response replaces the adapter.
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

            // Runs for every key, not only back, and stores result 1 with placeholders before the
            // base class handles the key. A back-key exit therefore returns the same result as the
            // title bar arrow.
            Intent intent = new Intent(ChangeLocalMineActivity.this, MyInvoiceApplyActivity.class);

            intent.putExtra("address","true");
            intent.putExtra("caid","0");
            intent.putExtra("contacter","0");
            intent.putExtra("tel","0");
            intent.putExtra("district","0");
            intent.putExtra("street","0");
            intent.putExtra("addressd","0");
            setResult(1, intent);
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Despite its name, this loads the client's address list. num "0" fetches the first five rows,
     * "1" fetches all of them. Call it with "1" only after a "0" response has set alllocal.
     */
    private void goToCheckPhoneIsExist(final String num) {
        loadView.startLoad();
        //获取loginUser中的相关数据
        SharedPreferences share = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        // Empty strings are sent when no login data is stored.
        String uid = share.getString("id", "");
        String ak = share.getString("ak", "");
        String sn = share.getString("sn", "");
        //获取用户收货地址
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Address.get_client_address_list));
        params.addBodyParameter("ak", ak);
        params.addBodyParameter("sn", sn);
        params.addBodyParameter("cId", uid);
        // Both modes read page "0" only, so the full list depends on pageSize covering every row.
        params.addBodyParameter("pageNum", "0");
        if(num.equals("0")){
            params.addBodyParameter("pageSize", "5");
        }else {
            // All of them on the first page, as MyLocalActivity asks.
            params.addBodyParameter("pageSize", alllocal);
        }
        params.addBodyParameter("status","1");

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                try {
                    // Loading ends before parsing, so a malformed reply still clears the loading
                    // state.
                    loadView.overLoad(true);
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // A missing rows field throws here, and the outer catch then skips the label
                    // update and the whole list.
                    alllocal = jsonObject.getString("rows");
                    switch (num){
                        case "0":
                            // For example, rows "3" hides the expand row, while rows "8" shows it
                            // with the expand label and the down arrow. A non-numeric count throws
                            // into the outer catch.
                            if(Integer.valueOf(alllocal)<=5){
                                my_local_all.setVisibility(View.GONE);}
                            else{
                                my_local_all_text.setText("展开全部");
                                my_local_all_iamge.setImageResource(R.drawable.ic_below_icon);
                                my_local_all.setVisibility(View.VISIBLE);
                            }
                            break;
                        case "1":
                            // After the full list loads, the row switches to the collapse label
                            // and the up arrow.
                            my_local_all_text.setText("收起");
                            my_local_all_iamge.setImageResource(R.drawable.ic_above_icon);
                            break;
                    }


                    // Rows are read only when status is "200" and message is "OK"; any other reply
                    // shows the server message as a toast.
                    if (status.equals("200") && message.equals("OK")) {
                        JSONArray localArray = null;
                        try {
                            String data = jsonObject.getString("data");
                            localArray = new JSONArray(data);
                            // Every field is read with getString, so an entry missing a key throws
                            // and ends the loop. Earlier entries stay, and the adapter is still
                            // built because this catch is inside the status branch.
                            for (int i = 0; i < localArray.length(); i++) {
                                JSONObject local = (JSONObject) localArray.get(i);
                                String caId = local.getString("caId");
                                String fId = local.getString("fId");
                                String eId = local.getString("eId");
                                String arId = local.getString("arId");
                                String aName = local.getString("aName");
                                String district = local.getString("district");
                                String road = local.getString("road");
                                String street = local.getString("street");
                                String address = local.getString("address");
                                String contacter = local.getString("contacter");
                                String lng = local.getString("lng");
                                String lat = local.getString("lat");
                                String order = local.getString("order");
                                String tel = local.getString("tel");
                                String status1 = local.getString("status");
                                Mylocal mylocal = new Mylocal(caId, fId, eId, arId, aName, district, road, street, address, contacter, lng, lat, order, tel, status1);
                                // 添加数据
                                bills.add(mylocal);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A fresh adapter is set on every successful response, always wrapping the
                        // same bills list.
                        adapter = new MylocalAdapter(context, bills);
                        activity_mybill_rec.setAdapter(adapter);


                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // HTTP 415 triggers a re-login. Every other failure switches the load view to its
                // error state.
                if (ex instanceof HttpException) {
                    int code = ((HttpException) ex).getCode();
                    if (code == 415) {
                        ChangeLocalMineActivity.this.reLogin(); // 登录失效
                    } else {
                        loadView.overLoad(false);
                    }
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returning page that sends no extras changes nothing.
        if (data == null || data.getExtras() == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        // The returning page decides the refresh: only "clean" equal to "true" triggers it.
        String sd = bundle.getString("clean");
        if(sd.equals("true")){
            bills.clear();
            // initView is rerun in full. It re-reads caidd, rebinds the listeners and reloads the
            // first five rows into the cleared list.
            initView();
            adapter.notifyDataSetChanged();
        }
    }

    //收货地址列表的适配器
    public class MylocalAdapter extends RecyclerView.Adapter<MylocalAdapter.MyViewHolder> {

        /**
         * This is the activity's bills list itself, not a copy, so clearing bills empties the
         * adapter too.
         */
        private List<Mylocal> mDatas;
        private LayoutInflater inflater;
        private Context mContext;

        public MylocalAdapter(Context context, List<Mylocal> datats) {
            this.mContext = context;
            mDatas = datats;
            inflater = LayoutInflater.from(mContext);

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.activity_mylocal_change_item, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Colours and visibility are reset on each bind because holders are recycled from rows
            // that may have hidden views.
            holder.local_privence.setTextColor(getResources().getColor(R.color.dark_black));
            holder.local_detail.setTextColor(getResources().getColor(R.color.dark_black));
            holder.local_privence.setVisibility(View.VISIBLE);
            holder.local_name.setText(mDatas.get(position).getContacter());
            holder.local_phone.setText(mDatas.get(position).getTel());

            // An empty address name is shown as "其它".
            if(mDatas.get(position).getaName().equals("")){
                holder.local_sname.setText("其它");}
            else{
                holder.local_sname.setText(mDatas.get(position).getaName());
            }
            // Area text: an empty district shows the street; a district with an empty street shows
            // the district; otherwise the street is shown, followed by the road when it is
            // non-empty. For example, district "A", street "B" and road "C" show "BC".
            if(mDatas.get(position).getDistrict().equals("")){
                holder.local_privence.setText(mDatas.get(position).getStreet());
            }

            else{
                if (mDatas.get(position).getStreet().equals("")) {
                    holder.local_privence.setText(mDatas.get(position).getDistrict());
                } else {
                    if (mDatas.get(position).getStreet().equals("") && mDatas.get(position).getDistrict().equals("")) {
                        holder.local_privence.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(mDatas.get(position).getRoad())) {
                            holder.local_privence.setText(mDatas.get(position).getStreet() + mDatas.get(position).getRoad());
                        }else{
                            holder.local_privence.setText(mDatas.get(position).getStreet());
                        }

                    }
                }
            }
            // The detail line is hidden when the address is empty and shown again otherwise, since
            // holders are reused.
            if(mDatas.get(position).getAddress().equals("")){
                holder.local_detail.setVisibility(View.GONE);}
            else{
                holder.local_detail.setVisibility(View.VISIBLE);
                holder.local_detail.setText(mDatas.get(position).getAddress());
            }
            // An order of "0" marks the default address and shows its label.
            if(!mDatas.get(position).getOrder().equals("0")){
                holder.local_moren_text.setVisibility(View.GONE);
            } else {
                holder.local_moren_text.setVisibility(View.VISIBLE);
            }
            // With no selection passed in, the tick follows the default address; otherwise it
            // follows the row whose caId equals caidd.
            if (caidd.equals("0")) {

                if (mDatas.get(position).getOrder().equals("0")) {
                    holder.local_moren.setImageResource((R.drawable.ic_vec_selected));
                } else {
                    holder.local_moren.setImageResource((R.drawable.ic_vec_unselect));
                }
            } else {
                if (caidd.equals(mDatas.get(position).getCaId())) {
                    holder.local_moren.setImageResource((R.drawable.ic_vec_selected));
                } else {
                    holder.local_moren.setImageResource((R.drawable.ic_vec_unselect));
                }
            }

            // Tapping a row returns that address to the caller with RESULT_OK and closes this
            // page. The position is the one captured at bind time.
            holder.my_local_change_item_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ChangeLocalMineActivity.this, MyInvoiceApplyActivity.class);
                    intent.putExtra("address","true");
                    intent.putExtra("caid",mDatas.get(position).getCaId());
                    intent.putExtra("contacter",mDatas.get(position).getContacter());
                    intent.putExtra("tel",mDatas.get(position).getTel());
                    intent.putExtra("district",mDatas.get(position).getDistrict());
                    intent.putExtra("street",mDatas.get(position).getStreet());
                    intent.putExtra("addressd",mDatas.get(position).getAddress());
                    intent.putExtra("aName",mDatas.get(position).getaName());

                    System.out.print(mDatas.get(position).getDistrict());

                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView local_name;
            TextView local_phone;
            TextView local_sname;
            TextView local_jiedao;
            TextView local_privence;
            TextView local_detail;
            TextView local_delete;
            ImageView local_moren;
            TextView local_moren_text;
            LinearLayout my_local_change_item_linear;


            public MyViewHolder(View view) {
                super(view);
                this.local_name = (TextView) view.findViewById(R.id.local_change_name);
                this.local_phone = (TextView) view.findViewById(R.id.local_change_phone);
                this.local_sname = (TextView) view.findViewById(R.id.local_change_sname);
                this.local_jiedao = (TextView) view.findViewById(R.id.local_change_jiedao);
                this.local_privence = (TextView) view.findViewById(R.id.local_change_privence);
                this.local_detail = (TextView) view.findViewById(R.id.local_change_detail);
                this.local_name = (TextView) view.findViewById(R.id.local_change_name);
                this.local_moren = (ImageView) view.findViewById(R.id.local_change_moren);
                this.local_moren_text=(TextView) view.findViewById(R.id.local_change_moren_text);
                this.my_local_change_item_linear=(LinearLayout) view.findViewById(R.id.my_local_change_item_linear);

            }


        }
    }



    @Override
    public void load() {
        // A retry from the load view reruns initView, which reloads the first five rows.
        loadView.startLoad();
        initView();
    }






}
