package com.belrimex.drink.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrimex.drink.core.login.ui.LoginActivity;
import com.belrimex.drink.util.PreferencesUtils;

/**
 * Receives the app's explicit "please log in" broadcasts (not logged in, or session expired) and
 * opens the login screen over the current one. The "isReLogin" flag makes a successful login
 * answer with LoginSuccessReceiver, which closes just the login screens.
 */
public class LogInReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PreferencesUtils.getInstance(context.getPackageName()).putBoolean("isReLogin", true);
        Intent login = new Intent(context, LoginActivity.class);
        login.putExtra("number", "0");
        login.putExtra("reLogin", true);
        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(login);
    }
}
