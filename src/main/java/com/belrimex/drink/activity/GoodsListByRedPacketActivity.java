/*
 * Lists products that can be used with a given red packet and lets the user search within them.
 * startActivity passes the packet id and two amounts as intent extras. initView reads these extras
 * and sets up the pull-to-refresh list and the search box; initData then shows the amounts and
 * asks the presenter for the products. The presenter answers through getGoodsListByRedPacket or
 * onTakeException. mKeyWord keeps the last searched keyword so that a refresh repeats the same
 * query, and no request is made while the packet id is empty.
 */
package com.belrimex.drink.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.activity.presenter.GoodsListByRedPacketContract;
import com.belrimex.drink.activity.presenter.GoodsListByRedPacketPresenter;
import com.belrimex.drink.base.activity.BaseMvpActivity;
import com.belrimex.drink.base.recyadapter.EnBaseRecyAdapter;
import com.belrimex.drink.core.mall.adapter.ProductRecyAdapter;
import com.belrimex.drink.core.mall.ui.ProductDetailActivity;
import com.belrimex.drink.data.bean.ProductList;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.util.DoubleUtil;
import com.belrimex.drink.widget.AutoSwipeRefreshLayout;
import com.belrimex.drink.widget.recycleview.EnRecycleView;

import java.util.List;

public class GoodsListByRedPacketActivity extends BaseMvpActivity<GoodsListByRedPacketPresenter> implements GoodsListByRedPacketContract.View,
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener
{

    ProductRecyAdapter productRecyAdapter;
    /**
     * Intent extra keys shared by startActivity and initView.
     */
    private static final String TK_ID = "tk_id";
    private static final String CONDITIONAL = "conditional";
    private static final String MONEY = "money";
    @BindView(R.id.titlebar_back)
    ImageView titlebar_back;
    @BindView(R.id.rv)
    EnRecycleView rv;
    @BindView(R.id.sr)
    AutoSwipeRefreshLayout sr;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_condition)
    TextView tv_condition;
    @BindView(R.id.tv_cut)
    TextView tv_cut;
    @BindView(R.id.rela)
    RelativeLayout rela;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    /**
     * These start empty. getStringExtra can replace them with null, which the TextUtils.isEmpty
     * checks treat the same as empty.
     */
    private String mTk_Id = "";
    private String mConditional = "";
    private String mMoney = "";
    private String mKeyWord = "";

    public static void startActivity(Activity activity, String tk_id, String conditional, String money) {
        Intent intent = new Intent(activity, GoodsListByRedPacketActivity.class);
        intent.putExtra(TK_ID, tk_id);
        intent.putExtra(CONDITIONAL, conditional);
        intent.putExtra(MONEY, money);
        activity.startActivity(intent);
    }


    @Override
    public int setView() {
        return R.layout.activity_goods_list_by_redpacket;
    }

    @Override
    protected GoodsListByRedPacketPresenter injectPresenter() {
        return new GoodsListByRedPacketPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView()
    {
        mTk_Id = getIntent().getStringExtra(TK_ID);
        mConditional = getIntent().getStringExtra(CONDITIONAL);
        mMoney = getIntent().getStringExtra(MONEY);

        titlebar_back.setOnClickListener(this);

        sr.setOnRefreshListener(this);
        // The spinner starts at once because initData sends the first request right after
        // initView.
        sr.setRefreshing(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(linearLayoutManager);
        rv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        et_search.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent)
            {
                // Only the key-down half of Enter is handled, so one press triggers one search.
                // Returning false lets the EditText still receive the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    //先隐藏键盘
                    ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(view.getWindowToken(), 0);
                    //按关键字搜索
                    if (!TextUtils.isEmpty(mTk_Id)) {
                        // The keyword is stored so that later refreshes reuse it.
                        mKeyWord = et_search.getText().toString().trim();
                        mPresenter.getGoodsListByRedPacket(mTk_Id, mKeyWord);
                    }
                }
                return false;
            }
        });

    }

    private void initData()
    {
        if (!TextUtils.isEmpty(mConditional)) {
            // A non-numeric amount makes Float.valueOf throw, which stops onCreate.
            float conditional = Float.valueOf(mConditional);
            tv_condition.setText(DoubleUtil.formatMoney(conditional));
        }
        if (!TextUtils.isEmpty(mMoney)) {
            float money = Float.valueOf(mMoney);
            tv_cut.setText(DoubleUtil.formatMoney(money));
        }
        if (!TextUtils.isEmpty(mTk_Id)) {
            mPresenter.getGoodsListByRedPacket(mTk_Id, mKeyWord);

        }

    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.titlebar_back) {
            onBackPressed();
        }
    }

    @Override
    public void getGoodsListByRedPacket(List<ProductList.DataBean> list)
    {

        // The adapter is created and wired only on the first result; later results replace its
        // contents through refreshAll.
        if (productRecyAdapter == null) {
            productRecyAdapter = new ProductRecyAdapter(list);
            rv.setAdapter(productRecyAdapter);
            productRecyAdapter.setBottomView(rv);
            productRecyAdapter.settOnItemClickListener(new EnBaseRecyAdapter.OnItemClickListener<ProductList.DataBean>() {
                @Override
                public void itemClick(int pos, ProductList.DataBean data)
                {
                    //商品详情
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    // The product detail page is opened with the tapped item's gId.
                    intent.putExtra("gId", data.getGId());
                    startActivity(intent);
                }

                @Override
                public void bottomClick() {

                }
            });
        }
        else {
            productRecyAdapter.refreshAll(list);
        }
        rv.setLoadF(false);
        productRecyAdapter.finishLoad(1);
        // Stops the refresh spinner started in initView or by a pull.
        sr.setRefreshing(false);

    }

    @Override
    public void onRefresh()
    {
        // A pull-to-refresh repeats the last search, using the stored keyword, for the same
        // packet.
        if (!TextUtils.isEmpty(mTk_Id)) {
            mPresenter.getGoodsListByRedPacket(mTk_Id, mKeyWord);
        }
    }

    @Override
    public void onTakeException(boolean isRefresh, @NonNull ComException e)
    {
        // Every failure shows the same no-products message and hides the top bar, whether or not
        // it came from a refresh.
        toastMsg("该地址下暂无红包可使用的商品");
        ll_top.setVisibility(View.GONE);
        sr.setRefreshing(false);
    }
}
