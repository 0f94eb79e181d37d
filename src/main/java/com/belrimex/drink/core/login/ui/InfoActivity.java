/*
 * Collects a nickname and a delivery address after login, then leaves for the main screen. The
 * submit button validates the form, sends the nickname through MySetChangeNamePresenter, and only
 * when getProducesTypeSuccess fires does it post the address to the save_new_address endpoint with
 * xUtils. The coordinates, district and address label come back from LocationActivity through
 * onActivityResult and are shared fields read later by the address request. The skip button and a
 * successful address save both end in goMain, which also decides on the follow-up screens.
 */
package com.belrimex.drink.core.login.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.belrimex.drink.R;
import com.belrimex.drink.activity.LocationActivity;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.MainActivity;
import com.belrimex.drink.core.mine.newhb.NewHbzsActivity;
import com.belrimex.drink.core.mine.presenter.MySetChangeNamePresenter;
import com.belrimex.drink.core.mine.view.MySetChangeNameView;
import com.belrimex.drink.data.bean.MySetChangeName;
import com.belrimex.drink.event.LoginSuccessEvent;
import com.belrimex.drink.util.PhoneUtil;
import com.belrimex.drink.util.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InfoActivity extends BaseActivity implements View.OnClickListener,MySetChangeNameView {

    private TextView login_code_lo;
    private EditText login_code_detal;
    private EditText login_code_name;
    public  LocationClient mLocationClient = null;
    /**
     * Sent to LocationActivity as the starting point and posted with the address; they keep "-2"
     * only until a location is picked, and submit validation blocks saving before that.
     */
    public  String lng="-2";
    public  String lat="-2";
    private Button login_code_go;
    private PreferencesUtils preferencesUtils;
    private Context context;
    public String detail;
    /**
     * Null until a location is chosen, built by concatenating province, city and country.
     */
    public String district;
    private MySetChangeNamePresenter myInvitationPresenter;


    @Override
    public int setView() {
        return R.layout.activity_info;
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        preferencesUtils = PreferencesUtils.getInstance(getPackageName());
        mLocationClient = new LocationClient(getApplicationContext()); //声明LocationClient
        login_code_go=(Button)findViewById(R.id.login_code_go);
        login_code_lo=(TextView)findViewById(R.id.login_code_lo);
        login_code_detal=(EditText) findViewById(R.id.login_code_detal);
        login_code_name=(EditText) findViewById(R.id.login_code_name);
        // Each keystroke in either field re-runs panduan, so the button colour follows the form
        // state.
        login_code_detal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                panduan();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        login_code_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                panduan();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        ImageView titlebar_back=(ImageView) findViewById(R.id.titlebar_back);
        TextView titlebar_name=(TextView) findViewById(R.id.titlebar_name);
        TextView titlebar_right=(TextView)findViewById(R.id.titlebar_right);
        // Back is hidden and the right-hand action bypasses the form entirely by calling goMain.
        titlebar_back.setVisibility(View.GONE);
        titlebar_right.setVisibility(View.VISIBLE);
        titlebar_name.setText("完善资料");
        titlebar_right.setText("跳过");
        titlebar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goMain();
            }
        });
        login_code_lo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(InfoActivity.this, LocationActivity.class);
                intent.putExtra("style","1");
                intent.putExtra("lat",lat);
                intent.putExtra("lng",lng);
                // Request code 1; onActivityResult does not check the code, so any result is read
                // as a location.
                startActivityForResult(intent,1);
            }
        });
        myInvitationPresenter=new MySetChangeNamePresenter(this);
        login_code_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failing one shows its toast, so the
                // presenter is called only when all pass.
                if (login_code_name.getText().toString().equals("")){
                    Toast.makeText(context, "请输入昵称", Toast.LENGTH_SHORT).show();
                }else if (Integer.valueOf(PhoneUtil.isContainChinese(login_code_name.getText().toString()))>10){
                    Toast.makeText(context, "昵称超过限制", Toast.LENGTH_SHORT).show();
                }else if (login_code_lo.getText().toString().equals("选择收货地址")){
                    Toast.makeText(context, "请选择收货地址", Toast.LENGTH_SHORT).show();
                }else if (login_code_detal.getText().toString().equals("")){
                    Toast.makeText(context, "请输入楼号/门牌号", Toast.LENGTH_SHORT).show();
                }else if (login_code_detal.getText().toString().length()<3){
                    Toast.makeText(context, "楼号/门牌号内容太少，再写点啦～", Toast.LENGTH_SHORT).show();
                }else {
                    // Saving the address waits for this call; getProducesTypeSuccess starts it.
                    myInvitationPresenter.getProducesType(getApp().getUser_2(), login_code_name.getText().toString(), "");
                }

            }
        });
    }


    /**
     * MainActivity is started before the follow-up checks, so any extra screen launched here opens
     * above it.
     */
    private void goMain() {
        startActivity(new Intent(this, MainActivity.class));
        SharedPreferences xc = getSharedPreferences("hbzs", Context.MODE_PRIVATE);
        String str = xc.getString("hbzs", "");
        // The "hbzs" flag is consumed once: reset to "0" with a synchronous commit, then result
        // code 1 is set with an intent naming NewHbzsActivity, which is not started here.
        if (str.equals("1")) {
            SharedPreferences xc2 = getSharedPreferences("hbzs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = xc2.edit();
            editor.putString("hbzs", "0");
            editor.commit();
            Intent intent=new Intent(this, NewHbzsActivity.class);
            setResult(1,intent);

        }
        // "isNew" is also one-shot; clearing it before launching keeps the bind result screen from
        // appearing on later visits.
        if (preferencesUtils.getBoolean("isNew", false)) {
            preferencesUtils.putBoolean("isNew", false);
            Intent intent = new Intent(this, QrCallbackActivity.class);
            intent.putExtra("bindSuccess", true);
            startActivity(intent);
        }

        // Posted before finish so subscribers learn the login flow is complete.
        EventBus.getDefault().post(new LoginSuccessEvent());
        finish();
    }

    @Override
    public void getProducesTypeSuccess(MySetChangeName myInvitationAll) {
       goToCheckPhoneIsExist();
    }



    //保存收货地址
    private void goToCheckPhoneIsExist() {
        getDialog().show();
        // Credentials and phone come from the "loginUser" preferences; a missing key is sent as an
        // empty string.
        SharedPreferences sharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        String ak = sharedPreferences.getString("ak", "");
        String sn = sharedPreferences.getString("sn", "");
        String phone = sharedPreferences.getString("username", "");
        RequestParams params = new RequestParams(ApiConfig.getApiPostUrl(ApiConfig.Address.save_new_address));
        params.addBodyParameter("contacter", login_code_name.getText().toString());
        params.addBodyParameter("ak", ak);
        params.addBodyParameter("sn", sn);
        params.addBodyParameter("street", login_code_lo.getText().toString());
        params.addBodyParameter("address", login_code_detal.getText().toString());
        params.addBodyParameter("aName","家");
        params.addBodyParameter("tel", phone);
        params.addBodyParameter("district", district);
        params.addBodyParameter("lng", lng);
        params.addBodyParameter("lat",lat);
        // The saved address is labelled with a fixed name and marked as the default.
        params.addBodyParameter("isDefault", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Both status "200" and message "OK" are required; any other reply shows the
                    // server message and keeps the user on this screen.
                    if (status.equals("200") && message.equals("OK")) {
                       goMain();
                    }else {
                        Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                if (ex instanceof HttpException) {
                    // HTTP 415 triggers reLogin; the dialog is still dismissed in onFinished.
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
                getDialog().dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = data.getExtras();
        String lody = bundle.getString("longitude");
        String laty = bundle.getString("latitude");
        String addr = bundle.getString("detailAdd");
        String province = bundle.getString("province");
        String city = bundle.getString("city");
        String country = bundle.getString("country");
        // A detailAdd of "0" leaves the previous location untouched; otherwise, for example,
        // province "A", city "B", country "C" gives district "ABC".
        if (!addr.equals("0")) {
            district = province + city + country;
            lng = lody;
            lat = laty;
            login_code_lo.setText(addr);
            panduan();
        }
    }

    /**
     * Only recolours the button (btn_bg_hs when any field is unfilled, btn_bg_blue otherwise); it
     * does not disable clicks, so the submit handler's checks still decide.
     */
    private void panduan() {
        if (login_code_lo.getText().toString().equals("选择收货地址")||login_code_detal.getText().toString().equals("")||login_code_name.getText().toString().equals("")){
            login_code_go.setBackgroundResource(R.drawable.btn_bg_hs);
        }else {
            login_code_go.setBackgroundResource(R.drawable.btn_bg_blue);
        }
    }
}
