/*
 * Creates a barrel deposit agreement for the list id given at launch. With no id it shows the
 * no-result panel and sends nothing; otherwise it loads the agreement details through mDataManager
 * into the labels and, separately, fetches the client's address list with an xUtils POST to
 * prefill name and phone from addresses whose order is "0". Tapping the create button needs a name
 * and an 11-character phone, asks for confirmation, and then posts the binding with the servicer
 * id of the loaded agreement, opening MyBarrelListActivity with success true when the server
 * returns status 200.
 */
package com.belrimex.drink.core.mine.barrel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.RxActivity;
import com.belrimex.drink.data.bean.BarrelListBean;
import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.Mylocal;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.util.DoubleUtil;
import com.belrimex.drink.util.rx.RxUtils;
import com.belrimex.drink.widget.NumberToCN;
import com.belrimex.drink.widget.dialog.AlertDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddBarrelAgreementActivity extends RxActivity implements View.OnClickListener {

    /**
     * These view fields are assigned by AddBarrelAgreementActivity_ViewBinding, which sets them
     * back to null on unbind.
     */
    @BindView(R.id.titlebar_back)
    ImageView titlebar_back;
    @BindView(R.id.titlebar_name)
    TextView titlebar_name;
    @BindView(R.id.tv_station_name)
    TextView tv_station_name;
    @BindView(R.id.et_username)
    EditText et_username;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_bucket_brand)
    TextView tv_bucket_brand;
    @BindView(R.id.tv_bucket_num)
    TextView tv_bucket_num;
    @BindView(R.id.tv_bucket_price)
    TextView tv_bucket_price;
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.tv_amount_in_words)
    TextView tv_amount_in_words;
    @BindView(R.id.tv_add_barrel_agreement)
    TextView tv_add_barrel_agreement;
    @BindView(R.id.tv_warn_text)
    TextView tv_warn_text;
    @BindView(R.id.iv_username_delete)
    ImageView iv_username_delete;
    @BindView(R.id.iv_phone_delete)
    ImageView iv_phone_delete;

    /**
     * Set from the "list_id" extra in initView; it may become null there, which initData treats as
     * empty.
     */
    private String mListId = "";
    /**
     * Addresses parsed from each successful address response; entries are only appended, never
     * removed.
     */
    private List<Mylocal> bills=new ArrayList<>();

    /**
     * Agreement details from the last non-null load; requestCreateAgreement reads the servicer id
     * from it.
     */
    private BarrelListBean mBarrelAgreementBean;

    /**
     * The extra key "list_id" must match the one initView reads.
     */
    public static void startActivity(Activity activity, String listId) {
        Intent intent = new Intent(activity, AddBarrelAgreementActivity.class);
        intent.putExtra("list_id", listId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView has to run first: it sets mListId, which initData checks before requesting
        // anything.
        initView();
        initData();
    }

    private void initView() {
        mListId = getIntent().getStringExtra("list_id");

        titlebar_back.setOnClickListener(this);
        titlebar_name.setText("新增押桶协议");
        tv_add_barrel_agreement.setOnClickListener(this);
        iv_username_delete.setOnClickListener(this);
        iv_phone_delete.setOnClickListener(this);

        // Non-empty text hides the warning and shows the clear icon; clearing the text only hides
        // the icon and leaves the warning as it is. The phone watcher below works the same way.
        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    tv_warn_text.setVisibility(View.GONE);
                    iv_username_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_username_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    tv_warn_text.setVisibility(View.GONE);
                    iv_phone_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_phone_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initData() {
        // Empty or null id: the no-result panel replaces the form and neither request is sent.
        if (TextUtils.isEmpty(mListId)) {
            findViewById(R.id.ll_barrel_agreement).setVisibility(View.GONE);
            findViewById(R.id.ll_no_result).setVisibility(View.VISIBLE);
        } else {
            // "1" is not "0", so the address list is requested with page size 30.
            goToCheckPhoneIsExist("1");

            addDisposable(mDataManager.getBarrelAgreementInfo(mListId, "4")
                    .compose(RxUtils.ioToMain())
                    .subscribe(new Consumer<BarrelListBean>() {
                        @Override
                        public void accept(BarrelListBean barrelAgreementBean) throws Exception {
                            // A null result changes nothing on screen.
                            if (barrelAgreementBean != null) {
                                findViewById(R.id.ll_barrel_agreement).setVisibility(View.VISIBLE);
                                findViewById(R.id.ll_no_result).setVisibility(View.GONE);
                                mBarrelAgreementBean = barrelAgreementBean;

                                setAgreementInfo(mBarrelAgreementBean);
                            }
                        }
                    }, new ComConsumer(this)));
        }
    }

    /**
     * Errors replace the form with the no-result panel and retitle the screen; the agreement stays
     * unloaded.
     */
    @Override
    public void onTakeException(boolean shouldSkipConf, @NonNull ComException exception) {
        titlebar_name.setText("扫描失败");
        findViewById(R.id.ll_barrel_agreement).setVisibility(View.GONE);
        findViewById(R.id.ll_no_result).setVisibility(View.VISIBLE);
    }

    /**
     * Credentials come from the "loginUser" preferences, each defaulting to an empty string when
     * absent. pageSize "0" asks for 5 addresses, any other value for 30; the page number is always
     * "0".
     */
    private void goToCheckPhoneIsExist(final String pageSize) {
        SharedPreferences shared = getSharedPreferences("loginUser", 0);
        String cId = shared.getString("id", "");
        String ak = shared.getString("ak", "");
        String sn = shared.getString("sn", "");

        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Address.get_client_address_list));
        params.addBodyParameter("ak", ak);
        params.addBodyParameter("sn", sn);
        params.addBodyParameter("cId", cId);
        params.addBodyParameter("pageNum", "0");
        if (pageSize.equals("0"))
            params.addBodyParameter("pageSize", "5");
        else
            params.addBodyParameter("pageSize", "30");

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // The dialog is dismissed before parsing, and any exception from here on is
                    // caught and printed, so a malformed response leaves the fields as they were.
                    getDialog().dismiss();
                    JSONObject js = new JSONObject(result);
                    String status = js.getString("status");
                    String message = js.getString("message");
                    // Only status "200" with message "OK" is parsed; other responses are ignored
                    // after the dialog closes.
                    if (status.equals("200") && message.equals("OK")) {
                        //数据请求成功
                        try {
                            String data = js.getString("data");
                            JSONArray b=new JSONArray(data);
                            // Every element must carry all fifteen keys: a missing one throws
                            // JSONException, which stops the loop while keeping the addresses
                            // already appended to bills.
                            for(int i=0;i<b.length();i++){
                                JSONObject mess= (JSONObject) b.get(i);
                                //json对应的key
                                String caId=mess.getString("caId");
                                String fId=mess.getString("fId");
                                String eId=mess.getString("eId");
                                String arId=mess.getString("arId");
                                String aName=mess.getString("aName");
                                String district=mess.getString("district");
                                String road=mess.getString("road");
                                String street=mess.getString("street");
                                String address=mess.getString("address");
                                String contacter=mess.getString("contacter");
                                String lng=mess.getString("lng");
                                String lat=mess.getString("lat");
                                String order=mess.getString("order");
                                String tel=mess.getString("tel");
                                String status1=mess.getString("status");
                                Mylocal bill=new Mylocal(caId,fId,eId,arId,aName,district,road,street,address,contacter,lng,lat,order,tel,status1);
                                bills.add(bill);
                            }
                            // Scans all of bills, including entries from earlier responses; each
                            // address with order "0" overwrites both fields, so the last one wins.
                            // setText fires the watchers, which show the clear icons and hide the
                            // warning, and setSelection puts the cursor at the end.
                            for (Mylocal bill:bills){
                                if (bill.getOrder().equals("0")){
                                    et_username.setText(bill.getContacter());
                                    et_username.setSelection(bill.getContacter().length());
                                    et_phone.setText(bill.getTel());
                                    et_phone.setSelection(bill.getTel().length());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // HTTP 415 triggers reLogin; other HTTP errors leave the dialog open, while
                // non-HTTP errors dismiss it.
                if (ex instanceof HttpException) {
                    if (((HttpException) ex).getCode() == 415) {
                        reLogin();
                    }
                } else {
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
     * Empty name, brand, amount or price leaves that label unchanged, and an empty amount or price
     * leaves the total and its words unchanged too.
     */
    private void setAgreementInfo(BarrelListBean barrelAgreementBean) {
        if (!TextUtils.isEmpty(barrelAgreementBean.getCs_name()))
            tv_station_name.setText(barrelAgreementBean.getCs_name());
        if (!TextUtils.isEmpty(barrelAgreementBean.getBucket_brand()))
            tv_bucket_brand.setText(barrelAgreementBean.getBucket_brand());
        String amount = barrelAgreementBean.getBucket_amount();
        if (!TextUtils.isEmpty(amount))
            tv_bucket_num.setText(amount + "个");
        String price = barrelAgreementBean.getBucket_price();
        if (!TextUtils.isEmpty(price))
            tv_bucket_price.setText(price + "元");
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(price))
            return;
        // Float.parseFloat throws on a non-numeric amount or price. The product, e.g. "2" times
        // "50" giving 100.0, is formatted first and then parsed back with Double.valueOf for the
        // words label, so that format has to stay parseable as a number.
        String total = DoubleUtil.formatMoney(Float.parseFloat(amount) * Float.parseFloat(price),true);
        tv_total_money.setText(total + "元");
        // 金额转中文
        tv_amount_in_words.setText(new NumberToCN().main(Double.valueOf(total)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_back:
                onBackPressed();
                break;
            // 生成协议
            case R.id.tv_add_barrel_agreement:
                // The check uses the untrimmed text: the phone must be exactly 11 characters and
                // the name non-empty, otherwise the warning shows and nothing is sent.
                if (TextUtils.isEmpty(et_phone.getText().toString())
                        || TextUtils.isEmpty(et_username.getText().toString())
                        || et_phone.getText().toString().length() != 11) {
                    tv_warn_text.setVisibility(View.VISIBLE);
                } else {
                    // Cancel has no listener and only closes the dialog; OK sends the request.
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.warm_tip)
                            .setMessage("确认并生成协议？")
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestCreateAgreement();
                                }
                            })
                            .create()
                            .show();
                }
                break;

            case R.id.iv_username_delete:
                // Clearing the text fires the watcher, which hides this clear icon.
                et_username.setText("");
                break;
            case R.id.iv_phone_delete:
                et_phone.setText("");
                break;
        }
    }

    private void requestCreateAgreement() {
        // Reads the user id from the app's user and the servicer id from mBarrelAgreementBean, so
        // the agreement must have loaded; phone and name are trimmed before sending.
        String id = String.valueOf(getApp().getUser_2().getData().getId());
        String listId = mListId;
        String phone = et_phone.getText().toString().trim();
        String username = et_username.getText().toString().trim();
        String servicerId = mBarrelAgreementBean.getServicer_id();
        addDisposable(mDataManager.bindAgreement(id, listId, phone, username, servicerId)
                .compose(RxUtils.ioToMain())
                .subscribe(new Consumer<BaseEntity>() {
                    @Override
                    public void accept(BaseEntity o) throws Exception {
                        // Status 200 opens MyBarrelListActivity with the "success" flag and closes
                        // this screen; any other status shows the server message. Request failures
                        // go to ComConsumer.
                        if (o.getStatus() == 200) {
                            Intent intent = new Intent(AddBarrelAgreementActivity.this, MyBarrelListActivity.class);
                            intent.putExtra("success",true);
                            startActivity(intent);
                            finish();
                        } else {
                            toastMsg(o.getMessage());
                        }
                    }
                }, new ComConsumer(this)));
    }

    @Override
    public int setView() {
        return R.layout.activity_add_barrel_agreement;
    }

}
