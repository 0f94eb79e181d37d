/*
 * Exercises the app's address pickers under Robolectric: choosing an order address in
 * ChangeLocalActivity, refusing one outside the user's city, picking a place by moving or
 * searching the LocationActivity map, and expanding all saved addresses in the invoice flow. Each
 * test starts from OrderTest's login. The row helper sets the app's user and city before building
 * the picker, and the city it gets decides which list the test reads the demo row from. Loading is
 * awaited with waitUntil. Results and started intents are read from Robolectric shadows, and any
 * follow-up activity is built by hand from the captured intent.
 */
package com.belrimex.drink.order;

import static com.belrimex.drink.order.OrderTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.belrimex.drink.AppTestBase;
import com.belrimex.drink.R;
import com.belrimex.drink.activity.ChangeLocalActivity;
import com.belrimex.drink.activity.ChangeLocalMineActivity;
import com.belrimex.drink.activity.LocationActivity;
import com.belrimex.drink.activity.MyInvoiceApplyActivity;
import com.belrimex.drink.api.ApiConfig;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.core.location.ui.SearchAddressActivity;
import com.belrimex.drink.data.bean.Address;

import host.Launch;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickAddressTest extends AppTestBase {

    @Before
    public void login() throws Exception {
        // Runs OrderTest's login before every test, so each picker opens for a signed-in user.
        new OrderTest().login();
    }

    /**
     * Collects the Address that a picker posts on the default EventBus; got stays null until a
     * post arrives, and a later post overwrites an earlier one.
     */
    public static class AddressListener {
        Address got;

        @Subscribe
        public void on(Address a) {
            got = a;
        }
    }

    /** The address picker of an order (ConfirmActivity's extras) in the given user city; the demo's 延陵西路 row. */
    static View row(Activity[] out, String city, int list) throws Exception {
        // Sets the app's user and location before building the activity, because the city given
        // here is what the picker compares the demo address against. The caller gets the activity
        // back through out[0], since Java has no output parameters.
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        app.getUser_2();
        app.updateLocation(31.819, 119.975, "天宁区", city);
        Activity a = Robolectric.buildActivity(ChangeLocalActivity.class,
                new Intent().putExtra("caidd", "0").putExtra("fId", "2")).setup().get();
        out[0] = a;
        View[] row = new View[1];
        // The lambda stores the found view as a side effect. It writes into an array because a
        // lambda cannot assign a local variable.
        waitUntil(() -> (row[0] = find(a.findViewById(list), "延陵西路")) != null);
        // find returns the TextView holding the street. The loop below climbs to the item
        // container with id my_local_change_item_linear, so performClick reaches the row's handler
        // rather than the label.
        View v = row[0];
        while (v.getId() != R.id.my_local_change_item_linear) v = (View) v.getParent();
        return v;
    }

    @Test
    public void orderAddressPicked() throws Exception {
        AddressListener listener = new AddressListener();
        EventBus.getDefault().register(listener);
        Activity[] a = new Activity[1];
        // With 常州市 as the city, the row sits in the first list and can be picked.
        row(a, "常州市", R.id.activity_myloacl_rec).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a[0]).getResultCode());
        assertEquals("延陵西路", shadowOf(a[0]).getResultIntent().getStringExtra("street"));
        // The caid in the result intent and the caId of the posted Address must match, so both
        // channels report the same address.
        assertEquals(shadowOf(a[0]).getResultIntent().getStringExtra("caid"), listener.got.getCaId());
    }

    @Test
    public void addressOutsideCityIsRefused() throws Exception {
        Activity[] a = new Activity[1];
        // With 南京市, the same address shows up in the second list instead.
        View r = row(a, "南京市", R.id.activity_myloacl_rec_two);
        assertEquals(View.VISIBLE, a[0].findViewById(R.id.mylocal_change_linear).getVisibility());
        r.performClick();
        assertEquals("此地址超出配送范围", ShadowToast.getTextOfLatestToast());
        // A refused pick must leave the picker open, so the activity must not be finishing.
        assertFalse(a[0].isFinishing());
    }

    @Test
    public void mapPickerReturnsDraggedPlace() throws Exception {
        // lat and lng of "0" start the map with no preset place, so the first name shown comes
        // from the picker's own lookup.
        Activity a = Robolectric.buildActivity(LocationActivity.class, new Intent().putExtra("style", "0")
                .putExtra("lat", "0").putExtra("lng", "0")).setup().get();
        TextView name = a.findViewById(R.id.tv_loc_name);
        // Waits for that first name before moving the map, so that the later wait sees the dragged
        // place and not the initial one.
        waitUntil(() -> name.getText().length() > 0);
        ((MapView) a.findViewById(R.id.bmapView)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.8265, 119.9755)));
        waitUntil(() -> name.getText().toString().equals("中华恐龙园"));
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("中华恐龙园", r.getStringExtra("address"));
        assertEquals("新北区", r.getStringExtra("country"));
        // The latitude comes back as a string with six decimals, so 31.8265 becomes "31.826500".
        assertEquals("31.826500", r.getStringExtra("latitude"));
    }

    @Test
    public void mapSearchResultGoesBackToMap() throws Exception {
        Activity map = Robolectric.buildActivity(LocationActivity.class, new Intent().putExtra("style", "0")
                .putExtra("lat", "0").putExtra("lng", "0")).setup().get();
        TextView name = map.findViewById(R.id.tv_loc_name);
        waitUntil(() -> name.getText().length() > 0);
        map.findViewById(R.id.tv_find).performClick();
        // Robolectric records started activities without launching them, so the search screen is
        // built from the captured intent.
        Intent toSearch = shadowOf(map).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(SearchAddressActivity.class, toSearch).setup().get();
        ((TextView) search.findViewById(R.id.et_search)).setText("恐龙园");
        ListView list = search.findViewById(R.id.lv_search);
        View[] row = new View[1];
        waitUntil(() -> (row[0] = find(list, "中华恐龙园")) != null && row[0].isShown());
        // performItemClick needs the adapter position, so the row is first waited on until it is
        // actually shown.
        list.performItemClick(row[0], list.getPositionForView(row[0]), 0);
        // Feeds the search screen's result back into the map with the original request intent, so
        // the map's result handling runs the same way as on a device.
        shadowOf(map).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("中华恐龙园", name.getText().toString());
    }

    @Test
    public void invoiceAddressPickerExpandsToEveryAddress() throws Exception {
        // Builds a fresh 11-digit number per run, so registration does not clash with an earlier
        // account. For example, nanoTime 123456789012345 gives 123456789012 microseconds, which
        // mod 10^8 is 56789012, so the number is "13756789012".
        String tel = "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000L);
        post(ApiConfig.Message.send_single_sms, "tel=" + tel + "&action=0&token=4");
        JSONObject d = new JSONObject(post("r=register/client-register", "userName=" + tel + "&password=123456&captcha="
                + smsCode(tel) + "&token=4")).getJSONObject("data");
        // Saves nine addresses with distinct contacters 收件人1 to 收件人9. The final loop checks each
        // one by that name.
        for (int i = 1; i <= 9; i++)
            post(ApiConfig.Address.save_new_address, "ak=" + d.getString("ak") + "&sn=" + d.getString("sn")
                    + "&contacter=收件人" + i + "&tel=13912345678&street=青果巷&district=天宁区&road=&address=" + i
                    + "号楼&aName=家&lat=31.8&lng=119.9");
        // Writes the new account into the loginUser preferences with commit, which writes
        // synchronously, then clears MyApp's user object, so the screens opened next work for the
        // new account.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", 0).edit().putString("id", d.getString("id"))
                .putString("ak", d.getString("ak")).putString("sn", d.getString("sn")).commit();
        ((MyApp) RuntimeEnvironment.getApplication()).setUser(null);
        Activity apply = Robolectric.buildActivity(MyInvoiceApplyActivity.class).setup().get();
        apply.findViewById(R.id.my_invoice_change_local).performClick();
        Activity a = Robolectric.buildActivity(ChangeLocalMineActivity.class, shadowOf(apply).getNextStartedActivity()).setup().get();
        TextView all = a.findViewById(R.id.my_local_all_text);
        // The expand toggle must first show 展开全部, which proves the list starts collapsed with nine
        // addresses present.
        waitUntil(() -> all.isShown() && all.getText().toString().equals("展开全部"));
        a.findViewById(R.id.my_local_all).performClick();
        RecyclerView rec = a.findViewById(R.id.activity_myloacl_rec);
        // Waits until the toggle reads 收起 and the RecyclerView has laid out as many children as
        // the adapter has items, so no address is still off screen.
        waitUntil(() -> all.getText().toString().equals("收起") && rec.getChildCount() == rec.getAdapter().getItemCount());
        List<String> shown = Launch.visibleTexts(rec);
        // Each contacter must appear exactly once, which catches both missing and duplicated rows.
        // The message prints every text shown.
        for (int i = 1; i <= 9; i++) assertEquals(shown.toString(), 1, Collections.frequency(shown, "收件人" + i));
    }
}
