/*
 * Shows the confirmation screen after an agreement is signed, with a title bar whose back arrow
 * behaves like the system back action.
 */
package com.belrimex.drink.core.mine.barrel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.activity.BaseActivity;

/**
 * 签订合同成功
 */
public class AgreementSuccessActivity extends BaseActivity {
    @BindView(R.id.titlebar_back)
    ImageView titlebar_back;
    @BindView(R.id.titlebar_name)
    TextView titlebar_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called first because the line below dereferences the bound views, so they must be
        // assigned by the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        titlebar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titlebar_name.setText("我的消息");
    }

    @Override
    public int setView() {
        // Layout id handed to BaseActivity through the setView override.
        return R.layout.activity_agreement_success;
    }
}
