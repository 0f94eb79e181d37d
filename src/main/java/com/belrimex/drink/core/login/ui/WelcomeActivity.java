/*
 * Entry screen with three choices: open the login page, open the registration page with this
 * page's own extras forwarded, or leave through leave, which the back button also uses.
 */
package com.belrimex.drink.core.login.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.belrimex.drink.R;
import com.belrimex.drink.base.activity.BaseActivity;

/**
 * 未登录时的欢迎页：登录、注册或先逛逛。它留在登录页之下，登录成功后由登录页一并关闭。
 * 扫码新用户带来的 inviteCode/deliverId 转给注册页。
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int setView() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_welcome_login).setOnClickListener(this);
        findViewById(R.id.btn_welcome_register).setOnClickListener(this);
        findViewById(R.id.tv_welcome_skip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_welcome_login:
                // The login page gets "number" set to "0".
                startActivity(new Intent(this, LoginActivity.class).putExtra("number", "0"));
                break;
            case R.id.btn_welcome_register:
                // putExtras copies every extra of the incoming intent, so inviteCode and deliverId
                // reach RegisterActivity as received.
                startActivity(new Intent(this, RegisterActivity.class).putExtras(getIntent()));
                break;
            case R.id.tv_welcome_skip:
                leave();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    /**
     * 不登录离开。由红包索要页拉起时(hbzs 为 "1")记为 "2"，索要页据此回首页而不再拉起本页。
     */
    private void leave() {
        SharedPreferences sp = getSharedPreferences("hbzs", MODE_PRIVATE);
        // Only a stored "1" is changed; other values and a missing key are left alone. commit
        // writes synchronously, so the "2" is saved before finish.
        if (sp.getString("hbzs", "").equals("1")) sp.edit().putString("hbzs", "2").commit();
        finish();
    }
}
