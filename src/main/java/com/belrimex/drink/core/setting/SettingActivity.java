/*
 * Settings screen that shows the user's masked phone, signature, name and avatar, and sends each
 * row tap to a sub-screen or action. Name and avatar come from MyInvitationPresenter; phone and
 * signature come from the SharedPreferences files "loginUser" and "signa". Changing the avatar is
 * a chain: CameraCore hands a cropped file to success, the photo presenter uploads it, its
 * temporary name goes to the name presenter, and that success reloads the profile. Sub-screens
 * started with request code 1 return through onActivityResult, which repeats the refresh. Logout
 * clears stored login data, stops push and opens WelcomeActivity.
 */
package com.belrimex.drink.core.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.base.activity.RxActivity;
import com.belrimex.drink.core.login.ui.WelcomeActivity;
import com.belrimex.drink.core.mine.presenter.MyInvitationPresenter;
import com.belrimex.drink.core.mine.presenter.MySetChangeNamePresenter;
import com.belrimex.drink.core.mine.presenter.MySetGetPhotoPresenter;
import com.belrimex.drink.core.mine.ui.ChangePwdActivity;
import com.belrimex.drink.core.mine.ui.MineFragment;
import com.belrimex.drink.core.mine.ui.MySetBoundPhoneActivity;
import com.belrimex.drink.core.mine.ui.MySetBoundPhoneBdActivity;
import com.belrimex.drink.core.mine.ui.MySetChangeNameActivity;
import com.belrimex.drink.core.mine.ui.MySetSignatureActivity;
import com.belrimex.drink.core.mine.view.MyInvitationView;
import com.belrimex.drink.core.mine.view.MySetChangeNameView;
import com.belrimex.drink.core.mine.view.MySetGetPhotoView;
import com.belrimex.drink.data.bean.MyInvitation;
import com.belrimex.drink.data.bean.MySetChangeName;
import com.belrimex.drink.data.bean.MySetGetPhotoName;
import com.belrimex.drink.event.UpdateUiEvent;
import com.belrimex.drink.util.DisplayUtil;
import com.belrimex.drink.util.PreferencesUtils;
import com.belrimex.drink.util.XImageUtils;
import com.belrimex.drink.util.crop.camera.CameraCore;
import com.belrimex.drink.widget.TopToolbar;
import com.belrimex.drink.widget.dialog.AlertDialog;
import com.belrimex.drink.widget.popupwindow.SinglePopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends RxActivity implements MyInvitationView, SinglePopup.OnPopItemClickListener, CameraCore.CameraResult, MySetGetPhotoView, MySetChangeNameView, View.OnClickListener {
    @BindView(R.id.content_my_self)
    RelativeLayout content_my_self;
    @BindView(R.id.top)
    TopToolbar top;
    @BindView(R.id.my_self_image)
    ImageView my_self_image;

    @BindView(R.id.my_self_change_password)
    LinearLayout my_self_change_password;
    @BindView(R.id.my_set_bound_phone)
    LinearLayout my_set_bound_phone;
    @BindView(R.id.my_set_myself)
    LinearLayout my_set_myself;
    @BindView(R.id.my_set_photo)
    LinearLayout my_set_photo;
    @BindView(R.id.my_set_change_name)
    LinearLayout my_set_change_name;
    @BindView(R.id.my_self_phone)
    TextView my_self_phone;
    @BindView(R.id.my_self_signa)
    TextView my_self_signa;
    @BindView(R.id.my_self_name)
    TextView my_self_name;
    @BindView(R.id.my_set_close)
    TextView my_set_close;

    private MyInvitationPresenter myInvitationPresenter;
    private MySetGetPhotoPresenter mySetGetPhotoPresenter;
    private MySetChangeNamePresenter myNamePresenter;
    /**
     * Source picker for the avatar, created on the first photo-row tap and reused after that.
     */
    private SinglePopup singlePopup;
    private CameraCore cameraCore;
    /**
     * Holds this activity; used as the Context for the dp-to-px conversion when the avatar is
     * displayed.
     */
    private Context context;
    /**
     * Logout confirmation dialog, built on first use in initSharePopupGetCode and reused
     * afterwards.
     */
    private AlertDialog mAlertDialog;
    public static final String NAME_NO_PAY_PWD = "noPayPwd";
    private boolean autoPayAction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myInvitationPresenter=new MyInvitationPresenter(this);
        mySetGetPhotoPresenter=new MySetGetPhotoPresenter(this);
        myNamePresenter=new MySetChangeNamePresenter(this);
        // Built once; it receives the activity results and permission results this activity
        // forwards to it, with cropping enabled and the given ZipInfo values.
        cameraCore = new CameraCore.Builder(this)
                .setNeedCrop(true)
                .setZipInfo(new CameraCore.ZipInfo(true, 200, 200, 1024 * 100))
                .build();
        context=this;
        // Phone and signature live in two separate preference files; an empty string means nothing
        // is stored, so the view keeps its layout text.
        SharedPreferences settings = getSharedPreferences("loginUser", Activity.MODE_PRIVATE);
        String username = settings.getString("username", "");
        SharedPreferences settings1 = getSharedPreferences("signa", Activity.MODE_PRIVATE);
        String app_signa = settings1.getString("signa", "");
        if (!app_signa.equals("")) {
            my_self_signa.setText(app_signa);
        }
        if (!username .equals("")) {
            // Masks the middle of the username, keeping the first three characters and everything
            // from index 7 on: 13812345678 becomes 138****5678.
            username = username.substring(0, 3) + "****" + username.substring(7, username.length());
            my_self_phone.setText(username);
        }
        top.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        my_set_photo.setOnClickListener(this);
        my_self_change_password.setOnClickListener(this);
        my_set_myself.setOnClickListener(this);
        my_set_close.setOnClickListener(this);
        my_set_bound_phone.setOnClickListener(this);
        my_set_change_name.setOnClickListener(this);
        // The result arrives in getProducesTypeSuccess(MyInvitation), which fills the name and
        // avatar.
        myInvitationPresenter.getProducesType(getApp().getUser_2());
    }

    @Override
    public int setView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and album results go to CameraCore first, whatever the request code, so it can
        // finish cropping and call success.
        cameraCore.onResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is shared by the signature, phone-binding and name-change screens, so
            // any of them returning refreshes phone, profile and signature the same way, whatever
            // the resultCode.
            case 1:
                if (data != null && data.getExtras() != null) {
                    data.getExtras().getString("clean");
                }

                SharedPreferences settings = getSharedPreferences("loginUser", Activity.MODE_PRIVATE);
                String username = settings.getString("username",  "");
                if (!TextUtils.isEmpty(username)) {
                    username = username.substring(0, 3) + "****" + username.substring(7, username.length());
                    my_self_phone.setText(username);
                }
                myInvitationPresenter.getProducesType(getApp().getUser_2());
                SharedPreferences settings1 = getSharedPreferences("signa", Activity.MODE_PRIVATE);
                String app_signa = settings1.getString("signa", "");
                if (!app_signa.equals("")) {
                    my_self_signa.setText(app_signa);
                }

                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets CameraCore go on to open the camera or album once the permission request
        // is answered.
        cameraCore.onPermission(requestCode, permissions, grantResults);

    }

    @Override
    public void onBackPressed() {
        // The update event is posted before the activity finishes, so subscribers receive it while
        // this screen is closing.
        EventBus.getDefault().post(new UpdateUiEvent());
        super.onBackPressed();
    }

    @Override
    public void getProducesTypeSuccess(MyInvitation myInvitation) {
        my_self_name.setText(myInvitation.getData().getSName());

        // An empty photo URL falls back to the default drawable. Otherwise the URL is built by
        // ApiConfig.jointPhotoUrl with 200 and passed to XImageUtils together with 40dp converted
        // to pixels.
        if (TextUtils.isEmpty(myInvitation.getData().getPhotoUrl())) {
            my_self_image.setImageResource(R.drawable.ic_touxiang_icon);
        } else {

            XImageUtils.display(my_self_image, ApiConfig.jointPhotoUrl(myInvitation.getData().getPhotoUrl(),200), DisplayUtil.dp2px(context,40));

        }
        getDialog().dismiss();

    }


    @Override
    public void itemClick(int position, String itemText) {
        // Position follows the popup item order: 0 is the first item (take photo) and 1 is the
        // second (choose from album).
        switch (position) {
            case 0:
                cameraCore.openCamera();
                break;
            case 1:

                cameraCore.openAlbum();
                break;
        }
    }

    @Override
    public void success(String path) {
        // The dialog shown here stays up through the upload and rename calls until the profile
        // reload succeeds or a step fails.
        getDialog().show();
        File avatar = new File(path);
        mySetGetPhotoPresenter.getProducesType(getApp().getUser_2(), avatar);
    }

    @Override
    public void getProducesTypeSuccess(MySetGetPhotoName mySetGetPhotoName) {
        // Sends an empty name together with the temporary name returned by the upload.
        myNamePresenter.getProducesType(getApp().getUser_2(), "", mySetGetPhotoName.getData().getTmp_name());

    }


    @Override
    public void getProducesTypeSuccess(MySetChangeName mySetChangeName) {
        // Reloading the profile picks up the new avatar and closes the dialog.
        myInvitationPresenter.getProducesType(getApp().getUser_2());

    }

    @Override
    public void fail(int code, String msg) {
        // All three presenters report failure here, so the progress dialog is dismissed whichever
        // step failed.
        getDialog().dismiss();
        toastMsg(msg);
    }

    protected void initSharePopupGetCode() {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.warm_tip)
                    .setMessage("您确定要退出登录吗？")
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Logout first resets the in-memory user's ak, sn and id to the fixed
                            // values written here and marks it logged out, before any stored data
                            // is changed.
                            getApp().getUser_2().getData().setAk("IXuNz/MuG7VUJJ1Eg4octg==");
                            getApp().getUser_2().getData().setSn("LH64XOW479lm+bO4c85MEQg+frUYeC4oaEAnnSBsQlc=");
                            getApp().getUser_2().getData().setId(Integer.parseInt("0"));
                            getApp().getUser_2().getData().setLogIn(false);
                            SharedPreferences settings = getSharedPreferences("loginUser", Activity.MODE_PRIVATE);
                            SharedPreferences last_settings = getSharedPreferences("lastloginUser", Activity.MODE_PRIVATE);

                            SharedPreferences.Editor editor = last_settings.edit();
                            // The current username is copied to lastloginUser before loginUser is
                            // cleared; in the other order an empty name would be saved.
                            editor.putString("username", settings.getString("username", null));
                            editor.apply();


                            SharedPreferences.Editor editor1 = settings.edit();
                            // id, ak and sn are written as null, and token and username as empty
                            // strings; an empty username is what onCreate and onActivityResult
                            // treat as no stored phone.
                            editor1.putString("id", null);
                            editor1.putString("ak", null);
                            editor1.putString("sn",  null);
                            editor1.putString("token", "");
                            editor1.putString("username", "");
                            editor1.apply();

                            SharedPreferences lastsettings = getSharedPreferences("signa", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor lastEditor = lastsettings.edit();
                            lastEditor.putString("signa", "");
                            lastEditor.apply();
                            // Push is stopped only if it is still running.
                            if (!JPushInterface.isPushStopped(getApplicationContext())) {
                                JPushInterface.stopPush(getApplicationContext());
                            }
                            PreferencesUtils.getInstance(getPackageName()).putBoolean("isNew", false);
                            Intent intent = new Intent(SettingActivity.this, WelcomeActivity.class);
                            startActivity(intent);

                            Intent mIntent = new Intent(SettingActivity.this, MineFragment.class);
                            mIntent.putExtra("clean", "true");
                            // Result code 1 with clean set to "true" is handed back to the caller
                            // before the activity finishes.
                            setResult(1, mIntent);
                            finish();
                        }
                    }).create();
        }
        mAlertDialog.show();
    }



    @Override
    public void onClick(View v) {
        // Each row starts its own flow; rows opened with request code 1 come back through
        // onActivityResult for a refresh.
        switch (v.getId()) {
            case R.id.my_set_photo:
                if (singlePopup == null) {
                    List<String> items = new ArrayList<>();
                    items.add("拍照");
                    items.add("从相册选择");
                    singlePopup = new SinglePopup(this, items, this);
                    singlePopup.setTitle(View.GONE, "选择来源");
                }
                // Shown at the bottom of the root layout; the chosen item comes back through
                // itemClick.
                singlePopup.showAtLocation(content_my_self, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.my_self_change_password:

                startActivity(new Intent(this, ChangePwdActivity.class));


                break;
            case R.id.my_set_myself:
                Intent intent=new Intent(this, MySetSignatureActivity.class);
                startActivityForResult(intent,  1);
                break;
            case R.id.my_set_close:
                initSharePopupGetCode();
                break;
            case R.id.my_set_bound_phone:
                // An empty phone text, as left when no username is stored, opens
                // MySetBoundPhoneBdActivity; otherwise MySetBoundPhoneActivity opens.
                if (TextUtils.isEmpty(my_self_phone.getText())) {
                    Intent intent1=new Intent(this, MySetBoundPhoneBdActivity.class);
                    startActivityForResult(intent1,  1);
                } else {
                    Intent intent2=new Intent(this, MySetBoundPhoneActivity.class);
                    startActivityForResult(intent2,  1);
                }
                break;
            case R.id.my_set_change_name:
                Intent intent3=new Intent(this, MySetChangeNameActivity.class);
                // When no name is shown, the fixed string here is passed as sname instead of an
                // empty value.
                if (TextUtils.isEmpty(my_self_name.getText())) {
                    intent3.putExtra("sname","plokmiwdvgfjnbhuygvcftrdrtasjtxzsewaq");
                } else {
                    intent3.putExtra("sname",my_self_name.getText().toString());
                }
                startActivityForResult(intent3,  1);
                break;

        }
    }


}
