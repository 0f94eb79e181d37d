/*
 * Lets the user set a new login password. The title bar has a back button and a save action, two
 * fields take the new password and its repeat, and an eye icon beside each field switches that
 * field between masked and plain text. On save, both fields are checked locally. If they match,
 * the presenter receives the app's user value, the phone number stored under "username" in the
 * "loginUser" preferences, and the new password. The presenter answers through
 * getProducesTypeSuccess or getFail, which show a toast and, on status 200, leave the screen.
 */
package com.belrimex.drink.core.mine.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.mine.presenter.ChangePwdPresenter;
import com.belrimex.drink.core.mine.view.ChangePwdView;
import com.belrimex.drink.data.bean.MySetChangePwdName;

public class ChangePwdActivity extends BaseActivity implements ChangePwdView {

    @BindView(R.id.titlebar_back)
    ImageView titlebar_back;
    @BindView(R.id.titlebar_name)
    TextView titlebar_name;
    @BindView(R.id.titlebar_right)
    TextView titlebar_right;
    @BindView(R.id.change_pwd_new)
    EditText change_pwd_new;
    @BindView(R.id.change_pwd_new_again)
    EditText change_pwd_new_again;
    @BindView(R.id.change_pwd_new_image)
    ImageView change_pwd_new_image;
    @BindView(R.id.change_pwd_new_again_image)
    ImageView change_pwd_new_again_image;

    private Context context;
    private ChangePwdPresenter changePwdPresenter;
    /**
     * Eye-icon state for the new-password field: 0 means masked and 1 means shown, and each click
     * flips it.
     */
    public int countNew = 0;
    /**
     * The same toggle state for the repeat field, kept separate so each field switches on its own.
     */
    public int countConfirm = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listeners below can pass the activity to Toast.
        context = this;
        // initView dereferences the bound view fields, so they must already be bound when onCreate
        // reaches this call.
        initView();
        changePwdPresenter = new ChangePwdPresenter(this);
    }

    protected void initView() {
        titlebar_right.setVisibility(View.VISIBLE);
        titlebar_right.setText("保存");

        titlebar_name.setText("修改登录密码");

        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titlebar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty new field, then empty repeat, then equality. Only an
                // exact string match reaches the presenter, so "abc" and "abc " count as a
                // mismatch.
                if (change_pwd_new.getText().toString().equals("")) {
                    Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
                } else if (change_pwd_new_again.getText().toString().equals("")) {
                    Toast.makeText(context, "请再次输入新密码", Toast.LENGTH_SHORT).show();
                } else if (change_pwd_new_again.getText().toString().equals(change_pwd_new.getText().toString())) {
                    SharedPreferences sp = getSharedPreferences("loginUser", MODE_PRIVATE);
                    // A missing entry yields "" rather than null, and that value is still sent.
                    String phone = sp.getString("username", "");
                    changePwdPresenter.getProducesType(getApp().getUser_2(), phone, "0", change_pwd_new.getText().toString(), "");
                } else {
                    Toast.makeText(context, "输入新密码不一致", Toast.LENGTH_SHORT).show();
                }
            }
        });

        change_pwd_new_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is only ever set to 0 or 1, so the modulo just picks the branch.
                // From 0, a click shows the text and stores 1, and the next click masks it and
                // stores 0.
                switch (countNew % 2) {
                    case 0:
                        change_pwd_new.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        change_pwd_new_image.setImageResource(R.drawable.ic_vec_look);
                        countNew = 1;
                        break;
                    case 1:
                        change_pwd_new.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        change_pwd_new_image.setImageResource(R.drawable.ic_vec_look_un);
                        countNew = 0;
                        break;
                }
            }
        });
        change_pwd_new_again_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (countConfirm % 2) {
                    case 0:
                        change_pwd_new_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        change_pwd_new_again_image.setImageResource(R.drawable.ic_vec_look);
                        countConfirm = 1;
                        break;
                    case 1:
                        change_pwd_new_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        change_pwd_new_again_image.setImageResource(R.drawable.ic_vec_look_un);
                        countConfirm = 0;
                        break;
                }
            }
        });
    }

    @Override
    public void getProducesTypeSuccess(MySetChangePwdName bean) {
        // Any other status falls through with no toast, and the screen stays open.
        if (bean.getStatus()==200) {
            Toast.makeText(context,"修改成功", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    @Override
    public void getFail(BaseError error) {
        // String.valueOf turns a null message into the text "null" instead of passing null to
        // makeText.
        Toast.makeText(context, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public int setView() {
        return R.layout.activity_change_pwd;
    }
}
