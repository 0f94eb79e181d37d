package com.belrimex.drink.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.core.login.ui.LoginActivity;
import com.belrimex.drink.core.login.ui.ThridBoundPhoneActivity;
import com.belrimex.drink.core.login.ui.WelcomeActivity;

/**
 * After a login started by LogInReceiver: closes the login screens, returning to the screen that
 * asked for the login.
 */
public class LoginSuccessReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MyApp app = MyApp.getInstance();
        app.finishTopActivitiesByNum(ThridBoundPhoneActivity.class);
        app.finishTopActivitiesByNum(LoginActivity.class);
        app.finishTopActivitiesByNum(WelcomeActivity.class);
    }
}
