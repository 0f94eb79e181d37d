/*
 * Abstract base for screens. onCreate inflates the layout id returned by setView, binds views with
 * ButterKnife and xUtils, locks the screen to portrait and colours the status bar. It keeps text
 * at a fixed font scale, saves the app-wide user into the state bundle and restores it after
 * recreation. It implements BaseView with a lazily created loading dialog and Snackbar messages,
 * and sends login prompts as an explicit broadcast to LogInReceiver.
 */
package com.belrimex.drink.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrimex.drink.R;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.DataManager;
import com.belrimex.drink.data.bean.User;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.receiver.LogInReceiver;
import com.belrimex.drink.util.StatusBarUtil;
import com.belrimex.drink.widget.LoadingDialog;
import com.renvevex.snackbar.Snackbar;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.xutils.x;

public abstract class BaseActivity extends AppCompatActivity implements BaseView{
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    private static final String TAG = BaseActivity.class.getSimpleName();
    private static final String KEY_USER = "USER";
    protected DataManager mDataManager;
    private Unbinder unbinder;
    private LoadingDialog mDialog;

    @Override
    protected void onResume() {
        super.onResume();
        reviseFont();
    }

    /**
     * Pins fontScale to 1.0 so the system text-size setting does not resize the UI; onResume calls
     * it again to reapply the scale whenever the screen returns.
     */
    private void reviseFont() {
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        config.fontScale = 1.0f;
        res.updateConfiguration(config,res.getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // After recreation, the in-memory user may have been rebuilt from preferences without a
         // location. getUser_2 never returns null, so in practice a latitude of 0 triggers
         // restoring the user saved by onSaveInstanceState.
         if(savedInstanceState != null && (getApp().getUser_2() == null || getApp().getUser_2().getData().getLat() == 0)){
            User user = savedInstanceState.getParcelable(KEY_USER);
            getApp().setUser(user);
        }

        // Order matters here: views must exist before ButterKnife binds them, and the bind result
        // is kept so onDestroy can release it.
        setContentView(setView());
        unbinder = ButterKnife.bind(this);
        x.view().inject(this);
        reviseFont();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mDataManager = MyApp.getInstance().getDataManager();
        initSystemBarTint();

    }

    protected int setStatusBarColor() {
        return getColorPrimary();
    }

    protected void initSystemBarTint() {
        Window window = getWindow();
        // With the default translucent setting, Lollipop and newer draw the layout under a
        // transparent status bar and apply StatusBarUtil's light mode. KitKat gets a black tint
        // overlay, and older versions keep the system default.
        if (translucentStatusBar()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this,R.color.transparency));
                StatusBarUtil.StatusBarLightMode(this);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this,R.color.black));
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
                systemBarTintManager.setStatusBarTintEnabled(true);
                systemBarTintManager.setStatusBarTintColor(ContextCompat.getColor(this,R.color.black));
            }
        }
    }

    //透明状态栏
    protected boolean translucentStatusBar() {
        return true;
    }

    /**
     * Resolves the theme's colorPrimary, following references, and returns the colour value
     * itself.
     */
    public int getColorPrimary() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }
    public int getDarkColorPrimary() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        return typedValue.data;
    }
    /**
     * The dialog is created on first use and reused afterwards, so show and dismiss always act on
     * the same dialog.
     */
    public LoadingDialog getDialog() {
        if (mDialog == null) {
            mDialog = new LoadingDialog(this);
        }
        return mDialog;
    }
    public abstract int setView();

    @Override
    public void showLoad() {
        getDialog().show();
    }
    @Override
    public final void showActionLoad() {
        getDialog().show();
    }

    @Override
    public void dismissLoad() {
        // Checks mDialog first, so dismissing never creates a dialog that was never shown.
        if (mDialog != null && getDialog().isShowing()) mDialog.dismiss();
    }
    public final void dismissActionLoad() {
        if (mDialog != null && getDialog().isShowing()) mDialog.dismiss();
    }

    /**
     * The user stored here under KEY_USER is what onCreate reads back when the system recreates
     * the activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存信息
         outState.putParcelable(KEY_USER,getApp().getUser_2());
    }

    public MyApp getApp() {
        return (MyApp) getApplication();
    }
    /**
     * Returns the status bar height in pixels from the platform's status_bar_height dimension, or
     * 0 below Lollipop or when the resource is not found.
     */
    public int getBarHeight() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Sends an explicit broadcast to LogInReceiver in this package when the user is signed out;
     * when already signed in it only shows a message.
     */
    public void goLogin() {
        if (!MyApp.getInstance().getUser_2().getData().isLogIn()) {
            Intent intent = new Intent();
            intent.setClassName(getActivity().getPackageName(), LogInReceiver.class.getCanonicalName());
            sendBroadcast(intent);
        } else {
            toastMsg("您已登录，可再退出账户，重新登录！");
        }
    }

    /**
     * Sends the same broadcast as goLogin but tells the caller whether to continue: false means
     * the user was sent to log in.
     */
    public boolean checkAndLogin(){
        if (!MyApp.getInstance().getUser_2().getData().isLogIn()) {
            Intent intent = new Intent();
            intent.setClassName(getActivity().getPackageName(), LogInReceiver.class.getCanonicalName());
            sendBroadcast(intent);
            return false;
        }else return true;
    }
    /**
     * Ignores both arguments and dismisses the dialog, creating it first if it never existed.
     */
    @Override
    public void dismissLoad(boolean hide, String message) {
        if(getDialog() != null) getDialog().dismiss();
    }

    @Override
    public final void onTakeException(@NonNull ComException comException) {
        onTakeException(false, comException);
    }
    /**
     * The thread flag is not used; every error ends up as a Snackbar message.
     */
    @Override
    public void onTakeException(boolean uiThread, @NonNull ComException comException) {
        toastMsg(comException);
    }
    @Override
    public void reLogin() {
        Intent intent = new Intent();
        intent.setClassName(getActivity().getPackageName(), LogInReceiver.class.getCanonicalName());
        sendBroadcast(intent);
    }
    /**
     * Anchors the Snackbar to the view with id tb when the layout has one, otherwise to the decor
     * view. The action label falls back to the i_know string, and tapping it runs the error's
     * listener if one is set.
     */
    public final void toastMsg(final ComException error) {
        Snackbar.make(findViewById(R.id.tb) == null?getWindow().getDecorView():findViewById(R.id.tb), error.getMessage(), 0).setAction(error.getActionName() == null?getString(R.string.i_know):error.getActionName(), new View.OnClickListener() {
            public void onClick(View v) {
                if(error.getListener() != null) error.getListener().errorAction();
            }
        }).show();
    }
    public final void toastMsg(String msg) {
        toastMsg(new ComException(msg));
    }
    public final void toastMsg(String msg, String actionName, ComException.OnErrorListener listener) {
        toastMsg(new ComException(msg, actionName, listener));
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
