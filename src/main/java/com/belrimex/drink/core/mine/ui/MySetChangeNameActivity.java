/*
 * Lets the user edit a nickname. The field is prefilled from the "sname" intent extra, emoji input
 * is blocked by an InputFilter, and Save checks the text before handing it to
 * MySetChangeNamePresenter. The presenter answers through getProducesTypeSuccess, which dismisses
 * the progress dialog shown on Save and, on success, finishes with result code 1. The back arrow
 * and any key press set that same result with "clean" set to "true", so each shown exit reports
 * the same thing to the caller.
 */
package com.belrimex.drink.core.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.mine.presenter.MySetChangeNamePresenter;
import com.belrimex.drink.core.mine.view.MySetChangeNameView;
import com.belrimex.drink.core.setting.SettingActivity;
import com.belrimex.drink.data.bean.MySetChangeName;
import com.belrimex.drink.util.PhoneUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MySetChangeNameActivity extends BaseActivity implements MySetChangeNameView {

    @Override
    public int setView() {
        return R.layout.activity_my_change_name;
    }

    private Context context;
    @BindView(R.id.titlebar_back)
    ImageView titlebar_back;
    @BindView(R.id.titlebar_name)
    TextView titlebar_name;
    @BindView(R.id.titlebar_right)
    TextView titlebar_right;

    @BindView(R.id.my_change_name_edit)
    EditText my_signature_edit;

    private MySetChangeNamePresenter myInvitationPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // initView reads the @BindView fields, so it runs only after super.onCreate has returned.
        initView();
    }

    protected void initView() {
        titlebar_right.setVisibility(View.VISIBLE);
        titlebar_right.setText("保存");
        titlebar_name.setText("修改昵称");//标题文字
        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MySetChangeNameActivity.this, SettingActivity.class);
                intent.putExtra("clean", "true");
                setResult(1, intent);
                finish();
            }
        });
        InputFilter[] filters = {emojiFilter};  //禁止输入表情
        my_signature_edit.setFilters(filters);

        String signa = getIntent().getStringExtra("sname");
        // The extra is compared against a fixed literal; when it matches, the field stays empty
        // instead of showing that value.
        if(!signa.equals("plokmiwdvgfjnbhuygvcftrdrtasjtxzsewaq")) {
            my_signature_edit.setText(signa);
        }

        myInvitationPresenter = new MySetChangeNamePresenter(this);

        titlebar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field is refused with a toast and no request is sent.
                if (my_signature_edit.getText().toString().equals("")) {
                    Toast.makeText(context, "请输入昵称", Toast.LENGTH_SHORT).show();
                } else if(Integer.valueOf(PhoneUtil.isContainChinese(my_signature_edit.getText().toString()))>10) {
                    Toast.makeText(context, "昵称超过限制", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog shown here stays up until getProducesTypeSuccess dismisses it
                    // when the presenter replies.
                    getDialog().show();
                    myInvitationPresenter.getProducesType(getApp().getUser_2(), my_signature_edit.getText().toString(),"");
                }
            }
        });
    }

    //禁止输入表情回调
    InputFilter emojiFilter = new InputFilter() {

        // Matches any character in the listed surrogate-pair ranges or in U+2600 to U+27FF,
        // wherever it appears in the inserted text.
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" drops the whole inserted chunk, not just the emoji, so pasting "ab"
            // followed by an emoji inserts nothing. Returning null keeps the input unchanged.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(MySetChangeNameActivity.this, "不支持输入表情", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }

    };

    @Override
    public void getProducesTypeSuccess(MySetChangeName mysetChangeName) {
        getDialog().dismiss();
        // Only a success value of 1 closes the screen; any other value leaves the user on it with
        // the dialog gone and no message.
        if (mysetChangeName.getData().getSuccess()==1) {
            Intent intent = new Intent(this, SettingActivity.class);
            intent.putExtra("clean", "true");
            setResult(1, intent);
            Toast.makeText(context,"修改成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("clean", "true");
        setResult(1, intent);
        return super.onKeyDown(keyCode, event);
    }
}
