package com.belrimex.drink.data.http.retrofit;

import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.error.ComException;

import java.io.IOException;

import io.reactivex.functions.Consumer;
import retrofit2.HttpException;

/**
 * Error end of a request: turns the failure into a ComException and hands it to handle, which by
 * default passes it to the view. HTTP 415 (session no longer valid) also asks the view to log in
 * again.
 */
public class ComConsumer implements Consumer<Throwable> {
    private final BaseView mView;
    private final boolean mShowTip;

    public ComConsumer(BaseView view) {
        this(view, false);
    }

    /**
     * @param showTip forwarded to BaseView.onTakeException(boolean, ComException)
     */
    public ComConsumer(BaseView view, boolean showTip) {
        mView = view;
        mShowTip = showTip;
    }

    @Override
    public void accept(Throwable throwable) {
        handle(toComException(throwable, mView));
    }

    public void handle(ComException e) {
        if (mView != null) mView.onTakeException(mShowTip, e);
    }

    public static ComException toComException(Throwable throwable, BaseView view) {
        if (throwable instanceof ComException) return (ComException) throwable;
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 415) {
            if (view != null) view.reLogin();
            return new ComException(415, "登录已失效，请重新登录");
        }
        if (throwable instanceof IOException) return new ComException(-1, "网络连接失败，请检查网络");
        return new ComException(-1, "加载失败，请稍后再试");
    }
}
