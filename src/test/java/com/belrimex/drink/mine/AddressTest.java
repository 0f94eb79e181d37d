/*
 * Robolectric tests for the address book of a fresh account. One test adds an address through the
 * form and its validation steps. The other seeds two addresses through the backend and then sets a
 * default, edits and deletes through the list. Each form's result intent is fed to the list by
 * hand with receiveResult, because Robolectric does not pass results between separately built
 * activities. addresses reads the saved list back from the backend to check what the screens
 * stored.
 */
package com.belrimex.drink.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.core.mine.ui.MyLocalActivity;
import com.belrimex.drink.core.mine.ui.MyLocalAddAcivity;

import host.Launch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressTest extends MineTestBase {

    @Test
    public void addAddressThroughForm() throws Exception {
        // A new number per test keeps saved addresses from carrying over between tests.
        loginNew(newTel());
        Activity list = Robolectric.buildActivity(MyLocalActivity.class).setup().get();
        list.findViewById(R.id.fl_local_add).performClick();
        Intent toAdd = shadowOf(list).getNextStartedActivity();
        Activity add = Robolectric.buildActivity(MyLocalAddAcivity.class, toAdd).setup().get();
        View root = add.getWindow().getDecorView();
        // Saving an empty form fails on the first missing field, the contact name.
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        type(root, R.id.local_add_code_name, "王五");
        type(root, R.id.my_local_add_phone, "13912345678");
        // With name and phone filled in, the next missing piece is the map location.
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.local_add_code_local).performClick();
        Intent toMap = shadowOf(add).getNextStartedActivity();
        // Feeds the map screen's result straight back with the location extras the form reads.
        shadowOf(add).receiveResult(toMap, Activity.RESULT_OK, new Intent().putExtra("longitude", "119.98")
                .putExtra("latitude", "31.81").putExtra("address", "延陵西路").putExtra("detailAdd", "文化宫")
                .putExtra("province", "江苏省").putExtra("city", "常州市").putExtra("country", "天宁区"));
        // A short house-number detail is rejected; the longer one below passes.
        type(root, R.id.local_add_code_detal, "8号");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("楼号/门牌号内容太少，再写点啦～", ShadowToast.getTextOfLatestToast());
        type(root, R.id.local_add_code_detal, "8号楼101");
        add.findViewById(R.id.tv_save).performClick();
        waitUntil(add::isFinishing);
        // The form has finished, and its result is passed to the list with result code 1 so the
        // list shows the new entry.
        shadowOf(list).receiveResult(toAdd, 1, shadowOf(add).getResultIntent());
        waitUntil(() -> Launch.visibleTexts(list.getWindow().getDecorView()).contains("王五"));
        JSONObject saved = addresses().getJSONObject(0);
        assertEquals("延陵西路", saved.getString("street"));
        assertEquals("8号楼101", saved.getString("address"));
        // Order 0 marks the default, as defaultContact reads it, so the only address is the
        // default.
        assertEquals("0", saved.getString("order"));
    }

    @Test
    public void setDefaultEditAndDelete() throws Exception {
        loginNew(newTel());
        for (String name : new String[]{"甲", "乙"})
            asUser(ApiConfig.Address.save_new_address, "contacter=" + name + "&tel=13912345678&street=青果巷&district=天宁区&road=&address=1号楼&aName=公司&lat=31.8&lng=119.9");
        // Both seeded addresses have an empty road, which the edit below must keep.
        Activity list = Robolectric.buildActivity(MyLocalActivity.class).setup().get();
        RecyclerView rec = list.findViewById(R.id.activity_myloacl_rec);
        waitUntil(() -> rec.getChildCount() == 2);
        // second row (乙) becomes the default
        rec.getChildAt(1).findViewById(R.id.mylocal_item_moren).performClick();
        // The list reloads after the change, so the wait asks for two rows again before reading
        // the label.
        waitUntil(() -> rec.getChildCount() == 2 && "默认地址".equals(((TextView) rec.getChildAt(1).findViewById(R.id.local_moren_text)).getText().toString()));
        assertEquals("乙", defaultContact());
        // edit the first row
        rec.getChildAt(0).findViewById(R.id.local_change).performClick();
        // The edit form must open prefilled with the first row's contact.
        Intent toEdit = shadowOf(list).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(MyLocalAddAcivity.class, toEdit).setup().get();
        assertEquals("甲", WalletTest.text(edit, R.id.local_add_code_name));
        type(edit.getWindow().getDecorView(), R.id.local_add_code_name, "丙");
        edit.findViewById(R.id.tv_save).performClick();
        waitUntil(edit::isFinishing);
        shadowOf(list).receiveResult(toEdit, 1, shadowOf(edit).getResultIntent());
        waitUntil(() -> Launch.visibleTexts(list.getWindow().getDecorView()).contains("丙"));
        // the edited address had no road and keeps none (the default, 乙, comes first)
        JSONObject edited = addresses().getJSONObject(1);
        assertEquals("丙", edited.getString("contacter"));
        assertEquals("", edited.getString("road"));
        // delete the row that is not the default
        View row = find(rec, "丙");
        while (row.getParent() != rec) row = (View) row.getParent();
        // row was climbed to the direct child of the RecyclerView, the whole row, which holds the
        // delete control.
        row.findViewById(R.id.local_delete_linear).performClick();
        // Deleting asks for confirmation in a popup, so the wait is for its confirm button.
        waitUntil(() -> popup() != null && find(popup(), "确定") != null);
        click(popup(), "确定");
        waitUntil(() -> addresses().length() == 1);
        assertEquals("乙", addresses().getJSONObject(0).getString("contacter"));
    }

    private static JSONArray addresses() throws Exception {
        // The account's addresses with status=1, up to 30, in the order the backend returns them.
        return new JSONObject(asUserRaw(ApiConfig.Address.get_client_address_list, "status=1&pageSize=30")).getJSONArray("data");
    }

    /**
     * Contact of the first address whose order is 0, or null when none is the default.
     */
    private static String defaultContact() throws Exception {
        JSONArray a = addresses();
        for (int i = 0; i < a.length(); i++)
            if (a.getJSONObject(i).getString("order").equals("0")) return a.getJSONObject(i).getString("contacter");
        return null;
    }
}
