/*
 * Robolectric tests for barrel deposit agreements on a fresh account. One test signs an agreement
 * by list id, checking the phone validation. It then finds the agreement in the list and detail,
 * and asks to cancel it, which the backend records. The other shows how an unknown id and an
 * unpriced one are displayed.
 */
package com.belrimex.drink.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.core.mine.barrel.AddBarrelAgreementActivity;
import com.belrimex.drink.core.mine.barrel.BarrelAgreementDetailActivity;
import com.belrimex.drink.core.mine.barrel.MyBarrelListActivity;

import host.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarrelTest extends MineTestBase {

    @Test
    public void signListAndAskToCancelAgreement() throws Exception {
        // The number is kept so it can fill the phone field and be checked on the detail screen.
        String tel = newTel();
        loginNew(tel);
        Activity add = Robolectric.buildActivity(AddBarrelAgreementActivity.class,
                new Intent().putExtra("list_id", "BA202400002")).setup().get();
        waitUntil(() -> WalletTest.text(add, R.id.tv_station_name).equals("钟楼便民水站"));
        assertEquals("30.00元", WalletTest.text(add, R.id.tv_total_money));
        type(add.getWindow().getDecorView(), R.id.et_username, "李四");
        // Only the first seven digits, so the 11-digit phone check fails and shows the warning.
        type(add.getWindow().getDecorView(), R.id.et_phone, tel.substring(0, 7));
        add.findViewById(R.id.tv_add_barrel_agreement).performClick();
        assertTrue(add.findViewById(R.id.tv_warn_text).isShown());
        assertEquals("请填写乙方姓名和11位手机号", WalletTest.text(add, R.id.tv_warn_text));
        type(add.getWindow().getDecorView(), R.id.et_phone, tel);
        add.findViewById(R.id.tv_add_barrel_agreement).performClick();
        // Confirming the dialog signs the agreement; the add screen then finishes and starts the
        // list.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), add.getString(R.string.ok));
        waitUntil(add::isFinishing);
        Intent next = shadowOf(add).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(MyBarrelListActivity.class, next).setup().get();
        assertEquals("押桶协议签约成功", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> Launch.visibleTexts(list.getWindow().getDecorView()).contains("BA202400002"));
        assertTrue(Launch.visibleTexts(list.getWindow().getDecorView()).contains("已生效"));
        // Tapping the agreement row opens its detail.
        list.findViewById(R.id.ll_barrel_item).performClick();
        next = shadowOf(list).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(BarrelAgreementDetailActivity.class, next).setup().get();
        TextView state = detail.findViewById(R.id.titlebar_state);
        waitUntil(() -> state.getText().toString().equals("（已生效）"));
        assertEquals(tel, WalletTest.text(detail, R.id.tv_yi_phone));
        detail.findViewById(R.id.tv_cancel_agreement).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirms the cancel request in the dialog by its button text.
        click(dialog.getWindow().getDecorView(), detail.getString(R.string.barrel_confirm_cancel));
        waitUntil(detail::isFinishing);
        assertEquals("申请作废成功", ShadowToast.getTextOfLatestToast());
        // The backend's client_agree for this agreement must read 1 after the request.
        assertEquals("1", asUser("r=barrel/detail", "list_id=BA202400002").getString("client_agree"));
    }

    @Test
    public void unknownCodeShowsScanFailure() throws Exception {
        loginNew(newTel());
        Activity add = Robolectric.buildActivity(AddBarrelAgreementActivity.class,
                new Intent().putExtra("list_id", "BA000")).setup().get();
        // An unknown code sets the title to the scan-failure text and shows the no-result block.
        waitUntil(() -> WalletTest.text(add, R.id.titlebar_name).equals("扫描失败"));
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll_no_result).getVisibility());
        // an agreement not priced yet still shows, with no total
        Activity unpriced = Robolectric.buildActivity(AddBarrelAgreementActivity.class,
                new Intent().putExtra("list_id", "BA202400003")).setup().get();
        // The unpriced agreement still loads its station name, and the no-result block stays
        // hidden.
        waitUntil(() -> WalletTest.text(unpriced, R.id.tv_station_name).equals("天宁清泉水站"));
        assertEquals(View.GONE, unpriced.findViewById(R.id.ll_no_result).getVisibility());
    }
}
