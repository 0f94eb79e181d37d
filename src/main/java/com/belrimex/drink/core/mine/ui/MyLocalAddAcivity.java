/*
 * Lets the user add a delivery address, or edit, delete or restore an existing one. The caId extra
 * picks the mode: "0" means a new address, and any other value means an existing record whose
 * fields arrive prefilled in the launching Intent. The contact name and phone can be typed, or
 * picked from the phone's contacts once READ_CONTACTS is granted, and the street and coordinates
 * come back from LocationActivity through onActivityResult. Save checks the form, then posts a
 * new-address or a modify request with xUtils, reading ak and sn from the "loginUser"
 * SharedPreferences. Delete and restore go through a confirmation popup and DeleteLocalPresenter,
 * which answers through the DeleteLocalView callbacks; the exits set result code 1 with a "clean"
 * extra, "true" when the caller's list changed and "false" on plain back.
 */
package com.belrimex.drink.core.mine.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.location.LocationClient;
import com.belrimex.drink.R;
import com.belrimex.drink.activity.LocationActivity;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.mine.presenter.DeleteLocalPresenter;
import com.belrimex.drink.core.mine.view.DeleteLocalView;
import com.belrimex.drink.data.bean.DeleteLocal;
import com.belrimex.drink.widget.popupwindow.BasePopup;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyLocalAddAcivity extends BaseActivity implements View.OnClickListener, DeleteLocalView {
    /**
     * The views below are bound by id through ButterKnife annotations, and onCreate uses them
     * right after super.onCreate, so they must be bound by the time that call returns.
     */
    @BindView(R.id.titlebar_back)
    ImageView titlebar_back;
    @BindView(R.id.titlebar_name)
    TextView titlebar_name;
    @BindView(R.id.local_add_code_name)
    EditText local_add_code_name;
    @BindView(R.id.my_local_phoneNumber)
    ImageView my_local_phoneNumber;
    @BindView(R.id.my_local_add_phone)
    EditText my_local_add_phone;
    @BindView(R.id.local_add_code_lo)
    TextView local_add_code_lo;
    @BindView(R.id.local_add_code_local)
    LinearLayout local_add_code_local;
    @BindView(R.id.local_add_code_detal)
    EditText local_add_code_detal;
    @BindView(R.id.mylocal_add_home)
    TextView mylocal_add_home;
    @BindView(R.id.mylocal_add_firm)
    TextView mylocal_add_firm;
    @BindView(R.id.mylocal_add_school)
    TextView mylocal_add_school;
    @BindView(R.id.mylocal_add_shop)
    TextView mylocal_add_shop;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.my_local_add_moren)
    ImageView my_local_add_moren;
    @BindView(R.id.local_add_code_go)
    TextView local_add_code_go;
    @BindView(R.id.my_local_add_number)
    TextView my_local_add_number;
    @BindView(R.id.view_middle)
    View view_middle;
    @BindView(R.id.tv_local_load)
    TextView tv_local_load;
    @BindView(R.id.ll_load)
    LinearLayout ll_load;
     /**
      * Sends the delete and restore requests. Its outcome comes back through
      * getProducesTypeSuccess or fial, because this activity is passed in as the DeleteLocalView.
      */
     private DeleteLocalPresenter myInvitationPresenterd;
    static final String[] PERMISSION = new String[]{
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_CONTACTS};
    private Context context;
    public String caId;
    public String aNamea;
    /**
     * Tag posted as aName. It stays "其它" unless a tag button is tapped or, in edit mode, the aName
     * extra matches one of the known tags.
     */
    public String aName="其它";
    public String addressa;
    public String contacter;
    public String tel;
    public String load;
    public String street;
    /**
     * Set only when LocationActivity returns a position, as province, city and country joined with
     * no separator. An edit that never reopens the map posts it without ever assigning it here.
     */
    public String district;
    /**
     * These "-1" defaults are overwritten in onCreate by the lng and lat extras, and again
     * whenever LocationActivity returns a position. Both are posted as strings.
     */
    public String lng = "-1";
    public String lat = "-1";
    public LocationClient mLocationClient = null;
    /**
     * After onCreate this is always "0" or "1". "0" turns the bottom action into a restore button;
     * otherwise the same button deletes.
     */
    public String recovery;
    public String isDefault;// "0" 为默认地址
    /**
     * Count string from the caller. "0" locks the default switch on, and in add mode it is parsed
     * to work out the remaining-address text.
     */
    public String alllocal;
    /**
     * Value posted as isDefault: "1" while the switch shows on, "0" while off. It is kept in step
     * with defaultSwitchOn by onCreate and the switch's click listener.
     */
    public String isde="0";
    /**
     * Popup currently on screen. Each open builds a new one into this field, and closeShare nulls
     * it after dismissing.
     */
    private BasePopup sharePopup;
    private boolean defaultSwitchOn = false;
    @Override
    public int setView() {
        return R.layout.activity_mylocal_add_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=MyLocalAddAcivity.this;
        InputFilter [] filters =new  InputFilter[1];
        filters[0] = emojiFilter;
        // Both free-text fields get the emoji filter, so emoji typed or pasted there never reach
        // the save request.
        local_add_code_detal.setFilters(new InputFilter[]{emojiFilter});
        local_add_code_name.setFilters(new InputFilter[]{emojiFilter});
        myInvitationPresenterd = new DeleteLocalPresenter(this);
        mLocationClient = new LocationClient(getApplicationContext());
        mylocal_add_home.setOnClickListener(this);
        mylocal_add_firm.setOnClickListener(this);
        mylocal_add_school.setOnClickListener(this);
        mylocal_add_shop.setOnClickListener(this);
        // The caller must supply caId, isDefault and alllocal, because they are dereferenced below
        // with equals. In edit mode aName and tel must also be present, since contains and replace
        // are called on them.
        Intent intent = this.getIntent();
        caId = intent.getStringExtra("caId");
        aNamea = intent.getStringExtra("aName");
        street = intent.getStringExtra("street");
        load =  intent.getStringExtra("load");
        addressa =  intent.getStringExtra("address");
        contacter = intent.getStringExtra("contacter");
        tel = intent.getStringExtra("tel");
        lng = intent.getStringExtra("lng");
        lat = intent.getStringExtra("lat");
        isDefault = intent.getStringExtra("isDefault");
        alllocal = intent.getStringExtra("alllocal");
        // Any value other than "0", including a missing extra, becomes "1", so recovery is never
        // null for the later equals calls.
        recovery = "0".equals(intent.getStringExtra("recovery")) ? "0" : "1";
        if (recovery.equals("0")) {
            local_add_code_go.setText("恢复地址");
        }
        // The switch is locked on when editing the address marked default, or when alllocal is
        // "0". In both cases isde is "1" and the switch can't be tapped. Otherwise it starts off
        // and can be toggled.
        if (isDefault.equals("0")) {
            my_local_add_moren.setImageResource(R.mipmap.ic_default_switch);
            isde="1";
            defaultSwitchOn = true;
            my_local_add_moren.setEnabled(false);
        } else {
            if(alllocal.equals("0")){
                my_local_add_moren.setImageResource(R.mipmap.ic_default_switch);
                isde="1";
                defaultSwitchOn = true;
                my_local_add_moren.setEnabled(false);
            }else{
                my_local_add_moren.setImageResource(R.mipmap.ic_off_switch);
                isde="0";
                defaultSwitchOn = false;
                my_local_add_moren.setEnabled(true);
            }
        }

        // Add mode: the delete/restore button and its divider are hidden, and no fields are
        // prefilled.
        if (caId.equals("0")) {
            titlebar_name.setText("添加收货地址");
            my_local_add_number.setVisibility(View.GONE);
            local_add_code_go.setVisibility(View.GONE);
            view_middle.setVisibility(View.GONE);
            // alllocal must parse as an integer here, or Integer.valueOf throws. For example "5"
            // gives remaining 15 and the text 您还可以新增15条地址, set on a label hidden just above.
            int remaining=20-Integer.valueOf(alllocal);
            my_local_add_number.setText("您还可以新增"+String.valueOf(remaining)+"条地址");
        } else {
            //填充页面
            local_add_code_go.setVisibility(View.VISIBLE);
            view_middle.setVisibility(View.VISIBLE);
            my_local_add_number.setVisibility(View.GONE);
            local_add_code_name.setText(contacter);
            // Dashes are stripped before display, so "138-0000-0000" shows as 13800000000 and is
            // later posted in that form.
            tel  = tel.replace("-","");
            my_local_add_phone.setText(tel);
            local_add_code_lo.setText(street);

            // The road line is shown only when the load extra has text; otherwise its row is
            // hidden and it posts as empty.
            if (!TextUtils.isEmpty(load)){
                ll_load.setVisibility(View.VISIBLE);
                tv_local_load.setText(load);
            }else {
                ll_load.setVisibility(View.GONE);
            }

            local_add_code_detal.setText(addressa);
            local_add_code_lo.setTextColor(getResources().getColor(R.color.dark_black));
            titlebar_name.setText("修改收货地址");
            // "公司", "学校" and "店铺" must match exactly, while any tag containing 家 selects the home
            // button and sets aName to "家庭". A tag matching none leaves every button unhighlighted
            // and aName at "其它".
            if (aNamea.equals("公司")) {
                mylocal_add_firm.setTextColor(getResources().getColor(R.color.white));
                mylocal_add_home.setTextColor(getResources().getColor(R.color.ed8c23));
                mylocal_add_school.setTextColor(getResources().getColor(R.color.a3cd06e));
                mylocal_add_shop.setTextColor(getResources().getColor(R.color.a21c6a1));
                mylocal_add_firm.setBackgroundResource(R.drawable.btn_tip_blue_full);
                mylocal_add_home.setBackgroundResource(R.drawable.btn_tip_orange);
                mylocal_add_school.setBackgroundResource(R.drawable.btn_tip_green_light);
                mylocal_add_shop.setBackgroundResource(R.drawable.btn_tip_green_dark);
                aName = "公司";
            } else if (aNamea.contains("家")) {
                mylocal_add_firm.setTextColor(getResources().getColor(R.color.a09affe));
                mylocal_add_home.setTextColor(getResources().getColor(R.color.white));
                mylocal_add_school.setTextColor(getResources().getColor(R.color.a3cd06e));
                mylocal_add_shop.setTextColor(getResources().getColor(R.color.a21c6a1));
                mylocal_add_firm.setBackgroundResource(R.drawable.btn_tip_blue);
                mylocal_add_home.setBackgroundResource(R.drawable.btn_tip_orange_full);
                mylocal_add_school.setBackgroundResource(R.drawable.btn_tip_green_light);
                mylocal_add_shop.setBackgroundResource(R.drawable.btn_tip_green_dark);
                aName = "家庭";
            } else if (aNamea.equals("学校")) {
                mylocal_add_firm.setTextColor(getResources().getColor(R.color.a09affe));
                mylocal_add_home.setTextColor(getResources().getColor(R.color.ed8c23));
                mylocal_add_school.setTextColor(getResources().getColor(R.color.white));
                mylocal_add_shop.setTextColor(getResources().getColor(R.color.a21c6a1));
                mylocal_add_firm.setBackgroundResource(R.drawable.btn_tip_blue);
                mylocal_add_home.setBackgroundResource(R.drawable.btn_tip_orange);
                mylocal_add_school.setBackgroundResource(R.drawable.btn_tip_green_light_full);
                mylocal_add_shop.setBackgroundResource(R.drawable.btn_tip_green_dark);
                aName = "学校";
            } else if (aNamea.equals("店铺")) {
                mylocal_add_firm.setTextColor(getResources().getColor(R.color.a09affe));
                mylocal_add_home.setTextColor(getResources().getColor(R.color.ed8c23));
                mylocal_add_school.setTextColor(getResources().getColor(R.color.a3cd06e));
                mylocal_add_shop.setTextColor(getResources().getColor(R.color.white));
                mylocal_add_firm.setBackgroundResource(R.drawable.btn_tip_blue);
                mylocal_add_home.setBackgroundResource(R.drawable.btn_tip_orange);
                mylocal_add_school.setBackgroundResource(R.drawable.btn_tip_green_light);
                mylocal_add_shop.setBackgroundResource(R.drawable.btn_tip_green_dark_full);
                aName = "店铺";
            }
        }

        // Back from the title bar returns clean "false", so the caller can skip reloading its
        // list.
        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyLocalAddAcivity.this, MyLocalActivity.class);
                intent.putExtra("clean", "false");
                setResult(1, intent);
                finish();
            }
        });
        local_add_code_local = (LinearLayout) findViewById(R.id.local_add_code_local);
        local_add_code_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the map picker with request code 1, which case 1 of onActivityResult
                // handles. The detail passed is the road line joined directly to the door-number
                // text, with no separator.
                Intent intent = new Intent(MyLocalAddAcivity.this, LocationActivity.class);
                intent.putExtra("style", caId);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("address", local_add_code_lo.getText().toString().trim());
                intent.putExtra("address_detail", tv_local_load.getText().toString().trim()+local_add_code_detal.getText().toString().trim());
                startActivityForResult(intent, 1);
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order, and the first failure shows its toast and stops the
                // save. Later fields are not checked until earlier ones pass.
                if (local_add_code_name.getText().toString().equals("")) {
                    Toast.makeText(context, "请输入联系人姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (my_local_add_phone.getText().toString().equals("")) {
                    Toast.makeText(context, "请输入联系人号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The street label still showing its placeholder text 选择收货地址 means no location has
                // been chosen yet.
                if (local_add_code_lo.getText().toString().equals("选择收货地址")) {
                    Toast.makeText(context, "请选择收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (local_add_code_detal.getText().toString().equals("")) {
                    Toast.makeText(context, "请输入楼号/门牌号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Fewer than three characters fails, so "12" is rejected while "12号" passes.
                if (local_add_code_detal.getText().toString().length() < 3) {
                    Toast.makeText(context, "楼号/门牌号内容太少，再写点啦～", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (aName.length() > 4) {
                    Toast.makeText(context, "标签最多输出4个字符", Toast.LENGTH_SHORT).show();
                    return;
                }
                // caId "0" creates a new address; any other caId modifies that record.
                if (caId.equals("0")) {
                    goToCheckPhoneIsExist();
                } else {
                    goToChange();
                }

            }
        });
        my_local_add_moren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reachable only when the switch was not locked in onCreate. Each tap flips the
                // image, isde and defaultSwitchOn together.
                if (defaultSwitchOn) {
                    my_local_add_moren.setImageResource(R.mipmap.ic_off_switch);
                    isde="0";
                }else {
                    my_local_add_moren.setImageResource(R.mipmap.ic_on_switch);
                    isde="1";
                }
                defaultSwitchOn = !defaultSwitchOn;
            }
        });
        local_add_code_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In restore mode the button asks to restore. Otherwise it asks to delete, but the
                // address marked default is refused with a toast before any popup opens.
                if (recovery.equals("0")) {

                    initSharePopupd(caId);
                } else {
                    if (isDefault.equals("0")){
                        Toast.makeText(context, "默认地址不可删除", Toast.LENGTH_SHORT).show();
                    }else {
                        initSharePopup(caId);
                    }
                }
            }
        });
        my_local_phoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for READ_CONTACTS at tap time. When granted, it opens the system contact
                // picker with request code 0, which case 0 of onActivityResult reads; when denied,
                // it only shows a toast.
                RxPermissions rxPermissions = new RxPermissions(MyLocalAddAcivity.this);
                rxPermissions
                        .request(Manifest.permission.READ_CONTACTS)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Boolean granted) throws Exception {
                                if (granted) {
                                    Intent thai = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                    startActivityForResult(thai, 0);
                                    return;
                                }
                                toastMsg("赋予权限后，才可以选择联系人");
                            }
                        });
                return;
            }
        });
    }

    /**
     * Blocks emoji in the two text fields. Any inserted text that contains a match is dropped
     * whole and a toast explains why.
     */
    InputFilter emojiFilter = new InputFilter() {
        // Covers two surrogate-pair ranges for characters outside the Basic Multilingual Plane,
        // plus one symbol block inside it.
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole inserted source is searched. Returning "" discards the insertion and
            // returning null keeps it as typed, which is how Android's InputFilter contract reads
            // these values.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(MyLocalAddAcivity.this,"不支持输入表情",Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key sets the same clean "false" result as the title-bar back. The
        // super call then does the usual back handling, which finishes the activity with that
        // result.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent1 = new Intent(MyLocalAddAcivity.this, MyLocalActivity.class);
            intent1.putExtra("clean", "false");
            setResult(1, intent1);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Posts every form field to save_new_address together with the stored ak and sn. A modal
     * dialog stays up until a response or an error arrives.
     */
    private void goToCheckPhoneIsExist() {
        getDialog().show();
        // Missing credentials fall back to empty strings and are still sent.
        SharedPreferences sharedPreferences = getSharedPreferences("loginUser", 0);
        String ak = sharedPreferences.getString("ak", "");
        String sn = sharedPreferences.getString("sn", "");
        RequestParams requestParams = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Address.save_new_address));
        requestParams.addBodyParameter("contacter",local_add_code_name.getText().toString());
        requestParams.addBodyParameter("ak",ak);
        requestParams.addBodyParameter("sn",sn);
        requestParams.addBodyParameter("street",local_add_code_lo.getText().toString());
        requestParams.addBodyParameter("road",tv_local_load.getText().toString().trim());
        requestParams.addBodyParameter("address",local_add_code_detal.getText().toString());
        requestParams.addBodyParameter("aName",aName);
        requestParams.addBodyParameter("tel",my_local_add_phone.getText().toString());
        requestParams.addBodyParameter("district",district);
        requestParams.addBodyParameter("lng",lng);
        requestParams.addBodyParameter("lat",lat);
        requestParams.addBodyParameter("isDefault",isde);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    getDialog().dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    // Success needs both status "200" and message "OK". Then the caller gets clean
                    // "true" so it reloads; any other reply shows the server's message and keeps
                    // the form open.
                    if (status.equals("200") && msg.equals("OK")) {
                        Intent intent2 = new Intent(MyLocalAddAcivity.this, MyLocalActivity.class);
                        intent2.putExtra("clean", "true");
                        setResult(1, intent2);
                        finish();
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    // A reply that isn't JSON, or lacks status or message, lands here; the dialog
                    // was already dismissed on the first line of the try.
                    e.printStackTrace();
                    Toast.makeText(context, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                int i;
                // Both branches dismiss the dialog. HTTP code 415 sends the user to log in again,
                // and every other failure closes the dialog with no message.
                if (ex instanceof HttpException) {//网络错误
                    getDialog().dismiss();
                    i=((HttpException) ex).getCode();
                    if (i == 415) reLogin();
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


    /**
     * Posts the edited fields to modify_client_address. It identifies the record by caId and the
     * user by the stored id, sent as cId.
     */
    private void goToChange() {
        getDialog().show();
        SharedPreferences sharedPreferences = getSharedPreferences("loginUser", 0);
        String id = sharedPreferences.getString("id", "");
        String ak = sharedPreferences.getString("ak", "");
        String sn = sharedPreferences.getString("sn", "");
        RequestParams requestParams = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Address.modify_client_address));
        requestParams.addBodyParameter("contacter",local_add_code_name.getText().toString());
        requestParams.addBodyParameter("ak",ak);
        requestParams.addBodyParameter("sn",sn);
        requestParams.addBodyParameter("caId",caId);
        requestParams.addBodyParameter("cId",id);
        requestParams.addBodyParameter("street",local_add_code_lo.getText().toString());
        requestParams.addBodyParameter("road",tv_local_load.getText().toString().trim());
        requestParams.addBodyParameter("address",local_add_code_detal.getText().toString());
        requestParams.addBodyParameter("aName",aName);
        requestParams.addBodyParameter("district",district);
        requestParams.addBodyParameter("tel",my_local_add_phone.getText().toString());
        requestParams.addBodyParameter("lng",lng);
        requestParams.addBodyParameter("lat",lat);
        // Editing the address marked default always posts isDefault "1", whatever the switch
        // shows. For example, isDefault "0" from the caller posts isDefault=1.
        if (isDefault.equals("0")) {
            requestParams.addBodyParameter("isDefault","1");
        } else {
            requestParams.addBodyParameter("isDefault",isde);
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    getDialog().dismiss();
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    if (status.equals("200") && msg.equals("OK")) {
                        Intent intent2 = new Intent(MyLocalAddAcivity.this, MyLocalActivity.class);
                        intent2.putExtra("clean", "true");
                        setResult(1, intent2);
                        finish();
                    } else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "修改失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                int i;
                if (ex instanceof HttpException) {//网络错误
                    getDialog().dismiss();
                    i=((HttpException) ex).getCode();
                    // Unlike the add request, an error other than 415 here shows a retry toast.
                    if (i == 415) reLogin();
                    else Toast.makeText(context, "修改失败，请重试", Toast.LENGTH_SHORT).show();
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

    /**
     * Tag buttons: the tapped one gets white text and a filled background, the other three return
     * to their outlined look, and aName takes the matching tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mylocal_add_firm:
                mylocal_add_firm.setTextColor(getResources().getColor(R.color.white));
                mylocal_add_home.setTextColor(getResources().getColor(R.color.ed8c23));
                mylocal_add_school.setTextColor(getResources().getColor(R.color.a3cd06e));
                mylocal_add_shop.setTextColor(getResources().getColor(R.color.a21c6a1));
                mylocal_add_firm.setBackgroundResource(R.drawable.btn_tip_blue_full);
                mylocal_add_home.setBackgroundResource(R.drawable.btn_tip_orange);
                mylocal_add_school.setBackgroundResource(R.drawable.btn_tip_green_light);
                mylocal_add_shop.setBackgroundResource(R.drawable.btn_tip_green_dark);
                aName = "公司";
                break;
            case R.id.mylocal_add_home:
                mylocal_add_firm.setTextColor(getResources().getColor(R.color.a09affe));
                mylocal_add_home.setTextColor(getResources().getColor(R.color.white));
                mylocal_add_school.setTextColor(getResources().getColor(R.color.a3cd06e));
                mylocal_add_shop.setTextColor(getResources().getColor(R.color.a21c6a1));
                mylocal_add_firm.setBackgroundResource(R.drawable.btn_tip_blue);
                mylocal_add_home.setBackgroundResource(R.drawable.btn_tip_orange_full);
                mylocal_add_school.setBackgroundResource(R.drawable.btn_tip_green_light);
                mylocal_add_shop.setBackgroundResource(R.drawable.btn_tip_green_dark);
                // The home button sets "家", while prefilling from a saved tag sets "家庭"; both pass
                // the four-character check on save.
                aName = "家";
                break;
            case R.id.mylocal_add_school:
                mylocal_add_firm.setTextColor(getResources().getColor(R.color.a09affe));
                mylocal_add_home.setTextColor(getResources().getColor(R.color.ed8c23));
                mylocal_add_school.setTextColor(getResources().getColor(R.color.white));
                mylocal_add_shop.setTextColor(getResources().getColor(R.color.a21c6a1));
                mylocal_add_firm.setBackgroundResource(R.drawable.btn_tip_blue);
                mylocal_add_home.setBackgroundResource(R.drawable.btn_tip_orange);
                mylocal_add_school.setBackgroundResource(R.drawable.btn_tip_green_light_full);
                mylocal_add_shop.setBackgroundResource(R.drawable.btn_tip_green_dark);
                aName = "学校";
                break;
            case R.id.mylocal_add_shop:
                mylocal_add_firm.setTextColor(getResources().getColor(R.color.a09affe));
                mylocal_add_home.setTextColor(getResources().getColor(R.color.ed8c23));
                mylocal_add_school.setTextColor(getResources().getColor(R.color.a3cd06e));
                mylocal_add_shop.setTextColor(getResources().getColor(R.color.white));
                mylocal_add_firm.setBackgroundResource(R.drawable.btn_tip_blue);
                mylocal_add_home.setBackgroundResource(R.drawable.btn_tip_orange);
                mylocal_add_school.setBackgroundResource(R.drawable.btn_tip_green_light);
                mylocal_add_shop.setBackgroundResource(R.drawable.btn_tip_green_dark_full);
                aName = "店铺";
                break;
            default:
                break;
        }
    }

    /**
     * Request code 0 is the contact picker, 1 the location picker, and 3 passes on a clean result
     * from another screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, and the form is left unchanged.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 0: {
                if (data == null) {
                    return;
                }
                Uri contactData = data.getData();
                // Only the first row of the picked contact is used. Its _id keys the phone lookup
                // below.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                if (cursor.moveToFirst()) {
                    String num;
                    String name;
                    String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                    name = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                    // Takes the first phone number stored for that contact. A contact with no
                    // number fills the phone field with an empty string.
                    Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=?", new String[]{contactId}, null);
                    if (phone.moveToFirst()) {
                        num = phone.getString(phone.getColumnIndex("data1"));
                    } else {
                        num = "";
                    }
                    local_add_code_name.setText(name);
                    // Spaces and dashes are removed, so "138 0000-0000" becomes 13800000000.
                    num = num.replace(" ","");
                    num = num.replace("-","");
                    my_local_add_phone.setText(num);
                    phone.close();
                    // managedQuery ties the cursor to the activity, so it is closed here only
                    // below API 14. The phone cursor, opened with a plain query, is always closed.
                    if (Build.VERSION.SDK_INT < 14) {
                        cursor.close();
                    }
                }
                return;
            }
            case 1: {
                Bundle bd1 = null;
                bd1 = data.getExtras();
                String longitudea = bd1.getString("longitude");
                String latitudea = bd1.getString("latitude");
                String contactId = bd1.getString("address");
                String detailAdd = bd1.getString("detailAdd");
                String proVice = bd1.getString("province");
                String cIty = bd1.getString("city");
                String couNtry = bd1.getString("country");
                // A detailAdd of "0" means no location came back, so the return leaves street,
                // coordinates and district as they were.
                if (detailAdd.equals("0")) {
                    return;
                }
                // For example, province "A", city "B" and country "C" give district "ABC".
                district = proVice + cIty + couNtry;
                lng = longitudea;
                lat = latitudea;
                local_add_code_lo.setText(contactId);
                local_add_code_lo.setTextColor(getResources().getColor(R.color.dark_black));
                // A new location clears the door-number field, because the old building detail no
                // longer applies.
                local_add_code_detal.setText("");
                // The picker's detail text becomes the road line when it has text; otherwise the
                // road row is hidden.
                if (!TextUtils.isEmpty(detailAdd)){
                    ll_load.setVisibility(View.VISIBLE);
                    tv_local_load.setText(detailAdd);
                }else {
                    ll_load.setVisibility(View.GONE);
                }
                return;
            }
            case 3: {
                Bundle bd3 = data.getExtras();
                // A result with no extras falls through the switch with nothing done.
                if (bd3 == null) {
                    break;
                }
                String bundles = bd3.getString("clean");
                Log.v("clean", bundles);
                // When that screen reports "true", this screen closes and passes clean "true" on
                // to its own caller. Any other value leaves it open.
                if (bundles.equals("true")) {
                    Intent intent = new Intent(MyLocalAddAcivity.this, MyLocalActivity.class);
                    intent.putExtra("clean", "true");
                    setResult(1, intent);
                    finish();
                }
                return;
            }
            default:
                return;
        }
    }
    /**
     * Opens a full-screen confirm popup for deleting the address with the given id. Cancel only
     * closes it, while confirm closes it and then sends the request.
     */
    protected void initSharePopup(final String id) {
        View sharePopupView = this.getLayoutInflater().inflate(R.layout.popup_diolog, null, false);
        sharePopup = new BasePopup(sharePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopup.setAnimationStyle(R.style.popwin_anim_style_alpha);
        TextView diologText = (TextView) sharePopupView.findViewById(R.id.diolog_text);
        TextView diologNo = (TextView) sharePopupView.findViewById(R.id.diolog_no);
        TextView diologOk = (TextView) sharePopupView.findViewById(R.id.diolog_ok);
        diologOk.setText("确定");
        diologText.setText("您确定要删除此项地址吗？");
        diologNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                closeShare();
            }
        });
        diologOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShare();
                // The outcome arrives in getProducesTypeSuccess or fial. The restore popup below
                // makes the same call with "0" as the third argument.
                myInvitationPresenterd.getProducesType(getApp().getUser_2(),id,"1","1");
            }
        });

        // The popup is anchored to the default switch view at the bottom of the window, but its
        // size fills the screen.
        sharePopup.showAtLocation(my_local_add_moren, Gravity.BOTTOM, 0, 0);
    }
    /**
     * This builds the dialog of initSharePopup for restoring a deleted address: it asks to restore
     * and passes "0" as the third argument instead of "1".
     */
    protected void initSharePopupd(final String id) {
        View sharePopupView = this.getLayoutInflater().inflate(R.layout.popup_diolog, null, false);
        sharePopup = new BasePopup(sharePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopup.setAnimationStyle(R.style.popwin_anim_style_alpha);
        TextView diologText = (TextView) sharePopupView.findViewById(R.id.diolog_text);
        TextView diologNo = (TextView) sharePopupView.findViewById(R.id.diolog_no);
        TextView diologOk = (TextView) sharePopupView.findViewById(R.id.diolog_ok);
        diologOk.setText("确定");
        diologText.setText("您确定要恢复此项地址吗？");
        diologNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                closeShare();
            }
        });
        diologOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeShare();
                myInvitationPresenterd.getProducesType(getApp().getUser_2(),id,"0","1");
            }
        });

        sharePopup.showAtLocation(my_local_add_moren, Gravity.BOTTOM, 0, 0);
    }
    /**
     * Safe to call more than once: it does nothing when no popup is showing. Nulling the field
     * lets the next open build a fresh popup.
     */
    public void closeShare() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }
    @Override
    public void getProducesTypeSuccess(DeleteLocal deleteLocal) {
        Intent intent = new Intent(MyLocalAddAcivity.this, MyLocalActivity.class);
        intent.putExtra("clean", "true");
        setResult(1, intent);
        finish();
    }

    @Override
    public void fial(BaseError msg) {
        Toast.makeText(context, msg.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
