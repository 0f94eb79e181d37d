/*
 * Shows the phone number saved under "username" in the "loginUser" preferences with its middle
 * digits masked, and opens MySetBoundPhoneOkActivity for result so the user can change it. The
 * back button and any key press set result code 1 with extra "clean"="true" for the caller. When
 * the child returns "clean"="true", initView runs again to show the newly saved number, and the
 * same result is set again.
 */
package com.belrimex.drink.core.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.core.setting.SettingActivity;

public class MySetBoundPhoneActivity extends BaseActivity{

        /**
         * Assigned by MySetBoundPhoneActivity_ViewBinding from the matching layout ids; all four
         * must exist in the layout returned by setView.
         */
        @BindView(R.id.titlebar_back)
        ImageView titlebar_back;
        @BindView(R.id.titlebar_name)
        TextView titlebar_name;

        @BindView(R.id.bound_phone_text)
        TextView bound_phone_text;

        @BindView(R.id.bound_phone_iamge)
        Button bound_phone_iamge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView is also re-run from onActivityResult, so everything in it has to stand being
        // done more than once.
        initView();
    }

    protected void initView() {
        titlebar_name.setText("绑定手机");

        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 1 with "clean"="true" is what the caller receives however this
                // screen is left.
                Intent intent=new Intent(MySetBoundPhoneActivity.this, SettingActivity.class);
                intent.putExtra("clean", "true");
                setResult(1, intent);
                finish();
            }
        });

        //得到绑定的手机号并隐藏中间四位
        String  username = getSharedPreferences("loginUser", 0).getString("username","");
        // An empty string means no number is saved, and the text view then keeps whatever the
        // layout gives it.
        if(!username.equals("")){
             // Keeps the first three and the last four characters of an 11-digit number, e.g.
             // "12345678901" becomes "123" + "****" + "8901" = "123****8901".
             String   name=username.substring(0,3)+"****"+username.substring(7,username.length());
            bound_phone_text.setText("您当前绑定的手机号  "+name);
        }

        bound_phone_iamge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MySetBoundPhoneActivity.this,MySetBoundPhoneOkActivity.class);
                // The reply comes back in onActivityResult, which acts on the "clean" extra and
                // does not look at the request code.
                startActivityForResult(intent,1);
            }
        });

    }

    @Override
    public int setView() {
        return R.layout.activity_bound_phone;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent means the child finished without setting a result, and the screen then
        // stays as it is.
        if (data==null) return;
        if(data.getExtras().getString("clean").equals("true")){
            // Re-reads the preferences so the masked number shown is the one the child has just
            // saved.
            initView();
            Intent intent=new Intent(MySetBoundPhoneActivity.this, SettingActivity.class);
            intent.putExtra("clean", "true");
            setResult(1, intent);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent=new Intent(MySetBoundPhoneActivity.this, SettingActivity.class);
        intent.putExtra("clean", "true");
        setResult(1, intent);
        // The result is set for every key, before the default handling, which for the back key
        // goes on to finish the activity.
        return super.onKeyDown(keyCode, event);
    }
}
