/*
 * Edits a short personal signature kept in the private SharedPreferences file "signa" under the
 * key "signa". initView loads the stored text into the editor, keeps a remaining-characters label
 * updated through a TextWatcher, and wires Save and back. Save writes the text and finishes with
 * result code 1 and "clean" set to "true"; the other exits set "clean" to "false". Leaving through
 * the back arrow with unsaved non-empty edits first opens a full-screen confirm popup built by
 * initSharePopup and closed by closeShare.
 */
package com.belrimex.drink.core.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.setting.SettingActivity;
import com.belrimex.drink.widget.popupwindow.BasePopup;

public class MySetSignatureActivity extends BaseActivity {

    @Override
    public int setView() {
        return R.layout.activity_my_signature;
    }

    private Context context;
    @BindView(R.id.titlebar_back)
    ImageView titlebar_back;
    @BindView(R.id.titlebar_name)
    TextView titlebar_name;
    @BindView(R.id.titlebar_right)
    TextView titlebar_right;

    @BindView(R.id.my_signature_text)
    TextView my_signature_text;
    @BindView(R.id.my_signature_edit)
    EditText my_signature_edit;
    private BasePopup sharePopup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    protected void initView() {
        titlebar_right.setVisibility(View.VISIBLE);
        titlebar_right.setText("保存");
        titlebar_name.setText("编辑签名");//标题文字

        SharedPreferences preferences = getSharedPreferences("signa", MODE_PRIVATE);
        // A missing key yields "", which leaves the editor and label at their layout defaults. The
        // value is final because the back-arrow listener captures it as the baseline for spotting
        // unsaved edits.
        final String signa = preferences.getString("signa", "");
        if(!signa.equals("")) {
            my_signature_edit.setText(signa);
            // Example: a stored "hello" of 5 characters gives 16 minus 5, so the label reports 11
            // left.
            my_signature_text.setText("还可输入"+String.valueOf(16-signa.length())+"个字");
        }

        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text equal to the stored value, or an emptied field, closes at once without
                // saving; changed non-empty text asks for confirmation first.
                if(!my_signature_edit.getText().toString().equals(signa)) {
                    if (!my_signature_edit.getText().toString().equals("")) {
                        initSharePopup();
                    } else {
                        Intent intent = new Intent(MySetSignatureActivity.this, SettingActivity.class);
                        intent.putExtra("clean", "false");
                        setResult(1, intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(MySetSignatureActivity.this, SettingActivity.class);
                    intent.putExtra("clean", "false");
                    setResult(1, intent);
                    finish();
                }
            }
        });

        my_signature_edit.setGravity(Gravity.TOP);
        my_signature_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Below 16 characters the label shows how many remain, so 10 typed gives 6. At 16
                // or more it shows a fixed "16 entered" text.
                if(s.length()<16) {
                    my_signature_text.setText("还可输入"+String.valueOf(16-s.length())+"个字");
                }else{
                    my_signature_text.setText("已输入16个字");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        titlebar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save never writes an empty string; emptying the field and leaving through back
                // keeps the old stored value.
                if (my_signature_edit.getText().toString().equals("")) {
                    Toast.makeText(context, "请输入您的签名", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences sharedPreferences = getSharedPreferences("signa", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("signa", my_signature_edit.getText().toString());
                    // commit writes synchronously, so the new value is stored before the caller
                    // receives the result.
                    editor.commit();//提交修改
                    Intent intent = new Intent(MySetSignatureActivity.this, SettingActivity.class);
                    intent.putExtra("clean", "true");
                    setResult(1, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent = new Intent(this, SettingActivity.class);
        intent.putExtra("clean", "false");
        setResult(1, intent);
        return super.onKeyDown(keyCode, event);
    }

    protected void initSharePopup() {
        // A new popup is built on each call and kept in sharePopup so closeShare can dismiss it
        // later.
        View view = getLayoutInflater().inflate(R.layout.popup_diolog, null, false);
        sharePopup = new BasePopup(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        sharePopup.setAnimationStyle(R.style.popwin_anim_style_alpha);
        TextView diolog_text = (TextView) view.findViewById(R.id.diolog_text);
        TextView diolog_no = (TextView) view.findViewById(R.id.diolog_no);
        TextView diolog_ok = (TextView) view.findViewById(R.id.diolog_ok);
        diolog_ok.setText("确定");
        diolog_text.setText("您要放弃对签名的修改吗？");

        diolog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeShare();
            }
        });

        diolog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming discards the edits. The popup is closed before finishing so it is not
                // left attached when the activity goes away.
                closeShare();
                Intent intent = new Intent(MySetSignatureActivity.this, SettingActivity.class);
                intent.putExtra("clean", "false");
                setResult(1, intent);
                finish();
            }
        });
        sharePopup.showAtLocation(my_signature_edit, Gravity.BOTTOM, 0, 0);
    }

    public void closeShare() {
        // Dismisses only a showing popup, and the field is cleared only in that case, so a popup
        // that is already hidden keeps its reference.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }
}
