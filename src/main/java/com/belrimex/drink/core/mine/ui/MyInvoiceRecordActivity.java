/*
 * Shows a paged list of the user's saved invoice records and lets the user pick one to return to
 * the caller, or delete one. onCreate reads the type and preselected id from the launching intent,
 * wires the title bar, scroll and item listeners, then initView starts the first request through
 * getlist. getlist posts the stored ak and sn with page, pageSize and type, appends the parsed
 * records to mLists, and either creates the adapter on page "0" or refreshes it. Scrolling to the
 * bottom advances page and calls getlist again. The adapter, the item listener and
 * goToCheckPhoneIsExist all share mLists, and size holds the index of the tapped row that Save
 * returns.
 */
package com.belrimex.drink.core.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.mine.view.MyInvoiceRecordView;
import com.belrimex.drink.data.bean.MyInvoiceRecord;
import com.belrimex.drink.data.bean.MyRecord;
import com.belrimex.drink.widget.LoadView;
import com.belrimex.drink.widget.recycleview.ItemRemoveRecyclerView;
import com.belrimex.drink.widget.recycleview.MyViewHolder;
import com.belrimex.drink.widget.recycleview.OnItemClickListener;
import com.google.gson.Gson;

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
 * Implements MyInvoiceRecordView through getProducesSuccess and fail, and LoadView.LoadAgain
 * through load, which repeats the list request.
 */
public class MyInvoiceRecordActivity extends BaseActivity implements MyInvoiceRecordView, LoadView.LoadAgain{
    //自定义Recyclerview属性
    private ItemRemoveRecyclerView recyclerView;
    //自定义适配器
    private MyInVoiceRecordAdapterd adapter;
    /**
     * Last list response parsed by Gson; only its row total is read from it.
     */
    private MyInvoiceRecord mList;
    //自定义bean
    private List<MyRecord> mLists = new ArrayList<>();
    /**
     * Shows loading and failure states over the list; getlist's callbacks end it with
     * overLoad(true) on success or overLoad(false) on most errors.
     */
    private LoadView loadView;

    /**
     * Total record count from the latest list response, kept as a string and parsed with
     * Integer.valueOf wherever it is compared.
     */
    public String rows;
    /**
     * Record type from the intent, sent with each list request and read by onBindViewHolder, where
     * "1" hides the address and bank fields.
     */
    public String type;

    /**
     * Page index sent to the server, starting at "0"; "0" means the adapter is created and set,
     * and any other value means rows were appended and the existing adapter is refreshed.
     */
    public String page = "0";
    /**
     * Page size sent with each request; the scroll listener's paging arithmetic uses a literal 10,
     * so the two values go together.
     */
    public String pageSize = "10";
    /**
     * Id of the highlighted record: it starts as the intent's "id" extra and is replaced when a
     * row is tapped, and onBindViewHolder compares it with each row's id.
     */
    public String id = "0";
    /**
     * Index in mLists of the row the user tapped, or -1 when none; Save does nothing while it is
     * -1, and a delete shifts or clears it.
     */
    public Integer size = -1;
    // True while a list request is pending.
    private boolean loading = false;
    //数据解析
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadView = (LoadView) findViewById(R.id.loadView_base);
        recyclerView = (ItemRemoveRecyclerView) findViewById(R.id.id_item_remove_recyclerview);
        loadView.bind(recyclerView, this);


        // The type extra decides which records are requested and which fields rows show; the id
        // extra sets the initial highlight.
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        id = intent.getStringExtra("id");
        ImageView back = (ImageView) findViewById(R.id.titlebar_back);
        final TextView rightButton = (TextView) findViewById(R.id.titlebar_right);
        final TextView titleName = (TextView) findViewById(R.id.titlebar_name);

        // Back finishes with result code 1 and address "0", the same result onKeyDown sets, as
        // opposed to Save's address "invoice".
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("address", "0");
                setResult(1, intent);
                finish();
            }
        });

        titleName.setText("快速开票");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("保存");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tapped row counts as a choice: a record highlighted from the intent's id
                // alone leaves size at -1, so Save is ignored until the user taps a row.
                if (size != -1) {
                    // Copies the chosen record's id, company, tax and bank fields into the result
                    // under address "invoice", with result code 1.
                    Intent intent = new Intent();
                    intent.putExtra("address", "invoice");
                    intent.putExtra("id", mLists.get(size).getId());
                    intent.putExtra("company", mLists.get(size).getCompany());
                    intent.putExtra("vatNo", mLists.get(size).getVatNo());
                    intent.putExtra("invAddress", mLists.get(size).getInvAddress());
                    intent.putExtra("invPhone", mLists.get(size).getInvPhone());
                    intent.putExtra("bankName", mLists.get(size).getBankName());
                    intent.putExtra("bankNo", mLists.get(size).getBankNo());
                    setResult(1, intent);
                    finish();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Shows the loading view and fetches the first page, "0".
        initView();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The loading flag stops a second request for the next page while one is still
                // pending.
                if (isSlideToBottom(recyclerView) && !loading) {
                    // With 10 or fewer records everything came on the first page, so no further
                    // request is made.
                    if (Integer.valueOf(rows) > 10) {   //总数大于10条
                        // The two empty branches detect the last page; otherwise page advances.
                        // For rows 25, pages 0 and 1 fall to the else and advance, and at page 2
                        // the second test (25/10 == 2, remainder 5) stops. For rows 20, page 0
                        // advances, and at page 1 the first test (20/10 == 1+1, remainder 0)
                        // stops.
                        if (Integer.valueOf(rows) / 10 == Integer.valueOf(page) + 1 && Integer.valueOf(rows) % 10 == 0) {
                        } else if (Integer.valueOf(rows) / 10 == Integer.valueOf(page) && Integer.valueOf(rows) % 10 != 0) {
                        } else {
                            // page advances before the request, so the response handler sees a
                            // page other than "0" and refreshes the adapter instead of replacing
                            // it.
                            page = String.valueOf(Integer.valueOf(page) + 1);
                            loading = true;
                            getlist();
                            getDialog().show();
                        }
                    }
                }
            }
        });
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping stores the row's id for the highlight and its index for Save, then
                // redraws all rows so the previous highlight clears.
                id = mLists.get(position).getId();
                size = position;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDeleteClick(int position) {
                // Deletes the record on the server; the row leaves mLists only after a successful
                // response.
                goToCheckPhoneIsExist(mLists.get(position).getId(), position);
            }
        });
    }

    @Override
    public int setView() {
        return R.layout.activity_invoice_record;
    }


    /**
     * Used for the first load and for retries from load(); it requests whatever page currently
     * holds.
     */
    protected void initView() {
        loadView.startLoad();
        getlist();

    }


    /**
     * Reads rows from the stored mList response; on page "0" it sets the existing adapter,
     * otherwise it refreshes it.
     */
    @Override
    public void getProducesSuccess(MyInvoiceRecord list) {

        loadView.overLoad(true);
        rows = mList.getData().getRows(); //总数
        //列表显示

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (page.equals("0")) {
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged(); //刷新
        }

    }

    /**
     * Binds mLists rows to recyclerview_item_layout through MyViewHolder and marks the row whose
     * id matches the activity's id.
     */
    public class MyInVoiceRecordAdapterd extends RecyclerView.Adapter {
        private LayoutInflater mInflater;
        private Context mContext;

        public MyInVoiceRecordAdapterd(Context context, List<MyRecord> list) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
            // Points the activity's mLists at list; getlist passes mLists itself, so the adapter,
            // the item listener and the delete callback all work on one list.
            mLists = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(mInflater.inflate(R.layout.recyclerview_item_layout, parent, false));

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.content.setText(mLists.get(position).getCompany());
            myViewHolder.item_qysh.setText(mLists.get(position).getVatNo());
            // Type "1" shows only company and tax number; other types also fill invoice address,
            // phone, bank name and bank number.
            if (type.equals("1")) {
                myViewHolder.item_yc.setVisibility(View.GONE);
                myViewHolder.qysh_text.setText("税        号：");
            } else {
                myViewHolder.item_kpdz.setText(mLists.get(position).getInvAddress());
                myViewHolder.item_khdh.setText(mLists.get(position).getInvPhone());
                myViewHolder.item_khyh.setText(mLists.get(position).getBankName());
                myViewHolder.item_khzh.setText(mLists.get(position).getBankNo());
            }
            // Both the selected and the unselected icon are set explicitly, because a recycled
            // view may still show the other state.
            if (id.equals(mLists.get(position).getId())) {
                myViewHolder.local_moren_ok.setImageDrawable(getResources().getDrawable(R.drawable.ic_vec_selected));

            } else {
                myViewHolder.local_moren_ok.setImageDrawable(getResources().getDrawable(R.drawable.ic_vec_unselect));
            }

            // The delete button runs the same deletion as the list's onDeleteClick, using the
            // position captured by this bind.
            myViewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {    //调用删除列表接口===================================================
                    goToCheckPhoneIsExist(mLists.get(position).getId(), position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when mLists is null.
            return mLists != null ? mLists.size() : 0;
        }
    }


    /**
     * Fetches one page of records using ak and sn stored under loginUser, which are empty strings
     * if absent; results are appended, so earlier pages stay in mLists.
     */
    private void getlist() {
        //实现方法获取列表====================================================================
        SharedPreferences sp = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        String ak = sp.getString("ak", "");
        String sn = sp.getString("sn", "");

        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Invoice.get_history));
        params.addBodyParameter("ak", ak);
        params.addBodyParameter("sn", sn);
        params.addBodyParameter("page", page);
        params.addBodyParameter("pageSize", pageSize);
        params.addBodyParameter("type", type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The loading view and dialog are cleared before parsing, so they close even
                    // when the body is not the expected JSON and the outer catch swallows the
                    // error.
                    loadView.overLoad(true);
                    getDialog().dismiss();
                    JSONObject jo = new JSONObject(result);
                    String state = jo.getString("status");
                    String msg = jo.getString("message");
                    // Only status "200" with message "OK" is accepted; any other reply leaves the
                    // list and adapter untouched.
                    if (state.equals("200") && msg.equals("OK")) {
                        // The Gson parse supplies the row total; the records themselves are read
                        // by hand below from data.data.
                        mList = gson.fromJson(result, MyInvoiceRecord.class);
                        rows = mList.getData().getRows(); //总条数
                        // Each object must carry every key read below, or getString throws; that
                        // ends the loop with earlier records already appended, and the adapter is
                        // still set or refreshed afterwards.
                        try {
                            JSONObject jo1 = new JSONObject(result);
                            String data = jo1.getString("data");
                            JSONObject jo2 = new JSONObject(data);
                            String data2 = jo2.getString("data");
                            JSONArray ja = new JSONArray(data2);
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo3 = (JSONObject) ja.get(i);
                                String id = jo3.getString("id");
                                String company = jo3.getString("company");
                                String username = jo3.getString("username");
                                String address = jo3.getString("address");
                                String site = jo3.getString("invAddress");
                                String invphone = jo3.getString("invPhone");
                                String vatno = jo3.getString("vatNo");
                                String bankName = jo3.getString("bankName");
                                String bankNo = jo3.getString("bankNo");
                                String type = jo3.getString("type");
                                String typeid = jo3.getString("status");
                                String amount = jo3.getString("amount");
                                String typeName = jo3.getString("typeName");
                                // Every record is built with the literal "0" in the fourth
                                // position.
                                MyRecord myRecord = new MyRecord(id, company, username, "0", address, site, invphone, vatno, bankName, bankNo, type, typeid, amount, typeName);
                                mLists.add(myRecord);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Page "0" gets a new adapter over the freshly filled list; later pages
                        // only need a refresh, since the same list grew.
                        if (page.equals("0")) {
                            adapter = new MyInVoiceRecordAdapterd(getBaseContext(), mLists);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged(); //刷新
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A 415 response goes to reLogin and leaves the loading view and dialog as they
                // are; any other failure calls overLoad(false) and closes the dialog.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 415) {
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

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the scroll listener can
                // request again whatever the outcome.
                loading = false;
            }
        });
    }

    /**
     * Deletes the record with the given id on the server, then removes row posTion locally and
     * keeps size pointing at the same tapped record.
     */
    private void goToCheckPhoneIsExist(String id, final int posTion) {
        //删除开票记录====================================================================
        getDialog().show();
        SharedPreferences sp = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        String ak = sp.getString("ak", "");
        String sn = sp.getString("sn", "");

        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Invoice.invoice_delete));
        params.addBodyParameter("ak", ak);
        params.addBodyParameter("sn", sn);
        params.addBodyParameter("id", id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    getDialog().dismiss();
                    JSONObject jo = new JSONObject(result);
                    String state = jo.getString("status");
                    String msg = jo.getString("message");
                    if (state.equals("200") && msg.equals("OK")) {
                        // For example, with size 3, deleting row 1 moves the tapped record to
                        // index 2, so size becomes 2; deleting row 3 clears size to -1; deleting a
                        // later row leaves size alone.
                        mLists.remove(posTion);
                        if (size > posTion) {
                            size--;
                        } else if (size == posTion) {
                            size = -1;
                        }
                        adapter.notifyDataSetChanged(); //刷新
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // As in getlist, 415 goes to reLogin; other errors only close the dialog and leave the
            // list as it was.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    if (responseCode == 415) {
                        reLogin();
                    } else {
                        getDialog().dismiss();
                    }
                } else { // 其他错误
                    getDialog().dismiss();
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
     * 判断是否滑动到底部
     *
     * @param recyclerView
     * @return
     */

    protected boolean isSlideToBottom(RecyclerView recyclerView) {

        // A null view never counts as scrolled to the bottom.
        if (recyclerView == null) return false;

        // Bottom means visible height plus scrolled distance reaches the content height; for
        // example, extent 800 plus offset 1200 against range 2000 is true.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()

                >= recyclerView.computeVerticalScrollRange())
            return true;

        return false;

    }

    /**
     * Runs for every key, not only back: it sets the "0" result and then defers to default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent = new Intent();
        intent.putExtra("address", "0");
        setResult(1, intent);
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Retry from LoadView: restarts the loading view and requests the current page again.
     */
    @Override
    public void load() {
        initView();
    }

    /**
     * Error callback of MyInvoiceRecordView; it does nothing.
     */
    @Override
    public void fail(BaseError error) {

    }
}
