/*
 * A user settings screen that shows the masked phone number and signature from SharedPreferences,
 * the name and avatar through MyInfoPresenter, and the pay-password state from a server query that
 * also drives the auto-pay switch. Each editable row opens a sub-activity for result with request
 * code 1, and onActivityResult refreshes all of these values on return. A new avatar goes from
 * PhotoSourcePopup to ImageCropper, then uploadPhoto, AvatarPresenter, onPhotoNameSaved and
 * PhotoNamePresenter. Logout resets the in-memory user, clears the stored login and signature,
 * stops push, opens WelcomeActivity and finishes with result 1.
 */
package com.belrimex.drink.core.mine.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiUrls;
import com.belrimex.drink.base.activity.RxActivity;
import com.belrimex.drink.event.LogoutEvent;
import com.belrimex.drink.exception.ApiException;
import com.belrimex.drink.core.login.ui.WelcomeActivity;
import com.belrimex.drink.core.mine.view.MyInfoView;
import com.belrimex.drink.core.mine.view.NameChangeView;
import com.belrimex.drink.core.mine.view.PhotoView;
import com.belrimex.drink.data.net.observer.ErrorObserver;
import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.MyInvitation;
import com.belrimex.drink.data.bean.MySetChangeName;
import com.belrimex.drink.data.bean.MySetGetPhotoName;
import com.belrimex.drink.data.bean.PayPwdSet;
import com.belrimex.drink.util.DensityUtil;
import com.belrimex.drink.util.ImageLoader;
import com.belrimex.drink.util.crop.helper.ImageCropper;
import com.belrimex.drink.util.rx.RxUtils;
import com.belrimex.drink.widget.dialog.ConfirmDialog;
import com.belrimex.drink.widget.popup.CodePopupWindow;
import com.belrimex.drink.widget.popup.PasswordPopup;
import com.belrimex.drink.widget.popup.PhotoSourcePopup;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.l;
import io.reactivex.p;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设置
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends RxActivity implements
        View.OnClickListener, MyInfoView,NameChangeView,
        PhotoView, ImageCropper.CropCallback, PhotoSourcePopup.PhotoSourceListener{

    @ViewInject(R.id.titlebar_back)
    ImageView titlebarBack;
    /**
     * Filled by showUserInfo, either with the local default icon or with a rounded remote image.
     */
    @ViewInject(R.id.my_self_image)
    ImageView avatarImage;
    @ViewInject(R.id.titlebar_name)
    TextView titlebarName;
    //修改密码
    @ViewInject(R.id.my_self_change_password)
    LinearLayout changePasswordLayout;
    //绑定手机号
    @ViewInject(R.id.my_set_bound_phone)
    LinearLayout boundPhoneLayout;
    //个性签名
    @ViewInject(R.id.my_set_myself)
    LinearLayout myselfLayout;
    //修改头像
    @ViewInject(R.id.my_set_photo)
    LinearLayout photoLayout;
    //修改真实姓名
    @ViewInject(R.id.my_set_change_name)
    LinearLayout changeNameLayout;
    //设置\修改支付密码
    @ViewInject(R.id.my_set_paypw)
    LinearLayout payPwdLayout;

    /**
     * 支付密码设置状态
     */
    @ViewInject(R.id.my_self_paypw)
    TextView payPwdText;
    //手机号
    @ViewInject(R.id.my_self_phone)
    TextView phoneText;
    //个性签名
    @ViewInject(R.id.my_self_signa)
    TextView signatureText;
    //用户真实姓名
    @ViewInject(R.id.my_self_name)
    TextView nameText;
    //退出按钮
    @ViewInject(R.id.my_set_close)
    TextView closeText;

    private com.belrimex.drink.core.mine.presenter.MyInfoPresenter infoPresenter;
    private com.belrimex.drink.core.mine.presenter.AvatarPresenter avatarPresenter;
    private com.belrimex.drink.core.mine.presenter.PhotoNamePresenter photoNamePresenter;


    /**
     * Anchor view for both the photo-source popup and the pay-password popup.
     */
    @ViewInject(R.id.content_my_self)
    private RelativeLayout contentLayout;

    /**
     * 头像裁剪
     */
    private ImageCropper imageCropper;
    /**
     * Built on the first logout click and reused on later clicks.
     */
    private ConfirmDialog logoutDialog;

    private Context activityContext;

    /**
     * Created on the first avatar click; its item order must match the indexes handled in
     * onPhotoSourceSelected.
     */
    private PhotoSourcePopup photoSourcePopup;

    //自动支付
    private LinearLayout autoPayLayout;               //自动支付消失
    /**
     * A change listener is attached only once the server reports that a pay password is set.
     */
    private SwitchButton autoPaySwitch;
    /**
     * Set to true only after auto-pay is changed successfully. The popup's dismiss listener reads
     * it to decide whether to revert the switch, then resets it.
     */
    private boolean payPwdConfirmed;               //自动支付开关修改检验交易密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These two views are looked up before queryPayPwdState runs, because its response
        // callback writes to them.
        autoPaySwitch = (SwitchButton) findViewById(R.id.sb_no_pwd);
        autoPayLayout = (LinearLayout) findViewById(R.id.line_auto_pay);
        infoPresenter = new com.belrimex.drink.core.mine.presenter.MyInfoPresenter(this);
        avatarPresenter = new com.belrimex.drink.core.mine.presenter.AvatarPresenter(this);
        photoNamePresenter = new com.belrimex.drink.core.mine.presenter.PhotoNamePresenter(this);
        queryPayPwdState();//查询交易密码是否已设置
        // The cropper must exist before any activity or permission result arrives, because both of
        // those callbacks forward to it without a null check.
        imageCropper = new ImageCropper.ImageCropBuilder(SettingActivity.this).setCropEnabled(true)
                .setCropOptions(new ImageCropper.CropOptions(true, 200, 200, 100 * 1024))
                .build();
        activityContext = SettingActivity.this;
        titlebarName.setText("个人设置");

        // The phone number comes from the "loginUser" file and the signature from a separate
        // "signa" file. An empty default leaves the layout text untouched.
        SharedPreferences sp = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        String userphone = sp.getString("username","");
        SharedPreferences perf = getSharedPreferences("signa", Context.MODE_PRIVATE);
        String signa = perf.getString("signa","");
        if(!signa.equals("")){
            signatureText.setText(signa);
        }

        if(!userphone.equals("")){
            // Masks the middle digits. For example, "13812345678" becomes "138" + "****" + "5678",
            // since substring(7) keeps everything from index 7.
            userphone = userphone.substring(0,3)+"****"+userphone.substring(7,userphone.length());
            phoneText.setText(userphone);
        }

        titlebarBack.setOnClickListener(this);
        photoLayout.setOnClickListener(this);       //修改头像
        changePasswordLayout.setOnClickListener(this);
        myselfLayout.setOnClickListener(this);
        closeText.setOnClickListener(this);
        boundPhoneLayout.setOnClickListener(this);
        payPwdLayout.setOnClickListener(this);           //修改支付密码
        changeNameLayout.setOnClickListener(this);       //修改真实姓名
        // The result comes back through showUserInfo, or onFailure if the request fails.
        infoPresenter.loadUserInfo(getApp().getUser());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cropper sees every result, so camera and album results reach it whatever the request
        // code.
        imageCropper.onActivityResult(requestCode, resultCode, data);
        // Every startActivityForResult call here uses code 1, so the screen cannot tell which
        // sub-screen returned and refreshes everything.
        if (requestCode==1){
            // data is null when the sub-activity finishes without setting a result, so it is
            // checked before reading extras.
            Bundle bundle = data != null ? data.getExtras() : null;
            if (bundle != null) {
                bundle.getString("clean");
            }
            SharedPreferences prefs = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
            String num = prefs.getString("username", "");
            // Re-queried so a pay password set in the sub-screen switches the label to "修改" and
            // shows the auto-pay row.
            queryPayPwdState();
            if (!TextUtils.isEmpty(num)) {
                StringBuilder sb = new StringBuilder();
                // Uses the same 3 + "****" + tail masking as onCreate, so the display stays
                // consistent after the phone number is rebound.
                sb.append(num.substring(0, 3)).append("****").append(num.substring(7, num.length()));
                phoneText.setText(sb.toString());
            }
            // Reloads the name and avatar, which the name-change screen may have altered.
            infoPresenter.loadUserInfo(getApp().getUser());
            SharedPreferences perf = getSharedPreferences("signa", Context.MODE_PRIVATE);
            String signa = perf.getString("signa", "");
            if(!signa.equals("")){
                signatureText.setText(signa);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the cropper can continue after a permission request it started.
        imageCropper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The title-bar back arrow also routes through here, so both ways out create the
        // LogoutEvent before finishing.
        EventBus.getDefault().c(new LogoutEvent());
        super.onBackPressed();
    }

    @Override
    public void showUserInfo(MyInvitation response) {
        // Called after any user-info load: at startup, after returning from a sub-screen, and
        // after a name change.
        nameText.setText(response.getData().getSName());
        //新用户首次进入加载该页面时  photoUrl为""即没有头像 加载本地图片
        if (response.getData().getPhotoUrl().equals("")){
            avatarImage.setImageResource(R.drawable.ic_touxiang_icon);
        }else {
            ImageLoader.loadRoundImage(avatarImage, ApiUrls.getImageUrl(response.getData().getPhotoUrl(), 200), DensityUtil.dp2px(activityContext, 40.0F));
        }
        // Closes the progress dialog that uploadPhoto may have opened; onFailure closes it on the
        // error path.
        getProgressDialog().dismiss();
    }

    @Override
    public void onPhotoSourceSelected(int which, String str) {
        // Index 0 is the first popup item, "拍照", and 1 is "从相册选择". Any other value does nothing.
        switch (which) {
            case 0:
                imageCropper.takePhoto();
                break;
            case 1:
                imageCropper.pickFromAlbum();
                break;
        }
    }

    @Override
    public void uploadPhoto(String photoPath) {
        // The dialog stays open until showUserInfo or onFailure dismisses it.
        getProgressDialog().show();
        File file = new File(photoPath);
        avatarPresenter.uploadAvatar(getApp().getUser(), file);
    }

    @Override
    public void onPhotoNameSaved(MySetGetPhotoName response) {
        // The temporary name returned by the upload is passed on to save as the avatar, together
        // with an empty second argument.
        photoNamePresenter.savePhoto(getApp().getUser(), "", response.getData().getTmp_name());
    }

    @Override
    public void onNameChanged(MySetChangeName response) {
        // Reloads the user so nameText shows the new name.
        infoPresenter.loadUserInfo(getApp().getUser());
    }

    @Override
    public void onFailure(int code, String reason) {
        getProgressDialog().dismiss();
        showToast(reason);
    }


    protected void showLogoutDialog() {
        // The dialog and its listener are created only once; later clicks just show it again.
        if (logoutDialog == null) {
            logoutDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitle(R.string.warm_tip)
                    .setMessage("您确定要退出登录吗？")
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Replaces the in-memory ak, sn and id with fixed values and marks the
                            // user as logged out, so requests made after logout no longer use the
                            // old credentials.
                            getApp().getUser().getData().setAk("IXuNz" +
                                    "/MuG7VUJJ1Eg4octg==");
                            getApp().getUser().getData().setSn("LH64XOW479lm+bO4c85MEQg+frUYeC4oaEAnnSBsQlc=");
                            getApp().getUser().getData().setId(Integer.parseInt("0"));
                            getApp().getUser().getData().setLogIn(false);
                            // The username is copied into "lastloginUser" before "loginUser" is
                            // cleared. Reversing these steps would copy the empty value. If no
                            // username is stored, null is written.
                            SharedPreferences loginUserPrefs = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
                            SharedPreferences lastLoginUserPrefs = getSharedPreferences("lastloginUser", Context.MODE_PRIVATE);
                            SharedPreferences.Editor lastLoginEditor = lastLoginUserPrefs.edit();
                            lastLoginEditor.putString("username", loginUserPrefs.getString("username", null));
                            lastLoginEditor.apply();
                            // Writing null to id, ak and sn removes those keys, while token and
                            // username are kept as empty strings. onCreate treats an empty
                            // username as "no phone number".
                            SharedPreferences.Editor loginEditor = loginUserPrefs.edit();
                            loginEditor.putString("id", null);
                            loginEditor.putString("ak", null);
                            loginEditor.putString("sn", null);
                            loginEditor.putString("token", "");
                            loginEditor.putString("username", "");
                            loginEditor.apply();
                            // The signature is cleared so the next account opened on this device
                            // does not show it.
                            SharedPreferences perf = getSharedPreferences("signa",Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = perf.edit();
                            editor.putString("signa","");
                            editor.apply();
                            // Push is stopped only if it is still running.
                            if (JPushInterface.isPushStopped(getApplicationContext())) {
                            } else {
                                JPushInterface.stopPush(getApplicationContext());
                            }
                            // WelcomeActivity is started first. Then the "clean" extra is returned
                            // to the caller with result code 1 before this screen closes.
                            Intent intent = new Intent(SettingActivity.this, WelcomeActivity.class);
                            startActivity(intent);
                            Intent intent1 = new Intent(SettingActivity.this,MineActivity.class);
                            intent1.putExtra("clean", "true");
                            setResult(1, intent1);
                            finish();
                        }
                    })
                    .create();
        }
        logoutDialog.show();
    }

    //查询交易密码是否已设置
    private void queryPayPwdState() {
        // The query is authenticated with the current user's ak and sn values, sent as body
        // parameters.
        RequestParams requestParams = new RequestParams(ApiUrls.getUrl(ApiUrls.ApiPath.PAY_PWD_SET));
        requestParams.addBodyParameter("ak", getApp().getUser().getData().getAk());
        requestParams.addBodyParameter("sn", getApp().getUser().getData().getSn());
        org.xutils.x.http().post(requestParams, new org.xutils.common.Callback.
                CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Only a response with status "200" and message "OK" is treated as success,
                    // and only then is "data" parsed into PayPwdSet.
                    JSONObject jsonObject = new JSONObject(result);
                    String ak = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    if (ak.equals("200") && message.equals("OK")) {
                        PayPwdSet payPwdSet = new Gson().fromJson(data, PayPwdSet.class);
                        // "0" means no pay password: the label becomes "未设置" and the auto-pay row
                        // is hidden. onClick compares against this exact text to choose the set
                        // screen.
                        if (payPwdSet.getSet().equals("0")) {
                            payPwdText.setText("未设置");
                            payPwdText.setTextColor(SettingActivity.this.getResources().getColor(R.color.lineColor));
                            autoPayLayout.setVisibility(View.GONE);

                        } else {
                            payPwdText.setText("修改");
                            payPwdText.setTextColor(SettingActivity.this.getResources().getColor(R.color.blue));
                            autoPayLayout.setVisibility(View.VISIBLE);
                            // The switch state is set without firing an event, and before the
                            // listener is attached, so restoring the server's auto_pay value never
                            // opens the password popup. Each successful query replaces the
                            // previous listener.
                            autoPaySwitch.setCheckedNoEvent(payPwdSet.getAuto_pay() != 0);

                            autoPaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, final boolean checked) {
                                    final PasswordPopup passwordPopup = new PasswordPopup(getContext());
                                    passwordPopup.setTitle(getString(R.string.check_pay_pwd));
                                    passwordPopup.setPayInfo(null, -1.0F, new CodePopupWindow.PopupClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The popup passes the entered password as the clicked
                                            // view's tag.
                                            final String password = (String) v.getTag();
                                            addDisposable(
                                                    apiService.checkPayPwd(password)
                                                            .flatMap(new Function<BaseEntity, p<BaseEntity>>() {
                                                                @Override
                                                                public p<BaseEntity> apply(BaseEntity response) throws Exception {
                                                                    // The auto-pay request (1 to enable, 0 to disable)
                                                                    // is sent only when the password check returns
                                                                    // status 200. Otherwise an ApiException with code -1
                                                                    // and the re-enter message replaces it, and that
                                                                    // error reaches onApiError below.
                                                                    if (response.getStatus() == 200) {
                                                                        // type:1:自动支付;0:关闭自动支付
                                                                        return apiService.setAutoPayState(checked ? 1 : 0);
                                                                    } else {
                                                                        return l.error(new ApiException(
                                                                                -1, getString(R.string.pay_pwd_error_input_again)));
                                                                    }
                                                                }
                                                            })
                                                            .compose(RxUtils.applySchedulers(SettingActivity.this))
                                                            .subscribe(new Consumer<BaseEntity>() {
                                                                @Override
                                                                public void accept(BaseEntity response) throws Exception {
                                                                    if (response.getStatus() == 200) {
                                                                        // The flag must be set before dismiss, because
                                                                        // dismissing runs the dismiss listener, which would
                                                                        // otherwise revert the switch.
                                                                        payPwdConfirmed = true;
                                                                         passwordPopup.dismiss();
                                                                        Toast.makeText(activityContext, getString(R.string.auto_pay)
                                                                                +
                                                                                (checked ? getString(R.string.open) : getString(R.string.close)) ,
                                                                                Toast.LENGTH_SHORT)
                                                                                .show();
                                                                    } else {
                                                                        // A non-200 auto-pay response leaves the popup open
                                                                        // and the flag false, so closing the popup reverts
                                                                        // the switch.
                                                                        handleError(
                                                                                new ApiException(getString(R.string.change_fail)));
                                                                    }
                                                                }
                                                            }, new ErrorObserver(SettingActivity.this) {
                                                                @Override
                                                                public void onApiError(ApiException e) {
                                                                    // The password field is cleared so the user can
                                                                    // retry without closing the popup.
                                                                    passwordPopup.clearPassword();
                                                                    Toast.makeText(activityContext,  e.getMessage(),Toast.LENGTH_SHORT)
                                                                            .show();
                                                                }
                                                            }));
                                        }
                                    });
                                    passwordPopup.showAtLocation(contentLayout, Gravity.CENTER, 0, 0);
                                    // The listener is set right after showing the popup. Any close
                                    // without success, such as a cancel, restores the switch to
                                    // its previous value, again without firing an event.
                                    passwordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            if (!payPwdConfirmed) {
                                                autoPaySwitch.setCheckedNoEvent(!checked);
                                            }
                                            // The flag is reset so the next toggle starts out
                                            // unconfirmed.
                                            payPwdConfirmed = false;
                                        }
                                    });

                                }
                            });

                        }
                    } else {
                        // On a non-OK status the server's message is shown, and the label and
                        // auto-pay row stay as they were.
                        Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Malformed JSON or missing keys only print a stack trace, leaving the screen
                    // unchanged.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //隐藏提示
                getProgressDialog().dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /**
             * 个人设置(回退)
             */
            case R.id.titlebar_back:
                onBackPressed();
                break;

            //修改头像
            case R.id.my_set_photo:
                // The item order here must stay in step with the which values handled in
                // onPhotoSourceSelected.
                if (photoSourcePopup == null) {
                    List<String> items = new ArrayList<>();
                    items.add("拍照");
                    items.add("从相册选择");

                    photoSourcePopup = new PhotoSourcePopup(SettingActivity.this, items, SettingActivity.this);
                    photoSourcePopup.setTitle(8, "选择来源");
                }
                photoSourcePopup.showAtLocation(contentLayout, Gravity.BOTTOM, 0, 0);
                break;
            //修改真实姓名
            case R.id.my_set_change_name:
                Intent intent0 = new Intent(SettingActivity.this, MySetChangeNameActivity.class);
                // An empty name sends a fixed placeholder string to the next screen instead of an
                // empty value.
                if (TextUtils.isEmpty(nameText.getText())) {
                    // 姓名为空时传入占位字符串
                    intent0.putExtra("sname", "plokmiwdvgfjnbhuygvcftrdrtasjtxzsewaq");
                } else {
                    intent0.putExtra("sname", nameText.getText().toString());
                }
                startActivityForResult(intent0,1);
                break;
            //个性签名
            case R.id.my_set_myself:
                Intent intent2 = new Intent(SettingActivity.this, MySetSignatureActivity.class);
                startActivityForResult(intent2,1);
                break;
            //绑定手机号
            case R.id.my_set_bound_phone:
                // The phone text is empty only when no username was stored, because masking runs
                // only for a non-empty value. That case opens the screen to bind a phone, and any
                // other case opens the screen to change it.
                if (TextUtils.isEmpty(phoneText.getText())) {
                    Intent intent3 = new Intent(SettingActivity.this, MySetBoundPhoneBdActivity.class);
                    startActivityForResult(intent3,1);
                } else {
                    Intent intent4 = new Intent(SettingActivity.this, MySetBoundPhoneActivity.class);
                    startActivityForResult(intent4,1);
                }
                break;
            //修改密码
            case R.id.my_self_change_password:
                Intent intent = new Intent(SettingActivity.this, ChangePwdActivity.class);
                // Started without a result, so returning from the password change does not trigger
                // the refresh in onActivityResult.
                startActivity(intent);
                break;

            //修改\设置支付密码
            case R.id.my_set_paypw:
                // Chooses the set screen only when the label is exactly "未设置", the text
                // queryPayPwdState writes. Any other text, including before the query has
                // answered, opens the change screen.
                Intent intent50 = new Intent(SettingActivity.this,
                        payPwdText.getText().toString().equals("未设置") ? SetPayPwdActivity.class : ChangePayPwdActivity.class);
                startActivityForResult(intent50,1);
                break;

            //退出
            case R.id.my_set_close:
                // Logout goes through the confirmation dialog. Nothing is cleared until the
                // positive button is pressed.
                showLogoutDialog();
                break;
        }
    }
}
