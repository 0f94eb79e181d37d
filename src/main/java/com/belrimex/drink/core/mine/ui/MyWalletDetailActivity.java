/*
 * Shows the logged-in user's income and expense history in a sticky-header list. onCreate starts
 * the request through goToCheckPhoneIsExist before initSListView builds BillAdapter over the
 * shared detail list. The response callback fills that list in place and notifies the adapter. The
 * request carries credentials read from the "loginUser" preferences. A reply with status "200" and
 * message "OK" is parsed with Gson into MyWalletDetail, and other replies are shown as a toast.
 */
package com.belrimex.drink.core.mine.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.stickylist.adapter.BillAdapter;
import com.belrimex.drink.core.stickylist.view.PullStickyListView;
import com.belrimex.drink.data.bean.MyWalletDetail;
import com.belrimex.drink.data.bean.Mybill;
import com.belrimex.drink.util.DateUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyWalletDetailActivity extends BaseActivity {
    @Override
    public int setView() {
        return R.layout.activity_my_wallet_detail;
    }

    private BillAdapter billAdapter;

    /**
     * The title bar views are looked up with findViewById in initView rather than bound.
     */
    private ImageView titlebar_back;
    private TextView titlebar_name;

    public Context context;

    @BindView(R.id.slv_detail)
    PullStickyListView slv_detail;

    private List<Mybill> bills = new ArrayList<>();
    /**
     * Holds each group's date, indexed like the response's data array.
     */
    private List<String> string = new ArrayList<>();

    /**
     * The same list object is handed to BillAdapter, so rows appear by filling it and calling
     * notifyDataSetChanged.
     */
    public List<MyWalletDetail.DataBean.DetailsBean> detail = new ArrayList<>();
    public MyWalletDetail lastOrder;

    public String style;
    public String pageNum = "0";
    public String pageSize = "10";
    public String rows = "0";
    /**
     * While this is "0", the request is sent without a date range.
     */
    public String time = "0";

    /**
     * Insert position for new detail rows; at its initial 0, every row goes to the front.
     */
    public Integer num = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
        initSListView();
    }

    /**
     * 初始化粘黏ListView
     */
    private void initSListView() {
        // Load-more is switched off; the single request asks for up to 999 rows.
        slv_detail.setLoadEnable(false);
        billAdapter = new BillAdapter(this, detail);
        slv_detail.setAdapter(billAdapter);
    }

    protected void initView() {
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        titlebar_name = (TextView) findViewById(R.id.titlebar_name);
        titlebar_name.setText("收支明细");//标题文字
        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        goToCheckPhoneIsExist();
    }

    private void goToCheckPhoneIsExist() {
        SharedPreferences loginUser = this.getSharedPreferences("loginUser", MODE_PRIVATE);
        final String ak = loginUser.getString("ak", "");
        final String sn = loginUser.getString("sn", "");
        final String id = loginUser.getString("id", "");
        RequestParams entity = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Client.get_consume_list));
        entity.addBodyParameter("ak", ak);
        entity.addBodyParameter("sn", sn);
        entity.addBodyParameter("cId", id);
        // Asks for up to 999 entries in one page instead of using the pageNum and pageSize fields.
        entity.addBodyParameter("pageSize", String.valueOf(999));
        // When time is not "0", adds a window from two years before now up to now, both ends
        // formatted as yyyyMMddHHmmss.
        if(!time.equals("0")){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.YEAR,-2);
            String sdate = DateUtils.timeStampToDateStr(String.valueOf(calendar.getTimeInMillis()), "yyyyMMddHHmmss");
            String edate = DateUtils.timeStampToDateStr(String.valueOf(System.currentTimeMillis()), "yyyyMMddHHmmss");
            entity.addBodyParameter("sdate",sdate);
            entity.addBodyParameter("edate",edate);
        }

        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    getDialog().dismiss();
                    JSONObject json_param = new JSONObject(result);
                    String status = json_param.getString("status");
                    String message = json_param.getString("message");
                    // rows is read before the status check, so if the key is missing getString
                    // throws and the outer catch ends handling with nothing shown.
                    rows = json_param.getString("rows");
                    if (status.equals("200") && message.equals("OK")) {
                        Gson gson=new Gson();
                        lastOrder=gson.fromJson(result,MyWalletDetail.class);
                        try {
                            // Only probes for the data key. If it is absent, the JSONException
                            // skips the date collection, but the detail loop below still runs on
                            // the Gson result.
                            json_param.getString("data");
                            for(int n=0;n<Integer.valueOf(lastOrder.getData().size());n++){
                                string.add(n,lastOrder.getData().get(n).getDate());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Walks groups and their details back to front, inserting each at index
                        // num, so the final order matches the response. Example: groups A[a1,a2]
                        // and B[b1] insert b1, then a2, then a1 at the front, giving a1, a2, b1.
                        for(int n=lastOrder.getData().size()-1;n>-1;n--){
                            for(int m=lastOrder.getData().get(n).getDetails().size()-1;m>-1;m--){
                                detail.add(num,lastOrder.getData().get(n).getDetails().get(m));
                            }
                        }

                        // The adapter is created in initSListView, after this request has started,
                        // hence the null check.
                        if (billAdapter != null){
                            billAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any parse or type error lands here and is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // An HTTP 415 sends the user to reLogin and other HTTP codes do nothing. Failures
                // that are not HTTP errors just dismiss the dialog.
                if(ex instanceof HttpException){
                    HttpException httpException = (HttpException) ex;
                    int code = httpException.getCode();
                    switch (code){
                        case 415:
                            reLogin();
                            break;
                    }
                }else {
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

}
