package com.belrimex.drink.util.rx;

import com.belrimex.drink.base.BaseView;
import com.belrimex.drink.data.bean.BaseEntity;
import com.belrimex.drink.error.ComException;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx transformers for backend calls: unwrapping the envelope and threading with loading display.
 */
public class RxUtils {

    /**
     * Unwraps data of a status 200 answer; any other status becomes ComException(status, message).
     */
    public static <T> ObservableTransformer<BaseEntity<T>, T> handleResult() {
        return upstream -> upstream.flatMap((Function<BaseEntity<T>, ObservableSource<T>>) entity -> {
            if (entity.getStatus() != 200) {
                return Observable.error(new ComException(entity.getStatus(), entity.getMessage()));
            }
            if (entity.getData() == null) return Observable.error(new ComException(-1, "数据异常，请稍后再试"));
            return Observable.just(entity.getData());
        });
    }

    /**
     * As handleResult, for list data; a missing list gives an empty one.
     */
    public static <T> ObservableTransformer<BaseEntity<List<T>>, List<T>> handleListResult() {
        return upstream -> upstream.flatMap((Function<BaseEntity<List<T>>, ObservableSource<List<T>>>) entity -> {
            if (entity.getStatus() != 200) {
                return Observable.error(new ComException(entity.getStatus(), entity.getMessage()));
            }
            return Observable.just(entity.getData() == null ? new ArrayList<T>() : entity.getData());
        });
    }

    /** Works on the io scheduler, delivers on the main thread. */
    public static <T> ObservableTransformer<T, T> ioToMain() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** As ioToMain, showing the view's load state until the first result or error. */
    public static <T> ObservableTransformer<T, T> ioToMain(BaseView view) {
        return ioToMain(view, false);
    }

    /**
     * @param action use the view's action load (the loading dialog) instead of its load state
     */
    public static <T> ObservableTransformer<T, T> ioToMain(final BaseView view, final boolean action) {
        if (view == null) return ioToMain();
        return upstream -> Observable.defer(() -> {
            final boolean[] loading = {true};
            Action end = () -> {
                if (!loading[0]) return;
                loading[0] = false;
                if (action) view.dismissActionLoad();
                else view.dismissLoad();
            };
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(d -> {
                        if (action) view.showActionLoad();
                        else view.showLoad();
                    })
                    .doOnNext(t -> end.run())
                    .doOnError(e -> end.run())
                    .doOnComplete(end);
        });
    }
}
