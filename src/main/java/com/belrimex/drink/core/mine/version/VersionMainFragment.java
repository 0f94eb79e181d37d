/*
 * Shows the installed version, checks the server for a newer one, and links to an update, a store
 * page, the guide screen and the service agreement. onActivityCreated reads the package's
 * versionCode and versionName, pairs the code with the Version from mDataManager.queryVersion,
 * marks whether that Version is newer, and updates tv_check_version in the subscriber. Only a
 * newer Version is kept in mVersion, and only then does tapping the label reach getVersionSuccess,
 * which repeats the comparison and offers a dialog that starts UpdateServer.
 */
package com.belrimex.drink.core.mine.version;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.fragment.RxFragment;
import com.belrimex.drink.core.splash.ui.GuideFragment;
import com.belrimex.drink.core.web.WebActivity;
import com.belrimex.drink.data.bean.Version;
import com.belrimex.drink.data.http.retrofit.ComConsumer;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.server.UpdateServer;
import com.belrimex.drink.util.AppInfoUtils;
import com.belrimex.drink.util.rx.RxUtils;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_version_main)
public class VersionMainFragment extends RxFragment implements View.OnClickListener{

    @ViewInject(R.id.tb)
    private Toolbar tb;
    @ViewInject(R.id.tv_tb)
    private TextView tv_tb;
    @ViewInject(R.id.tv_version)
    private TextView tv_version;
    @ViewInject(R.id.tv_check_version)
    private TextView tv_check_version;
    @ViewInject(R.id.tv_judge)
    private TextView tv_judge;
    @ViewInject(R.id.tv_splash)
    private TextView tv_splash;
    @ViewInject(R.id.tv_agreement)
    private TextView tv_agreement;

    public static VersionMainFragment newInstance(){
        return new VersionMainFragment();
    }

    /**
     * Set only in the newer-version branch of the subscriber, the same branch that attaches the
     * click listener, so onClick never reads it before it is assigned.
     */
    private Version mVersion;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tb.setNavigationIcon(R.drawable.ic_vec_back_d);
        tv_tb.setText("当前版本");
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stays 0 when the package lookup fails, so any server version above 0 then counts as
        // newer.
        int versionCode = 0;
        try {
            PackageInfo pi = MyApp.getInstance().getPackageManager().getPackageInfo(MyApp.getInstance().getPackageName(), 0);
            versionCode = pi.versionCode;

            tv_version.setText(String.format(Locale.CHINA,"当前版本 V %s",pi.versionName));

            tv_judge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the package name from the looked-up PackageInfo, which this listener
                    // captures; the store link is wired only when the lookup succeeds.
                    AppInfoUtils.launchPlay(pi.packageName,"",getContext());
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Observable.just emits once, so combineLatest pairs that single versionCode with every
        // Version that queryVersion emits.
        addDisposable(Observable.combineLatest(Observable.just(versionCode), mDataManager.queryVersion(), new BiFunction<Integer, Version, Version>() {
            @Override
            public Version apply(@NonNull Integer integer, @NonNull Version version) throws Exception {
                // The server version is scaled by 10 before it is compared with the integer
                // versionCode. For example, sv_vno "2.0" gives 20, which beats versionCode 19 and
                // sets show to true, while versionCode 20 sets it false. A non-numeric sv_vno
                // makes parseFloat throw, and the error goes to the error consumer.
                if (Float.parseFloat(version.getSv_vno()) * 10 > integer) {
                    version.setShow(true);
                    return version;
                } else {
                    version.setShow(false);
                    return version;
                }
            }
        }).compose(RxUtils.<Version>ioToMain()).subscribe(new Consumer<Version>() {
            @Override
            public void accept(@NonNull Version version) throws Exception {
                if (version.isShow()) {
                    mVersion=version;
                    // Shows the scaled number, truncated by the int cast, so "2.0" appears as "新版本
                    // V 20".
                    tv_check_version.setText(String.format(Locale.CHINA,"新版本 V %d",(int)(Float.parseFloat(version.getSv_vno()) * 10)));
                    tv_check_version.setOnClickListener(VersionMainFragment.this);
                } else {
                    // No listener is attached here, so tapping the label does nothing when the app
                    // is already current.
                    tv_check_version.setText("已为最新版本");
                }
            }
        }, new ComConsumer(this) {
            @Override
            public void handle(@NonNull ComException e) {
                // Errors that reach this handler are shown as already up to date, not as a
                // failure.
                tv_check_version.setText("已为最新版本");
            }
        }));

        tv_splash.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_check_version:
                // mVersion is non-null here because this listener is set only after it is
                // assigned.
                getVersionSuccess(mVersion);
                break;
            case R.id.tv_splash:
                GuideFragment fragment=GuideFragment.newFragment();
                // Adds the guide over the same frame container and onto the back stack, so Back
                // removes it and returns here.
                getFragmentManager().beginTransaction().add(R.id.frame,fragment).addToBackStack(null).commit();
                break;
            case R.id.tv_agreement:
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", "http://h5.example/v1/vueactivity/explain/#/explainTip");
                startActivity(intent);
                break;
        }
    }

    /**
     * Re-reads the installed versionCode rather than reusing the one from onActivityCreated, then
     * applies the same times-ten comparison. When the server version is not newer, or the package
     * lookup fails, no dialog appears. The message is the server's sv_text, and cancel only closes
     * the dialog.
     */
    public void getVersionSuccess(final Version version) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            if (Float.parseFloat(version.getSv_vno()) * 10 > packageInfo.versionCode) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("新版本提示").setMessage(version.getSv_text())
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm passes the whole Version to UpdateServer along with the hosting
                        // activity.
                        UpdateServer.startService(VersionMainFragment.this.getActivity(), version);
                    }
                });
                builder.create().show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
