/*
 * Shows a paged, pull-to-refresh list of products for one gtId and optional search text, loading
 * for the first time when the fragment first becomes visible. Requests go through
 * ProductPresenter, which answers via getProducesSuccess or fail. Those callbacks share pageNum
 * and maxPageNum to decide whether to build, replace or append to the adapter, and whether more
 * pages remain. Swipe refresh resets pageNum to 0, while the list's load-more hook and the footer
 * click fetch the next page. Tapping an item opens ProductDetailActivity with its gId.
 */
package com.belrimex.drink.core.mall.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.fragment.LazyFragment;
import com.belrimex.drink.base.recyadapter.EnBaseRecyAdapter;
import com.belrimex.drink.core.mall.adapter.ProductRecyAdapter;
import com.belrimex.drink.core.mall.presenter.ProductPresenter;
import com.belrimex.drink.core.mall.view.ProductView;
import com.belrimex.drink.data.bean.ProductList;
import com.belrimex.drink.widget.AutoSwipeRefreshLayout;
import com.belrimex.drink.widget.recycleview.EnRecycleView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_product_new)
public class ProductFragment extends LazyFragment implements ProductView,EnRecycleView.LoadMore{
    private static final String TAG = "ProductFragment";
    @ViewInject(R.id.rv)
    private EnRecycleView rv;
    @ViewInject(R.id.sr)
    private AutoSwipeRefreshLayout sr;
    @ViewInject(R.id.rela)
    private RelativeLayout rela;

    /**
     * Category id sent with every product request; read from the arguments in onCreate, 0 if the
     * key is absent.
     */
    private int gtId;
    /**
     * Zero-based page to request next. Refresh resets it to 0, and getProducesSuccess advances it,
     * ending at maxPageNum + 1 once the last page has arrived.
     */
    private int pageNum;
    /**
     * Rows per page, set to 10 in doFirstVisible; also the divisor for maxPageNum.
     */
    private int pageSize;
    /**
     * Zero-based index of the last page, derived from the row total; -1 when the total is 0.
     */
    private int maxPageNum;
    /**
     * Search text forwarded to the presenter; null for instances made by getInstance.
     */
    private String searchInfo;

    private ProductRecyAdapter productRecyAdapter;
    private ProductPresenter productPresenter;
    /**
     * Message view added by fail while no adapter exists; kept so the next success can remove it
     * from rela.
     */
    private TextView failView;

    /**
     * Builds a fragment for one category with no search text, so searchInfo stays null.
     */
    public static ProductFragment getInstance(int id){
        ProductFragment productFragment = new ProductFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gtId",id);
        productFragment.setArguments(bundle);
        return productFragment;
    }


    /**
     * Like getInstance but also carries search text; a non-null searchInfo makes onCreate set the
     * visible hint itself.
     */
    public static ProductFragment newInstance(int gtId, String searchInfo) {
        ProductFragment source = new ProductFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("gtId",gtId);
        arguments.putString("searchInfo",searchInfo);
        source.setArguments(arguments);

        return source;
    }

    @Override
    protected void doInVisible() {
        Log.d(TAG, "doInVisible: ");
    }

    @Override
    protected void doVisible() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the bundle set by one of the two factories; a fragment created without
        // arguments fails here.
        gtId = getArguments().getInt("gtId");
        searchInfo = getArguments().getString("searchInfo");

        if (searchInfo != null) {
            // With search text the fragment marks itself visible instead of waiting for a host to
            // call setUserVisibleHint.
            setUserVisibleHint(true);
        }
    }

    @Override
    protected void doFirstVisible() {
        Log.d(TAG, "doFirstVisible: "+gtId);
        pageSize = 10;
        sr.setRefreshing(true);
        // The presenter is created here, so getProducts and refresh depend on this method having
        // run first.
        productPresenter = new ProductPresenter(this);
        getProducts();

        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        rv.setLayoutManager(lm);
        rv.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));

    }

    /**
     * Bound by xUtils to the swipe layout's refresh listener. Resetting pageNum to 0 makes the
     * success callback replace the rows instead of appending.
     */
    @Event(value = R.id.sr,type = SwipeRefreshLayout.OnRefreshListener.class)
    private void refresh(){
        Log.d(TAG, "refresh: ");
        pageNum = 0;
        getProducts();
    }

    private void getProducts() {
        // Sends the current user, category, search text and paging; the zero and null arguments
        // are the same on every call.
        productPresenter.getProducts(getApp().getUser_2(), gtId, 0,0,
                null,searchInfo,pageNum, pageSize);
    }

    /**
     * Picks a case from adapter state and pageNum. With no adapter and page 0, it builds the list.
     * With an adapter and page 0 (after a refresh), it replaces the rows. A later page within
     * range is appended. Afterwards pageNum moves to the next page or past the end.
     */
    @Override
    public void getProducesSuccess(ProductList productList) {
        if (failView != null) {
            rela.removeView(failView);
            failView = null;
        }
        if (productRecyAdapter == null&&pageNum==0) {
            // maxPageNum is the last zero-based page: 25 rows with pageSize 10 give 25/10 = 2
            // (pages 0–2), 20 rows give 20/10-1 = 1, and 0 rows give -1. rows must parse as an int
            // or parseInt throws.
            if (Integer.parseInt(productList.getRows())%pageSize == 0){
                maxPageNum = Integer.parseInt(productList.getRows())/pageSize-1;
            }else {
                maxPageNum = Integer.parseInt(productList.getRows())/pageSize;
            }
            productRecyAdapter = new ProductRecyAdapter(productList.getData());
            rv.setAdapter(productRecyAdapter);
            // Registers this fragment as the list's load-more callback, which lands in load.
            rv.setLoadMore(this);
            productRecyAdapter.setBottomView(rv);

            productRecyAdapter.settOnItemClickListener(new EnBaseRecyAdapter.OnItemClickListener<ProductList.DataBean>() {
                @Override
                public void itemClick(int position, ProductList.DataBean dataBean) {
                    Intent intent = new Intent(getContext(),ProductDetailActivity.class);
                    intent.putExtra("gId",dataBean.getGId());

                    startActivity(intent);
                }

                @Override
                public void bottomClick() {
                    Log.d(TAG, "bottomClick: ");
                    // After a success pageNum already names the next page. Requests stop once it
                    // passes the last index.
                    if (pageNum <= maxPageNum) {
                        getProducts();
                        productRecyAdapter.startLoad();
                    }
                }
            });


            // Empty first page: adds a centered text to rela with a 200×200 px icon above it.
            if (productList.getData() == null || productList.getData().size() == 0){
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                textView.setText("暂无产品");
                Drawable drawable = ResourcesCompat.getDrawable(getResources(),R.drawable.ic_vec_loadfail_d,null);
                drawable.setBounds(0,0,200,200);
                textView.setCompoundDrawables(null,drawable,null,null);
                rela.addView(textView);
            }

        }else if (productRecyAdapter != null&&pageNum==0){
            int rows = Integer.parseInt(productList.getRows());
            // Same last-page formula as the first load, recomputed because a refresh can change
            // the total.
            maxPageNum = rows%pageSize == 0 ? rows/pageSize-1 : rows/pageSize;
            productRecyAdapter.refreshAll(productList.getData());
        }else  if (pageNum<=maxPageNum) {
            productRecyAdapter.addData(productList.getData(), 0);
        }

        // Tracing 25 rows (maxPageNum 2): pages 0 and 1 move pageNum to 1 and 2. Page 2 sets it to
        // 3, so bottomClick stops and load-more is switched off. With 0 rows pageNum becomes 0 and
        // loading is off at once.
        if (pageNum<maxPageNum) {
            pageNum++;
            rv.setLoadF(true);
        }else {
            pageNum = maxPageNum + 1;
            rv.setLoadF(false);
            productRecyAdapter.finishLoad(1);
        }

        // Ends the spinner started in doFirstVisible or by a pull, for first loads, refreshes and
        // appends alike.
        sr.setRefreshing(false);

    }

    @Override
    public void fail(BaseError error) {
        Log.d(TAG, "fail: "+error.toString());
        // Once the list exists, a failure only ends the loading footer. Before that, a single
        // message view is shown instead.
        if (productRecyAdapter!= null){
            productRecyAdapter.finishLoad(-1);
        }else if (failView == null){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(params);

            textView.setTextColor(ContextCompat.getColor(getContext(),R.color.a666666));
            textView.setTextSize(17);
            textView.setGravity(Gravity.CENTER);
            textView.setText("没有该分类的产品");
            // Kept so getProducesSuccess can remove this exact view later.
            failView = textView;
            rela.addView(textView);
        }
        sr.setRefreshing(false);
    }

    /**
     * Load-more callback from the list: requests pageNum as advanced by the last success, without
     * the maxPageNum check that bottomClick makes.
     */
    @Override
    public void load() {
        getProducts();
    }
}
