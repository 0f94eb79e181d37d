package com.belrimex.drink.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.belrimex.drink.data.bean.Version;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * Downloads the APK of a new version (Version.sv_url) and opens the installer. The file is shared
 * through the FileProvider "<package>.fileprovider".
 */
public class UpdateServer extends Service {
    private static final String KEY_VERSION = "version";
    private boolean mDownloading;

    public static void startService(Context context, Version version) {
        Intent intent = new Intent(context, UpdateServer.class);
        intent.putExtra(KEY_VERSION, version);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Version version = intent == null ? null : (Version) intent.getSerializableExtra(KEY_VERSION);
        if (version == null || mDownloading) return START_NOT_STICKY;
        mDownloading = true;
        Toast.makeText(this, "正在下载新版本…", Toast.LENGTH_SHORT).show();
        RequestParams params = new RequestParams(version.getSv_url());
        params.setSaveFilePath(new File(getExternalFilesDir(null), "drink_" + version.getSv_vno() + ".apk").getAbsolutePath());
        params.setAutoRename(false);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                install(file);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(UpdateServer.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                mDownloading = false;
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
