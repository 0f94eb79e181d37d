/*
 * Shows product categories as tabs over a ViewPager, one page per category, and loads the category
 * list through ShopPresenter. A load starts when the fragment first becomes visible, when it is
 * visible again with no tabs yet, and on every MessageEvent. A sticky GtIdEvent stores a category
 * id in defaultGtid. Once a list arrives, getCurrent turns that id into a tab index using
 * mProductTypeList. The fragment is registered with EventBus from onCreate to onDestroy, so events
 * can arrive before its views exist.
 */
package com.belrimex.drink.core.mall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.belrimex.drink.R;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.base.fragment.LazyFragment;
import com.belrimex.drink.core.mall.adapter.ShopVpAdapter;
import com.belrimex.drink.core.mall.presenter.ShopPresenter;
import com.belrimex.drink.core.mall.view.ShopView;
import com.belrimex.drink.data.bean.ProductTypeList;
import com.belrimex.drink.event.GtIdEvent;
import com.belrimex.drink.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_shopping)
public class ShoppingFragment extends LazyFragment implements ShopView {
    private static final String TAG = "NewShoppingFragment";
    @ViewInject(R.id.tl)
    private TabLayout tl;
    @ViewInject(R.id.vp)
    private ViewPager vp;
    @ViewInject(R.id.content)
    private CoordinatorLayout content;

    private ShopPresenter shopPresenter = new ShopPresenter(this);
    private ProductTypeList mProductTypeList;
    /**
     * Category id from the latest GtIdEvent; 0 means select the first tab.
     */
    private int defaultGtid;
    /**
     * Request code matched in onActivityResult; a matching result is only logged.
     */
    private final int QR = 0x110;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        EventBus.getDefault().register(this);
    }

    public static ShoppingFragment newInstance() {
        return new ShoppingFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

    @Override
    protected void doFirstVisible() {
        ((BaseActivity) getActivity()).showLoad();
        // showLoad is paired with dismissLoad in both getProducesTypeSuccess and getProTypeFail,
        // so the indicator clears either way.
        shopPresenter.getProducesType(getApp().getUser_2());
    }

    @Override
    protected void doVisible() {
        Log.d(TAG, "doVisible: ");
        // Zero tabs means no list has loaded yet, for example after a failed first request, so
        // coming back to this fragment retries the load.
        if (tl.getTabCount() == 0) {
            ((BaseActivity) getActivity()).showLoad();
            shopPresenter.getProducesType(getApp().getUser_2());

        }
    }

    @Override
    protected void doInVisible() {


    }

    @Override
    public void getProducesTypeSuccess(ProductTypeList productTypeList) {
        dismissLoad();
        // Must be stored before getCurrent runs below, because getCurrent searches this field.
        mProductTypeList = productTypeList;
        // Each successful load builds a fresh adapter, replacing every page rather than updating
        // existing ones.
        ShopVpAdapter shopVpAdapter = new ShopVpAdapter(getChildFragmentManager(), productTypeList.getData());
        vp.setAdapter(shopVpAdapter);
        vp.setCurrentItem(getCurrent(defaultGtid));
        tl.setupWithViewPager(vp);
    }


    @Override
    public void getProTypeFail(BaseError baseError) {
        dismissLoad();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is read only when both the result code and the request code match.
        if (resultCode == Activity.RESULT_OK && requestCode == QR) {
            Log.d(TAG, "onActivityResult: " + data.getStringExtra("result"));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Reloads categories on every MessageEvent on the main thread, without showing the loading
        // indicator.
        shopPresenter.getProducesType(getApp().getUser_2());
    }

    /**
     * Sticky delivery can hand over an event posted before registration during onCreate, before
     * the pager exists; then only defaultGtid is stored and is applied after the next successful
     * load. With no thread mode set, it runs on the posting thread.
     */
    @Subscribe(sticky = true)
    public void onChangePagerEvent(GtIdEvent event) {
        defaultGtid = event.getGtId();
        if (vp != null && vp.getAdapter() != null) {
            vp.setCurrentItem(getCurrent(event.getGtId()));
        }
    }


    /**
     * Returns the index of the first category whose gtId equals gTid, or 0 if gTid is 0, no list
     * is loaded, or nothing matches. Example: gtIds [5, 9, 12] with gTid 9 gives 1; gTid 7 gives
     * 0.
     */
    private int getCurrent(int gTid) {
        int position = 0;
        if (gTid == 0) {
            return 0;
        }
        if (mProductTypeList != null) {
            for (int i = 0; i < mProductTypeList.getData().size(); i++) {
                if (mProductTypeList.getData().get(i).getGtId() == gTid) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }
}
