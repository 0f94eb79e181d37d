/*
 * Lists the user's site messages with pull-to-refresh and paged load-more, and opens a detail
 * screen when a row is tapped. Refresh resets mPage to 1 and reloads. Each response either
 * replaces the list (page 1) or appends to it, and mPage advances only when a full page of 10
 * arrives. A tap first asks the presenter to mark the message read. The reply may lower the unread
 * counter, which is published through EventBus as SiteMessageEvent. It then pushes
 * MessageDetailFragment onto the host's back stack over this list, which stays hidden underneath.
 */
package com.belrimex.drink.core.message.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrimex.drink.R;
import com.belrimex.drink.base.fragment.BaseMvpFragment;
import com.belrimex.drink.core.message.adapter.MsgListRecyAdapter;
import com.belrimex.drink.core.message.presenter.MessageContract;
import com.belrimex.drink.core.message.presenter.MessagePresenter;
import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.data.bean.SiteMessage;
import com.belrimex.drink.error.ComException;
import com.belrimex.drink.event.SiteMessageEvent;
import com.belrimex.drink.util.Check;
import com.belrimex.drink.widget.AutoSwipeRefreshLayout;
import com.belrimex.drink.widget.recycleview2.LoadRecycleView;
import com.belrimex.drink.widget.recycleview2.adpter.ExpandAdapter;
import com.belrimex.drink.widget.recycleview2.adpter.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;

public class MessageListFragment extends BaseMvpFragment<MessagePresenter> implements MessageContract.View, ExpandAdapter.OnExpandActionListener, LoadRecycleView.OnLoadMoreListener, OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private AutoSwipeRefreshLayout mRefresh;
    private LoadRecycleView mRecy;

    private MsgListRecyAdapter mAdapter;
    /**
     * Next page to request; starts at 1 and is reset by onRefresh.
     */
    private int mPage=1;
    /**
     * Taken from each list response and lowered locally when an unread message is marked read.
     */
    private int unReadAmount;//未读消息个数
    public static MessageListFragment newInstance(){
        return new MessageListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_list,container,false);
    }

    @Override
    protected MessagePresenter initPresenter() {
        return new MessagePresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefresh = (AutoSwipeRefreshLayout) view.findViewById(R.id.refresh);
        mRecy = (LoadRecycleView) view.findViewById(R.id.recy);
        mRefresh.setOnRefreshListener(this);
        mAdapter = new MsgListRecyAdapter();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnExpandActionListener(this);
        mRecy.setAdapter(mAdapter);
        mRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecy.setOnLoadMoreListener(this);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is started here, after the presenter and views are set up, by going
        // through the same path as a tap on the empty state.
        onClickEmpty();
    }

    @Override
    public void getClientSiteMessageList(SiteMessage bean) {
        mRefresh.setRefreshing(false);
        unReadAmount = Integer.parseInt(bean.getUnread_amount());
        //通知未读消息个数
        EventBus.getDefault().post(new SiteMessageEvent(unReadAmount ));
        if (mPage == 1) {
            // Measured before refreshAll replaces the list: when one or two rows were showing, a
            // layout pass is requested afterwards.
            boolean needSchedule = mAdapter.getList().size() <= 2 && mAdapter.getList().size() > 0;
            mAdapter.refreshAll(bean.getList());
            if (needSchedule)mRecy.requestLayout();
        } else {
            //上拉加载，需要插入数据
            mAdapter.insertRange(bean.getList());
        }

        if (bean.getList().size() < 10) {
            //服务器返回 < 10 ，表示不够加载了
            mRecy.setLoadMoreAble(false);
            mAdapter.loadFinish(1);
        } else {
            // Example: page 1 returns 10 items, so mPage becomes 2 and the next onLoadMore
            // requests page 2. If that page returns 7 items, load-more turns off and mPage stays
            // at 2.
            mPage += 1;
            mRecy.setLoadMoreAble(true);
            mAdapter.loadFinish(3);
        }
    }

    @Override
    public void actionSiteMsg(int position, String action, BaseEntity bean) {
        // The detail screen opens even when status isn't 200. Only the read mark and the counter
        // depend on it, and only an unread message lowers the counter.
        if (action.equals("sitemessage/read")) {
            if (bean.getStatus() == 200 && "0".equals(mAdapter.getList().get(position).getRead_status())) {
                mAdapter.getList().get(position).setRead_status("1");
                mAdapter.refreshItem(position);
                // The pre-decrement posts the new count, e.g. 5 unread becomes 4.
                EventBus.getDefault().post(new SiteMessageEvent(--unReadAmount));
            }
            startFragment(MessageDetailFragment.newInstance(mAdapter.getList().get(position)), getString(R.string.msg_detail));
        }
    }

    @Override
    public void showLoad() {
        mAdapter.loadFinish(2);
    }

    @Override
    public void dismissLoad() {
        mAdapter.loadFinish(3);
    }

    @Override
    public void onTakeException(boolean needConsume, @NonNull ComException bean) {
        // Errors flagged needConsume go to the base handling. Others only set the adapter's load
        // state to -1, the state in which onClickTail retries.
        if (needConsume){
            super.onTakeException(needConsume,bean);
        }else {
            mAdapter.loadFinish(-1);
        }
    }

    @Override
    public void onClickEmpty() {
        onRefresh();
    }

    @Override
    public void onClickTail() {
        // The tail retries only after a failure. mPage did not advance then, so the same page is
        // requested again.
        if (mAdapter.getLoadFinishState() == -1) {
            mPresenter.getClientSiteMessageList(mPage);
        }
    }

    @Override
    public void onLoadMore() {
        mPresenter.getClientSiteMessageList(mPage);
    }

    @Override
    public void itemClick(int position) {
        // Sends the tapped message's id; the position comes back in actionSiteMsg to update that
        // row.
        mPresenter.actionSiteMsg(position,"sitemessage/read", mAdapter.getList().get(position).getId());
    }

    public void startFragment(@NonNull Fragment fragment, @NonNull String backStackName) {
        // getFragmentManager returns null while the fragment is detached, and then nothing is
        // pushed.
        if (getFragmentManager() != null) {
            startFragment(getFragmentManager(), fragment, R.id.content_fragment, backStackName);
        }
    }

    public void startFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId, @NonNull String backStackName) {
        Check.checkNotNull(fragmentManager);
        Check.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // MessageActivity's back-stack listener puts this bread-crumb title into the title bar.
        transaction.setBreadCrumbTitle(backStackName);
        // Hiding rather than replacing keeps this fragment and its loaded list alive under the
        // detail; popping the back stack undoes the hide.
        transaction.hide(MessageListFragment.this);
        transaction.add(frameId, fragment);
        // Putting the transaction on the back stack makes a back press remove the detail and show
        // the list again.
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        mPresenter.getClientSiteMessageList(mPage);
    }
}
