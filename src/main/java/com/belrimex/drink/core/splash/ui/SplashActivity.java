/*
 * Entry splash screen. It checks three runtime permissions and, if any are missing, explains why
 * in a dialog that cannot be cancelled and then requests them through RxPermissions. After that,
 * or at once when all are granted, it adds AdImageFragment to the frame. GUIDE is the preference
 * key that ImageFragment reads and writes to track whether the guide was finished.
 */
package com.belrimex.drink.core.splash.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.widget.FrameLayout;

import com.belrimex.drink.R;
import com.belrimex.drink.base.activity.BaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/*
 *闪屏页activity
 */

public class SplashActivity extends BaseActivity {

    /**
     * Preference key for the finished-guide flag, shared with ImageFragment.
     */
    public static final String GUIDE = "guide";
    public static final String SPLASH = "SPLASH";
    private RxPermissions mRxPermissions;
    private FrameLayout frame;

    //需要使用权限
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frame = (FrameLayout) findViewById(R.id.frame);
        mRxPermissions = new RxPermissions(this);
        //创建需要请求的权限集合
        List<String> need = new ArrayList<>();
        // Only permissions that are not yet granted are collected, so the dialog appears only when
        // at least one is missing.
        for (String per : permissions) {
            if (!mRxPermissions.isGranted(per)) {
                need.add(per);
            }
        }
        if (need.size() != 0) {
            new AlertDialog.Builder(this)
                    .setMessage("为了保障App的运行，需要一些必要的权限：\n" +
                            "1、保存图片\n" +
                            "2、定位获取附近水站\n" +
                            "3、客服联系\n" +
                            "请赋予权限。")
                    .setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // show(true) runs whatever the granted result is, so the splash
                            // continues even when permissions are denied.
                            mRxPermissions.request(need.toArray(new String[need.size()]))
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(@NonNull Boolean aBoolean) throws Exception {
                                            show(true);
                                        }
                                    });
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            show(false);
        }

    }

    /**
     * The check keeps a single fragment in the frame, for example when the fragment manager has
     * restored one after the activity was recreated. With allow set, which happens only after the
     * asynchronous permission callback, commitAllowingStateLoss is used so that a commit after the
     * state has been saved does not throw. The direct onCreate path uses a plain commit.
     */
    private void show(boolean allow) {
        if (getSupportFragmentManager().findFragmentById(R.id.frame) != null) {
            return;
        }
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.frame, AdImageFragment.newFragment());
        if (allow) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    /**
     * Layout resource for this screen, supplied to BaseActivity.
     */
    @Override
    public int setView() {
        return R.layout.activity_splash;
    }
}
