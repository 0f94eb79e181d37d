/*
 * Shows a paged list of articles, ten per request, with pull-to-refresh and load-more, and opens
 * WebActivity for a tapped article with its title, description, url and photo. onCreate asks
 * ArticlePresenter for the first page. The result comes back in getArticleListSuccess, which
 * builds the adapter on the first result, replaces its data when pageNum is 0 (a refresh) and
 * appends otherwise. It then either advances pageNum or tells the list and adapter that no pages
 * remain. pageNum and maxPageNum are shared by onRefresh, load and the success callback, so each
 * request asks for the page the previous success left behind.
 */
package com.belrimex.drink.core.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belrimex.drink.R;
import com.belrimex.drink.base.BaseError;
import com.belrimex.drink.base.activity.BaseActivity;
import com.belrimex.drink.base.recyadapter.EnBaseRecyAdapter;
import com.belrimex.drink.core.main.adapter.ArticleRecyAdapter3;
import com.belrimex.drink.core.main.presenter.ArticlePresenter;
import com.belrimex.drink.core.main.view.ArticleView;
import com.belrimex.drink.core.web.WebActivity;
import com.belrimex.drink.data.bean.Article;
import com.belrimex.drink.data.bean.ArticleList;
import com.belrimex.drink.widget.AutoSwipeRefreshLayout;
import com.belrimex.drink.widget.recycleview.EnRecycleView;

public class ArticleActivity extends BaseActivity implements ArticleView,
        SwipeRefreshLayout.OnRefreshListener, EnRecycleView.LoadMore {

    private static final String TAG = "ArticleActivity";
    @BindView(R.id.tb)
    Toolbar tb;
    @BindView(R.id.tv_tb)
    TextView tv_tb;
    @BindView(R.id.sr)
    AutoSwipeRefreshLayout sr;
    @BindView(R.id.rv)
    EnRecycleView rv;
    /**
     * Zero-based page index sent with the next request; it is reset by onRefresh and raised only
     * after a successful response while it is below maxPageNum.
     */
    private int pageNum;
    /**
     * Last zero-based page index, derived from the total row count in each page-0 response.
     */
    private int maxPageNum;
    private ArticleRecyAdapter3 articleRecyAdapter;
    private ArticlePresenter articlePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The spinner is started by code because this first load does not come from a swipe; it is
        // cleared by the page-0 success branches or by getArticleListFail.
        sr.setRefreshing(true);
        articlePresenter = new ArticlePresenter(this);
        // pageNum still holds its default 0 here, so this asks for the first page.
        articlePresenter.getArticleList(getApp().getUser_2(),10,pageNum);
    }

    private void initView() {
        tb.setNavigationIcon(R.drawable.ic_vec_back_d);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleActivity.this.finish();
            }
        });
        tv_tb.setText("51喝水·水知识");
        sr.setOnRefreshListener(this);
    }

    @Override
    public void showLoad() {

    }

    @Override
    public void dismissLoad(boolean success, String message) {

    }

    @Override
    public int setView() {
        return R.layout.activity_artcle;
    }

    @Override
    public void getArticleListSuccess(ArticleList articleList) {
        Log.d(TAG, "getArticleListSuccess: ");
        // The first result sets the page limit. Example: rows "25" gives 25 % 10 = 5, so
        // maxPageNum = 25 / 10 = 2 (pages 0, 1, 2), while rows "30" gives 30 / 10 - 1 = 2 and rows
        // "0" gives -1. Non-numeric rows makes Integer.parseInt throw NumberFormatException.
        if(articleRecyAdapter==null&&pageNum==0){
            if(Integer.parseInt(articleList.getRows())%10==0){
                maxPageNum=Integer.parseInt(articleList.getRows())/10-1;
            }else {
                maxPageNum=Integer.parseInt(articleList.getRows())/10;
            }
            articleRecyAdapter=new ArticleRecyAdapter3(articleList.getData());
            rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(articleRecyAdapter);
            // load() is registered only here, after the adapter exists, and load() depends on that
            // adapter.
            rv.setLoadMore(this);
            articleRecyAdapter.setBottomView(rv);
            articleRecyAdapter.settOnItemClickListener(new EnBaseRecyAdapter.OnItemClickListener<Article>() {
                @Override
                public void itemClick(int position, Article item) {
                    Intent it=new Intent();
                    it.setClass(ArticleActivity.this,WebActivity.class);
                    it.putExtra("title",item.getAl_title());
                    it.putExtra("text",item.getAl_desc());
                    it.putExtra("url",item.getAl_url());
                    it.putExtra("image",item.getAl_photo());
                    it.putExtra("share", true);
                    startActivity(it);
                }

                @Override
                public void bottomClick() {

                }
            });
            // Only the page-0 branches stop the spinner; appending a later page leaves it as it
            // is.
            sr.setRefreshing(false);
        }else if(articleRecyAdapter!=null&&pageNum==0){
            // Same page-limit formula as the first-result branch, recomputed because the total may
            // have changed since the last refresh.
            maxPageNum=Integer.parseInt(articleList.getRows())%10==0?Integer.parseInt(articleList.getRows())/10-1:Integer.parseInt(articleList.getRows())/10;
            articleRecyAdapter.refreshAll(articleList.getData());
            sr.setRefreshing(false);
        }else {
            // Reached for any page after the first, so the new rows are appended to what the
            // adapter already holds.
            articleRecyAdapter.addData(articleList.getData(),0);
        }
        // With maxPageNum 2: after page 0, pageNum becomes 1 and loading stays on. After page 2,
        // pageNum stays 2, loading is turned off and the adapter is told loading finished.
        if(pageNum<maxPageNum){
            pageNum++;
            rv.setLoadF(true);
        }else {
            rv.setLoadF(false);
            articleRecyAdapter.finishLoad(1);
        }
    }

    @Override
    public void getArticleListFail(BaseError baseError) {
        // pageNum is left unchanged on failure, so the next load or refresh asks for the same page
        // again.
        sr.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 routes the next success into a branch that replaces data and recomputes
        // maxPageNum instead of appending.
        pageNum=0;
        articlePresenter.getArticleList(getApp().getUser_2(),10,pageNum);
    }

    @Override
    public void load() {
        // The adapter is notified before the request, so its loading state shows while the next
        // pageNum is fetched.
        articleRecyAdapter.startLoad();
        articlePresenter.getArticleList(getApp().getUser_2(),10,pageNum);
    }
}
