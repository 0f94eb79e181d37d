/*
 * Collects an invoice request and submits it. initView binds the form, asks the server for the
 * invoiceable balance and wires the submit button through clock. The amount field is clipped
 * against that balance as the user types. clock validates per invoice type ("1" or "2" in use) and
 * calls goToApply, which posts the form and, on success, opens the freight screen. Every child
 * screen (record list, address picker, region picker, freight) reports back through
 * onActivityResult, which routes on the "address" extra rather than the request code and refills
 * fields or finishes with a "clean" result.
 */
package com.belrimex.drink.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.mine.ui.MyInvoiceRecordActivity;
import com.belrimex.drink.util.PhoneUtil;
import com.belrimex.drink.widget.CashierInputFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @Description: 填写发票
 */
public class MyInvoiceApplyActivity extends BaseActivity {
    private Context context;
    /**
     * Form inputs: apply_num holds the amount, taidou the invoice title and shuihao the tax
     * number. local_phone holds the account address (sent as invAddress), apply_tel the account
     * phone, and bank_name and bank_num the bank and account number. The name, tel and detail
     * fields hold the recipient's name, phone and street detail.
     */
    private EditText my_invoice_apply_num, my_invoice_detail, my_invoice_tel,
            my_invoice_name, my_invoice_apply_taidou, my_invoice_apply_shuihao,
            my_invoice_apply_local_phone, my_invoice_apply_tel,
            my_invoice_apply_bank_name, my_invoice_apply_bank_num;
    /**
     * Text and underline of the two type tabs; the tab handlers recolour the text and swap the
     * underline visibility to mark the chosen one.
     */
    private TextView my_wallet_use_ok_text, my_wallet_use_no_text;
    private View my_wallet_use_no_view, my_wallet_use_ok_view;
    //可用余额
    private TextView my_invoice_apply_amount;
    public String rows;
    public String style;
    public String pageNum = "0";
    public String pageSize = "10";
    /**
     * Region label. It starts as the placeholder "点击选择", which the submit checks compare against,
     * and it is later overwritten with the picked district or region.
     */
    private TextView my_invoice_apply_three;
    /**
     * Block of account fields (address, phone, bank, account number), visible only while use is
     * "2".
     */
    private LinearLayout my_invoice_gone;
    private LinearLayout my_invoice_apply_add, my_invoice_apply_sh;
    private TextView invoice_apply_sh_text;
    /**
     * use is the invoice type sent to the server and to the record screen, "1" or "2". caidd is
     * the last picked address id, handed back to the address picker so it can mark the current
     * choice.
     */
    public String use = "1", caidd = "0";//默认为电子
    private TextView my_invoice_apply_record;
    /**
     * Id of the invoice-title record chosen on the record screen; it is passed back there on the
     * next visit.
     */
    public String id = "";

    /**
     * context is set before initView because the listeners and callbacks created there toast
     * through it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    @Override
    public int setView() {
        return R.layout.activity_my_invoice_apply;
    }

    protected void initView() {
        ImageView back = (ImageView) findViewById(R.id.titlebar_back);
        ((TextView) findViewById(R.id.titlebar_name)).setText("申请发票");
        // Pan mode shifts the window rather than resizing it, so the long form is not relaid out
        // when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        my_invoice_detail = (EditText) findViewById(R.id.my_invoice_detail);
        my_invoice_tel = (EditText) findViewById(R.id.my_invoice_tel);
        my_invoice_name = (EditText) findViewById(R.id.my_invoice_name);
        my_invoice_apply_bank_name = (EditText) findViewById(R.id.my_invoice_apply_bank_name);
        my_invoice_apply_num = (EditText) findViewById(R.id.my_invoice_apply_num);
        my_invoice_apply_taidou = (EditText) findViewById(R.id.my_invoice_apply_taidou);
        my_invoice_apply_shuihao = (EditText) findViewById(R.id.my_invoice_apply_shuihao);
        my_invoice_apply_local_phone = (EditText) findViewById(R.id.my_invoice_apply_local_phone);
        my_invoice_apply_tel = (EditText) findViewById(R.id.my_invoice_apply_tel);
        my_invoice_apply_bank_num = (EditText) findViewById(R.id.my_invoice_apply_bank_num);
        // One shared filter instance rejects emoji in every text field; it keeps no per-field
        // state, so sharing is fine.
        InputFilter[] emojiFilters = {emojiFilter};
        my_invoice_detail.setFilters(emojiFilters);
        my_invoice_tel.setFilters(emojiFilters);
        my_invoice_name.setFilters(emojiFilters);
        my_invoice_apply_bank_name.setFilters(emojiFilters);
        my_invoice_apply_num.setFilters(emojiFilters);
        my_invoice_apply_taidou.setFilters(emojiFilters);
        my_invoice_apply_shuihao.setFilters(emojiFilters);
        my_invoice_apply_local_phone.setFilters(emojiFilters);
        my_invoice_apply_tel.setFilters(emojiFilters);
        my_invoice_apply_bank_num.setFilters(emojiFilters);

        invoice_apply_sh_text = (TextView) findViewById(R.id.invoice_apply_sh_text);


        my_invoice_apply_record = (TextView) findViewById(R.id.my_invoice_apply_record);
        TextView my_invoice_change_local = (TextView) findViewById(R.id.my_invoice_change_local);
        my_invoice_apply_three = (TextView) findViewById(R.id.my_invoice_apply_three);
        // Opens the invoice-title records with the current type and selected id. A pick returns
        // "address"="invoice" and fills the title and account fields in onActivityResult.
        my_invoice_apply_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInvoiceApplyActivity.this, MyInvoiceRecordActivity.class);
                intent.putExtra("type", use);
                intent.putExtra("id", id);
                startActivityForResult(intent, 1);
            }
        });

        // Region picker; its result arrives without a matching branch and falls into the final
        // else of onActivityResult, which shows the returned value as the region label.
        my_invoice_apply_three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInvoiceApplyActivity.this, ThreeChangeActivity.class);
                startActivityForResult(intent, 1002);
            }
        });
        my_invoice_gone = (LinearLayout) findViewById(R.id.my_invoice_gone);

        //提交按钮
        my_invoice_apply_add = (LinearLayout) findViewById(R.id.my_invoice_apply_add);
        RelativeLayout my_wallet_use_no = (RelativeLayout) findViewById(R.id.my_invoice_apply_no);
        RelativeLayout my_wallet_use_ok = (RelativeLayout) findViewById(R.id.my_invoice_apply_ok);
        my_wallet_use_ok_text = (TextView) findViewById(R.id.my_invoice_apply_ok_text);
        my_wallet_use_no_text = (TextView) findViewById(R.id.my_invoice_apply_no_text);
        my_wallet_use_ok_view = findViewById(R.id.my_invoice_apply_ok_view);
        my_wallet_use_no_view = findViewById(R.id.my_invoice_apply_no_view);
        my_invoice_apply_amount = (TextView) findViewById(R.id.my_invoice_apply_amount);

        // Address picker; a result with "address"="true" fills recipient, phone, region and
        // street.
        my_invoice_change_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInvoiceApplyActivity.this, ChangeLocalMineActivity.class);
                intent.putExtra("caidd", caidd);
                startActivityForResult(intent, 1);
            }
        });

        // Selects type "1": relabels the tax field, highlights this tab and hides the account
        // block. Already typed account values stay in their fields but goToApply only sends them
        // for type "2".
        my_wallet_use_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invoice_apply_sh_text.setText("税        号：");
                my_wallet_use_no_text.setTextColor(getResources().getColor(R.color.blue));
                my_wallet_use_ok_text.setTextColor(getResources().getColor(R.color.gray));
                my_wallet_use_ok_view.setVisibility(View.GONE);
                my_wallet_use_no_view.setVisibility(View.VISIBLE);
                use = "1";
                //申请位置初始化
                pageNum = "0";
                my_invoice_gone.setVisibility(View.GONE);
            }
        });
        // Selects type "2": relabels the tax field as the company tax number and shows the account
        // block, whose fields become required in clock.
        my_wallet_use_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invoice_apply_sh_text.setText("企业税号：");
                my_wallet_use_no_text.setTextColor(getResources().getColor(R.color.gray));
                my_wallet_use_ok_text.setTextColor(getResources().getColor(R.color.blue));
                my_wallet_use_ok_view.setVisibility(View.VISIBLE);
                my_wallet_use_no_view.setVisibility(View.GONE);
                use = "2";
                pageNum = "0";
                my_invoice_gone.setVisibility(View.VISIBLE);
            }
        });

        // Returns result code 1 with "clean"="true" so the caller can refresh before this screen
        // closes.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInvoiceApplyActivity.this, MyInvoiceActivity.class);
                intent.putExtra("clean", "true");
                setResult(1, intent);
                finish();
            }
        });
        // setFilters replaces the whole filter array, so from here on the amount field runs only
        // CashierInputFilter and no longer the emoji filter set above.
        InputFilter[] filter = new InputFilter[1];
        filter[0] = new CashierInputFilter();
        my_invoice_apply_num.setFilters(filter);

        my_invoice_apply_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int selection = my_invoice_apply_num.getSelectionStart();
                    String et = my_invoice_apply_num.getText().toString();
                    double et_num = Double.valueOf(et);
                    double amount = Double.valueOf(my_invoice_apply_amount.getText().toString());
                    if (et_num > amount && !et.equals("")) {
                        Editable editable = my_invoice_apply_num.getText();
                        editable.delete(selection - 1, selection);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Loads the balance that both the watcher above and the hint depend on, then binds the
        // submit button.
        goToCheckPhoneIsExist();
        clock();
    }

    /**
     * Binds the submit handler. It checks fields in a fixed order and toasts only the first
     * failure, so the user fixes one problem per tap.
     */
    private void clock() {
        my_invoice_apply_add.setOnClickListener(new View.OnClickListener() {
            //原型：提交
            @Override
            public void onClick(View v) {
                // Type "1" requires the amount, title, a tax number of 15 to 20 characters,
                // recipient name, phone, a picked region and street detail. Type "2" adds the four
                // account fields between the tax number and the recipient.
                if (use.equals("1")) {
                    if (my_invoice_apply_num.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入金额", Toast.LENGTH_SHORT).show();
                    } else if (Double.valueOf(my_invoice_apply_num.getText().toString()) <= 0) {
                        Toast.makeText(context, "输入金额不能为0", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_apply_taidou.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入发票抬头", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_apply_shuihao.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入税号", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_apply_shuihao.getText().length() < 15) {
                        Toast.makeText(context, "税号最少15位", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_apply_shuihao.getText().length() > 20) {
                        Toast.makeText(context, "税号最多20位", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_name.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入收件人姓名", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_tel.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入收件人电话", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_apply_three.getText().toString().equals("点击选择")) {
                        Toast.makeText(context, "请选择收件人地址", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_detail.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入收件人地址详情", Toast.LENGTH_SHORT).show();
                    } else if (Double.valueOf(my_invoice_apply_num.getText().toString()) < 500) {
                        toastMsg("未满500，不予开票");
                    } else {
                        //执行申请

                        goToApply();
                    }
                } else if (use.equals("2")) {
                    if (my_invoice_apply_num.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入金额", Toast.LENGTH_SHORT).show();
                    } else if (Double.valueOf(my_invoice_apply_num.getText().toString()) <= 0) {
                        Toast.makeText(context, "输入金额不能为0", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_apply_taidou.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入发票抬头", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_apply_shuihao.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入企业税号", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_apply_shuihao.getText().length() < 15) {
                        Toast.makeText(context, "企业税号最少15位", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_apply_shuihao.getText().length() > 20) {
                        Toast.makeText(context, "企业税号最多20位", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_apply_local_phone.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入开户地址", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_apply_tel.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入开户电话", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_apply_bank_name.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入开户银行", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_apply_bank_num.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入开户账户", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_name.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入收件人姓名", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_tel.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入收件人电话", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_apply_three.getText().toString().equals("点击选择")) {
                        Toast.makeText(context, "请选择收件人地址", Toast.LENGTH_SHORT).show();
                    } else if (my_invoice_detail.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入收件人地址详情", Toast.LENGTH_SHORT).show();
                    } else if (Double.valueOf(my_invoice_apply_num.getText().toString()) < 500) {
                        toastMsg("未满500，不予开票");
                    } else {
                        //执行申请
                        goToApply();
                    }
                }
            }
        });

    }

    /**
     * Shows the progress dialog and posts the form with the stored login keys ak and sn, which are
     * empty strings if none are saved. The dialog is dismissed in onSuccess and onError; neither
     * onCancelled nor onFinished closes it.
     */
    private void goToApply() {
        getDialog().show();
        SharedPreferences sharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        String ak = sharedPreferences.getString("ak", "");
        String sn = sharedPreferences.getString("sn", "");
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Invoice.invoice_apply_invoice));
        params.addBodyParameter("ak", ak);
        params.addBodyParameter("sn", sn);
        params.addBodyParameter("type", use);//发票类型电子或增值
        params.addBodyParameter("amount", my_invoice_apply_num.getText().toString()); //开票金额
        params.addBodyParameter("company", my_invoice_apply_taidou.getText().toString());
        // The tax number is passed through PhoneUtil.exChange2 before sending, while the other
        // fields go as typed.
        params.addBodyParameter("vatNo", PhoneUtil.exChange2(my_invoice_apply_shuihao.getText().toString()));
        //企业需要此项
        if (use.equals("1")) {   //电子

        } else if (use.equals("2")) {
            params.addBodyParameter("bank", my_invoice_apply_bank_name.getText().toString());
            params.addBodyParameter("bankNo", my_invoice_apply_bank_num.getText().toString());
            params.addBodyParameter("invAddress", my_invoice_apply_local_phone.getText().toString());
            params.addBodyParameter("invPhone", my_invoice_apply_tel.getText().toString());
        }
        params.addBodyParameter("receiver", my_invoice_name.getText().toString());//发票需要此项
        String location = my_invoice_apply_three.getText().toString();
        // The address is the region label joined directly to the street detail, with no separator.
        // Example: "浙江省杭州市" + "文一路1号" gives "浙江省杭州市文一路1号".
        params.addBodyParameter("address", location + my_invoice_detail.getText().toString());
        params.addBodyParameter("phone", my_invoice_tel.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    getDialog().dismiss();

                    JSONObject json_obj = new JSONObject(result);
                    String stats = json_obj.getString("status");
                    String message = json_obj.getString("message");

                    // Re-registers the submit listener, which simply replaces the existing one on
                    // the same view.
                    clock();
                    //200
                    if (stats.equals("200") && message.equals("OK")) {
                        String data = json_obj.getString("data");

                        //邮费页面
                        Intent intent = new Intent(MyInvoiceApplyActivity.this,MyInvoiceFreightActivity.class);
                        intent.putExtra("id",data);
                        startActivityForResult(intent,1);

                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every failure dismisses the dialog; HTTP 415 additionally triggers reLogin, and
                // other errors show nothing.
                if (ex instanceof HttpException) {
                    getDialog().dismiss();
                    if (((HttpException) ex).getCode() == 415) {
                        reLogin();
                    }
                } else {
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
     * Fetches the invoiceable balance for the logged-in user. It runs on creation and again after
     * every child-screen result, so the balance stays current after an application.
     */
    private void goToCheckPhoneIsExist() {
        SharedPreferences sharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        String ak = sharedPreferences.getString("ak", "");
        String sn = sharedPreferences.getString("sn", "");
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Invoice.invoice_account));
        params.addBodyParameter("ak", ak);
        params.addBodyParameter("sn", sn);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json_obj = new JSONObject(result);
                    String stats = json_obj.getString("status");
                    String message = json_obj.getString("message");
                    //200
                    if (stats.equals("200") && message.equals("OK")) {
                        // data arrives as a JSON string holding an object, so it is parsed a
                        // second time to read amount.
                        String data = json_obj.getString("data");//data为account
                        JSONObject amount_obj = new JSONObject(data);
                        String amount = amount_obj.getString("amount");
                        //赋值
                        my_invoice_apply_amount.setText(amount);
                        // The balance is written both to the visible amount label, which the
                        // amount watcher reads as its limit, and into the hint, e.g.
                        // "本次最多可输入800元".
                        my_invoice_apply_num.setHint("本次最多可输入" + amount + "元");
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException && ((HttpException) ex).getCode() == 415) {

                    reLogin();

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
     * Routing uses only the "address" extra: "0" does nothing, "true" is an address pick,
     * "invoice" a title pick and "ok" a finished application. Any other value is shown as the
     * region label. requestCode and resultCode are not consulted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the balance after any returning screen, including after a submitted application.
        goToCheckPhoneIsExist();
        Bundle reddudle = data.getExtras();
        String red = reddudle.getString("address");
        if (red.equals("0")) {

        } else if (red.equals("true")) {
            Bundle wallet = data.getExtras();
            String caid = wallet.getString("caid");
            String contacter = wallet.getString("contacter");
            String tel = wallet.getString("tel");
            String district = wallet.getString("district");
            String street = wallet.getString("street");
            String address = wallet.getString("addressd");
            // A picked address with caid "0" changes nothing. Otherwise the id is kept for the
            // next picker launch and the recipient fields are filled.
            if (caid.equals("0")) {

            } else {
                caidd = caid;
                // An empty district leaves the region label as it was, so the "点击选择" placeholder
                // check can still block submission.
                if (district.equals("")) {
                } else {
                    my_invoice_apply_three.setTextColor(getResources().getColor(R.color.dark_black));
                    my_invoice_apply_three.setText(district);
                }
                //去掉电话中的-
                String phone = tel.replace("-", "");
                my_invoice_name.setText(contacter);
                my_invoice_tel.setText(phone);
                my_invoice_detail.setText(street + address);
            }
        } else if (red.equals("invoice")) {
            //发票抬头
            String company = reddudle.getString("company");
            //id
            id = reddudle.getString("id");
            //税号
            String vatNo = reddudle.getString("vatNo");
            //开户地址
            String invAddress = reddudle.getString("invAddress");
            //开户电话
            String invPhone = reddudle.getString("invPhone");
            //开户银行
            String bankName = reddudle.getString("bankName");
            //开户账户
            String bankNo = reddudle.getString("bankNo");
            //去掉电话中的-
            String phone = invPhone.replace("-", "");
            //赋值
            my_invoice_apply_taidou.setText(company);
            // The title pick fills the tax number and all four account fields even when the
            // current type is "1"; type "1" submissions send only the title and tax number of
            // these.
            my_invoice_apply_shuihao.setText(vatNo);
            my_invoice_apply_local_phone.setText(invAddress);
            my_invoice_apply_tel.setText(phone);
            my_invoice_apply_bank_name.setText(bankName);
            my_invoice_apply_bank_num.setText(bankNo);

        } else if (red.equals("ok")) {
            // The freight step reported completion, so this screen closes with the same "clean"
            // result as the back button.
            Toast.makeText(context, "开票申请提交成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, MyInvoiceActivity.class);
            intent.putExtra("clean", "true");
            setResult(1, intent);
            finish();
        } else {
            // Any other value (for example a region name from the region picker) becomes the
            // region label and is darkened so it no longer looks like the placeholder.
            my_invoice_apply_three.setTextColor(getResources().getColor(R.color.dark_black));
            my_invoice_apply_three.setText(red);
        }
    }

    //返回键操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the "clean" result for every key press, not only Back. super then handles the key,
        // and for Back that finishes the activity with this result.
        Intent intent = new Intent(this, MyInvoiceActivity.class);
        intent.putExtra("clean", "true");
        setResult(1, intent);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击空白位置 隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down outside the focused EditText the keyboard is hidden, and the event is
        // still dispatched normally so the touched view reacts as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // For non-down events the window gets the event first and onTouchEvent only receives it
        // when no view consumed it, which keeps child views receiving moves and ups.
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its bounds
     * in window coordinates. A null or non-EditText focus returns false, so the keyboard stays
     * open.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are exclusive: for a field at left 40 and width 300, right is 340, and a
            // touch at x = 340 counts as outside and hides the keyboard.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }


    /**
     * 过滤掉Emoji表情
     */
    InputFilter emojiFilter = new InputFilter() {
        // Matches characters from two surrogate-pair ranges plus one range of basic-plane symbols.
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Returning "" drops the whole inserted text if any character matches, so pasting
            // "abc" followed by one emoji inserts nothing. Returning null keeps the input
            // unchanged.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(MyInvoiceApplyActivity.this, "不支持输入表情", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };
}
