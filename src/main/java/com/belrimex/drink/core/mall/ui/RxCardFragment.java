/*
 * Abstract base fragment for Rx-driven screens. In onCreate it prepares a CompositeDisposable and
 * takes the DataManager from the application. It binds Butter Knife views in onViewCreated and
 * inflates through xUtils injection. Subscriptions are cleared when the view is destroyed. Errors
 * appear as a Snackbar whose action can run the exception's listener. The loading hooks do nothing
 * here, and onDestroy hands the fragment to the leak watcher and unbinds the views.
 */
package com.belrimex.drink.core.mall.ui;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrimex.drink.R;
import com.belrimex.drink.app.MyApp;
import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.DataManager;
import com.belrimex.drink.error.ComException;
import com.renvevex.snackbar.Snackbar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.xutils.x;

/**
 * 类描述：基础控制层。负责监督出异常了的数据
 */
public abstract class RxCardFragment extends Fragment implements BaseView {
    private Unbinder binder;
    protected CompositeDisposable mCompositeDisposable;
    protected DataManager            mDataManager;


    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // clear() in onDestroyView leaves the container usable, so a fragment whose view is
        // recreated keeps adding to the same instance.
        if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
        mDataManager = getApp().getDataManager();
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound fields are usable only after this call, so subclasses must call super before
        // touching them.
        binder = ButterKnife.bind(this, view);
    }

    protected void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        if (mCompositeDisposable != null) mCompositeDisposable.clear();
    }


    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout comes from xUtils injection on this fragment, not from a layout id passed
        // here.
        return x.view().inject(this, inflater, container);
    }

    public MyApp getApp() {
        // The cast requires the application to be MyApp and an attached activity.
        return (MyApp) getActivity().getApplication();
    }

    public
    @ColorInt
    int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    @Override public void onTakeException(@NonNull ComException e) {
        // This overload passes isLoad as false; the other overload ignores isLoad and always shows
        // the message.
        onTakeException(false, e);
    }

    @Override public void onTakeException(boolean isLoad, @NonNull ComException e) {
        toastMag(e);
    }

    @Override public void showLoad() {

    }

    @Override public void showActionLoad() {

    }

    @Override public void dismissLoad() {

    }

    @Override public void dismissLoad(boolean isSuccess, String str) {

    }

    @Override public void dismissActionLoad() {

    }

    public final void toastMag(final ComException error) {
        // The Snackbar anchors to the fragment's view, or to the window's decor view when none
        // exists; the action label is the exception's own name or R.string.i_know.
        Snackbar.make(
                getView() == null ? getActivity().getWindow().getDecorView() : getView(),
                error.getMessage(),
                0)
                .setAction(
                        error.getActionName() == null ? getString(R.string.i_know) : error.getActionName(),
                        new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                // Tapping the action runs errorAction only when the exception has
                                // a listener.
                                if (error.getListener() != null) error.getListener().errorAction();
                            }
                        })
                .show();
    }

    public final void toastMsg(String str) {
        // A plain string is wrapped in a ComException so that it goes through the same Snackbar
        // path.
        toastMag(new ComException(str));
    }


    @Override public void onDestroy() {
        super.onDestroy();
        // The fragment is handed to the leak watcher after super.onDestroy, and then its views are
        // unbound.
        MyApp.getRefWatcher(getActivity()).watch(this);
        binder.unbind();
    }

    @Override public void reLogin() {

    }



}
